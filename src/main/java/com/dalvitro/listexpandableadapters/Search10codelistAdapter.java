/*
 * Renders each search result as a row showing a code and its title, choosing text colors from the
 * item's flags and highlighting the search text when one was given. Each row's favorite icon is
 * filled from a global in-memory favorites map when General.isuserLogin is true, and from a local
 * database lookup otherwise. Tapping the favorite area toggles the icon first, then either starts
 * an AddRemoveFavCall or writes to the local favorites table, depending on the same login flag.
 * Rows are recycled through a holder stored as the view's tag, so every bind resets colors, texts,
 * selection and the click listener.
 */
package com.dalvitro.listexpandableadapters;

import android.app.Activity;
import android.app.Dialog;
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

public class Search10codelistAdapter extends ArrayAdapter<SearchItems>{
     
        Context context;
 
        String searchtext;
        /**
         * A separate list holding the same item references as the list passed in; getView and the
         * click handler read items from it by position, while the base adapter keeps the original
         * list.
         */
        ArrayList<SearchItems> myData ;
        /**
         * Reassigned to a new connection on every lookup and local favorite change, so it only
         * refers to the most recent one.
         */
        DBConnection con ;
        static Dialog dialog_forEdittxt;
 
        public Search10codelistAdapter(Context context, String untxtSearch,
                ArrayList<SearchItems> searchItemlist) {
            // The base adapter gets the passed list and this layout id, but the overridden getView
            // inflates its own layout, so this id is not what rows use.
            super(context, R.layout.icd10_listview_row, searchItemlist);
            this.context = context;
            this.myData = new ArrayList<SearchItems>();
            this.searchtext = untxtSearch;
            this.myData.addAll(searchItemlist);
        }
         
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
             final SearchItemsHolder holder;
            
            if(row == null)
            {
                // Casting the context to Activity to reach its inflater requires the adapter to be
                // built with an Activity context.
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                
                // The global flag picks the layout only when a row is first inflated; a recycled
                // row keeps the layout it was created with, and either layout is searched with the
                // same view ids below.
                if(General.isformappedlist){
                	row = inflater.inflate(R.layout.mappedlist_row, parent, false);
                }else{
                	row = inflater.inflate(R.layout.icd10_listview_row, parent, false);
                }
                
                holder = new SearchItemsHolder();
                holder.txtCode = (TextView)row.findViewById(R.id.ICD9Code_tv);
                holder.txtTitle = (TextView)row.findViewById(R.id.ICD9Description_tv);
                holder.img_btn_fav = (ImageView)row.findViewById(R.id.favorites_imgbtn10);
                holder.llyout_icd10mainrow = (LinearLayout)row.findViewById(R.id.llyout_icd10mainrow);
                holder.lyn_favorites_imgbtn = (LinearLayout)row.findViewById(R.id.lyn_favorites_imgbtn);
                
                // Storing the holder on the row lets recycled rows skip the findViewById lookups.
                row.setTag(holder);
            }
            else
            {
                holder = (SearchItemsHolder)row.getTag();
            }
             
             final SearchItems searchitem = myData.get(position);
            
