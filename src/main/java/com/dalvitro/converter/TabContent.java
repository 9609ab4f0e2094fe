/*
 * Supplies tab content for a TabHost by returning a new empty View for every tab, whatever its
 * tag.
 */
package com.dalvitro.converter;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

public class TabContent implements TabHost.TabContentFactory {

	private Context mContext;
	public TabContent(Context context) {
		mContext = context;
	}

	@Override
	public View createTabContent(String tag) {

		return new View(mContext);

	}

}
