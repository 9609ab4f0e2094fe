/*
 * Shows a flat list of ICD-10 diagnoses. Each row has a code, a description without its "(red)"
 * marker, and a favorite icon. The icon's state always comes from the local ICD-10 favorites table
 * at bind time, even for logged-in users. Tapping the icon removes or adds the favorite through
 * AddRemoveFavCall when logged in, or through the DBConnection table otherwise. Nothing is
 * reloaded after a change; only the icon flips.
 */
package com.dalvitro.listexpandableadapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvitro.converter.AES;
import com.dalvitro.converter.General;
import com.dalvitro.converter.R;
import com.dalvitro.converter.SearchItems;
import com.dalvitro.converter.SpecialityDiagnosis10Data;
import com.dalvitro.methodcalls.AddRemoveFavCall;
import com.dalvitro.sqlite.DBConnection;

import java.util.ArrayList;

public class Icd10Adapter extends ArrayAdapter<SpecialityDiagnosis10Data> {

    Context context;
    Animation animFadeIn, animFadeOut;
    static Dialog dialog_forEdittxt;
    DBConnection con;
    /**
     * A private copy of the constructor's list. getView reads rows from this copy while
     * ArrayAdapter counts rows from the list it was given, so both must hold the same items.
     */
    ArrayList<SpecialityDiagnosis10Data> myData = new ArrayList<>();
    String searchtext;

    public Icd10Adapter(Context context, final ArrayList<SpecialityDiagnosis10Data> objects) {
        super(context, R.layout.speciality_icd10_listview_row, objects);
        this.context = context;
        myData.addAll(objects);

    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        final SearchItemsHolder holder;

        if (row == null) {
            // Casts context to Activity to get its inflater, so this adapter must be built with an
            // Activity context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.speciality_icd10_listview_row, parent, false);
            holder = new SearchItemsHolder();
            holder.txtCode = (TextView) row.findViewById(R.id.ICD9Code_tv);
            holder.txtTitle = (TextView) row.findViewById(R.id.ICD9Description_tv);
            holder.img_btn_fav = (ImageView) row.findViewById(R.id.favorites_imgbtn10);
            holder.llyout_icd10mainrow = (LinearLayout) row.findViewById(R.id.llyout_icd10mainrow);
            holder.lyn_favorites_imgbtn = (LinearLayout) row.findViewById(R.id.lyn_favorites_imgbtn);
            row.setTag(holder);
        } else {
            holder = (SearchItemsHolder) row.getTag();
        }

        // Row data is taken by position from the private copy, not from getItem.
        final SpecialityDiagnosis10Data specialityDiagnosis10Data = myData.get(position);
        holder.txtTitle.setText(specialityDiagnosis10Data.Description10.replace("(red)", "").trim());
        holder.txtCode.setText(specialityDiagnosis10Data.Diag_Code10.trim());

        // Queries the database on every bind. Errors are swallowed, and a null result leaves the
        // icon as it was, possibly from a recycled row.
        try {

            con = new DBConnection(context);
            ArrayList<SearchItems> dbitemslist = con.showItemsListofICD10(specialityDiagnosis10Data.Diag_Code10.trim());
            if (dbitemslist != null) {
                if (dbitemslist.size() <= 0) {
                    holder.img_btn_fav.setSelected(false);
                } else {
                    holder.img_btn_fav.setSelected(true);
                }
            }
        } catch (Exception ex) {
        }


       
        holder.lyn_favorites_imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The icon flips before the removal below runs; the catch below reverts it if
                    // that work fails.
                    if (holder.img_btn_fav.isSelected()) {
                        holder.img_btn_fav.setSelected(false);
                        // Read again by the position captured when this listener was set on the
                        // bind.
                        final SpecialityDiagnosis10Data diagData = myData.get(position);

                        if (General.isuserLogin == true) {
                            // The result handler is empty; the icon was already flipped before the
                            // request starts.
                            new AddRemoveFavCall(context, diagData.Diag_Code10.trim(), "remove") {
                                @Override
                                public void getFavResult(String result) {
                                }
                            }.execute();
                        } else {
                            // Offline removal ensures the table exists, then deletes only when a
                            // row with this code is found.
                            con = new DBConnection(context);
                            con.CreateTableforicd10();
                            final ArrayList<SearchItems> dbitemslist = con.showItemsListofICD10(diagData.Diag_Code10.trim());
                            if (dbitemslist != null) {
                                if (dbitemslist.size() > 0) {
                                    con.DeleteItem10(diagData.Diag_Code10.trim());
                                }
                            }
                        }

                    } else {
                        holder.img_btn_fav.setSelected(true);
                        final SpecialityDiagnosis10Data mSpecialityDiag = myData.get(position);

                        // The "(red)" marker of the description flags an obsolete code. A match
                        // unselects the icon again, shows the dialog and stores nothing.
                        if (mSpecialityDiag.Description10.contains("(red)")) {
                            holder.img_btn_fav.setSelected(false);
                            General.ShowDialogue(context, "ICD 9-10", "Diagnosis code is obsolete.");
                        } else {

                            if (General.isuserLogin == true) {
                                new AddRemoveFavCall(context, mSpecialityDiag.Diag_Code10.trim(), "add") {
                                    @Override
                                    public void getFavResult(String result) {

                                    }
                                }.execute();
                            } else {
                                con = new DBConnection(context);
                                String sql_Qry;
                                con.CreateTableforicd10();

                                // Inserts only when no row for this code exists. Each value is
                                // trimmed and AES-encrypted with General.Key before going into the
                                // SQL literal.
                                ArrayList<SearchItems> items = con.showItemsListofICD10(mSpecialityDiag.Diag_Code10.trim());
                                if (items.size() <= 0) {
                                    sql_Qry = "insert into FAVICD10 (Code , Description,ParentCode,ParentDesc) values('" + AES.encrypt(General.Key, mSpecialityDiag.Diag_Code10.trim()) + "', '" + AES.encrypt(General.Key, mSpecialityDiag.Description10.trim()) + "', '" + AES.encrypt(General.Key, mSpecialityDiag.parent_Code.trim()) + "', '" + AES.encrypt(General.Key, mSpecialityDiag.parent_Desc.trim()) + "');";

                                    con.insertItem(sql_Qry);
                                }

                            }
                        }

                    }
                } catch (Exception ex) {
                    // the add or remove failed after the icon flipped: it flips back
                    holder.img_btn_fav.setSelected(!holder.img_btn_fav.isSelected());
                }

            }

        });
        return row;

    }

    private class SearchItemsHolder {
        TextView txtCode;
        TextView txtTitle;
        LinearLayout llyout_icd10mainrow;
        LinearLayout lyn_favorites_imgbtn;
        ImageView img_btn_fav;
    }

}