             // A non-empty search text, even one of only spaces, takes the highlighting branch.
             // Each branch sets both colors and both texts because a recycled row still carries
             // the previous item's values.
             if(searchtext.length()>0)
             {
	             // A title containing the marker "(red)" is drawn in red with the marker removed
	             // and trimmed, e.g. "Foo (red)" is displayed as "Foo".
	             if(searchitem.title.contains("(red)") )
	             {
	            	 holder.txtTitle.setTextColor(Color.RED);
		             holder.txtCode.setTextColor(Color.RED);
		             // highlightText receives the trimmed search text and the trimmed field, and
		             // its result is cast to Spannable before being set.
		             Spannable p1 = (Spannable) General.highlightText(searchtext.trim(),searchitem.title.replace("(red)", "").trim());
		             Spannable p2 = (Spannable) General.highlightText(searchtext.trim(),searchitem.code.trim());
		             holder.txtTitle.setText(p1);
		             holder.txtCode.setText(p2);
	             }else
	             {        
	            	 // Titles containing "Unspecified" get their own color unless the version
	            	 // equals "icd9" ignoring case; otherwise is_Exists equal to "true" (ignoring
	            	 // case) selects a two-color scheme, and any other value selects the remaining
	            	 // single color.
	            	 if(searchitem.title.contains("Unspecified") && !searchitem.icdVersion.equalsIgnoreCase("icd9")) {
	            		 holder.txtTitle.setTextColor(Color.parseColor("#ff902c"));
	            		 holder.txtCode.setTextColor(Color.parseColor("#ff902c"));
	            		 Spannable p1 = (Spannable) General.highlightText(searchtext.trim(),searchitem.title.trim());
	            		 Spannable p2 = (Spannable) General.highlightText(searchtext.trim(),searchitem.code.trim());
	            		 holder.txtCode.setText(p2);
		       			 holder.txtTitle.setText(p1);
	        		 }
	        		 
	        		  else if(searchitem.is_Exists.equalsIgnoreCase("true")) {
	        			holder.txtTitle.setTextColor(Color.parseColor("#000000"));
	        			holder.txtCode.setTextColor(Color.parseColor("#1A68B4"));
	        			Spannable p1 = (Spannable) General.highlightText(searchtext.trim(),searchitem.title.trim());
	        			Spannable p2 = (Spannable) General.highlightText(searchtext.trim(),searchitem.code.trim());
	        			holder.txtTitle.setText(p1);
	       				holder.txtCode.setText(p2);
	        		 }
	        		 else{
	        		    holder.txtTitle.setTextColor(Color.parseColor("#5858bc"));
	        		    holder.txtCode.setTextColor(Color.parseColor("#5858bc"));
	        		    Spannable p1 = (Spannable) General.highlightText(searchtext.trim(),searchitem.title.trim());
	        		    Spannable p2 = (Spannable) General.highlightText(searchtext.trim(),searchitem.code.trim());
	        			holder.txtTitle.setText(p1);
	       				holder.txtCode.setText(p2);
	        		 }
	            }
             }else 
             {
            	 // With empty search text the same color rules apply, but the trimmed strings are
            	 // set without highlighting.
            	 if(searchitem.title.contains("(red)") )
	             {
	            	 holder.txtTitle.setTextColor(Color.RED);
		             holder.txtCode.setTextColor(Color.RED);
		             holder.txtTitle.setText(searchitem.title.replace("(red)", "").trim());
		   			 holder.txtCode.setText(searchitem.code.trim());
	             }else
	             {
	            	 if(searchitem.title.contains("Unspecified")  && !searchitem.icdVersion.equalsIgnoreCase("icd9")) {
						holder.txtTitle.setTextColor(Color.parseColor("#ff902c"));
						holder.txtCode.setTextColor(Color.parseColor("#ff902c"));
						holder.txtTitle.setText(searchitem.title.trim());
		   				holder.txtCode.setText(searchitem.code.trim());
					} else if(searchitem.is_Exists.equalsIgnoreCase("true")) {
	        			holder.txtTitle.setTextColor(Color.parseColor("#000000"));
	        			holder.txtCode.setTextColor(Color.parseColor("#1A68B4"));
						holder.txtTitle.setText(searchitem.title.trim());
						holder.txtCode.setText(searchitem.code.trim());
	        		 } else{
	        		    holder.txtTitle.setTextColor(Color.parseColor("#5858bc"));
	        		    holder.txtCode.setTextColor(Color.parseColor("#5858bc"));
	        			holder.txtTitle.setText(searchitem.title.trim());
	       				holder.txtCode.setText(searchitem.code.trim());
	        		 }
	             }
             }
             
             Boolean isuserLogin = General.isuserLogin;
             
