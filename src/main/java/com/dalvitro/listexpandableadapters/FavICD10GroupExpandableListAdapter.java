/*
 * An ExpandableListView meant to sit inside another list's row. It changes only measuring, so it
 * lays out all its rows at once and the outer list does the scrolling.
 */
package com.dalvitro.listexpandableadapters;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * The nested list of the grouped ICD-10 favourites. FavoritesExpandableListAdapter returns it as
 * the single child row of the ICD-10 group, holding a FavoritesChildExpandableListAdapter.
 */
public class FavICD10GroupExpandableListAdapter extends ExpandableListView {

    public FavICD10GroupExpandableListAdapter(Context context) {
        super(context);
    }

    /**
     * Measures with a very large AT_MOST height, so the list takes the full height of all its
     * rows inside the outer list's row instead of one row's height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 keeps the size within the 30 bits MeasureSpec leaves for a size,
        // since the top two bits hold the mode.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
