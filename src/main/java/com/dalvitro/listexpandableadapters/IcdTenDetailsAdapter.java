/*
 * Fills an expandable list of headings, each with its own list of SearchItems codes, and lets each
 * child row mark or unmark a favorite. Titles containing "(red)" are shown in red and refused as
 * favorites, and titles containing "Unspecified" get their own color. For a signed-in user,
 * favorite state comes from General's shared favorite map and changes go through AddRemoveFavCall.
 * For a guest it comes from the local FAVICD10 table, where each entry stores an encrypted code,
 * title, parent code and parent description. Every change then notifies and invalidates
 * FavoritesActivity.expListView.
 */
package com.dalvitro.listexpandableadapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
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
import java.util.List;
import java.util.Map;

public class IcdTenDetailsAdapter extends BaseExpandableListAdapter {
	Context context;
	private List<String> list_heading;
	/**
	 * Children for each group, keyed by heading. Every heading in list_heading must be a key here,
	 * because getChild and getChildrenCount use the lookup result without a null check.
	 */
	private Map<String, ArrayList<SearchItems>> icdTen_hdetail;
	ArrayList<String> icdTen_info;
	DBConnection con;
	ProgressDialog dialog;

	public IcdTenDetailsAdapter(Context context, List<String> ListHeading,
			Map<String, ArrayList<SearchItems>> icdTen_hdetail) {
		this.context = context;
		this.icdTen_hdetail = icdTen_hdetail;
		list_heading = ListHeading;
	}