             try {
					if (isuserLogin) {
						// Logged-in state is read from the global map only; no database access
						// happens on this path.
						if (General.iscodeFav(General.withoutsortingFavICD10_Map,searchitem.code.trim())) {
							holder.img_btn_fav.setSelected(true);
						}else{
							holder.img_btn_fav.setSelected(false);
						}
					} else {
						 // A non-empty query result selects the icon and sets the item's is_Fav to
						 // "true"; an empty result clears the selection, and a null result leaves
						 // the icon as the recycled row had it.
						 con = new DBConnection(context);
						 ArrayList<SearchItems> checkItems = con.showItemsListofICD10(searchitem.code.trim());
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
             
             // A new listener replaces the previous one on every bind, so the captured position
             // and holder match the item currently shown in this row.
             holder.lyn_favorites_imgbtn.setOnClickListener(new View.OnClickListener() {
 				
 				@Override
 				public void onClick(View v) {
 					try{
 						 final SearchItems searchitem = myData.get(position);
 						// The icon's current selection decides the action: selected means remove,
 						// unselected means add. The icon is changed before the remote call or
 						// database write, and the empty getFavResult callbacks leave it as set.
 						if (holder.img_btn_fav.isSelected()) {
 							holder.img_btn_fav.setSelected(false);
	 						if (General.isuserLogin) {
				       		 	 new AddRemoveFavCall(context, searchitem.code.trim(),"remove"){

										@Override
										public void getFavResult(String result) {
										}
								        }.execute ();
	 					         }else{
	 					     		 // The table setup call runs before the lookup, and the delete
	 					     		 // is issued only when the lookup returns at least one row for
	 					     		 // the code.
	 					     		 con = new DBConnection(context);
	 					     		con.CreateTableforicd10();
				   					 ArrayList<SearchItems> checkItems = con.showItemsListofICD10(searchitem.code.trim());
				   					 if(checkItems!=null){
				   						 if (checkItems.size() > 0) {
				   							con.DeleteItem10(searchitem.code.trim());
				   						 }
				   					 }
	 					         }
		 						
		 					} else {
		 						 // Obsolete items cannot be added: a dialog is shown and the icon
		 						 // stays unselected.
		 						 if (searchitem.title.contains("(red)")) {
		 							General.ShowDialogue(context, "ICD 9-10",
											"Diagnosis code is obsolete.");
		 						}else{
		 							  holder.img_btn_fav.setSelected(true);
		 							  if(General.isuserLogin)
		 			      				 {
		 			      				new AddRemoveFavCall(context, searchitem.code.trim(),"add"){

												@Override
												public void getFavResult(String result) {
												}
										        }.execute ();
		 			      			 } else{
		 			      			 con = new DBConnection(context);
					     		     con.CreateTableforicd10();
		 			      				 ArrayList<SearchItems> addI = con.showItemsListofICD10(searchitem.code.trim());
		 			      				  // The insert runs only when no local row exists for the
		 			      				  // code, so repeated taps do not create duplicates.
		 			      				  if (addI.size() <= 0) {
				                              // Each of the four fields is trimmed, has
				                              // apostrophes replaced by backticks, is encrypted
				                              // with the shared key, and is written as a quoted
				                              // literal into the statement.
				                              String sql = "insert into FAVICD10 (Code , Description," +
											              "ParentCode,ParentDesc) " +
											              "values('" + AES.encrypt(General.Key, searchitem.code.trim().replace("'","`")) +
											              "', '" + AES.encrypt(General.Key, searchitem.title.trim().replace("'","`")) +
											              "', '" + AES.encrypt(General.Key, searchitem.parentCode.trim().replace("'","`")) +
											              "', '" + AES.encrypt(General.Key, searchitem.parentDesc.trim().replace("'","`")) + "');";
		 					            		   con.insertItem(sql);
			 			      				 }
		 			      			 }
		 						}
		 						
		 					}
 					}catch(Exception e){}

 				}
 			});
              
          return row;
         
        }
        /**
         * Holds the row's child views so that they are looked up once per inflated row.
         */
        private class SearchItemsHolder
        {
            TextView txtCode;
            TextView txtTitle;
            ImageView img_btn_fav;
            LinearLayout lyn_favorites_imgbtn;
            LinearLayout llyout_icd10mainrow;
            
        }
        
         
}
