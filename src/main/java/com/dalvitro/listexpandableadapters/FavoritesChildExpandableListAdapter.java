/*
 * Builds the grouped ICD-10 favorites list. Each group is a heading string, and its children are
 * the SearchItems stored under that heading in the map passed in. Group rows show the init-capped
 * heading, an expand or collapse icon, and an info area that opens a dialog about the heading.
 * Child rows color the code and title by their title markers and highlight the current search
 * text. They mark the star from the logged-in favorites map or from the local database, and toggle
 * the favorite when tapped. A removal rebuilds the shared favorites state held in General and
 * FavoritesActivity and installs a new outer adapter, while an add only writes to the server or
 * database.
 */
package com.dalvitro.listexpandableadapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvitro.converter.AES;
import com.dalvitro.converter.FavoritesActivity;
import com.dalvitro.converter.General;
import com.dalvitro.converter.R;
import com.dalvitro.converter.SearchItems;
import com.dalvitro.converter.TitleCaseString;
import com.dalvitro.methodcalls.AddRemoveFavCall;
import com.dalvitro.sqlite.DBConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every heading in list_heading must have an entry in the map. getChildrenCount and getChild call
 * size() and get() on the lookup result without a null check.
 */
class FavoritesChildExpandableListAdapter extends BaseExpandableListAdapter {

    Context context;
    /**
     * Group headings in display order; group positions index straight into this list.
     */
    private List<String> list_heading;
    /**
     * Children keyed by heading. The keys must equal the strings in list_heading exactly, case and
     * spacing included.
     */
    private Map<String, ArrayList<SearchItems>> icdten_hdetail;
    /**
     * getChildView overwrites this from the activity's search box on every call, so the
     * constructor value only lasts until the first child row binds.
     */
    String searchtext;
    /**
     * Reassigned with a fresh DBConnection for each lookup and click rather than opened once. The
     * click handlers also assign it, so it holds whichever connection was made last.
     */
    DBConnection con;

    public FavoritesChildExpandableListAdapter(Context context, String searchtext, List<String> list_heading, Map<String, ArrayList<SearchItems>> listHeader10_details) {

        this.context = context;
        this.icdten_hdetail = listHeader10_details;
        this.searchtext = searchtext;
        this.list_heading = list_heading;
    }

