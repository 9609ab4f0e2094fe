/*
 * Feeds an expandable list whose groups are heading strings and whose children are
 * SpecialityDiagnosisData rows, looked up in a map by heading. getGroupView shows each heading cut
 * at its first "(", with an expand or collapse icon and a tap that opens the shown title in a
 * dialog. getChildView shows the description and code, highlights the current search text when the
 * EditText is not blank, and colors "(red)" entries red. Each row's favorite star reads its state
 * from General.Fav_icd10_list for logged-in users or from the local DBConnection table otherwise.
 * Tapping the star adds or removes the code through AddRemoveFavCall or the local table.
 */
package com.dalvitro.listexpandableadapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvitro.converter.AES;
import com.dalvitro.converter.General;
import com.dalvitro.converter.R;
import com.dalvitro.converter.SearchItems;
import com.dalvitro.converter.SpecialityDiagnosisData;
import com.dalvitro.converter.TitleCaseString;
import com.dalvitro.methodcalls.AddRemoveFavCall;
import com.dalvitro.sqlite.DBConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpecialityExpandableListAdapter extends BaseExpandableListAdapter {

    Context context;
    private List<String> list_heading; // header titles
    /**
     * Shared field, replaced by a new DBConnection on each guest child bind and on each star tap,
     * so it only refers to the latest connection made.
     */
    DBConnection con;
    // child data keyed by header title
    private Map<String, ArrayList<SpecialityDiagnosisData>> specialityDiagnosis_Map;
    /**
     * Read again on every child bind, so highlighting follows whatever the field holds at the
     * moment the row is drawn.
     */
    EditText searchtext;
    /**
     * Holds the split result of the most recent getGroupView call and is overwritten for every
     * group drawn.
     */
    String[] heading = null;

    public SpecialityExpandableListAdapter(Context context, EditText searchtext,
                                           List<String> ResListHeadings,
                                           Map<String, ArrayList<SpecialityDiagnosisData>> specialityDiagnosis_Map) {
        this.context = context;
        this.specialityDiagnosis_Map = specialityDiagnosis_Map;
        this.searchtext = searchtext;
        list_heading = ResListHeadings;
    }

    @Override
    public int getGroupCount() {
        return list_heading.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each heading in list_heading must be a key in the map; a missing key makes get return
        // null and the size call throw.
        return specialityDiagnosis_Map.get(list_heading.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list_heading.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return specialityDiagnosis_Map.get(list_heading.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Inflates only when the list supplies no recycled row; otherwise the existing view is
        // refilled below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(
                    R.layout.expandable_listrow_specialitygroup, null);
        }
        final TextView item1 = (TextView) convertView
                .findViewById(R.id.textViewHeader1);

        final ImageView view = (ImageView) convertView
                .findViewById(R.id.expand_img);

        final LinearLayout lnr = (LinearLayout) convertView
                .findViewById(R.id.info_layout);

        // Set on every bind because a recycled group view may still show the icon of a group in
        // the other state.
        if (isExpanded)
            view.setImageResource(R.drawable.expand_less);
        else
            view.setImageResource(R.drawable.expand_more);

        // Only the part before the first "(" is shown as the group title
        if (list_heading.get(groupPosition).contains("(")) {

            // The limit of 2 keeps all text before the first "(" in heading[0]. For "Cardiology
            // (Heart)", heading[0] is "Cardiology  ", the runs of spaces collapse to one, and the
            // text is passed to toInitCap and trimmed.
            heading = list_heading.get(groupPosition).split("\\(", 2);
            item1.setText(TitleCaseString.toInitCap(heading[0]
                    .replace("\n", "").replaceAll(" +", " ")).trim());

        } else
            item1.setText(TitleCaseString.toInitCap(list_heading.get(groupPosition))
                    .trim());


        // Replaces any listener left on a recycled view. The click reads item1's current text,
        // which is the shortened title rather than the full heading.
        lnr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                try {
                    General.ShowDialogue(context, "Description",
                            item1.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return convertView;

    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // findViewById runs only when a row is first inflated; recycled rows get their views back
        // from the tag set below.
        final ViewHolder holder;
        if (convertView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with false gives the row the parent's layout params without attaching
            // it, which the list does itself.
            convertView = layoutInflater.inflate(
                    R.layout.expandable_listrow_specialityitem_row, parent, false);

            holder = new ViewHolder();

            holder.tv_icdDescription = (TextView) convertView
                    .findViewById(R.id.speDescription_tv);
            holder.tv_icdCode = (TextView) convertView
                    .findViewById(R.id.speCode_tv);
            holder.img_btn_fav = (ImageView) convertView
                    .findViewById(R.id.favorites_imgbtn);
            holder.lyn_favorites_imgbtn = (LinearLayout) convertView.findViewById(R.id.lyn_favorites_imgbtn);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        final SpecialityDiagnosisData grss = (SpecialityDiagnosisData) getChild(
                groupPosition, childPosition);

        // Both colors are set again in every branch below because a recycled row may still carry
        // red from an obsolete entry.
        holder.tv_icdCode.setTextColor(Color.parseColor("#84bae5"));

        // Descriptions marked with "(red)" are obsolete codes and are shown in red
        if (searchtext.getText().toString().trim().length() > 0) {
            // The "(red)" marker is removed before display, and the code is colored red along with
            // the description.
            if (grss.Description9.contains("(red)")) {
                holder.tv_icdDescription.setTextColor(Color.RED);
                holder.tv_icdCode.setTextColor(Color.RED);

                // The cast needs General.highlightText to return a Spannable; any other
                // CharSequence would throw ClassCastException here.
                Spannable tupicDesc = (Spannable) General.highlightText(searchtext.getText()
                        .toString().trim(), grss.Description9.replace("(red)", "").trim());
                Spannable tupicCode = (Spannable) General.highlightText(searchtext.getText()
                        .toString().trim(), grss.Diag_Code9.trim());
                holder.tv_icdDescription.setText(tupicDesc);
                holder.tv_icdCode.setText(tupicCode);

            } else {
                holder.tv_icdDescription.setTextColor(Color.parseColor("#000000"));
                holder.tv_icdCode.setTextColor(Color.parseColor("#84bae5"));

                Spannable grossDesc = (Spannable) General.highlightText(searchtext.getText()
                        .toString().trim(), grss.Description9.trim());

                Spannable grossCode = (Spannable) General.highlightText(searchtext.getText()
                        .toString().trim(), "" + grss.Diag_Code9.trim());
                holder.tv_icdDescription.setText(grossDesc);
                holder.tv_icdCode.setText(grossCode);
            }
        } else {
            // Same color rules as above, but the text is set plainly without highlighting.
            if (grss.Description9.contains("(red)")) {
                holder.tv_icdDescription.setTextColor(Color.RED);
                holder.tv_icdCode.setTextColor(Color.RED);
                holder.tv_icdDescription.setText(""
                        + grss.Description9.replace("(red)", "").trim());
                holder.tv_icdCode.setText("" + grss.Diag_Code9.trim());

            } else {
                holder.tv_icdDescription.setTextColor(Color.parseColor("#000000"));
                holder.tv_icdCode.setTextColor(Color.parseColor("#84bae5"));
                holder.tv_icdDescription.setText("" + grss.Description9.trim());
                holder.tv_icdCode.setText("" + grss.Diag_Code9.trim());

            }
        }

        if (General.isuserLogin) {

            // The star is cleared when the cached list is null or empty; otherwise
            // isCodeExistsInFav looks for the trimmed code.
            if (General.Fav_icd10_list != null) {
                if (General.Fav_icd10_list.size() > 0) {
                    boolean isFav = General.isCodeExistsInFav(General.Fav_icd10_list, grss.Diag_Code9.trim());
                    if (isFav) {
                        holder.img_btn_fav.setSelected(true);
                    } else {
                        holder.img_btn_fav.setSelected(false);
                    }

                } else
                    holder.img_btn_fav.setSelected(false);
            } else
                holder.img_btn_fav.setSelected(false);

        } else {
            // Guest users: any row returned for the trimmed code counts as a favorite.
            con = new DBConnection(context);
            ArrayList<SearchItems> list = con.showItemsList(grss.Diag_Code9.trim());
            if (list != null) {
                if (list.size() > 0) {
                    holder.img_btn_fav.setSelected(true);
                } else
                    holder.img_btn_fav.setSelected(false);
            }
        }

        // The star flips before the outcome is known. The getFavResult bodies are empty, and an
        // exception flips the star back in the catch below.
        holder.lyn_favorites_imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // The branch follows the star's current state: selected means remove,
                    // unselected means add.
                    if (holder.img_btn_fav.isSelected()) {
                        holder.img_btn_fav.setSelected(false);
                        // Fetched again by position so the click acts on the item bound to this
                        // row when the listener was last set.
                        final SpecialityDiagnosisData grss = (SpecialityDiagnosisData) getChild(
                                groupPosition, childPosition);
                        if (General.isuserLogin) {
                            // The "remove" text only picks the progress message in
                            // AddRemoveFavCall; the service request is the same as for "add".
                            new AddRemoveFavCall(context, grss.Diag_Code9.trim(), "remove") {
                                @Override
                                public void getFavResult(String result) {

                                }
                            }.execute();
                        } else {
                            // CreateTable runs before the lookup so the query has a table to read,
                            // and the row is deleted only when the lookup finds it.
                            con = new DBConnection(context);
                            con.CreateTable();
                            ArrayList<SearchItems> list = con.showItemsList(grss.Diag_Code9.trim());
                            if (list != null) {
                                if (list.size() > 0) {
                                    con.DeleteItem9(grss.Diag_Code9.trim());
                                }
                            }
                        }
                    } else {

                        final SpecialityDiagnosisData grss = (SpecialityDiagnosisData) getChild(
                                groupPosition, childPosition);
                        // Obsolete codes cannot be favorited: the dialog is shown and the star is
                        // left unselected.
                        if (grss.Description9.contains("(red)")) {
                            General.ShowDialogue(context, "ICD 9-10",
                                    "Diagnosis code is obsolete.");
                        } else {
                            holder.img_btn_fav.setSelected(true);
                            if (General.isuserLogin) {
                                new AddRemoveFavCall(context, grss.Diag_Code9.trim(), "add") {
                                    @Override
                                    public void getFavResult(String result) {

                                    }
                                }.execute();
                            } else {

                                // Not logged in: favorites are kept encrypted in the local database
                                con = new DBConnection(context);
                                con.CreateTable();

                                // Lookup by the plain trimmed code; the insert below runs only
                                // when nothing is found, so a second tap does not add a duplicate
                                // row.
                                ArrayList<SearchItems> list = con.showItemsList("" + grss.Diag_Code9.trim());

                                if (list.size() <= 0) {
                                    // Single quotes become backticks and both values are
                                    // AES-encrypted with General.Key before they are placed inside
                                    // the quoted literal.
                                    String query =
                                            "insert into RecentList (Code , Description)"
                                                    + " values('"
                                                    + AES.encrypt(General.Key, grss.Diag_Code9.trim().replace("'",
                                                    "`"))
                                                    + "', '"
                                                    + AES.encrypt(General.Key,
                                                    grss.Description9.trim().replace("'", "`")) + "');";

                                    con.insertItem(query);
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    holder.img_btn_fav.setSelected(!holder.img_btn_fav.isSelected());
                }

            }
        });


        return convertView;
    }


    /**
     * Caches the four views of one child row so recycling skips the lookups.
     */
    class ViewHolder {

        TextView tv_icdDescription, tv_icdCode;
        ImageView img_btn_fav;
        LinearLayout lyn_favorites_imgbtn;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on child rows reach the list's child click handling.
        return true;
    }

}
