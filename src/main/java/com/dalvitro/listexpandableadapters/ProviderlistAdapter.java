/*
 * Shows provider entries as single-line text rows, each displaying the full_provider_name of one
 * ProviderListData item.
 */
package com.dalvitro.listexpandableadapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvitro.converter.ProviderListData;
import com.dalvitro.converter.R;
import com.dalvitro.sqlite.DBConnection;

import java.util.ArrayList;

public class ProviderlistAdapter extends ArrayAdapter<ProviderListData> {

	static Context context;
	ArrayList<ProviderListData> ProviderListData;
	DBConnection con;
	static Dialog dialog_forEdittxt;

	/**
	 * The base ArrayAdapter keeps the list passed in, while getView reads names from the separate
	 * copy made here. The context is kept in a static field and must be an Activity, because
	 * getView casts it to get the layout inflater.
	 */
	public ProviderlistAdapter(Context context, ArrayList<ProviderListData> ProviderList_data) {
		super(context, R.layout.speciality_row, ProviderList_data);
		ProviderlistAdapter.context = context;
		this.ProviderListData = new ArrayList<>();
		this.ProviderListData.addAll(ProviderList_data);
	}

	private class ProviderListHolder
	{
		TextView text1;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ProviderListHolder holder = new ProviderListHolder();
		// First let's verify the convertView is not null
		if (view == null) {
			// This a new view we inflate the new layout
			view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.speciality_row, parent, false);
			// Text color, end ellipsis and sans-serif typeface are set only when the view is
			// inflated. Recycled views keep them, so only the text is rebound below.
			holder.text1 = (TextView) view.findViewById(android.R.id.text1);
			holder.text1.setTextColor(Color.parseColor("#616161"));
			holder.text1.setEllipsize(TextUtils.TruncateAt.END);
			holder.text1.setTypeface(Typeface.SANS_SERIF);

			view.setTag(holder);

		} else {
			// View already exists, assign the convertView to holder
			holder = (ProviderListHolder) view.getTag();
		}

		// ProviderListData.get(position) gets the model object of the current position.
		holder.text1.setText(ProviderListData.get(position).full_provider_name);
	return view;
	}
}
