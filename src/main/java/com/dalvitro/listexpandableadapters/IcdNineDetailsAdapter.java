/*
 * Fills an expandable list whose groups are heading strings and whose children are diagnosis-code
 * SearchItems looked up in a map by heading, and lets each child row toggle a favorite. Rows whose
 * title contains "(red)" are drawn in red with the marker removed, and they cannot be added as
 * favorites. General.isuserLogin decides where favorite state is read and written: a signed-in
 * user goes through General.Fav_icd9_list and AddRemoveFavCall, while a guest uses encrypted rows
 * in the local DBConnection database. After each toggle the shared FavoritesActivity.expListView
 * is notified and invalidated so that list redraws.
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

public class IcdNineDetailsAdapter extends BaseExpandableListAdapter {
	Context context;
	private List<String> list_heading;
	/**
	 * Children for each group, keyed by heading. Every heading in list_heading must be a key here,
	 * because getChild and getChildrenCount use the lookup result without a null check.
	 */
	private Map<String, ArrayList<SearchItems>> icdnine_hdetail;
	ArrayList<String> icdTen_info;
	DBConnection con;
	ProgressDialog dialog;

	public IcdNineDetailsAdapter(Context context, List<String> ListHeading,
			Map<String, ArrayList<SearchItems>> icdnine_hdetail) {
		this.context = context;
		this.icdnine_hdetail = icdnine_hdetail;
		list_heading = ListHeading;
	}

	@SuppressWarnings("unused")
	public String getItem(int position) {
		return icdTen_info.get(position);
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this.icdnine_hdetail.get(list_heading.get(groupPosition)).get(
				childPosititon);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflate and cache the child views only for a fresh row. A recycled convertView already
		// carries its ViewHolder as its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.icdninedetailsrow,
					parent, false);

			holder = new ViewHolder();
			holder.txtCode = (TextView) convertView
					.findViewById(R.id.ICD9Code_tv);
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.ICD9Description_tv);
			holder.img_btn_fav = (ImageView) convertView
					.findViewById(R.id.favorites_imgbtn9);
			holder.lyn_favorites_imgbtn = (LinearLayout) convertView
					.findViewById(R.id.lyn_favorites_imgbtn);
			holder.main_row = (LinearLayout) convertView.findViewById(R.id.llyout_icd9mainrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SearchItems childText1 = (SearchItems) getChild(groupPosition,
				childPosition);
		// Titles containing "(red)" mark obsolete codes, as the click dialog below states. For
		// example, a title "Cholera (red)" is shown as "Cholera", and both the title and the code
		// are drawn in red.
		if (childText1.title.contains("(red)")) {
			holder.txtTitle.setTextColor(Color.RED);
			holder.txtCode.setTextColor(Color.RED);
			holder.txtCode.setText("" + childText1.code.trim());
			holder.txtTitle.setText(""
					+ childText1.title.replace("(red)", "").trim());
		} else {
			// Colors must be reset in this branch because a recycled row may still hold red from
			// an earlier obsolete item.
			holder.txtTitle.setTextColor(Color.parseColor("#000000"));
			holder.txtCode.setTextColor(Color.parseColor("#ffffff"));
			holder.txtCode.setText("" + childText1.code.trim());
			holder.txtTitle.setText("" + childText1.title.trim());
		}
		// Signed-in users check the in-memory favorite list, which is created empty on first use
		// so the lookup never gets null. Guests query the local database by trimmed code, and any
		// returned row marks the star selected.
		if (General.isuserLogin) {
			if (General.Fav_icd9_list == null) {
				General.Fav_icd9_list = new ArrayList<>();
			}
			if (General.isCodeExistsInFav(General.Fav_icd9_list,
					childText1.code.trim())) {
				holder.img_btn_fav.setSelected(true);
			} else {
				holder.img_btn_fav.setSelected(false);
			}
		} else {
			con = new DBConnection(context);
			ArrayList<SearchItems> favicdneList = con.showItemsList(childText1.code
					.trim());
			if (favicdneList != null) {
				if (favicdneList.size() <= 0) {
					holder.img_btn_fav.setSelected(false);
				} else {
					holder.img_btn_fav.setSelected(true);
				}
			}
		}

		// A new listener is set on every bind, so a recycled row acts on its current group and
		// child positions, which are captured as finals.
		holder.lyn_favorites_imgbtn.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				try {
					// The star's selected state is the toggle: selected means remove and
					// unselected means add. The star flips before the server or database work
					// runs, and the server callbacks do nothing with their response.
					if (holder.img_btn_fav.isSelected()) {
						holder.img_btn_fav.setSelected(false);
						SearchItems itemIcdNineList = (SearchItems) getChild(
								groupPosition, childPosition);
						if (General.isuserLogin) {
							AddRemoveFavCall removefav = new AddRemoveFavCall(
									context, itemIcdNineList.code.trim(),
									"remove") {

								@Override
								public void getFavResult(String response) {
								}
							};
							removefav.execute();
						} else {
							// CreateTable runs before the lookup. The row is deleted only when the
							// lookup finds the code, so tapping on an absent code changes nothing.
							con = new DBConnection(context);
							con.CreateTable();
							ArrayList<SearchItems> favicdneList = con
									.showItemsList(itemIcdNineList.code.trim());
							if (favicdneList != null) {
								if (favicdneList.size() > 0) {
									con.DeleteItem9(itemIcdNineList.code.trim());
								}
							}
						}
						// Object.notify may only be called while holding the object's monitor,
						// which is why this block is synchronized. The invalidate call asks the
						// favorites list to redraw.
						synchronized (FavoritesActivity.expListView) {
							FavoritesActivity.expListView.notify();
							FavoritesActivity.expListView.invalidate();
						}
					} else {
						SearchItems itemIcdNineList = (SearchItems) getChild(
								groupPosition, childPosition);
						// Obsolete codes can be removed but never added. Only the dialog is shown,
						// and the star stays unselected.
						if (itemIcdNineList.title.contains("(red)")) {
							General.ShowDialogue(context, "ICD 9-10",
									"Diagnosis code is obsolete.");
						} else {
							holder.img_btn_fav.setSelected(true);

							if (General.isuserLogin) {
								AddRemoveFavCall addfav = new AddRemoveFavCall(
										context, itemIcdNineList.code.trim(), "add") {

									@Override
									public void getFavResult(String response) {
									}
								};
								addfav.execute();

							} else {
								con = new DBConnection(context);
								con.CreateTable();
								ArrayList<SearchItems> favicdneList = con
										.showItemsList(""
												+ itemIcdNineList.code.trim());
								// Insert only when no row exists for this code, so repeated taps
								// do not store duplicates. Apostrophes become backticks before
								// encryption with General.Key, so the stored values hold backticks
								// in place of quotes.
								if (favicdneList.size() <= 0) {
									String Insertquery = "";
									Insertquery = "insert into RecentList (Code , Description) values('"
											+ AES.encrypt(General.Key, "" + itemIcdNineList.code.trim().replace("'", "`")) + "', '"
											+ AES.encrypt(General.Key, "" + itemIcdNineList.title.trim().replace("'", "`")) + "');";

									con.insertItem(Insertquery);
								}
							}
							synchronized (FavoritesActivity.expListView) {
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
		return icdnine_hdetail.get(list_heading.get(groupPosition)).size();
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
			convertView = inflater.inflate(R.layout.expandable_10listheader,
					null);
		}
		ImageView expand_img = (ImageView) convertView
				.findViewById(R.id.expand_img);
		LinearLayout info_layout = (LinearLayout) convertView
				.findViewById(R.id.info_layout);

		// The icon is set on every call because a recycled header may come from a group with the
		// opposite expanded state.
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
					// A heading with a hyphen is split once, at its first hyphen, into a dialog
					// title and a message. For example, "Infectious Diseases - 001-139" gives the
					// title "Infectious Diseases" and the message "001-139". A heading without a
					// hyphen is shown under "Description".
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
