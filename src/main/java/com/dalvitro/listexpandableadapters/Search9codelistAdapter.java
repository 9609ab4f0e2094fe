/*
 * Renders search results as code and title rows for a single row layout, colored red for titles
 * containing "(red)" and otherwise by whether is_Exists equals "true", with the search text
 * highlighted when it is non-blank. Favorite icons are filled by a linear search of
 * General.Fav_icd9_list when a user is logged in, and by a local database lookup otherwise.
 * Tapping the favorite area toggles the icon, then starts an AddRemoveFavCall or changes the local
 * RecentList table. The context field is static, so every instance uses the context given to the
 * most recently constructed adapter.
 */
package com.dalvitro.listexpandableadapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvitro.converter.AES;
import com.dalvitro.converter.General;
import com.dalvitro.converter.R;
import com.dalvitro.converter.SearchItems;
import com.dalvitro.methodcalls.AddRemoveFavCall;
import com.dalvitro.sqlite.DBConnection;

import java.util.ArrayList;

public class Search9codelistAdapter extends ArrayAdapter<SearchItems> {
	/**
	 * Static, so constructing a second adapter replaces the context used by all existing
	 * instances, including their click handlers.
	 */
	static Context context;

	SearchItems[] data = null;
	String searchtext;
	ArrayList<SearchItems> myData;
	DBConnection con;

	public Search9codelistAdapter(Context context, String untxtSearch,
			ArrayList<SearchItems> searchItemlist) {
		super(context, R.layout.icd9_listview_row, searchItemlist);
		this.context = context;
		this.searchtext = untxtSearch;
		this.myData = new ArrayList<SearchItems>();
		this.myData.addAll(searchItemlist);

	}

	/**
	 * Returns true at the first entry whose trimmed code equals the trimmed argument exactly
	 * (case-sensitive), e.g. " 250.00" in the list matches "250.00 "; an empty list returns false.
	 */
	public static boolean isCodeExistsInFav(ArrayList<SearchItems> favList,
			String code) {
		boolean check = false;
		for (int i = 0; i < favList.size(); i++) {
			String code1 = favList.get(i).code.trim();
			if (code.trim().equals(code1)) {
				check = true;
				break;
			}
		}
		return check;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final SearchItemsHolder holder;

		// Only one layout is used here, so recycled rows always match; the holder stored as the
		// tag avoids repeated lookups.
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(R.layout.icd9_listview_row, parent, false);

			holder = new SearchItemsHolder();
			holder.txtCode = (TextView) row.findViewById(R.id.ICD9Code_tv);
			holder.txtTitle = (TextView) row
					.findViewById(R.id.ICD9Description_tv);
			holder.img_btn_fav = (ImageView) row
					.findViewById(R.id.favorites_imgbtn9);

			holder.lyn_favorites_imgbtn = (LinearLayout) row
					.findViewById(R.id.lyn_favorites_imgbtn);
			holder.llyout_icd9mainrow = (LinearLayout) row
					.findViewById(R.id.llyout_icd9mainrow);

			row.setTag(holder);
		} else {
			holder = (SearchItemsHolder) row.getTag();
		}

		final SearchItems searchitem = myData.get(position);
		
		// The "(red)" marker is checked once and reused by both display branches below.
		boolean isObsolete =searchitem.title.contains("(red)");

