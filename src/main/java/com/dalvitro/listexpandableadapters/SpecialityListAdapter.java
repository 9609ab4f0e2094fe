/*
 * Shows each SpecialityListData's SPECIALIST_DESCRIPTION in a speciality_row layout through an
 * ArrayAdapter. The constructor gives the caller's list to ArrayAdapter for counting and keeps its
 * own copy, which getView reads by position.
 */
package com.dalvitro.listexpandableadapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvitro.converter.R;
import com.dalvitro.converter.SpecialityListData;

import java.util.ArrayList;

public class SpecialityListAdapter extends ArrayAdapter<SpecialityListData> {

    Context context;
    ArrayList<SpecialityListData> SpecialityListData;

    public SpecialityListAdapter(Context context,
                                 ArrayList<SpecialityListData> SpecialityListData) {
        super(context, R.layout.speciality_row, SpecialityListData);
        this.context = context;
        // A copy, so positions used by getView must match those of the list ArrayAdapter counts.
        this.SpecialityListData = new ArrayList<SpecialityListData>();
        this.SpecialityListData.addAll(SpecialityListData);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new holder is made on every call and discarded when a recycled view supplies its
        // tagged one.
        SpecialityListHolder holder = new SpecialityListHolder();

        if (convertView == null) {

            // The context must be an Activity; any other Context makes this cast throw.
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.speciality_row, parent, false);
            holder.text1 = (TextView) convertView.findViewById(android.R.id.text1);

            // Styling is applied only at inflate time; recycled rows keep it, so only the text is
            // set on each call.
            holder.text1.setTextColor(Color.parseColor("#616161"));

            holder.text1.setEllipsize(TextUtils.TruncateAt.END);
            holder.text1.setTypeface(Typeface.SANS_SERIF);

            convertView.setTag(holder);

        } else
            holder = (SpecialityListHolder) convertView.getTag();

        holder.text1.setText(SpecialityListData.get(position).SPECIALIST_DESCRIPTION);

        return convertView;

    }

    private class SpecialityListHolder {
        TextView text1;
    }

}