    @Override
    public int getGroupCount() {
        return list_heading.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws NullPointerException when the heading at this position has no map entry.
        return icdten_hdetail.get(list_heading.get(groupPosition)).size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return list_heading.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return icdten_hdetail.get(list_heading.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group. ExpandableListView combines them with the group
        // id, so they need not be unique across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are positions, so they only stay stable while the lists are unchanged. After a
        // removal, a new adapter is installed rather than this one being notified.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflated without a parent, so the XML root's layout params are not applied. Recycled
        // views skip inflation and are only rebound.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expandable_listrow_specialitygroup, null);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.textViewHeader1);
        ImageView img_btn = (ImageView) convertView.findViewById(R.id.expand_img);
        LinearLayout info_layout = (LinearLayout) convertView.findViewById(R.id.info_layout);

        // The icon follows the expanded state passed in on each bind, so recycled group views
        // always show the right arrow.
        if (isExpanded) {
            img_btn.setImageResource(R.drawable.expand_less);
        } else {
            img_btn.setImageResource(R.drawable.expand_more);
        }


        // Captured as final so the listener below keeps this group's heading. A new listener
        // replaces the old one each time a recycled view is rebound.
        final String groupdec = list_heading.get(groupPosition);
        lblListHeader.setText(TitleCaseString.toInitCap(list_heading.get(groupPosition).toString()));
        info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The split uses limit 2, so only the first hyphen divides title from message.
                    // For example, "k - a-b" gives "k " and " a-b", which are init-capped and
                    // trimmed. Headings without a hyphen get the fixed title "Description" with
                    // the raw heading as the message.
                    if (groupdec.contains("-")) {
                        String str[] = groupdec.split("-", 2);
                        str[0] = TitleCaseString.toInitCap(str[0]).trim();
                        str[1] = TitleCaseString.toInitCap(str[1]).trim();
                        General.ShowDialogue(context, str[0], str[1]);

                    } else {
                        General.ShowDialogue(context, "Description", groupdec);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        // Final so the favorite click listener can reach this row's views.
        final ViewHolder holder;
        // ViewHolder pattern: new rows inflate and cache their views in the tag, and recycled rows
        // read them back.
        if (convertView == null) {

            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expandable_icd9listview_items_row, parent, false);
            holder = new ViewHolder();
            holder.tv_icdDescription = (TextView) convertView.findViewById(R.id.tv_icd9description);
            holder.tv_icdCode = (TextView) convertView.findViewById(R.id.tv_icd9code);
            holder.img_btn_fav = (ImageView) convertView.findViewById(R.id.favorites_imgbtn);
            holder.lyn_favorites_imgbtn = (LinearLayout) convertView.findViewById(R.id.lyn_favorites_imgbtn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the live search box on every bind, so highlighting follows text typed after the
        // adapter was built. FavoritesActivity.Fav_searcheditText must already be set when rows
        // bind.
        searchtext = FavoritesActivity.Fav_searcheditText.getText().toString().trim();
        SearchItems searchitem = (SearchItems) this.getChild(groupPosition, childPosition);
        // A default code color set before the branches; each branch below sets both colors again.
        holder.tv_icdCode.setTextColor(Color.parseColor("#1a68b4"));
        // There are three styles, chosen by title. "(red)" gets red text with the marker removed
        // from the display, "Unspecified" gets its own color, and anything else gets a black
        // title. "(red)" is tested first, so a title containing both is shown red. With search
        // text, both strings go through General.highlightText and are cast to Spannable.
        if (searchtext.length() > 0) {
            if (searchitem.title.contains("(red)")) {
                holder.tv_icdDescription.setTextColor(Color.RED); 
                holder.tv_icdCode.setTextColor(Color.RED);
                final Spannable spantext = (Spannable) General.highlightText(searchtext.trim(), (searchitem.title.replace("(red)", "")).trim());
                final Spannable spancode = (Spannable) General.highlightText(searchtext.trim(), searchitem.code.trim());
                holder.tv_icdDescription.setText(spantext);
                holder.tv_icdCode.setText(spancode);

            } else if (searchitem.title.contains("Unspecified")) {
                holder.tv_icdDescription.setTextColor(Color.parseColor("#ff902c"));
                holder.tv_icdCode.setTextColor(Color.parseColor("#ff902c"));
                // The replace changes nothing here, because this branch only runs when the title
                // lacks "(red)".
                final Spannable spantext = (Spannable) General.highlightText(searchtext.trim(), (searchitem.title.replace("(red)", "")).trim());
                final Spannable spancode = (Spannable) General.highlightText(searchtext.trim(), searchitem.code.trim());
                holder.tv_icdDescription.setText(spantext);
                holder.tv_icdCode.setText(spancode);
            } else {
                holder.tv_icdDescription.setTextColor(Color.parseColor("#000000"));
                holder.tv_icdCode.setTextColor(Color.parseColor("#1A68B4")); 
                final Spannable spantext = (Spannable) General.highlightText(searchtext.trim(), searchitem.title.trim());
                final Spannable spancode = (Spannable) General.highlightText(searchtext.trim(), searchitem.code.trim());
                holder.tv_icdDescription.setText(spantext);
                holder.tv_icdCode.setText(spancode);

            }
        } else {
            // Without search text, the trimmed title and code are set as plain strings with the
            // same three color rules.
            if (searchitem.title.contains("(red)")) {
                holder.tv_icdDescription.setTextColor(Color.RED);
                holder.tv_icdCode.setTextColor(Color.RED);
                holder.tv_icdDescription.setText("" + searchitem.title.replace("(red)", "").trim());
                holder.tv_icdCode.setText("" + searchitem.code.trim());
            } else if (searchitem.title.contains("Unspecified")) {
                holder.tv_icdDescription.setTextColor(Color.parseColor("#ff902c"));
                holder.tv_icdCode.setTextColor(Color.parseColor("#ff902c"));
                holder.tv_icdDescription.setText("" + searchitem.title.trim());
                holder.tv_icdCode.setText("" + searchitem.code.trim());
            } else {
                holder.tv_icdDescription.setTextColor(Color.parseColor("#000000"));
                holder.tv_icdCode.setTextColor(Color.parseColor("#1A68B4"));
                holder.tv_icdDescription.setText("" + searchitem.title.trim());
                holder.tv_icdCode.setText("" + searchitem.code.trim());
            }
        }


        // Logged-in users are checked against General.withoutsortingFavICD10_Map, created empty if
        // still null so the lookup cannot fail. Others are checked by querying the local ICD-10
        // favorites table by code. A null database result leaves the icon's selected state as it
        // was.
        if (General.isuserLogin == true) {
            if (General.withoutsortingFavICD10_Map == null) {
                General.withoutsortingFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
            }
            if (General.iscodeFav(General.withoutsortingFavICD10_Map, searchitem.code.trim())) {
                holder.img_btn_fav.setSelected(true);
            } else {
                holder.img_btn_fav.setSelected(false);
            }
        } else {
            con = new DBConnection(context);
            ArrayList<SearchItems> dbitemslist = con.showItemsListofICD10(searchitem.code.trim());
            if (dbitemslist != null) {
                if (dbitemslist.size() <= 0) {
                    holder.img_btn_fav.setSelected(false);
                } else {
                    holder.img_btn_fav.setSelected(true);
                }
            }
        }
        // A new listener is set on every bind, replacing the previous binding's listener on a
        // recycled view. The icon's selected state at tap time chooses removal or adding.
        holder.lyn_favorites_imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (holder.img_btn_fav.isSelected()) {

                        // Disabled to stop repeat taps while the removal runs. Only the refresh
                        // runnables below enable it again.
                        holder.lyn_favorites_imgbtn.setEnabled(false);

                        // Fetched again by position at tap time. It shadows the searchitem that
                        // was bound when the listener was created.
                        final SearchItems searchitem = (SearchItems) getChild(groupPosition, childPosition);

                        if (General.isuserLogin == true) {
                            // The work in getFavResult is posted to the main looper, so the view
                            // and adapter changes run on the UI thread whatever thread delivers
                            // the result. The result string itself is not read.
                            new AddRemoveFavCall(context, searchitem.code.trim(), "remove") {
                                @Override
                                public void getFavResult(String result) {
                                    try {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Empty lists are created when missing, so the map
                                                // puts below never store null. Each sorted list is
                                                // created only together with its unsorted list.
                                                if (General.Fav_icd9_list == null) {
                                                    General.Fav_icd9_list = new ArrayList();
                                                    General.Fav_icd9_sortedlist = new ArrayList();
                                                }

                                                if (General.Fav_icd10_list == null) {
                                                    General.Fav_icd10_list = new ArrayList();
                                                    General.Fav_icd10_sortedlist = new ArrayList();
                                                }
                                                // Re-flattens General.withoutsortingFavICD10_Map as
                                                // it currently stands in memory.
                                                General.Fav_icd10_Ungroupsortedlist = UngroupICDFavList(General.withoutsortingFavICD10_Map);

                                                // In these maps, groupList index 0 is the ICD-10
                                                // section and index 1 the ICD-9 section. This must
                                                // match the order in which FavoritesActivity built
                                                // groupList.
                                                FavoritesActivity.map_10_Ungroupdetail.put(FavoritesActivity.groupList.get(0), General.Fav_icd10_Ungroupsortedlist);
                                                FavoritesActivity.map_9_detail.put(FavoritesActivity.groupList.get(1), General.Fav_icd9_list);
                                                FavoritesActivity.map_10_details.put(FavoritesActivity.groupList.get(0), General.withoutsortingFavICD10_Map);

                                                // Replaces the outer adapter instead of notifying
                                                // this one, then expands both sections and clears
                                                // the search box. searchtext still holds the text
                                                // read at the last bind.
                                                FavoritesActivity.expListAdapter = new FavoritesExpandableListAdapter(context, searchtext.toString().trim(), FavoritesActivity.groupList, FavoritesActivity.map_10_details, FavoritesActivity.map_10_Ungroupdetail, FavoritesActivity.map_9_detail);
                                                FavoritesActivity.expListView.setAdapter(FavoritesActivity.expListAdapter);
                                                FavoritesActivity.expListView.expandGroup(0);
                                                FavoritesActivity.expListView.expandGroup(1);
                                                FavoritesActivity.Fav_searcheditText.setText("");

                                                holder.lyn_favorites_imgbtn.setEnabled(true);

                                            }
                                        });
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }.execute();
                        } else {
                            // Offline removal ensures the ICD-10 table exists, then deletes only
                            // when a row with this code is found.
                            con = new DBConnection(context);
                            con.CreateTableforicd10();
                            final ArrayList<SearchItems> dbitemslist = con.showItemsListofICD10(searchitem.code.trim());
                            if (dbitemslist != null) {
                                if (dbitemslist.size() > 0) {
                                    con.DeleteItem10(searchitem.code.trim());
                                }
                            }
                            try {
                                // The whole favorites state is rebuilt from the database rather
                                // than patched. Both lists are reloaded, a null list becomes an
                                // empty one, and the ICD-10 entries are regrouped into a new map.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        con = new DBConnection(context);
                                        ArrayList<SearchItems> Fav_icd9_list = new ArrayList();
                                        Fav_icd9_list = con.showAllList();
                                        ArrayList<SearchItems> Fav_icd10_list = new ArrayList();
                                        Fav_icd10_list = con.showAllListof10();
                                        General.withoutsortingFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                        if (Fav_icd9_list == null) {
                                            Fav_icd9_list = new ArrayList<SearchItems>();
                                        }
                                        if (Fav_icd10_list == null) {
                                            Fav_icd10_list = new ArrayList<SearchItems>();
                                        }
                                        // for icd10,creating main group and child
                                        if (Fav_icd10_list != null && Fav_icd10_list.size() > 0) {
                                            try {
                                                for (int i = 0; i < Fav_icd10_list.size(); i++) {
                                                    // The group key is lowercased trimmed parentCode, "
                                                    // - ", then lowercased trimmed parentDesc. For
                                                    // example, " A10" with "Cholera " gives "a10 -
                                                    // cholera". Each child is copied with its title and
                                                    // parentDesc init-capped and both flags set to
                                                    // "true". An exception mid-loop keeps the groups
                                                    // built so far.
                                                    if (General.withoutsortingFavICD10_Map.containsKey(Fav_icd10_list.get(i).parentCode.toLowerCase().trim() + ' ' + "-" + ' ' + Fav_icd10_list.get(i).parentDesc.toLowerCase().trim())) {
                                                        ArrayList<SearchItems> prevlis = General.withoutsortingFavICD10_Map.get(Fav_icd10_list.get(i).parentCode.toLowerCase().trim() + ' ' + "-" + ' ' + Fav_icd10_list.get(i).parentDesc.toLowerCase().trim());
                                                        prevlis.add(new SearchItems(Fav_icd10_list.get(i).code, TitleCaseString.toInitCap(Fav_icd10_list.get(i).title), "true", "true", Fav_icd10_list.get(i).parentCode, TitleCaseString.toInitCap(Fav_icd10_list.get(i).parentDesc), ""));
                                                        General.withoutsortingFavICD10_Map.put(Fav_icd10_list.get(i).parentCode.toLowerCase().trim() + ' ' + "-" + ' ' + Fav_icd10_list.get(i).parentDesc.toLowerCase().trim(), prevlis);
                                                    } else {
                                                        ArrayList<SearchItems> prevlis = new ArrayList();
                                                        prevlis.add(new SearchItems(Fav_icd10_list.get(i).code, TitleCaseString.toInitCap(Fav_icd10_list.get(i).title), "true", "true", Fav_icd10_list.get(i).parentCode, TitleCaseString.toInitCap(Fav_icd10_list.get(i).parentDesc), ""));
                                                        General.withoutsortingFavICD10_Map.put(Fav_icd10_list.get(i).parentCode.toLowerCase().trim() + ' ' + "-" + ' ' + Fav_icd10_list.get(i).parentDesc.toLowerCase().trim(), prevlis);
                                                    }
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                        // Uses the same index convention as above: 1 for ICD-9 and
                                        // 0 for ICD-10.
                                        FavoritesActivity.map_9_detail.put(FavoritesActivity.groupList.get(1), Fav_icd9_list);
                                        FavoritesActivity.map_10_details.put(FavoritesActivity.groupList.get(0), General.withoutsortingFavICD10_Map);
                                        General.Fav_icd10_Ungroupsortedlist = UngroupICDFavList(General.withoutsortingFavICD10_Map);
                                        FavoritesActivity.map_10_Ungroupdetail.put(FavoritesActivity.groupList.get(0), General.Fav_icd10_Ungroupsortedlist);

                                        FavoritesActivity.expListAdapter = new FavoritesExpandableListAdapter(context, searchtext.toString().trim(), FavoritesActivity.groupList, FavoritesActivity.map_10_details, FavoritesActivity.map_10_Ungroupdetail, FavoritesActivity.map_9_detail);
                                        FavoritesActivity.expListView.setAdapter(FavoritesActivity.expListAdapter);
                                        FavoritesActivity.expListView.expandGroup(0);
                                        FavoritesActivity.expListView.expandGroup(1);
                                        FavoritesActivity.Fav_searcheditText.setText("");

                                        holder.lyn_favorites_imgbtn.setEnabled(true);

                                    }
                                });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }

                    } else {



                        //adding
                        final SearchItems selected_icd = (SearchItems) getChild(groupPosition, childPosition);
                        // A title with "(red)" only shows the obsolete dialog. The add path never
                        // changes the icon's selected state; it changes on the next bind.
                        if (selected_icd.title.contains("(red)")) {
                            General.ShowDialogue(context, "ICD 9-10", "Diagnosis code is obsolete.");
                        } else {


                            if (General.isuserLogin == true) {
                                // The result handler is empty, so no refresh follows a server add.
                                new AddRemoveFavCall(context, selected_icd.code.trim(), "add") {
                                    @Override
                                    public void getFavResult(String result) {

                                    }
                                }.execute();
                            } else {

                                con = new DBConnection(context);
                                String sql_Qry;
                                con.CreateTableforicd10();

                                // Inserts only when no row with this code exists, so repeated taps
                                // add it once. Each value is trimmed, has apostrophes replaced
                                // with backticks, and is AES-encrypted with General.Key before
                                // going into the SQL literal.
                                ArrayList<SearchItems> items = con.showItemsListofICD10("" + selected_icd.code.trim());
                                if (items.size() <= 0) {
                                    sql_Qry = "insert into FAVICD10 (Code , Description,ParentCode, ParentDesc) values('" + AES.encrypt(General.Key, selected_icd.code.trim().replace("'", "`")) + "', '" + AES.encrypt(General.Key, selected_icd.title.trim().replace("'", "`")) + "', '" + AES.encrypt(General.Key, selected_icd.parentCode.trim().replace("'", "`")) + "', '" + AES.encrypt(General.Key, selected_icd.parentDesc.trim().replace("'", "`")) + "');";
                                    con.insertItem(sql_Qry);
                                }

                            }
                        }
                    }
                } catch (Exception ex) {

                }
            }

        });
        return convertView;
    }

    /**
     * Row views cached in the row's tag, so a recycled row skips findViewById.
     */
    class ViewHolder { 
        TextView tv_icdDescription; 
        TextView tv_icdCode;
        ImageView img_btn_fav;
        LinearLayout lyn_favorites_imgbtn;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // flattens the grouped favorites into a single list
    public ArrayList<SearchItems> UngroupICDFavList(Map<String, ArrayList<SearchItems>> mainMap) {
        // Filled in the map's iteration order, which a HashMap does not define, so the flat list
        // is not sorted by group. Null or empty groups add nothing, and an exception returns
        // whatever was added before it.
        ArrayList nogroupList = new ArrayList();
        try{
            Set set = mainMap.entrySet();
            Iterator iterator = set.iterator();
            while(iterator.hasNext()) {
                Map.Entry<String, ArrayList<SearchItems>> entry = (Map.Entry<String, ArrayList<SearchItems>>)iterator.next();
                List<SearchItems> list_values = entry.getValue();
                if(list_values!=null && list_values.size()>0){
                    for(int j=0;j<list_values.size();j++){
                        nogroupList.add(list_values.get(j));
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return nogroupList;
    }
}