		// The search text is trimmed before the length check, so a text of only spaces is shown
		// without highlighting.
		if (searchtext.trim().length() > 0) {

			if (isObsolete) {
				holder.txtTitle.setTextColor(Color.RED);
				holder.txtCode.setTextColor(Color.RED);
				Spannable p1 = (Spannable) General.highlightText(searchtext.trim(),searchitem.title.replace("(red)", "").trim());
				Spannable p2 = (Spannable) General.highlightText(searchtext.trim(),searchitem.code.trim());
				holder.txtTitle.setText(p1);
				holder.txtCode.setText(p2);
			} else {

				// is_Exists equal to "true" (ignoring case) selects a two-color scheme; each
				// branch sets colors and texts because recycled rows keep the previous item's
				// values.
				if (searchitem.is_Exists.equalsIgnoreCase("true")) {
					holder.txtTitle.setTextColor(Color.parseColor("#000000"));
					holder.txtCode.setTextColor(Color.parseColor("#84bae5"));
					Spannable p1 = (Spannable) General.highlightText(searchtext.trim(),searchitem.title.trim());
					Spannable p2 = (Spannable) General.highlightText(searchtext.trim(),searchitem.code.trim());
					holder.txtTitle.setText(p1);
					holder.txtCode.setText(p2);
				} else {
					holder.txtTitle.setTextColor(Color.parseColor("#5858bc"));
					holder.txtCode.setTextColor(Color.parseColor("#5858bc"));
					Spannable p1 = (Spannable) General.highlightText(searchtext.trim(),searchitem.title.trim());
					Spannable p2 = (Spannable) General.highlightText(searchtext.trim(),searchitem.code.trim());
					holder.txtTitle.setText(p1);
					holder.txtCode.setText(p2);
				}
			}
		} else {
			// Same color rules without highlighting; the "(red)" marker is still stripped from the
			// displayed title.
			if (isObsolete) {
				holder.txtTitle.setTextColor(Color.RED);
				holder.txtCode.setTextColor(Color.RED);
				holder.txtTitle.setText(searchitem.title.replace("(red)", "").trim());
				holder.txtCode.setText(searchitem.code.trim());
			} else {
				if (searchitem.is_Exists.equalsIgnoreCase("true")) {
					holder.txtTitle.setTextColor(Color.parseColor("#000000"));
					holder.txtCode.setTextColor(Color.parseColor("#84bae5"));
					holder.txtTitle.setText(searchitem.title.trim());
					holder.txtCode.setText(searchitem.code.trim());
				} else {
					holder.txtTitle.setTextColor(Color.parseColor("#5858bc"));
					holder.txtCode.setTextColor(Color.parseColor("#5858bc"));
					holder.txtTitle.setText(searchitem.title.trim());
					holder.txtCode.setText(searchitem.code.trim());
				}
			}
		}
		Boolean isuserLogin = General.isuserLogin;
		try {
			// When logged in, a null or empty favorites list clears the icon, and otherwise
			// isCodeExistsInFav decides.
			if (isuserLogin) {
				if (General.Fav_icd9_list != null) {
					if (General.Fav_icd9_list.size() > 0) {
						if (isCodeExistsInFav(General.Fav_icd9_list, searchitem.code.trim())) {
							holder.img_btn_fav.setSelected(true);
						} else {
							holder.img_btn_fav.setSelected(false);
						}
					} else {
						holder.img_btn_fav.setSelected(false);
					}

				} else {
					holder.img_btn_fav.setSelected(false);
				}
			} else {

				// A non-empty local result selects the icon and sets is_Fav to "true"; an empty
				// result clears it, and a null result leaves the recycled row's previous state.
				con = new DBConnection(context);
				ArrayList<SearchItems> checkItems = con
						.showItemsList(searchitem.code.trim());

				if (checkItems != null) {
					if (checkItems.size() <= 0) {
						holder.img_btn_fav.setSelected(false);
					} else {
						holder.img_btn_fav.setSelected(true);
						searchitem.is_Fav = "true";
					}

				}
			}
		} catch (Exception e) {
		}

		// The listener is replaced on every bind, so it re-reads the item at the captured position
		// and acts on this row's holder.
		holder.lyn_favorites_imgbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					final SearchItems searchitem1 = myData.get(position);
					// A selected icon means remove: it is cleared immediately, before the remote
					// call or local delete, and the empty getFavResult does not change it
					// afterwards.
					if (holder.img_btn_fav.isSelected()) {
						holder.img_btn_fav.setSelected(false);
						final SearchItems searchitem = myData.get(position);
						if (General.isuserLogin) {
							new AddRemoveFavCall(context, searchitem.code.trim(),
									"remove") {

								@Override
								public void getFavResult(String result) {
								}
							}.execute();
						} else {

							// The table setup call runs before the lookup, and the delete is
							// issued only when the code is found locally.
							con = new DBConnection(context);
							con.CreateTable();
							ArrayList<SearchItems> checkItems = con
									.showItemsList(searchitem.code.trim());
							if (checkItems != null) {
								if (checkItems.size() > 0) {
									con.DeleteItem9(searchitem.code.trim());
								}
							}
						}
					} else {
						final SearchItems searchitem = myData.get(position);
						// Obsolete items show a dialog instead of being added, and the icon stays
						// unselected.
						if (searchitem.title.contains("(red)")) {
							General.ShowDialogue(context, "ICD 9-10",
									"Diagnosis code is obsolete.");
						} else {
							holder.img_btn_fav.setSelected(true);
							if (General.isuserLogin) {
								new AddRemoveFavCall(context,
										searchitem.code.trim(),
										"add") {

									@Override
									public void getFavResult(String result) {
									}
								}.execute();
							} else {
								con = new DBConnection(context);
								con.CreateTable();
								ArrayList<SearchItems> addI = con
										.showItemsList(searchitem.code.trim());
								// The insert runs only when no local row exists for the code,
								// preventing duplicates from repeated taps.
								if (addI.size() <= 0) {
											// Only code and title are stored; each is trimmed, has
											// apostrophes replaced by backticks, and is encrypted
											// with the shared key before being quoted into the
											// statement.
											String	sql = "insert into RecentList (Code , Description) "
													+ "values('"
													+ AES.encrypt(General.Key, searchitem.code.trim()
															.replace("'", "`"))
													+ "', '"
													+ AES.encrypt(General.Key, searchitem.title.trim()
															.replace("'", "`"))
													+ "');";
									con.insertItem(sql);
								}
							}
						}
					}

				} catch (Exception e) {
				}
			}
		});

		return row;
	}

	/**
	 * Holds the row's child views so that they are looked up once per inflated row.
	 */
	private class SearchItemsHolder {
		TextView txtCode;
		TextView txtTitle;
		ImageView img_btn_fav;
		LinearLayout lyn_favorites_imgbtn;
		LinearLayout llyout_icd9mainrow;

	}

}
