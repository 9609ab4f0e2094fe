/*
 * Backs the favourites screen's two-level list, where group 1 is shown as ICD-9 and every other
 * group as ICD-10, and fills each row from maps of SearchItems keyed by the headings in
 * list_heading. The ICD-10 group is either a flat list of codes or, when the ICD10FAVGROUP_KEY
 * preference is true, one child that is a nested expandable list of the ICD-10 groups. Each row
 * colours and highlights its code and title, and shows favourite state from General's in-memory
 * collections for a logged-in user or from the local database otherwise. Taps add or remove
 * favourites, and removals rebuild FavoritesActivity's static maps and install a new adapter. Much
 * of the state it reads and writes is static on FavoritesActivity and General, so those must be
 * set up before the list is shown.
 */
package com.dalvitro.listexpandableadapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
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
import com.dalvitro.methodcalls.GetUnspecifiedMapedICDs;
import com.dalvitro.sqlite.DBConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Group count comes from list_heading, but headers and row layouts are chosen by position alone.
 * Position 0 is treated as ICD-10 and position 1 as ICD-9, so list_heading must follow that order.
 */
public class  FavoritesExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate layouts, open the default shared preferences, create DBConnection instances
     * and show dialogs.
     */
    Context context;
    /**
     * Outer key is a list heading and each value maps an ICD-10 group name to that group's items.
     * Only read when grouping is on.
     */
    private Map<String, Map<String, ArrayList<SearchItems>>> icdten_hdetail;
    /**
     * Reassigned inside the loop in getChildView. After the loop it holds the inner map of the
     * last outer entry visited, and that map is what the nested adapter receives.
     */
    private Map<String, ArrayList<SearchItems>> icdten_groupMap;
    /**
     * Sorted group names for the nested ICD-10 list. It is replaced by a new list on each grouped
     * bind, so repeated binds do not add names twice.
     */
    private List<String> ICD10ChildGrouplist;
    /**
     * Shared by the row methods and their click handlers. It is reassigned to a new DBConnection
     * before each database use.
     */
    DBConnection con;
    /**
     * Nested list returned as the single ICD-10 child when grouping is on. A new instance is
     * created on every getChildView call for that child.
     */
    public FavICD10GroupExpandableListAdapter fav1cd10SecondLevelexplv;
    /**
     * Group keys in display order. Every key must be present in the map that its position reads
     * from, because the lookups dereference the result of get without a null check.
     */
    private List<String> list_heading;
    /**
     * Maps the ICD-9 heading to its flat list of favourite items.
     */
    private Map<String, ArrayList<SearchItems>> icdnine_hdetail;
    /**
     * Starts as the constructor value but is overwritten from FavoritesActivity.Fav_searcheditText
     * on each row bind. That value is then passed to the nested adapter and to the replacement
     * adapters built after a removal.
     */
    String searchtext = "";
    /**
     * Maps the ICD-10 heading to the flat, ungrouped list of ICD-10 favourites used when grouping
     * is off.
     */
    Map<String, ArrayList<SearchItems>> icdten_Ungroup;
    ArrayList<SearchItems> login_searchItemsData;
    /**
     * Read on every count, child and view call, so a change to ICD10FAVGROUP_KEY takes effect on
     * the next layout pass without building a new adapter.
     */
    SharedPreferences preferences;

    /**
     * Stores the given references without copying them, so later changes to the caller's maps show
     * up here on the next call.
     */
    public FavoritesExpandableListAdapter(Context context, String searchtext, List<String> list_heading, Map<String, Map<String, ArrayList<SearchItems>>> icdten_hdetail, Map<String, ArrayList<SearchItems>> icdten_Ungroup, Map<String, ArrayList<SearchItems>> icdnine_hdetail) {
        this.context = context;
        this.icdnine_hdetail = icdnine_hdetail;
        this.icdten_hdetail = icdten_hdetail;
        this.icdten_Ungroup = icdten_Ungroup;
        this.searchtext = searchtext;
        this.list_heading = list_heading;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

    }


    /**
     * One group per heading. With the usual two headings, the list has an ICD-10 group and an
     * ICD-9 group.
     */
    @Override
    public int getGroupCount() {
        return this.list_heading.size();
    }

    /**
     * The count must match what getChildView produces. Ungrouped ICD-10 gives one row per
     * favourite. Grouped ICD-10 gives 1, because the whole group tree lives inside one nested
     * list. For example, 5 ICD-10 favourites in 2 groups give 5 rows ungrouped and 1 row grouped.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // The grouping preference only affects position 0. Every other position is read from the
        // ICD-9 map.
        if (groupPosition == 0) {
            if (!preferences.getBoolean("ICD10FAVGROUP_KEY", false)) {
                return this.icdten_Ungroup.get(this.list_heading.get(groupPosition)).size();
            } else {
                return 1;
            }
        } else
            return this.icdnine_hdetail.get(this.list_heading.get(groupPosition)).size();
    }

    /**
     * Returns the heading key, not the text drawn in the header, which getGroupView picks by
     * position.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return this.list_heading.get(groupPosition);
    }

    /**
     * Takes the same branches as getChildrenCount, so the index and the count come from the same
     * collection. The ungrouped ICD-10 rows and the ICD-9 rows use the result as a SearchItems.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            if (!preferences.getBoolean("ICD10FAVGROUP_KEY", false)) {
                return this.icdten_Ungroup.get(this.list_heading.get(groupPosition)).get(childPosition);
            } else {
                return this.icdten_hdetail.get(this.list_heading.get(groupPosition)).get(childPosition);
            }
        } else
            return this.icdnine_hdetail.get(this.list_heading.get(groupPosition)).get(childPosition);
    }

    /**
     * Ids are plain positions, so they follow the current order of the data rather than the
     * identity of an item.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Only the child position is used, so children at the same index in different groups get the
     * same id.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Reuses convertView when given and inflates the ICD-9 group row layout otherwise. The header
     * label and colour are set on every call because recycled views may hold another group's
     * values.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.expandable_listrow_icd9group, null);
        }
        // Looked up on each call rather than cached, since group headers are few.
        LinearLayout group_mainlay = (LinearLayout) convertView.findViewById(R.id.group_mainlay);
        TextView textHeader = (TextView) convertView.findViewById(R.id.textViewHeader);
        ImageView img_expand_img = (ImageView) convertView.findViewById(R.id.expand_img);

        // Set on every bind so a recycled header does not show the previous group's arrow state.
        if (isExpanded) {
            img_expand_img.setImageResource(R.drawable.expand_less);

        } else {
            img_expand_img.setImageResource(R.drawable.expand_more);
        }

        // Position 1 gets the ICD-9 label and the same colour that ICD-9 code text uses in child
        // rows. Any other position is labelled ICD-10.
        if (groupPosition == 1) {
            group_mainlay.setBackgroundColor(Color.parseColor("#84bae5"));
            textHeader.setText("ICD-9");
        } else {
            group_mainlay.setBackgroundColor(Color.parseColor("#1a68b4"));
            textHeader.setText("ICD-10");
        }

        return convertView;
    }

    /**
     * Chooses one of three row kinds. Grouped ICD-10 returns a freshly built nested list.
     * Ungrouped ICD-10 reuses convertView through a ViewHolder. ICD-9 always inflates a new row.
     * The two flat kinds also wire a favourite toggle.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (groupPosition == 0) {
            // With grouping on, the single ICD-10 child is a nested expandable list of the groups
            if (preferences.getBoolean("ICD10FAVGROUP_KEY", false)) {
                try {
                    // Collects every group name from every outer entry into one list for the
                    // nested adapter.
                    ICD10ChildGrouplist = new ArrayList<String>();
                    for (Map.Entry<String, Map<String, ArrayList<SearchItems>>> eclgroupMap : icdten_hdetail.entrySet()) {
                        icdten_groupMap = eclgroupMap.getValue();

                        for (Map.Entry<String, ArrayList<SearchItems>> entrygroupList : icdten_groupMap.entrySet()) {
                            ICD10ChildGrouplist.add(entrygroupList.getKey());
                        }
                    }

                    // Sorts by String natural order, which is case-sensitive, so the groups appear
                    // in a fixed order whatever order the HashMap gives.
                    Collections.sort(ICD10ChildGrouplist);
                    // Builds the nested list every time instead of reusing convertView, so its
                    // adapter always reflects the current maps and search text.
                    fav1cd10SecondLevelexplv = new FavICD10GroupExpandableListAdapter(context);
                    fav1cd10SecondLevelexplv.setAdapter(new FavoritesChildExpandableListAdapter(context, searchtext, ICD10ChildGrouplist, icdten_groupMap));
                    // Clearing the indicator hides the default expand arrow in the nested list.
                    fav1cd10SecondLevelexplv.setGroupIndicator(null);

                    // A white divider one pixel high separates the nested rows.
                    ColorDrawable dividerDrawable = new ColorDrawable(Color.parseColor("#ffffff"));
                    fav1cd10SecondLevelexplv.setDivider(dividerDrawable);
                    fav1cd10SecondLevelexplv.setDividerHeight(1);
                    fav1cd10SecondLevelexplv.setSelector(R.drawable.listview_selector);

                    // Handles taps on nested ICD-10 codes. The outer list is disabled first and
                    // re-enabled by whichever branch finishes the action: an obsolete dialog, the
                    // offline dialog, the end of the overlay slide, the catch block, or code
                    // outside this class after a lookup.
                    fav1cd10SecondLevelexplv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            try {

                                // Disabling the outer list first blocks further taps while a
                                // lookup or an animation is in progress.
                                FavoritesActivity.expListView.setEnabled(false);
                                General.hidesoftkeypad(context);
                                // Set before any branch, so later checks of icdcode_type in this
                                // handler see ICD10.
                                General.icdcode_type = "ICD10";
                                // The tapped code view is kept in the static
                                // FavoritesActivity.tv_code so later callbacks can restore its
                                // colours. It is tagged "specified" and shown in the selected
                                // colours.
                                View icdcode1 = v.findViewById(R.id.tv_icd9code);
                                if (icdcode1 instanceof TextView) {
                                    FavoritesActivity.tv_code = (TextView) icdcode1;
                                    FavoritesActivity.tv_code.setTag("specified");
                                    FavoritesActivity.tv_code.setBackgroundColor(Color.parseColor("#c9dced"));
                                    FavoritesActivity.tv_code.setTextColor(Color.parseColor("#ffffff"));
                                }


                                // Logged-in path. It handles obsolete, online, offline and
                                // overlay-open cases the same way as the path for users who are
                                // not logged in, apart from Unspecified handling.
                                if (General.isuserLogin) {
                                    login_searchItemsData = General.Fav_icd10_list;


                                    // The parent here is the nested list, so the item comes from
                                    // the nested adapter and not from this adapter.
                                    SearchItems item = (SearchItems) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                                    // A "(red)" marker in the title means an obsolete code. The
                                    // code is shown in red, a dialog explains, and the list is
                                    // re-enabled without any lookup.
                                    if (item.title.contains(("(red)"))) {
                                        FavoritesActivity.tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                        FavoritesActivity.tv_code.setTextColor(Color.RED);
                                        General.ShowDialogue(context, "ICD 9-10", "Diagnosis code is obsolete.");
                                        FavoritesActivity.expListView.setEnabled(true);
                                    } else {


                                        // A counter of zero leads to a code lookup. Any other
                                        // value sends the tap to the else branch, which resets the
                                        // counter and slides the overlay away instead of looking
                                        // anything up.
                                        if (FavoritesActivity.counter == 0) {

                                            if (General.isInternetconnected(context)) {
                                                // The trimmed code goes to the activity's lookup
                                                // along with the ICD-10 type string.
                                                final String code = item.code.toString().trim();
                                                FavoritesActivity.getIcdCodes(code, "Icd10");
                                            } else {
                                                // Offline, the tapped code's normal colours are
                                                // restored before the dialog, and the list is
                                                // enabled again so the user can retry.
                                                if (FavoritesActivity.tv_code != null) {
                                                    if (General.icdcode_type.equalsIgnoreCase("ICD9")) {
                                                        FavoritesActivity.tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                        FavoritesActivity.tv_code.setTextColor(Color.parseColor("#84bae5"));
                                                    } else {
                                                        FavoritesActivity.tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                        FavoritesActivity.tv_code.setTextColor(Color.parseColor("#1a68b4"));
                                                    }
                                                }
                                                General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
                                                FavoritesActivity.expListView.setEnabled(true);
                                            }

                                        } else {
                                            // Resetting the counter first means the next tap on a
                                            // code performs a lookup.
                                            FavoritesActivity.counter = 0;
                                            // The slide moves from x 0 to the overlay's current
                                            // width over 700 ms. The visibility is set to GONE at
                                            // the same time, so the overlay leaves sliding to the
                                            // right.
                                            final TranslateAnimation slide = new TranslateAnimation(0, FavoritesActivity.fav_Transparent_layout.getWidth(), 0, 0);
                                            slide.setDuration(700);
                                            FavoritesActivity.fav_Transparent_layout.setAnimation(slide);
                                            FavoritesActivity.fav_Transparent_layout.setVisibility(View.GONE);
                                            // The listener keeps the outer list disabled during
                                            // the slide and, at the end, re-enables it and
                                            // restores the tapped code's ICD-10 colours.
                                            slide.setAnimationListener(new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                    FavoritesActivity.expListView.setEnabled(false);
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                    FavoritesActivity.expListView.setEnabled(true);
                                                    if (FavoritesActivity.tv_code != null) {
                                                        FavoritesActivity.tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                        FavoritesActivity.tv_code.setTextColor(Color.parseColor("#1a68b4"));
                                                    }
                                                }
                                            });

                                        }

                                    }

                                } else {


                                    // Path for users who are not logged in. The item again comes
                                    // from the nested adapter.
                                    SearchItems item = (SearchItems) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);

                                    // Obsolete codes are handled exactly as in the logged-in path.
                                    if (item.title.contains(("(red)"))) {
                                        FavoritesActivity.tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                        FavoritesActivity.tv_code.setTextColor(Color.RED);
                                        General.ShowDialogue(context, "ICD 9-10", "Diagnosis code is obsolete.");
                                        FavoritesActivity.expListView.setEnabled(true);
                                    } else {


                                        // The same counter rule as above decides between a lookup
                                        // and closing the overlay.
                                        if (FavoritesActivity.counter == 0) {
                                            if (General.isInternetconnected(context)) {

                                                // Only this branch, the one for users who are not
                                                // logged in, treats "Unspecified" titles specially.
                                                // It fetches the mapped codes and opens a popup
                                                // instead of looking up the code directly. The popup
                                                // opens only when the fetch returns at least one
                                                // mapping; otherwise the code gets its colour back
                                                // and the outer list is enabled again.
                                                if (item.title.contains(("Unspecified"))) {
                                                    try {
                                                        // Both flags are set before the fetch starts, so
                                                        // they are already in place when the result callback
                                                        // opens the popup.
                                                        FavoritesActivity.isformgrouplist = true;
                                                        FavoritesActivity.tv_code.setTag("unspecified");
                                                        // The fetch object is an anonymous subclass whose
                                                        // callback receives the mapped codes. execute starts
                                                        // it, and the handler returns without waiting for
                                                        // the result.
                                                        new GetUnspecifiedMapedICDs(context, item.code) {
                                                            @Override
                                                            public void getUnspecifiedMapedICDsResult(ArrayList<SearchItems> mappedList) {
                                                                if (mappedList != null && mappedList.size() > 0) {
                                                                    // The popup is anchored to a view inside the tapped
                                                                    // row and receives the tapped item together with the
                                                                    // mapped codes.
                                                                    FavoritesActivity.UnspecifiedMappedCodePopup(v.findViewById(R.id.mainfavungroup_R), item, mappedList);
                                                                } else {
                                                                    FavoritesActivity.tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                                    // With no mappings, the code goes back to the orange
                                                                    // used for Unspecified rows instead of the usual
                                                                    // ICD-10 blue.
                                                                    FavoritesActivity.tv_code.setTextColor(Color.parseColor("#ff902c"));
                                                                    FavoritesActivity.expListView.setEnabled(true);
                                                                }
                                                            }
                                                        }.execute();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    // Codes that are not Unspecified are looked up
                                                    // directly, as in the logged-in path.
                                                    final String code = item.code.toString().trim();
                                                    FavoritesActivity.getIcdCodes(code, "Icd10");
                                                }

                                            } else {
                                                // Offline, colours are restored only when a tapped
                                                // view exists, then the dialog is shown and the list
                                                // is re-enabled.
                                                if (FavoritesActivity.tv_code != null) {
                                                    FavoritesActivity.tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                    FavoritesActivity.tv_code.setTextColor(Color.parseColor("#1a68b4"));
                                                }
                                                General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
                                                FavoritesActivity.expListView.setEnabled(true);
                                            }

                                        } else {
                                            // Closes the overlay the same way as the logged-in
                                            // path does.
                                            FavoritesActivity.counter = 0;
                                            final TranslateAnimation slide = new TranslateAnimation(0, FavoritesActivity.fav_Transparent_layout.getWidth(), 0, 0);
                                            slide.setDuration(700);
                                            FavoritesActivity.fav_Transparent_layout.setAnimation(slide);
                                            FavoritesActivity.fav_Transparent_layout.setVisibility(View.GONE);
                                            slide.setAnimationListener(new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                    FavoritesActivity.expListView.setEnabled(false);
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {

                                                }

                                                // Unlike the logged-in listener, this one restores
                                                // colours without checking tv_code for null.
                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                    FavoritesActivity.expListView.setEnabled(true);
                                                    FavoritesActivity.tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                    FavoritesActivity.tv_code.setTextColor(Color.parseColor("#1a68b4"));
                                                }
                                            });


                                        }
                                    }


                                }
                            } catch (Exception e) {
                                // After any failure the list is re-enabled and colours restored,
                                // but only when a tapped view was stored.
                                if (FavoritesActivity.tv_code != null) {
                                    FavoritesActivity.expListView.setEnabled(true);
                                    FavoritesActivity.tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                    FavoritesActivity.tv_code.setTextColor(Color.parseColor("#1a68b4"));
                                }
                                e.printStackTrace();
                            }

                            // Returning true marks the click as handled by this listener.
                            return true;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The nested list itself is the grouped child row, matching the count of 1 from
                // getChildrenCount.
                return fav1cd10SecondLevelexplv;
            } else {
                // Ungrouped ICD-10 rows use the ViewHolder pattern. A recycled row supplies its
                // holder through its tag, and a new row is inflated and tagged once.
                View rowView = convertView;
                ViewHolder viewHolder = null;
                try {
                    if (rowView != null) {
                        viewHolder = (ViewHolder) rowView.getTag();
                    } else {
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated with the parent for layout parameters but not attached, as an
                        // adapter row must be.
                        rowView = inflater.inflate(R.layout.expandable_icd9listview_items_row, parent, false);
                        viewHolder = new ViewHolder();
                        viewHolder.tv_icdDescription = (TextView) rowView.findViewById(R.id.tv_icd9description);
                        viewHolder.tv_icdCode = (TextView) rowView.findViewById(R.id.tv_icd9code);
                        viewHolder.img_btn_fav = (ImageView) rowView.findViewById(R.id.favorites_imgbtn);
                        viewHolder.lyn_favorites_imgbtn = (LinearLayout) rowView.findViewById(R.id.lyn_favorites_imgbtn);
                        rowView.setTag(viewHolder);
                    }

                    // Reads the live search box on every bind, so highlighting follows what is
                    // typed without rebuilding the adapter.
                    searchtext = FavoritesActivity.Fav_searcheditText.getText().toString().trim();
                    SearchItems item = (SearchItems) getChild(groupPosition, childPosition);
                    // Default code colour, overwritten by each branch below.
                    viewHolder.tv_icdCode.setTextColor(Color.parseColor("#1a68b4"));

                    // With search text, the title and the code both go through
                    // General.highlightText, and the result is cast to Spannable.
                    if (searchtext.length() > 0) {
                        // "(red)" is checked before "Unspecified", so a title containing both is
                        // drawn red. The marker is stripped from the displayed text, so "Foo
                        // (red)" shows as "Foo".
                        if (item.title.contains(("(red)"))) {
                            viewHolder.tv_icdDescription.setTextColor(Color.RED);
                            viewHolder.tv_icdCode.setTextColor(Color.RED);
                            Spannable highlightedicd10Desc = (Spannable) General.highlightText(searchtext.trim(), item.title.replace("(red)", "").trim());
                            Spannable highlightedicd10Code = (Spannable) General.highlightText(searchtext.trim(), item.code.trim());
                            viewHolder.tv_icdDescription.setText(highlightedicd10Desc);
                            viewHolder.tv_icdCode.setText(highlightedicd10Code);
                        } else {
                            // Unspecified codes are drawn in orange in both the title and the
                            // code.
                            if (item.title.contains(("Unspecified"))) {
                                viewHolder.tv_icdDescription.setTextColor(Color.parseColor("#ff902c"));
                                viewHolder.tv_icdCode.setTextColor(Color.parseColor("#ff902c"));
                                Spannable highlightedicd10Desc = (Spannable) General.highlightText(searchtext.trim(), item.title.replace("(red)", "").trim());
                                Spannable highlightedicd10Code = (Spannable) General.highlightText(searchtext.trim(), item.code.trim());
                                viewHolder.tv_icdDescription.setText(highlightedicd10Desc);
                                viewHolder.tv_icdCode.setText(highlightedicd10Code);
                            } else {

                                // Normal codes get black titles and blue codes.
                                viewHolder.tv_icdDescription.setTextColor(Color.parseColor("#000000"));
                                viewHolder.tv_icdCode.setTextColor(Color.parseColor("#1A68B4"));
                                Spannable highlightedicd10Desc = (Spannable) General.highlightText(searchtext.trim(), item.title.trim());
                                Spannable highlightedicd10Code = (Spannable) General.highlightText(searchtext.trim(), item.code.trim());
                                viewHolder.tv_icdDescription.setText(highlightedicd10Desc);
                                viewHolder.tv_icdCode.setText(highlightedicd10Code);
                            }
                        }

                    } else {
                        // Without search text the same colour rules apply, but the text is set
                        // plainly with no highlighting.
                        if (item.title.contains(("(red)"))) {
                            viewHolder.tv_icdDescription.setTextColor(Color.RED);
                            viewHolder.tv_icdCode.setTextColor(Color.RED);
                            viewHolder.tv_icdDescription.setText("" + item.title.replace("(red)", "").trim());
                            viewHolder.tv_icdCode.setText("" + item.code.trim());
                        } else {
                            if (item.title.contains(("Unspecified"))) {
                                viewHolder.tv_icdDescription.setTextColor(Color.parseColor("#ff902c"));
                                viewHolder.tv_icdCode.setTextColor(Color.parseColor("#ff902c"));
                                viewHolder.tv_icdDescription.setText("" + item.title.trim());
                                viewHolder.tv_icdCode.setText("" + item.code.trim());
                            } else {

                                viewHolder.tv_icdDescription.setTextColor(Color.parseColor("#000000"));
                                viewHolder.tv_icdCode.setTextColor(Color.parseColor("#1A68B4"));
                                viewHolder.tv_icdDescription.setText("" + item.title.trim());
                                viewHolder.tv_icdCode.setText("" + item.code.trim());
                            }
                        }

                    }


                    // For a logged-in user, favourite state comes from the in-memory grouped
                    // ICD-10 map. The map is created empty when null, so the lookup always has a
                    // map to search.
                    if (General.isuserLogin) {
                        if (General.withoutsortingFavICD10_Map == null) {
                            General.withoutsortingFavICD10_Map = new HashMap<>();
                        }
                        if (General.iscodeFav(General.withoutsortingFavICD10_Map, item.code.trim())) {
                            viewHolder.img_btn_fav.setSelected(true);
                        } else {
                            viewHolder.img_btn_fav.setSelected(false);
                        }
                    } else {
                        // Otherwise the local database is queried by code, and the heart is
                        // selected when at least one row matches. If the query returns null, a
                        // recycled row keeps its previous selected state.
                        con = new DBConnection(context);
                        ArrayList<SearchItems> list = null;
                        list = con.showItemsListofICD10("" + item.code.trim());
                        if (list != null) {
                            if (list.size() > 0) {
                                viewHolder.img_btn_fav.setSelected(true);
                            } else {
                                viewHolder.img_btn_fav.setSelected(false);
                            }
                        }
                    }

                    // A final copy lets the click listener reach this row's views.
                    final ViewHolder finalViewHolder = viewHolder;
                    // Set on every bind so the listener uses this bind's positions even when the
                    // row view is recycled.
                    viewHolder.lyn_favorites_imgbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {

                                // A selected heart means the code is already a favourite, so the
                                // tap removes it. Otherwise it adds it.
                                if (finalViewHolder.img_btn_fav.isSelected()) {
                                    // Disabled until the refresh below re-enables it, which
                                    // prevents double removals.
                                    finalViewHolder.lyn_favorites_imgbtn.setEnabled(false);
                                    // The item is fetched again at click time using the positions
                                    // captured at bind time.
                                    final SearchItems item = (SearchItems) getChild(groupPosition, childPosition);
                                    if (General.isuserLogin) {
                                        // Remote removal. When the result arrives, the whole list
                                        // is rebuilt.
                                        new AddRemoveFavCall(context, item.code.trim(), "remove") {
                                            @Override
                                            public void getFavResult(String result) {
                                                try {
                                                    // Posting to the main looper makes the view and
                                                    // adapter changes run on the UI thread, whichever
                                                    // thread delivers the result.
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            // Makes sure the favourite lists exist before they
                                                            // are put into the activity maps.
                                                            if (General.Fav_icd9_list == null) {
                                                                General.Fav_icd9_list = new ArrayList<>();
                                                                General.Fav_icd9_sortedlist = new ArrayList<>();
                                                            }
                                                            if (General.Fav_icd10_list == null) {
                                                                General.Fav_icd10_list = new ArrayList<>();
                                                                General.Fav_icd10_sortedlist = new ArrayList<>();
                                                            }
                                                            // Builds the flat ICD-10 list from General's grouped
                                                            // map as it currently stands.
                                                            General.Fav_icd10_Ungroupsortedlist = UngroupICDFavList(General.withoutsortingFavICD10_Map);
                                                            // The activity maps are keyed by groupList entry 0
                                                            // for ICD-10 and entry 1 for ICD-9, matching the
                                                            // position rules of this adapter.
                                                            FavoritesActivity.map_10_Ungroupdetail.put(FavoritesActivity.groupList.get(0), General.Fav_icd10_Ungroupsortedlist);
                                                            FavoritesActivity.map_9_detail.put(FavoritesActivity.groupList.get(1), General.Fav_icd9_list);
                                                            FavoritesActivity.map_10_details.put(FavoritesActivity.groupList.get(0), General.withoutsortingFavICD10_Map);
                                                            // Refreshes by installing a new adapter instead of
                                                            // notifying this one. Both groups are then expanded
                                                            // again, the search box is cleared and the button is
                                                            // re-enabled.
                                                            FavoritesActivity.expListAdapter = new FavoritesExpandableListAdapter(
                                                                    context, searchtext.toString().trim(), FavoritesActivity.groupList, FavoritesActivity.map_10_details, FavoritesActivity.map_10_Ungroupdetail, FavoritesActivity.map_9_detail);
                                                            FavoritesActivity.expListView.setAdapter(FavoritesActivity.expListAdapter);
                                                            FavoritesActivity.expListView.expandGroup(0);
                                                            FavoritesActivity.expListView.expandGroup(1);
                                                            FavoritesActivity.Fav_searcheditText.setText("");
                                                            finalViewHolder.lyn_favorites_imgbtn.setEnabled(true);
                                                        }
                                                    });

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.execute();

                                    } else {
                                        // Local removal. The table is created before the query,
                                        // and the row is deleted only if the code is found.
                                        con = new DBConnection(context);
                                        con.CreateTableforicd10();
                                        ArrayList<SearchItems> list = null;
                                        list = con.showItemsListofICD10("" + item.code.trim());

                                        if (list != null) {
                                            if (list.size() > 0) {
                                                con.DeleteItem10(item.code.trim());
                                            }
                                        }


                                        try {

                                            // The rebuild is posted to the main looper, so it runs
                                            // after this click handler returns.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {

                                                    con = new DBConnection(context);
                                                    // Reloads every stored ICD-9 and ICD-10 favourite,
                                                    // since the grouped map is rebuilt from scratch
                                                    // below.
                                                    ArrayList<SearchItems> favIcd9dataList = con.showAllList();
                                                    ArrayList<SearchItems> dataicd10 = con.showAllListof10();
                                                    General.withoutsortingFavICD10_Map = new HashMap<>();

                                                    // Null results become empty lists so the maps always
                                                    // hold a list.
                                                    if (favIcd9dataList == null) {
                                                        favIcd9dataList = new ArrayList<>();
                                                    }
                                                    if (dataicd10 == null) {
                                                        dataicd10 = new ArrayList<>();
                                                    }
                                                    // Groups rows by a key made of the lowercased,
                                                    // trimmed parent code, " - ", and the lowercased,
                                                    // trimmed parent description. For example, parent
                                                    // code " X1 " and description "Group One" give "x1 -
                                                    // group one", so case and spacing differences fall
                                                    // into the same group.
                                                    if (dataicd10 != null && dataicd10.size() > 0) {
                                                        try {
                                                            for (int i = 0; i < dataicd10.size(); i++) {
                                                                if (General.withoutsortingFavICD10_Map.containsKey((dataicd10.get(i).parentCode.toLowerCase().trim()) + " - " + (dataicd10.get(i).parentDesc.toLowerCase().trim()))) {
                                                                    ArrayList<SearchItems> childList = General.withoutsortingFavICD10_Map.get((dataicd10.get(i).parentCode.toLowerCase().trim()) + " - " + (dataicd10.get(i).parentDesc.toLowerCase().trim()));
                                                                    // Rows whose key already exists are appended to that
                                                                    // group's list in the order the database returns
                                                                    // them. Titles and parent descriptions are passed
                                                                    // through TitleCaseString.toInitCap.
                                                                    childList.add(new SearchItems(dataicd10.get(i).code,
                                                                            TitleCaseString.toInitCap(dataicd10.get(i).title),
                                                                            "true",
                                                                            "true",
                                                                            dataicd10.get(i).parentCode,
                                                                            TitleCaseString.toInitCap(dataicd10.get(i).parentDesc), ""));
                                                                    General.withoutsortingFavICD10_Map.put((dataicd10.get(i).parentCode.toLowerCase().trim()) + " - " + (dataicd10.get(i).parentDesc.toLowerCase().trim()), childList);

                                                                } else {
                                                                    // The first row with a new key starts a new group
                                                                    // list.
                                                                    ArrayList<SearchItems> childList = new ArrayList<>();
                                                                    childList.add(new SearchItems(dataicd10.get(i).code,
                                                                            TitleCaseString.toInitCap(dataicd10.get(i).title),
                                                                            "true",
                                                                            "true",
                                                                            dataicd10.get(i).parentCode,
                                                                            TitleCaseString.toInitCap(dataicd10.get(i).parentDesc), ""));
                                                                    General.withoutsortingFavICD10_Map.put((dataicd10.get(i).parentCode.toLowerCase().trim()) + " - " + (dataicd10.get(i).parentDesc.toLowerCase().trim()), childList);
                                                                }

                                                            }

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }


                                                    // The same refresh steps as the remote removal, but
                                                    // using the freshly loaded ICD-9 list and grouped
                                                    // map.
                                                    General.Fav_icd10_Ungroupsortedlist = UngroupICDFavList(General.withoutsortingFavICD10_Map);
                                                    FavoritesActivity.map_10_Ungroupdetail.put(FavoritesActivity.groupList.get(0), General.Fav_icd10_Ungroupsortedlist);
                                                    FavoritesActivity.map_9_detail.put(FavoritesActivity.groupList.get(1), favIcd9dataList);
                                                    FavoritesActivity.map_10_details.put(FavoritesActivity.groupList.get(0), General.withoutsortingFavICD10_Map);
                                                    FavoritesActivity.expListAdapter = new FavoritesExpandableListAdapter(
                                                            context, searchtext.toString().trim(), FavoritesActivity.groupList, FavoritesActivity.map_10_details, FavoritesActivity.map_10_Ungroupdetail, FavoritesActivity.map_9_detail);
                                                    FavoritesActivity.expListView.setAdapter(FavoritesActivity.expListAdapter);
                                                    FavoritesActivity.expListView.expandGroup(0);
                                                    FavoritesActivity.expListView.expandGroup(1);
                                                    FavoritesActivity.Fav_searcheditText.setText("");
                                                    finalViewHolder.lyn_favorites_imgbtn.setEnabled(true);
                                                }
                                            });

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }
                                } else {
                                    // Adding a favourite. The remote add has an empty callback, so
                                    // neither the heart nor the list is refreshed here.
                                    SearchItems item = (SearchItems) getChild(groupPosition, childPosition);
                                    if (General.isuserLogin) {
                                        new AddRemoveFavCall(context, item.code.trim(), "add") {
                                            @Override
                                            public void getFavResult(String result) {

                                            }
                                        }.execute();
                                    } else {
                                        // Local add. The table is created if needed, and the row
                                        // is inserted only when the code is not stored yet, which
                                        // avoids duplicates.
                                        con = new DBConnection(context);
                                        con.CreateTableforicd10();
                                        ArrayList<SearchItems> list = con.showItemsListofICD10("" + item.code.trim());

                                        if (list.size() <= 0) {
                                            // Each value has apostrophes replaced by backticks and
                                            // is encrypted with AES.encrypt before being placed
                                            // between quotes in the insert statement.
                                            String query = "insert into FAVICD10 (Code , Description,ParentCode, ParentDesc) values('"
                                                    + AES.encrypt(General.Key, item.code.trim().replace("'", "`")) + "', '"
                                                    + AES.encrypt(General.Key, item.title.trim().replace("'", "`")) + "', '"
                                                    + AES.encrypt(General.Key, item.parentCode.trim().replace("'", "`")) + "', '"
                                                    + AES.encrypt(General.Key, item.parentDesc.trim().replace("'", "`")) + "');";
                                            con.insertItem(query);
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return rowView;
            }

        } else {

            // ICD-9 rows always inflate a new view and ignore convertView. A holder is still
            // attached as a tag.
            View rowView = null;
            ViewHolder viewHolder = null;

            try {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.expandable_icd9listview_items_row, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_icdDescription = (TextView) rowView.findViewById(R.id.tv_icd9description);
                viewHolder.tv_icdCode = (TextView) rowView.findViewById(R.id.tv_icd9code);
                viewHolder.img_btn_fav = (ImageView) rowView.findViewById(R.id.favorites_imgbtn);
                viewHolder.lyn_favorites_imgbtn = (LinearLayout) rowView.findViewById(R.id.lyn_favorites_imgbtn);
                rowView.setTag(viewHolder);
                // Same live search text rule as the ICD-10 rows.
                searchtext = FavoritesActivity.Fav_searcheditText.getText().toString().trim();
                SearchItems item = (SearchItems) getChild(groupPosition, childPosition);
                // ICD-9 codes use the same light blue as the ICD-9 group header.
                viewHolder.tv_icdCode.setTextColor(Color.parseColor("#84bae5"));

                // ICD-9 rows only tell "(red)" obsolete codes apart from normal ones. They have no
                // Unspecified styling.
                if (searchtext.length() > 0) {
                    if (item.title.contains(("(red)"))) {
                        viewHolder.tv_icdDescription.setTextColor(Color.RED);
                        viewHolder.tv_icdCode.setTextColor(Color.RED);
                        Spannable highlightedicd9Desc = (Spannable) General.highlightText(searchtext.trim(), item.title.replace("(red)", "").trim());
                        Spannable highlightedicd9Code = (Spannable) General.highlightText(searchtext.trim(), item.code.trim());
                        viewHolder.tv_icdDescription.setText(highlightedicd9Desc);
                        viewHolder.tv_icdCode.setText(highlightedicd9Code);
                    } else {

                        viewHolder.tv_icdDescription.setTextColor(Color.parseColor("#000000"));
                        viewHolder.tv_icdCode.setTextColor(Color.parseColor("#84bae5"));
                        Spannable highlightedicd9Desc = (Spannable) General.highlightText(searchtext.trim(), item.title.trim());
                        Spannable highlightedicd9Code = (Spannable) General.highlightText(searchtext.trim(), item.code.trim());
                        viewHolder.tv_icdDescription.setText(highlightedicd9Desc);
                        viewHolder.tv_icdCode.setText(highlightedicd9Code);
                    }

                } else {
                    if (item.title.contains(("(red)"))) {
                        viewHolder.tv_icdDescription.setTextColor(Color.RED);
                        viewHolder.tv_icdCode.setTextColor(Color.RED);
                        viewHolder.tv_icdDescription.setText("" + item.title.replace("(red)", "").trim());
                        viewHolder.tv_icdCode.setText("" + item.code.trim());
                    } else {

                        viewHolder.tv_icdDescription.setTextColor(Color.parseColor("#000000"));
                        viewHolder.tv_icdCode.setTextColor(Color.parseColor("#84bae5"));
                        viewHolder.tv_icdDescription.setText("" + item.title.trim());
                        viewHolder.tv_icdCode.setText("" + item.code.trim());
                    }

                }

                // For a logged-in user, state is read from General's sorted ICD-9 list. Both ICD-9
                // lists are created empty when missing.
                if (General.isuserLogin) {
                    if (General.Fav_icd9_list == null) {
                        General.Fav_icd9_list = new ArrayList<>();
                        General.Fav_icd9_sortedlist = new ArrayList<>();
                    }
                    if (General.isCodeExistsInFav(General.Fav_icd9_sortedlist, item.code.trim())) {
                        viewHolder.img_btn_fav.setSelected(true);
                    } else {
                        viewHolder.img_btn_fav.setSelected(false);
                    }
                } else {
                    // Otherwise the local ICD-9 table is queried by code. A null result leaves the
                    // new row's default selected state.
                    con = new DBConnection(context);
                    ArrayList<SearchItems> list = null;
                    list = con.showItemsList("" + item.code.trim());
                    if (list != null) {
                        if (list.size() > 0) {
                            viewHolder.img_btn_fav.setSelected(true);
                        } else {
                            viewHolder.img_btn_fav.setSelected(false);
                        }
                    }

                }

                final ViewHolder finalViewHolder = viewHolder;
                viewHolder.lyn_favorites_imgbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // As in the ICD-10 rows, a selected heart removes and an unselected
                            // heart adds.
                            if (finalViewHolder.img_btn_fav.isSelected()) {
                                finalViewHolder.lyn_favorites_imgbtn.setEnabled(false);
                                // Only position 1, the ICD-9 group, acts on a removal.
                                if (groupPosition == 1) {
                                    final SearchItems item = (SearchItems) getChild(groupPosition, childPosition);
                                    if (General.isuserLogin) {
                                        // Remote ICD-9 removal. The refresh is the same as in the
                                        // ICD-10 path and is posted to the main looper.
                                        new AddRemoveFavCall(context, item.code.trim(), "remove") {
                                            @Override
                                            public void getFavResult(String result) {
                                                try {
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (General.Fav_icd9_list == null) {
                                                                General.Fav_icd9_list = new ArrayList<>();
                                                                General.Fav_icd9_sortedlist = new ArrayList<>();
                                                            }
                                                            if (General.Fav_icd10_list == null) {
                                                                General.Fav_icd10_list = new ArrayList<>();
                                                                General.Fav_icd10_sortedlist = new ArrayList<>();
                                                            }

                                                            // Refreshes both groups from General's current
                                                            // collections and installs a new adapter.
                                                            General.Fav_icd10_Ungroupsortedlist = UngroupICDFavList(General.withoutsortingFavICD10_Map);
                                                            FavoritesActivity.map_10_Ungroupdetail.put(FavoritesActivity.groupList.get(0), General.Fav_icd10_Ungroupsortedlist);
                                                            FavoritesActivity.map_9_detail.put(FavoritesActivity.groupList.get(1), General.Fav_icd9_list);
                                                            FavoritesActivity.map_10_details.put(FavoritesActivity.groupList.get(0), General.withoutsortingFavICD10_Map);
                                                            FavoritesActivity.expListAdapter = new FavoritesExpandableListAdapter(
                                                                    context, searchtext.toString().trim(), FavoritesActivity.groupList, FavoritesActivity.map_10_details, FavoritesActivity.map_10_Ungroupdetail, FavoritesActivity.map_9_detail);
                                                            FavoritesActivity.expListView.setAdapter(FavoritesActivity.expListAdapter);
                                                            FavoritesActivity.expListView.expandGroup(0);
                                                            FavoritesActivity.expListView.expandGroup(1);

                                                            FavoritesActivity.Fav_searcheditText.setText("");
                                                            finalViewHolder.lyn_favorites_imgbtn.setEnabled(true);
                                                        }
                                                    });

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.execute();

                                    } else {
                                        // Local ICD-9 removal uses the ICD-9 table methods: the
                                        // table is created, the code is looked up and the row
                                        // deleted if present.
                                        con = new DBConnection(context);
                                        con.CreateTable();
                                        ArrayList<SearchItems> list = null;
                                        list = con.showItemsList("" + item.code.trim());

                                        if (list != null) {
                                            if (list.size() > 0) {
                                                con.DeleteItem9(item.code.trim());
                                            }
                                        }


                                        try {

                                            // After the delete, the posted task reloads all
                                            // favourites and rebuilds the grouped ICD-10 map with
                                            // the same key rule as the ICD-10 path.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {

                                                    con = new DBConnection(context);
                                                    ArrayList<SearchItems> favIcd9dataList = con.showAllList();
                                                    ArrayList<SearchItems> dataicd10 = con.showAllListof10();
                                                    General.withoutsortingFavICD10_Map = new HashMap<>();
                                                    if (dataicd10 != null && dataicd10.size() > 0) {
                                                        try {
                                                            for (int i = 0; i < dataicd10.size(); i++) {
                                                                // Same key rule: lowercased, trimmed parent code and
                                                                // description joined by " - ".
                                                                if (General.withoutsortingFavICD10_Map.containsKey((dataicd10.get(i).parentCode.toLowerCase().trim()) + " - " + (dataicd10.get(i).parentDesc.toLowerCase().trim()))) {
                                                                    ArrayList<SearchItems> childList = General.withoutsortingFavICD10_Map.get((dataicd10.get(i).parentCode.toLowerCase().trim()) + " - " + (dataicd10.get(i).parentDesc.toLowerCase().trim()));
                                                                    childList.add(new SearchItems(dataicd10.get(i).code,
                                                                            TitleCaseString.toInitCap(dataicd10.get(i).title),
                                                                            "true",
                                                                            "true",
                                                                            dataicd10.get(i).parentCode,
                                                                            TitleCaseString.toInitCap(dataicd10.get(i).parentDesc), ""));
                                                                    General.withoutsortingFavICD10_Map.put((dataicd10.get(i).parentCode.toLowerCase().trim()) + " - " + (dataicd10.get(i).parentDesc.toLowerCase().trim()), childList);

                                                                } else {
                                                                    ArrayList<SearchItems> childList = new ArrayList<>();
                                                                    childList.add(new SearchItems(dataicd10.get(i).code,
                                                                            TitleCaseString.toInitCap(dataicd10.get(i).title),
                                                                            "true",
                                                                            "true",
                                                                            dataicd10.get(i).parentCode,
                                                                            TitleCaseString.toInitCap(dataicd10.get(i).parentDesc), ""));
                                                                    General.withoutsortingFavICD10_Map.put((dataicd10.get(i).parentCode.toLowerCase().trim()) + " - " + (dataicd10.get(i).parentDesc.toLowerCase().trim()), childList);
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }


                                                    // Null results become empty lists before they are
                                                    // stored in the activity maps.
                                                    if (favIcd9dataList == null) {
                                                        favIcd9dataList = new ArrayList<>();
                                                    }
                                                    if (dataicd10 == null) {
                                                        dataicd10 = new ArrayList<>();
                                                    }


                                                    // The same refresh as the other removal paths:
                                                    // flatten, store both maps, replace the adapter,
                                                    // re-expand both groups, clear search and re-enable
                                                    // the button.
                                                    General.Fav_icd10_Ungroupsortedlist = UngroupICDFavList(General.withoutsortingFavICD10_Map);
                                                    FavoritesActivity.map_10_Ungroupdetail.put(FavoritesActivity.groupList.get(0), General.Fav_icd10_Ungroupsortedlist);

                                                    FavoritesActivity.map_9_detail.put(FavoritesActivity.groupList.get(1), favIcd9dataList);
                                                    FavoritesActivity.map_10_details.put(FavoritesActivity.groupList.get(0), General.withoutsortingFavICD10_Map);
                                                    FavoritesActivity.expListAdapter = new FavoritesExpandableListAdapter(
                                                            context, searchtext.toString().trim(), FavoritesActivity.groupList, FavoritesActivity.map_10_details, FavoritesActivity.map_10_Ungroupdetail, FavoritesActivity.map_9_detail);
                                                    FavoritesActivity.expListView.setAdapter(FavoritesActivity.expListAdapter);
                                                    FavoritesActivity.expListView.expandGroup(0);
                                                    FavoritesActivity.expListView.expandGroup(1);

                                                    FavoritesActivity.Fav_searcheditText.setText("");
                                                    finalViewHolder.lyn_favorites_imgbtn.setEnabled(true);
                                                }
                                            });

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                // Adding also acts only for position 1.
                                if (groupPosition == 1) {
                                    SearchItems item = (SearchItems) getChild(groupPosition, childPosition);
                                    // Obsolete ICD-9 codes are refused with a dialog instead of
                                    // being added.
                                    if (item.title.contains(("(red)"))) {
                                        General.ShowDialogue(context, "ICD 9-10", "Diagnosis code is obsolete.");
                                    } else {
                                        if (General.isuserLogin) {
                                            // Remote add with an empty callback, so the row is not
                                            // refreshed here.
                                            new AddRemoveFavCall(context, item.code.trim(), "add") {
                                                @Override
                                                public void getFavResult(String result) {

                                                }
                                            }.execute();
                                        } else {
                                            // Local add inserts the code and title, both
                                            // encrypted, into the RecentList table, and only when
                                            // the code is not already stored.
                                            con = new DBConnection(context);
                                            con.CreateTable();
                                            ArrayList<SearchItems> list = con.showItemsList("" + item.code.trim());

                                            if (list.size() <= 0) {
                                                String query = "insert into RecentList (Code , Description) values('"
                                                        + AES.encrypt(General.Key, item.code.trim().replace("'", "`")) + "', '"
                                                        + AES.encrypt(General.Key, item.title.trim().replace("'", "`")) + "');";
                                                con.insertItem(query);
                                            }
                                        }

                                    }
                                }
                            }
                        } catch (Exception e) {

                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rowView;
        }
    }

    /**
     * Concatenates every group's list in the map's iteration order, skipping null or empty lists.
     * It does not sort. For example, {g1: [a, b], g2: [c]} gives [a, b, c] when g1 is visited
     * first. A null map or any exception is caught, and the items collected so far are returned,
     * which is an empty list for a null map.
     */
    public ArrayList<SearchItems> UngroupICDFavList(Map<String, ArrayList<SearchItems>> hashmap) {
        ArrayList<SearchItems> ungroupICD10list = new ArrayList<>();
        try {
            for (Map.Entry<String, ArrayList<SearchItems>> entry : hashmap.entrySet()) {
                ArrayList<SearchItems> Child_list = entry.getValue();
                if (Child_list != null && Child_list.size() > 0) {
                    for (int x = 0; x < Child_list.size(); x++) {
                        ungroupICD10list.add(Child_list.get(x));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ungroupICD10list;
    }

    /**
     * Holds the four views looked up from the row layout, so a recycled ICD-10 row can be rebound
     * without searching its view tree again.
     */
    class ViewHolder {
        TextView tv_icdDescription;
        TextView tv_icdCode;
        ImageView img_btn_fav;
        LinearLayout lyn_favorites_imgbtn;
    }

    /**
     * Children must be selectable for the expandable list to deliver child clicks, including the
     * clicks on rows of the nested ICD-10 list.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