	@SuppressWarnings("unused")
	public String getItem(int position) {
		return icdTen_info.get(position);
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this.icdTen_hdetail.get(list_heading.get(groupPosition)).get(
				childPosititon);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.icdtendetailsrow,parent, false);
			holder = new ViewHolder();
			holder.txtCode = (TextView) convertView.findViewById(R.id.ICD9Code_tv);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.ICD9Description_tv);
			holder.img_btn_fav = (ImageView) convertView.findViewById(R.id.favorites_imgbtn10);
			holder.lyn_favorites_imgbtn = (LinearLayout) convertView.findViewById(R.id.lyn_favorites_imgbtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SearchItems childText1 = (SearchItems) getChild(groupPosition,
				childPosition);

		// The "(red)" check comes first, so an obsolete title that also contains "Unspecified" is
		// drawn red. Code and title are displayed untrimmed in all three branches; only the
		// favorite lookups trim the code.
		if (childText1.title.contains("(red)")) {
			holder.txtTitle.setTextColor(Color.RED);
			holder.txtCode.setTextColor(Color.RED);
			holder.txtCode.setText("" + childText1.code);
			// Only the marker text is removed. For example, "Cholera (red)" becomes "Cholera " and
			// keeps its trailing space.
			holder.txtTitle.setText(""
					+ childText1.title.replace("(red)", ""));
		} else if (childText1.title.contains("Unspecified")) {
			holder.txtTitle.setTextColor(Color.parseColor("#ff902c"));
			holder.txtCode.setTextColor(Color.parseColor("#ff902c"));
			holder.txtCode.setText("" + childText1.code);
			holder.txtTitle.setText("" + childText1.title);
		} else {
			// Colors are reset here because a recycled row may still hold red or the "Unspecified"
			// color from an earlier item.
			holder.txtTitle.setTextColor(Color.parseColor("#000000"));
			holder.txtCode.setTextColor(Color.parseColor("#ffffff"));
			holder.txtCode.setText("" + childText1.code);
			holder.txtTitle.setText("" + childText1.title);
		}
		// For signed-in users, the selected state comes from General.iscodeFav on
		// withoutsortingFavICD10_Map, keyed by the trimmed code. Guests use the local
		// showItemsListofICD10 lookup, where any returned row marks the star selected.
		if (General.isuserLogin) {
			if (General.Fav_icd10_list == null) {
				General.Fav_icd10_list = new ArrayList<>();
			}
			if (General.iscodeFav(General.withoutsortingFavICD10_Map,childText1.code.trim())) {
				holder.img_btn_fav.setSelected(true);
			} else {
				holder.img_btn_fav.setSelected(false);
			}
		} else {
			con = new DBConnection(context);
			ArrayList<SearchItems> favicdtenList = con.showItemsListofICD10(childText1.code
					.trim());
			if (favicdtenList != null) {
				if (favicdtenList.size() <= 0) {
					holder.img_btn_fav.setSelected(false);
				} else {
					holder.img_btn_fav.setSelected(true);
				}
			}
		}

		// A new listener is set on every bind, so a recycled row acts on its current group and
		// child positions, which are captured as finals.
		holder.lyn_favorites_imgbtn.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings({ "static-access", "null" })
			@Override
			public void onClick(View v) {
				try {
					// The item is fetched once for both branches, using the positions captured
					// when this row was last bound.
					final SearchItems itemIcdTenList = (SearchItems) getChild(groupPosition, childPosition);
					// The star's selected state is the toggle: selected means remove and
					// unselected means add. The star flips before the server or database work
					// runs, and the server callbacks do nothing with their response.
					if (holder.img_btn_fav.isSelected()) {
						holder.img_btn_fav.setSelected(false);
						
						if (General.isuserLogin) {
							AddRemoveFavCall removefav = new AddRemoveFavCall(
									context, itemIcdTenList.code.trim(),
									"remove") {

								@Override
								public void getFavResult(String response) {
								}
							};
							removefav.execute();
						} else {
							// The table is created before the lookup. The row is deleted only when
							// the lookup finds the trimmed code.
							con = new DBConnection(context);
							con.CreateTableforicd10();
							ArrayList<SearchItems> favicd10List = con
									.showItemsListofICD10(itemIcdTenList.code.trim());
							if (favicd10List != null) {
								if (favicd10List.size() > 0) {
									con.DeleteItem10(itemIcdTenList.code.trim());
								}
							}
						}
						// Object.notify may only be called while holding the object's monitor,
						// which is why this block is synchronized.
						synchronized (FavoritesActivity.expListView) {
							FavoritesActivity.expListView.notify();
							FavoritesActivity.expListView.invalidate();
						}
					} else {
						// Obsolete codes can be removed but never added. Only the dialog is shown,
						// and the star stays unselected.
						if (itemIcdTenList.title.contains("(red)")) {
							General.ShowDialogue(context, "ICD 9-10",
									"Diagnosis code is obsolete.");
						} else {
							holder.img_btn_fav.setSelected(true);

							if (General.isuserLogin) {
								AddRemoveFavCall favicdten = new AddRemoveFavCall(
										context, itemIcdTenList.code.trim(),
										"add") {
									@Override
									public void getFavResult(String response) {
									}
								};  
								favicdten.execute();
							} else {
								con = new DBConnection(context);
								con.CreateTableforicd10();
								ArrayList<SearchItems> favicdtenNew = con
										.showItemsListofICD10(""
												+ itemIcdTenList.code.trim());
								// Insert only when no row exists for this code, so repeated taps
								// do not store duplicates. All four values have apostrophes
								// replaced by backticks and are then encrypted with General.Key.
								// parentCode and parentDesc must be non-null, since trim is called
								// on them.
								if (favicdtenNew.size() <= 0) {
									String Insertquery = "";
									Insertquery = "insert into FAVICD10 (Code , Description,ParentCode,ParentDesc) values('"
											+ AES.encrypt(General.Key, "" + itemIcdTenList.code.trim().replace("'", "`")) + "', '"
											+ AES.encrypt(General.Key, "" + itemIcdTenList.title.trim().replace("'", "`")) + "', '"
											+ AES.encrypt(General.Key, "" + itemIcdTenList.parentCode.trim().replace("'", "`"))+ "', '"
											+ AES.encrypt(General.Key, "" + itemIcdTenList.parentDesc.trim().replace("'", "`"))+ "');";

									con.insertItem(Insertquery);
								}
							}							
								synchronized (FavoritesActivity.expListView){
									FavoritesActivity.expListView.notify();
									FavoritesActivity.expListView.invalidate();
								}
						}
					}

				} catch (Exception e) {
					// Any failure during the toggle is only logged, and the star keeps whatever
					// state it was given above.
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return icdTen_hdetail.get(list_heading.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list_heading.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list_heading.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		final String heading = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.expandable_10listheader, null);
		}
		ImageView expand_img = (ImageView) convertView.findViewById(R.id.expand_img);
		LinearLayout info_layout = (LinearLayout) convertView.findViewById(R.id.info_layout);

		if (isExpanded) {
			expand_img.setImageResource(R.drawable.expand_less);
		} else {
			expand_img.setImageResource(R.drawable.expand_more);
		}
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.textViewHeader);
		lblListHeader.setText(TitleCaseString.toInitCap(heading));
		info_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {					
					// The heading is split once, at its first hyphen. For example, "Neoplasms -
					// C00-D49" gives the title "Neoplasms" and the message "C00-D49". A heading
					// without a hyphen is shown under "Description".
					if (heading.contains("-")) {
						String[] title = heading.split("-", 2);
						General.ShowDialogue(context, title[0].trim(),
								title[1].trim());
					} else {
						General.ShowDialogue(context, "Description", heading);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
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
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	/**
	 * Holds a row's views through setTag, so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView txtCode;
		TextView txtTitle;
		ImageView img_btn_fav;
		LinearLayout lyn_favorites_imgbtn;
		LinearLayout main_row;

	}

}
