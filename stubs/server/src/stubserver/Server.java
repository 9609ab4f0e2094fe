/*
 * A replacement for the app's web service, for running and testing this project.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Server {
    static final String NS = "http://converter.example/";
    static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    static final int PIN_LIMIT = 5;
    static final long HOUR = 3600_000L;

    /** One code: ICD-9 or ICD-10, its 3-character category, and whether it was retired. */
    static final class Code {
        final boolean ten, retired;
        final String code, desc, parent;

        Code(boolean ten, String[] f) {
            this.ten = ten;
            code = f[0];
            desc = f[1];
            retired = f.length > 2 && f[2].equals("retired");
            parent = code.length() > 3 ? code.substring(0, 3) : code;
        }
    }

    /** One row of a DataSet table: the table's element name and its columns in order. */
    static final class Row {
        final String table;
        final Map<String, String> cols = new LinkedHashMap<>();

        Row(String table) {
            this.table = table;
        }

        Row c(String name, String value) {
            if (value != null) cols.put(name, value);
            return this;
        }
    }

    // Data shipped in stubs/server/data
    private final Map<String, Code> icd9 = new LinkedHashMap<>(), icd10 = new LinkedHashMap<>();
    private final Map<String, String> categories = new HashMap<>(), banner = new LinkedHashMap<>();
    private final Map<String, List<String>> nineToTen = new HashMap<>(), tenToNine = new HashMap<>();
    private final List<String[]> specialties, specialtyCodes, mostUsed;
    private final Map<String, String[]> users = new HashMap<>(), providers = new LinkedHashMap<>();
    private String[] practice;
    private final PrivateKey key;

    // State kept while running
    private final Map<String, Map<String, String>> signups = new HashMap<>();
    private final Map<String, String> pins = new HashMap<>();
    private final Map<String, Integer> pinCount = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Map<String, List<Code>> favorites = new HashMap<>();
    private final Map<String, List<Row>> backups = new HashMap<>();
    private final Map<String, Long> lastFeedback = new HashMap<>(), lastIdea = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    private Server(int port) throws Exception {
        for (String[] f : tsv("/icd9.tsv")) icd9.put(f[0], new Code(false, f));
        for (String[] f : tsv("/icd10.tsv")) icd10.put(f[0], new Code(true, f));
        for (String[] f : tsv("/categories.tsv")) categories.put(f[0], f[1]);
        for (String[] f : tsv("/mapping.tsv")) {
            nineToTen.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f[1]);
            tenToNine.computeIfAbsent(f[1], k -> new ArrayList<>()).add(f[0]);
        }
        specialties = tsv("/specialties.tsv");
        specialtyCodes = tsv("/specialty_codes.tsv");
        mostUsed = tsv("/most_used.tsv");
        for (String[] f : tsv("/practice.tsv")) {
            if (f[0].equals("practice")) practice = f;
            else if (f[0].equals("provider")) providers.put(f[1], f);
            else users.put(f[1].toLowerCase(), f);
        }
        for (String[] f : tsv("/banner.tsv")) {
            banner.put(f[0], f[1].endsWith(".png") ? Base64.getEncoder().encodeToString(bytes("/" + f[1])) : f[1]);
        }
        String pem = new String(bytes("/server_private.pem"), StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----", "");
        key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem)));

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the service on 127.0.0.1; port 0 picks a free port. */
    public static Server start(int port) throws Exception {
        return new Server(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address to put into Connection1.url. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/ICD9And10Converter.asmx";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last PIN sent to an e-mail address (also printed on the console), or null. */
    public synchronized String lastPin(String email) {
        return pins.get(email.trim().toLowerCase());
    }

    public static void main(String[] args) throws Exception {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Service listening at " + s.url());
    }

    private void handle(HttpExchange x) throws IOException {
        int status = 200;
        String answer;
        try {
            if (!x.getRequestMethod().equals("POST")) {
                x.sendResponseHeaders(405, -1);
                x.close();
                return;
            }
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Node body = f.newDocumentBuilder().parse(x.getRequestBody()).getElementsByTagNameNS(SOAP, "Body").item(0);
            Element call = firstElement(body);
            Map<String, String> p = new HashMap<>();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) p.put(n.getLocalName(), n.getTextContent());
            }
            String method = call.getLocalName();
            List<Row> rows;
            synchronized (this) {
                rows = answer(method, p);
            }
            if (rows == null) throw new IllegalArgumentException("Unknown method " + method);
            answer = envelope(method, rows);
        } catch (Exception e) {
            status = 500;
            answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP
                    + "\"><soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + esc(String.valueOf(e)) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        x.sendResponseHeaders(status, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    private List<Row> answer(String method, Map<String, String> p) {
        List<Row> rows = new ArrayList<>();
        switch (method) {
            case "UserLogin":
                return login(arg(p, "UserName"), arg(p, "Password"));
            case "UserRegistration":
                return status(register(p));
            case "VerifyRegistration": {
                String email = arg(p, "EmailAddress").toLowerCase(), pin = arg(p, "PINCode");
                if (pin.isEmpty() || !pin.equals(pins.get(email))) return status("InvalidPIN");
                verified.add(email);
                return status("Success");
            }
            case "SaveSkipCount":
                record("Skip count", p);
                return status("Success");
            case "insertConverterLoginlogs":
                record("Converter log", p);
                return status("Success");
            case "DownloadMTBCBannerAndLink_Android":
                rows.add(new Row("MTBCLink").c("AndroidLink", banner.get("AndroidLink")));
                rows.add(new Row("MTBCBanner").c("BannerImageMain", banner.get("BannerImageMain"))
                        .c("BannerImageL", banner.get("BannerImageL")).c("BannerImageP", banner.get("BannerImageP"))
                        .c("ID", banner.get("ID")));
                rows.add(new Row("ShowBanner").c("isShowBanner", banner.get("isShowBanner")));
                return rows;
            case "GetICD9and10Headers":
                for (String s : arg(p, "ICDCode").split(",")) {
                    Code c = find(s);
                    if (c != null) rows.add(row("CODE", c.code, "DESCRIPTION", shown(c),
                            "PARENT_CODE", c.parent, "PARENT_DESCRIPTION", categories.get(c.parent)));
                }
                return rows;
            case "GetFavoriteDiagnosis":
                return favoriteRows(favorites(p));
            case "MakeDiagnoseAsFavorite": {
                List<Code> list = favorites(p);
                Code c = find(arg(p, "diagnoseCode"));
                if (c != null && !list.remove(c)) list.add(c);
                return favoriteRows(list);
            }
            case "GetSpecialistGetegoryList":
                for (String[] f : specialties) rows.add(row("SPECIALIST_ID", f[0], "SPECIALIST_DESCRIPTION", f[1]));
                return rows;
            case "GetSpacialityDiagnosisV3":
                for (String[] f : specialtyCodes) {
                    if (f[0].equals(arg(p, "SpecialityCode")))
                        rows.add(row("HEADING", f[1], "ICD9_CODE", f[2], "ICD9_DIAG_DESCRIPTION", shown(icd9.get(f[2]))));
                }
                return rows;
            case "GetMostUsedDiagnosis": {
                List<Code> favs = favorites(p);
                for (String[] f : mostUsed) {
                    if (!f[0].equals(arg(p, "providerCode"))) continue;
                    Code c = (f[1].equals("ICD10") ? icd10 : icd9).get(f[2]);
                    rows.add(row("dx", c.code, "DESCRIPTION", shown(c), "IS_FAV_DIAG", String.valueOf(favs.contains(c)),
                            "PARENT_CODE", c.parent, "PARENT_DESCRIPTION", categories.get(c.parent), "ICD_VERSION", f[1]));
                }
                return rows;
            }
            case "ContextBasedICDsSearching":
                return search(p);
            case "getICD9andICD10CodesStandAlone": {
                boolean fromNine = arg(p, "icdType").equalsIgnoreCase("icd9");
                String code = arg(p, "icdCode").toUpperCase();
                List<Code> targets = new ArrayList<>();
                for (String t : (fromNine ? nineToTen : tenToNine).getOrDefault(code, List.of())) {
                    Code c = (fromNine ? icd10 : icd9).get(t);
                    if (!c.retired) targets.add(c);
                }
                targets.sort(Comparator.comparing(c -> c.code));
                for (Code c : targets) rows.add(row("PARENT_CODE", c.parent, "PARENT_Long_Description",
                        categories.get(c.parent), "CODE", c.code, "CODE_DESCRIPTION", c.desc));
                return rows;
            }
            case "getUnspecifiedMapedICDs": {
                Code u = icd10.get(arg(p, "ICDCode").toUpperCase());
                for (Code c : icd10.values()) {
                    if (u != null && c != u && c.parent.equals(u.parent) && !c.retired
                            && !c.desc.toLowerCase().contains("unspecified"))
                        rows.add(row("DIAG_CODE", c.code, "DIAG_DESCRIPTION", c.desc,
                                "PARENT_CODE", c.parent, "PARENT_DESCRIPTION", categories.get(c.parent)));
                }
                return rows;
            }
            case "GetExpiredDiagnosis":
                expired(rows, icd9, arg(p, "icd9Codes"), "ICD_9");
                expired(rows, icd10, arg(p, "Icd10Codes"), "ICD_10");
                if (rows.isEmpty()) rows.add(row("Result", "No Data Provided"));
                return rows;
            case "SaveUserFavoriteICDs": {
                for (String e : arg(p, "FavoriteICD9").split("%")) {
                    String[] f = e.split("_", 2);
                    if (f.length == 2 && !f[0].isBlank())
                        rows.add(row("DIAG_CODE", f[0].trim(), "DIAG_DESCRIPTION", f[1].trim(), "ICD_VERSION", "ICD_9"));
                }
                for (String e : arg(p, "FavoriteICD10").split("%")) {
                    String[] f = e.split("_", 4);
                    if (f.length >= 2 && !f[0].isBlank())
                        rows.add(row("DIAG_CODE", f[0].trim(), "DIAG_DESCRIPTION", f[1].trim(), "ICD_VERSION", "ICD_10",
                                "PARENT_CODE", f.length > 2 ? f[2].trim() : "", "PARENT_DESCRIPTION", f.length > 3 ? f[3].trim() : ""));
                }
                backups.put(arg(p, "DeviceID").toLowerCase(), rows);
                return status("Success");
            }
            case "RecoverUserFavoriteICDs_V2":
                return new ArrayList<>(backups.getOrDefault(arg(p, "EmailAddress").toLowerCase(), rows));
            case "SaveFeedBack":
                return status(once(lastFeedback, "Feedback", arg(p, "EmailAddress"), p));
            case "SaveAndSendTheBigIdea":
                return status(once(lastIdea, "Big idea", arg(p, "EMAILADDRESS"), p));
            default:
                return null;
        }
    }

    /** UserLogin: row 0 the status and practice fields, then one row per provider of the user. */
    private List<Row> login(String name, String password) {
        String[] u = users.get(name.toLowerCase());
        if (u == null || !u[2].equals(decrypt(password))) return status("Invalid Username or Password");
        String[] codes = u[4].split(","), first = providers.get(codes[0]);
        List<Row> rows = new ArrayList<>();
        rows.add(row("Status", "Success", "Practice_Code", practice[1], "Location_Code", practice[2],
                "Location_Name", practice[3], "Provider_Code", first[1], "Provider_FName", first[3],
                "Provider_LName", first[2], "Practice_State", practice[4], "User_Type", u[3]));
        for (String c : codes) {
            String[] pr = providers.get(c);
            rows.add(new Row("Table1").c("provider_code", pr[1]).c("full_provider_name", pr[2] + ", " + pr[3] + ", " + pr[4]));
        }
        return rows;
    }

    /** The password arrives as Base64 of RSA/ECB/PKCS1Padding ciphertext under the app's public key. */
    private String decrypt(String base64) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sign-up (Section "") and "already registered" (Section "A"). Every PIN sent counts against the
     * e-mail address; after PIN_LIMIT of them the answer is LimitExceed.
     */
    private String register(Map<String, String> p) {
        String email = arg(p, "EmailAddress").toLowerCase();
        if (arg(p, "Section").equalsIgnoreCase("A")) {
            if (!signups.containsKey(email)) return "NotRegistered";
        } else {
            if (verified.contains(email)) return "AlreadyRegistered";
            signups.put(email, p);
        }
        if (pinCount.merge(email, 1, Integer::sum) > PIN_LIMIT) return "LimitExceed";
        String pin = String.format("%04d", random.nextInt(10000));
        pins.put(email, pin);
        System.out.println("PIN for " + email + ": " + pin);
        return "Success-" + pin;
    }

    /** ContextBasedICDsSearching: code prefix or description word prefixes, one page of matches. */
    private List<Row> search(Map<String, String> p) {
        boolean ten = arg(p, "CodeType").equalsIgnoreCase("icd10");
        String q = arg(p, "SearchText").toLowerCase();
        String[] terms = q.split("[^a-z0-9]+");
        List<Code> hits = new ArrayList<>();
        for (Code c : (ten ? icd10 : icd9).values()) {
            if (q.isEmpty()) break;
            boolean match = c.code.toLowerCase().startsWith(q)
                    || c.code.replace(".", "").toLowerCase().startsWith(q.replace(".", ""));
            if (!match) {
                match = true;
                String words = " " + c.desc.toLowerCase().replaceAll("[^a-z0-9]+", " ");
                for (String t : terms) match &= t.isEmpty() || words.contains(" " + t);
            }
            if (match) hits.add(c);
        }
        int size = number(arg(p, "PageSize"), 50), from = (Math.max(1, number(arg(p, "PageNumber"), 1)) - 1) * size;
        List<Row> rows = new ArrayList<>();
        for (Code c : hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size()))) {
            boolean mapped = false;
            for (String t : (ten ? tenToNine : nineToTen).getOrDefault(c.code, List.of()))
                mapped |= !(ten ? icd9 : icd10).get(t).retired;
            Row r = row("CODE", c.code, "DESCRIPTION", shown(c), "IS_BILLING_ICD", String.valueOf(mapped));
            if (ten) r.c("PARENT_CODE", c.parent).c("PARENT_DESCRIPTION", categories.get(c.parent));
            rows.add(r);
        }
        return rows;
    }

    /** GetExpiredDiagnosis: the retired codes of a " C1, C2," list, with the "(red)" description. */
    private void expired(List<Row> rows, Map<String, Code> codes, String list, String version) {
        for (String s : list.split(",")) {
            Code c = codes.get(s.trim().toUpperCase());
            if (c != null && c.retired) rows.add(row("Result", "Success", "DIAG_CODE", c.code, "DIAG_DESCRIPTION",
                    shown(c), "ICD_VERSION", version, "PARENT_CODE", c.parent, "PARENT_DESCRIPTION", categories.get(c.parent)));
        }
    }

    /** Feedback and ideas: one per e-mail address an hour. */
    private String once(Map<String, Long> last, String what, String email, Map<String, String> p) {
        long now = System.currentTimeMillis();
        Long before = last.get(email.toLowerCase());
        if (before != null && now - before < HOUR) return "You cant Send Feedback twice in an hour";
        last.put(email.toLowerCase(), now);
        record(what, p);
        return "Success";
    }

    private void record(String what, Map<String, String> p) {
        System.out.println(what + ": " + p);
    }

    private List<Code> favorites(Map<String, String> p) {
        return favorites.computeIfAbsent(arg(p, "practiceCode") + "/" + arg(p, "providerCode"), k -> new ArrayList<>());
    }

    private List<Row> favoriteRows(List<Code> list) {
        List<Row> rows = new ArrayList<>();
        for (Code c : list) rows.add(row("DIAGNOSE_CODE", c.code, "DIAGNOSE_DESCRIPTION", shown(c),
                "DIAGNOSE_TYPE", c.ten ? "ICD10" : "ICD9", "PARENT_CODE", c.parent, "PARENT_DESCRIPTION", categories.get(c.parent)));
        return rows;
    }

    /** A code of either version (the two lists share no code). */
    private Code find(String code) {
        String k = code.trim().toUpperCase();
        return icd10.containsKey(k) ? icd10.get(k) : icd9.get(k);
    }

    private static String shown(Code c) {
        return c.retired ? c.desc + " (red)" : c.desc;
    }

    private static String envelope(String method, List<Row> rows) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(SOAP).append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><")
                .append(method).append("Response xmlns=\"").append(NS).append("\"><").append(method).append("Result>")
                .append("<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\">")
                .append("<xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\"/></xs:schema>")
                .append("<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\" xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">");
        if (!rows.isEmpty()) {
            b.append("<NewDataSet xmlns=\"\">");
            Map<String, Integer> order = new HashMap<>();
            for (Row r : rows) {
                int i = order.merge(r.table, 1, Integer::sum);
                b.append('<').append(r.table).append(" diffgr:id=\"").append(r.table).append(i)
                        .append("\" msdata:rowOrder=\"").append(i - 1).append("\">");
                r.cols.forEach((k, v) -> b.append('<').append(k).append('>').append(esc(v)).append("</").append(k).append('>'));
                b.append("</").append(r.table).append('>');
            }
            b.append("</NewDataSet>");
        }
        return b.append("</diffgr:diffgram></").append(method).append("Result></").append(method)
                .append("Response></soap:Body></soap:Envelope>").toString();
    }

    private static Row row(String... kv) {
        Row r = new Row("Table");
        for (int i = 0; i < kv.length; i += 2) r.c(kv[i], kv[i + 1]);
        return r;
    }

    private static List<Row> status(String s) {
        return new ArrayList<>(List.of(row("Status", s)));
    }

    private static String arg(Map<String, String> p, String name) {
        return p.getOrDefault(name, "").trim();
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Element firstElement(Node n) {
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) return (Element) c;
        }
        throw new IllegalArgumentException("Empty SOAP body");
    }

    private static byte[] bytes(String resource) throws IOException {
        try (InputStream in = Server.class.getResourceAsStream(resource)) {
            if (in == null) throw new IOException("Missing " + resource);
            return in.readAllBytes();
        }
    }

    private static List<String[]> tsv(String resource) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String line : new String(bytes(resource), StandardCharsets.UTF_8).split("\r?\n")) {
            if (!line.isBlank()) out.add(line.split("\t"));
        }
        return out;
    }
}
