/*
 * Runs a settings screen, hosted as a fragment, whose three panels replace one another: a settings
 * list (feedback_item), a feedback form (sv_feedback) and an idea form (rlyout_sendbigidea) with
 * six option checkboxes and free text. onCreateView inflates the layout, and populateView binds
 * the views, many into static fields shared by the static slide animations and state restoration,
 * then attaches the listeners. General.isBigIdealayoutvisible and
 * General.isSuggestionslayoutvisible record the open panel and are read back when the view is
 * rebuilt. Form submissions go through server call classes whose callbacks update the widgets, and
 * favorites backup or recovery reads or rewrites local SQLite tables.
 */
package com.dalvitro.converter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvitro.methodcalls.RecoverUserFavoriteICDsCall;
import com.dalvitro.methodcalls.SaveFeedbackCall;
import com.dalvitro.methodcalls.SavefavoritesNonLoginUserCall;
import com.dalvitro.methodcalls.SendTheBigIdeaCall;
import com.dalvitro.sqlite.DBConnection;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

/**
 * Most fields hold views that populateView binds on every inflation. The static ones are shared by
 * every instance and by the static Slide methods, so whichever instance inflated last owns them.
 * Plain instance fields are reached only through this instance's listeners.
 */
public class FeedbackActivity extends Fragment {
    String email, message, name;
    /**
     * Static, so onSaveInstanceState, onViewStateRestored and the listeners all address the same
     * text fields. populateView reassigns them on every inflation, and they are null until it has
     * run.
     */
    static CEditText edt_Name, edt_Email, edt_Message;
    LinearLayout PatientFeedback_layout, MessagingApp_layout, EReferrals_layout, HealthChallenges_layout, Fitness_layout, Telemed_Solutions_layout;
    Button btn_Send, btn_Back, btn_sendBigIdea, btn_backBigIdea;
    ImageView img_clearName, img_clearEmail;
    /**
     * Spacer below the feedback form. Touching the message field gives it a height of 400 pixels
     * and shows it, and a failed name or message check hides it again.
     */
    static LinearLayout fake_layout;
    RelativeLayout main_layout;
    /**
     * Panel-level views that the static slide methods show, hide or bring to front. feedback_item
     * is the settings list, shown when neither panel flag in General is set.
     */
    static LinearLayout feedback_item, privacy_ly;
    /**
     * sv_feedback scrolls the feedback form. sendbigidea_sc scrolls the idea form and is moved
     * back to its top whenever the idea text field gives up focus through the send, back or
     * option-row handlers.
     */
    static ScrollView sv_feedback, sendbigidea_sc;
    /**
     * Extra space shown while the idea text field has focus, which gives sendbigidea_sc room to
     * scroll the field upward. The send, back and option-row handlers hide it again when they
     * clear that focus.
     */
    static LinearLayout layout_forviewscroll;
    static RelativeLayout Suggestions_ly, like_lyn, bigIdea_ly;
    /**
     * Set from getActivity() in onCreateView and then read by the listeners and by the static
     * Slide methods to load animations and show dialogs. Those methods therefore need onCreateView
     * to have run first.
     */
    private static Context context;
    static LinearLayout bigIdea_inner_ly, rlyout_sendbigidea, like_item;
    LinearLayout feedback_LinearLayout, icd910conversion_LinearLayout, icd109conversion_LinearLayout, specialitycode_LinearLayout, dontshowchck_layout, favorities_LinearLayout;
    RelativeLayout sendbigidea_inner_lyn;
    static CEditText edit_suggestionsBigIdea;
    String ResultString;
    View feedbackView;
    /**
     * Re-entry guard for the six option-detail popups. It is set inside the posted runnable while
     * a popup is built, and cleared on dismiss or when the position check abandons the popup. A
     * tap on another row while it is set returns early.
     */
    boolean isShownappListItempoup = false;
    LinearLayout lyn_check_Telemed, lyn_check_PatientFeedback, lyn_check_MessagingApp, lyn_check_EReferrals, lyn_check_HealthChallenges, lyn_check_Fitness;
    static CheckBox check_Telemed_Solutions, check_PatientFeedback, check_MessagingApp, check_EReferrals, check_HealthChallenges, check_Fitness;
    /**
     * Mirror the six checkboxes. Being static, they outlive a destroyed view, and
     * onViewStateRestored uses them to re-check boxes after recreation. They are cleared when the
     * idea panel is opened, and by SlideBigIdeaFromBottom for users who are not logged in.
     */
    static boolean Telemed_Solutions_check = false, PatientFeedback_check = false, MessagingApp_check = false,
            EReferrals_check = false, HealthChallenges_check = false, Fitness_check = false;
    ImageView Telmed_Solutionseye_icon, PatientFeedbackeye_icon, MessagingAppeye_icon, EReferralseye_icon, HealthChallengeseye_icon, Fitnesseye_icon;
    LinearLayout Telmed_Solutionseye_imgbtn, PatientFeedbackeye_imgbtn, MessagingAppeye_imgbtn, EReferralseye_imgbtn, HealthChallengeseye_imgbtn, Fitnesseye_imgbtn;
    /**
     * Rows under the settings list whose visibility depends on login state. llyout_Recoverfav
     * opens the favorites backup or recovery dialog.
     */
    static LinearLayout llyout_Recoverfav, llyout_Groupfav;
    Switch swbtn_Groupfav;
    /**
     * Email sent with the recovery request: the stored FAVBACKUP_EMAIL when it is non-blank,
     * otherwise the stored EMAIL.
     */
    String Fav_BackupEmail;
    /**
     * The text of txt_Recoverfav doubles as a mode flag. The favorites dialog compares it with
     * Backup Favorites to choose between asking for an email and recovering.
     */
    TextView txt_Recoverfav, toptext;
    String[] FavICDs9List, FavICDs10List;
    String fav9Code = "", fav9Desc = "", fav10Code = "", fav10Desc = "", parent_code = "", parent_desc = "";

    /**
     * Returns the navigation bar height in pixels by looking up the platform dimension resource of
     * that name at run time. getIdentifier yields 0 when no such resource exists. That case, like
     * any exception, leaves the result at 0, so callers get 0 rather than an error.
     */
    private static int getNavBarHeight(Context c) {
        int result = 0;
        try {
            int resourceId = c.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = c.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Registers a global-layout listener on view that measures, once, the part of the window
     * left visible.
     */
    private static int getkeypadheight(final RelativeLayout view) {
        // The listener is only registered here. The measurement runs later, on a layout pass, so
        // nothing it measures can reach this method's return value.
        try {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {

                    Rect r = new Rect();
                    // Fills r with the window area, in screen coordinates, that is not covered by
                    // system decorations or an open soft keyboard.
                    view.getWindowVisibleDisplayFrame(r);

                    int screenHeight = view.getRootView().getHeight();
                    // heightDifference is the covered part of the root view's height. With a root
                    // 1920 pixels tall and a visible frame from 0 to 1100, the difference is 820
                    // and CalculatedresultHeight comes out as 1100, the visible height.
                    int heightDifference = screenHeight - (r.bottom - r.top);
                    int CalculatedresultHeight = screenHeight - heightDifference;
                    // Removing the listener from inside its own callback makes each registration
                    // fire once. A later call to this method adds a fresh listener.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns 0 on every call, because the listener above has not run yet when this line is
        // reached.
        return 0;
    }

    /**
     * Stores the activity in the static context before populateView, which reads it while wiring.
     * getView() is still null while the fragment is creating its view, so the layout is inflated
     * without a parent and its root is returned as the fragment's view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            context = getActivity();
            feedbackView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_feedback, (ViewGroup) getView());
            populateView(feedbackView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return feedbackView;
    }

    /**
     * Refills the four text fields from the keys written by onSaveInstanceState. Boxes are
     * re-checked from the static flags, not from the bundle. A false flag leaves its box as
     * inflated, so this method can add checks but never removes them. Nothing happens on a first
     * start, when the bundle is null.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                // Drops the reference to any dialog from before recreation. The later checks show
                // a message only when General.dialog is null or not showing, so new messages can
                // appear again.
                General.dialog = null;
                if (savedInstanceState.containsKey("name")) {
                    edt_Name.setText(savedInstanceState.getString("name") + "");
                }
                if (savedInstanceState.containsKey("email")) {
                    edt_Email.setText(savedInstanceState.getString("email") + "");
                }
                if (savedInstanceState.containsKey("message")) {
                    edt_Message.setText(savedInstanceState.getString("message") + "");
                }
                if (savedInstanceState.containsKey("suggestionsBigIdea")) {
                    edit_suggestionsBigIdea.setText(savedInstanceState.getString("suggestionsBigIdea") + "");
                }
                // Checkbox states live in static fields rather than in the bundle, so they survive
                // as long as the class stays loaded.
                if (Telemed_Solutions_check) {
                    check_Telemed_Solutions.setChecked(true);
                }
                if (PatientFeedback_check) {
                    check_PatientFeedback.setChecked(true);
                }
                if (MessagingApp_check) {
                    check_MessagingApp.setChecked(true);
                }
                if (EReferrals_check) {
                    check_EReferrals.setChecked(true);
                }
                if (HealthChallenges_check) {
                    check_HealthChallenges.setChecked(true);
                }
                if (Fitness_check) {
                    check_Fitness.setChecked(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The work above is wrapped in its own try, so an exception there still lets this
        // superclass call run.
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Saves the trimmed text of the four fields, so restored text loses leading and trailing
     * spaces. If the views were never bound, the exception is printed and the superclass still
     * saves its own state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            outState.putString("name", edt_Name.getText().toString().trim() + "");
            outState.putString("email", edt_Email.getText().toString().trim() + "");
            outState.putString("message", edt_Message.getText().toString().trim() + "");
            outState.putString("suggestionsBigIdea", edit_suggestionsBigIdea.getText().toString().trim() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Binds every view, sets the starting state, then attaches all listeners. The whole body sits
     * in one try, so an exception at any step stops the binding or wiring that follows it, and
     * later views are left without listeners.
     */
    private void populateView(final View feedbackView) {
        try {
            edt_Name = feedbackView.findViewById(R.id.edittextName);
            edt_Email = feedbackView.findViewById(R.id.edittextEmail);
            edt_Message = feedbackView.findViewById(R.id.edittextMessage);
            btn_backBigIdea = feedbackView.findViewById(R.id.btn_backBigIdea);
            btn_sendBigIdea = feedbackView.findViewById(R.id.btn_sendBigIdea);
            edit_suggestionsBigIdea = feedbackView.findViewById(R.id.edit_suggestions);
            btn_Send = feedbackView.findViewById(R.id.ButtonSend);
            btn_Back = feedbackView.findViewById(R.id.Buttonback);
            img_clearName = feedbackView.findViewById(R.id.img_clearName);
            img_clearEmail = feedbackView.findViewById(R.id.img_clearEmail);
            fake_layout = feedbackView.findViewById(R.id.fake_llayout);
            main_layout = feedbackView.findViewById(R.id.Main_layout);
            feedback_item = feedbackView.findViewById(R.id.feedback_item);
            like_item = feedbackView.findViewById(R.id.like_item);
            Suggestions_ly = feedbackView.findViewById(R.id.Suggestions_ly);
            like_lyn = feedbackView.findViewById(R.id.like_lyn);
            privacy_ly = feedbackView.findViewById(R.id.privacy_ly);
            bigIdea_ly = feedbackView.findViewById(R.id.bigIdea_ly);
            sv_feedback = feedbackView.findViewById(R.id.sv_feedback);
            rlyout_sendbigidea = feedbackView.findViewById(R.id.rlyout_sendbigidea);
            bigIdea_inner_ly = feedbackView.findViewById(R.id.bigIdea_inner_ly);
            layout_forviewscroll = feedbackView.findViewById(R.id.layout_forviewscroll);
            llyout_Recoverfav = feedbackView.findViewById(R.id.llyout_Recoverfav);
            llyout_Groupfav = feedbackView.findViewById(R.id.llyout_Groupfav);
            txt_Recoverfav = feedbackView.findViewById(R.id.txt_Recoverfav);
            toptext = feedbackView.findViewById(R.id.toptext);
            sendbigidea_sc = feedbackView.findViewById(R.id.sendbigidea_sc);
            swbtn_Groupfav = feedbackView.findViewById(R.id.swbtn_Groupfav);
            sendbigidea_inner_lyn = feedbackView.findViewById(R.id.sendbigidea_inner_lyn);
            Telemed_Solutions_layout = feedbackView.findViewById(R.id.Telemed_Solutions_layout);
            PatientFeedback_layout = feedbackView.findViewById(R.id.PatientFeedback_layout);
            MessagingApp_layout = feedbackView.findViewById(R.id.MessagingApp_layout);
            EReferrals_layout = feedbackView.findViewById(R.id.EReferrals_layout);
            HealthChallenges_layout = feedbackView.findViewById(R.id.HealthChallenges_layout);
            Fitness_layout = feedbackView.findViewById(R.id.Fitness_layout);
            //CheckBoxs Layouts
            lyn_check_Telemed = feedbackView.findViewById(R.id.lyn_check_Telemed);
            lyn_check_PatientFeedback = feedbackView.findViewById(R.id.lyn_check_PatientFeedback);
            lyn_check_MessagingApp = feedbackView.findViewById(R.id.lyn_check_MessagingApp);
            lyn_check_EReferrals = feedbackView.findViewById(R.id.lyn_check_EReferrals);
            lyn_check_HealthChallenges = feedbackView.findViewById(R.id.lyn_check_HealthChallenges);
            lyn_check_Fitness = feedbackView.findViewById(R.id.lyn_check_Fitness);
            //Eyes Layouts
            Telmed_Solutionseye_imgbtn = feedbackView.findViewById(R.id.Telmed_Solutionseye_imgbtn);
            PatientFeedbackeye_imgbtn = feedbackView.findViewById(R.id.PatientFeedbackeye_imgbtn);
            MessagingAppeye_imgbtn = feedbackView.findViewById(R.id.MessagingAppeye_imgbtn);
            EReferralseye_imgbtn = feedbackView.findViewById(R.id.EReferralseye_imgbtn);
            HealthChallengeseye_imgbtn = feedbackView.findViewById(R.id.HealthChallengeseye_imgbtn);
            Fitnesseye_imgbtn = feedbackView.findViewById(R.id.Fitnesseye_imgbtn);

            //CheckBoxs
            check_Telemed_Solutions = feedbackView.findViewById(R.id.check_Telemed_Solutions);
            check_PatientFeedback = feedbackView.findViewById(R.id.check_PatientFeedback);
            check_MessagingApp = feedbackView.findViewById(R.id.check_MessagingApp);
            check_EReferrals = feedbackView.findViewById(R.id.check_EReferrals);
            check_HealthChallenges = feedbackView.findViewById(R.id.check_HealthChallenges);
            check_Fitness = feedbackView.findViewById(R.id.check_Fitness);
            //Eyes
            Telmed_Solutionseye_icon = feedbackView.findViewById(R.id.Telmed_Solutionseye_icon);
            PatientFeedbackeye_icon = feedbackView.findViewById(R.id.PatientFeedbackeye_icon);
            MessagingAppeye_icon = feedbackView.findViewById(R.id.MessagingAppeye_icon);
            EReferralseye_icon = feedbackView.findViewById(R.id.EReferralseye_icon);
            HealthChallengeseye_icon = feedbackView.findViewById(R.id.HealthChallengeseye_icon);
            Fitnesseye_icon = feedbackView.findViewById(R.id.Fitnesseye_icon);
            // Starts non-focusable so the idea field cannot take focus or raise the keyboard when
            // the panel appears. Its touch listener makes it focusable when the finger lifts.
            edit_suggestionsBigIdea.setFocusable(false);
            General.Filteronedittext(edit_suggestionsBigIdea, 3000);
            // Backup Favorites is shown only when neither a login email nor a stored backup email
            // exists. With either one present the row offers recovery, and the recovery request
            // sends that email.
            if (Preferences.readString(context, "EMAIL", "").trim().isEmpty() && Preferences.readString(context, "FAVBACKUP_EMAIL", "").trim().isEmpty()) {
                txt_Recoverfav.setText("Backup Favorites");
            } else {
                txt_Recoverfav.setText("Recover Favorites");
            }

            // Rebuilds whichever panel was open when the view was last created. The idea form wins
            // when both flags are set, then the feedback form; otherwise the settings list is
            // shown with its rows. bringToFront lifts the chosen panel above its siblings in
            // drawing order.
            if (General.isBigIdealayoutvisible) {
                rlyout_sendbigidea.setVisibility(View.VISIBLE);
                rlyout_sendbigidea.bringToFront();
                feedback_item.setVisibility(View.GONE);
            } else if (General.isSuggestionslayoutvisible) {
                sv_feedback.setVisibility(View.VISIBLE);
                sv_feedback.bringToFront();
                feedback_item.setVisibility(View.GONE);
            } else {

                feedback_item.setVisibility(View.VISIBLE);
                feedback_item.bringToFront();
                llyout_Groupfav.setVisibility(View.VISIBLE);
                // Logged-in users do not get the favorites backup and recovery row.
                if (General.isuserLogin) {
                    llyout_Recoverfav.setVisibility(View.GONE);
                } else {
                    llyout_Recoverfav.setVisibility(View.VISIBLE);
                }
            }
            // Bolds characters 0 to 20 and sets the sans-serif family on them. That range covers
            // the opening sentence and the space after it, because the end index 21 is exclusive.
            Spannable spanRange = new SpannableString("MTBCs upcoming apps. Which app would you like to use first?");
            spanRange.setSpan(new TypefaceSpan("sans-serif"), 0, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanRange.setSpan(new StyleSpan(Typeface.BOLD), 0, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            toptext.setText(spanRange);
            // This login check runs after the panel choice above. It therefore sets bigIdea_ly and
            // llyout_Recoverfav in every case, including when the idea or feedback panel was
            // restored.
            if (General.isuserLogin) {
                bigIdea_ly.setVisibility(View.GONE);
                llyout_Recoverfav.setVisibility(View.GONE);
            } else {
                bigIdea_ly.setVisibility(View.VISIBLE);
                llyout_Recoverfav.setVisibility(View.VISIBLE);
            }
            // The switch is set from the stored preference before its change listener is attached
            // further down, so this initial setChecked writes nothing back.
            if (!Preferences.readBoolean(context, "ICD10FAVGROUP_KEY", false)) {
                swbtn_Groupfav.setChecked(false);
            } else {
                swbtn_Groupfav.setChecked(true);
            }
            // Tapping the row around a checkbox flips the box and its static flag together. This
            // keeps the flag that onViewStateRestored reads in step with the screen. The other
            // five row listeners below do the same with their own box and flag.
            lyn_check_Telemed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (check_Telemed_Solutions.isChecked()) {
                            check_Telemed_Solutions.setChecked(false);
                            Telemed_Solutions_check = false;
                        } else {
                            check_Telemed_Solutions.setChecked(true);
                            Telemed_Solutions_check = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same toggle for check_PatientFeedback and PatientFeedback_check.
            lyn_check_PatientFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (check_PatientFeedback.isChecked()) {
                            check_PatientFeedback.setChecked(false);
                            PatientFeedback_check = false;
                        } else {
                            check_PatientFeedback.setChecked(true);
                            PatientFeedback_check = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same toggle for check_MessagingApp and MessagingApp_check.
            lyn_check_MessagingApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (check_MessagingApp.isChecked()) {
                            check_MessagingApp.setChecked(false);
                            MessagingApp_check = false;
                        } else {
                            check_MessagingApp.setChecked(true);
                            MessagingApp_check = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same toggle for check_EReferrals and EReferrals_check.
            lyn_check_EReferrals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (check_EReferrals.isChecked()) {
                            check_EReferrals.setChecked(false);
                            EReferrals_check = false;
                        } else {
                            check_EReferrals.setChecked(true);
                            EReferrals_check = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same toggle for check_HealthChallenges and HealthChallenges_check.
            lyn_check_HealthChallenges.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (check_HealthChallenges.isChecked()) {
                            check_HealthChallenges.setChecked(false);
                            HealthChallenges_check = false;
                        } else {
                            check_HealthChallenges.setChecked(true);
                            HealthChallenges_check = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same toggle for check_Fitness and Fitness_check.
            lyn_check_Fitness.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (check_Fitness.isChecked()) {
                            check_Fitness.setChecked(false);
                            Fitness_check = false;
                        } else {
                            check_Fitness.setChecked(true);
                            Fitness_check = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Shows a detail popup for the Telemed_Solutions_layout row and dims everything around
            // that row. Taps are ignored while another detail popup is open. First the keyboard is
            // hidden, the idea field loses focus, its scroll view goes back to the top and the
            // spacer is removed, so the row's position is read with the form scrolled up.
            Telemed_Solutions_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (isShownappListItempoup)
                            return;

                        General.hidesoftkeypad(context);
                        General.issuggestionfocusfromfeedback = false;
                        edit_suggestionsBigIdea.clearFocus();
                        edit_suggestionsBigIdea.setFocusable(false);
                        sendbigidea_sc.fullScroll(ScrollView.FOCUS_UP);
                        layout_forviewscroll.setVisibility(View.GONE);
                        // Posting to this thread's Handler runs the popup setup in a later turn of
                        // the message loop, after the scroll and visibility changes above were
                        // requested, instead of inside the click itself.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            public void run() {
                                // Claims the guard before any early return. The abandon branch and
                                // the dismiss listener below both reset it.
                                isShownappListItempoup = true;
                                Telemed_Solutions_layout.setBackgroundColor(Color.parseColor("#d9d8d8"));
                                final LinearLayout Transparent_rlyout = feedbackView.findViewById(R.id.Transparent_rlyout);
                                final LinearLayout _top = feedbackView.findViewById(R.id._top);
                                final LinearLayout _item = feedbackView.findViewById(R.id._item);
                                final LinearLayout _bottom = feedbackView.findViewById(R.id._bottom);
                                int[] location1 = new int[2];
                                int[] location2 = new int[2];
                                Telemed_Solutions_layout.getLocationOnScreen(location2);
                                rlyout_sendbigidea.getLocationOnScreen(location1);
                                // location1 and location2 hold screen x then y. When the idea
                                // panel's top lies lower than the row's top, the top band computed
                                // below would be negative, so the popup is abandoned and the guard
                                // released.
                                if (location1[1] > location2[1]) {
                                    isShownappListItempoup = false;
                                    return;
                                } else {
                                    Transparent_rlyout.setVisibility(View.VISIBLE);
                                    Transparent_rlyout.bringToFront();
                                }
                                // Splits the overlay into three bands measured from the idea
                                // panel's top. Example: panel top at y 200, row top at y 500, row
                                // height 120 and General.Sheight 1920 give a top band of 300, an
                                // item band of 120 and a bottom band of 1920 - 500 + 120 = 1540
                                // pixels.
                                _top.getLayoutParams().height = location2[1] - location1[1];
                                _item.getLayoutParams().height = Telemed_Solutions_layout.getHeight();
                                _bottom.getLayoutParams().height = (General.Sheight - location2[1]) + Telemed_Solutions_layout.getHeight();

                                Telmed_Solutionseye_icon.setBackgroundResource(R.drawable.icon_viewselected);
                                // On a touch outside the popup, the interceptor dismisses it and
                                // returns true, so that touch counts as handled. Other touches
                                // return false and go through normal handling.
                                final PopupWindow OpenOnListItemSelect = new PopupWindow(context);
                                OpenOnListItemSelect.setTouchInterceptor(new View.OnTouchListener() {
                                    public boolean onTouch(View v, MotionEvent event) {
                                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                            OpenOnListItemSelect.dismiss();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                DisplayPopup mPopup = new DisplayPopup(context, false, false, true);

                                LayoutInflater inflater = LayoutInflater.from(context);
                                // The detail layout is inflated with no parent on each opening, so
                                // every popup gets a fresh view holding only this row's text.
                                View inflatedLayout = inflater.inflate(R.layout.setting_bidideadetailview, null);
                                TextView txt_Detail = inflatedLayout.findViewById(R.id.Detail_tv);
                                txt_Detail.setText("An app for telemedicine service, where patients and doctors can have a secure, HIPAA compliant audio and video communication in real time.");
                                mPopup.displayPopupAppointmentMenu(Telemed_Solutions_layout, Telemed_Solutions_layout, inflatedLayout, OpenOnListItemSelect);

                                // Dismissing undoes the opening: it hides the overlay, restores
                                // the transparent row background and the plain eye icon, and
                                // releases the guard so another row can open its popup.
                                OpenOnListItemSelect.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                    @Override
                                    public void onDismiss() {
                                        Transparent_rlyout.setVisibility(View.GONE);
                                        Telemed_Solutions_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
                                        Telmed_Solutionseye_icon.setBackgroundResource(R.drawable.icon_view);
                                        isShownappListItempoup = false;

                                    }
                                });

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same flow as the Telemed_Solutions_layout handler, for the PatientFeedback_layout
            // row. Here the row highlight and the selected eye icon are both applied before the
            // position check.
            PatientFeedback_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (isShownappListItempoup)
                            return;
                        General.hidesoftkeypad(context);
                        General.issuggestionfocusfromfeedback = false;

                        edit_suggestionsBigIdea.clearFocus();
                        edit_suggestionsBigIdea.setFocusable(false);
                        sendbigidea_sc.fullScroll(ScrollView.FOCUS_UP);
                        layout_forviewscroll.setVisibility(View.GONE);
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            public void run() {
                                isShownappListItempoup = true;
                                PatientFeedback_layout.setBackgroundColor(Color.parseColor("#d9d8d8"));
                                PatientFeedbackeye_icon.setBackgroundResource(R.drawable.icon_viewselected);
                                final LinearLayout Transparent_rlyout = feedbackView.findViewById(R.id.Transparent_rlyout);
                                final LinearLayout _top = feedbackView.findViewById(R.id._top);
                                final LinearLayout _item = feedbackView.findViewById(R.id._item);
                                final LinearLayout _bottom = feedbackView.findViewById(R.id._bottom);
                                int[] location1 = new int[2];
                                int[] location2 = new int[2];
                                PatientFeedback_layout.getLocationOnScreen(location2);
                                rlyout_sendbigidea.getLocationOnScreen(location1);
                                if (location1[1] > location2[1]) {
                                    isShownappListItempoup = false;
                                    return;
                                } else {

                                    Transparent_rlyout.setVisibility(View.VISIBLE);
                                    Transparent_rlyout.bringToFront();
                                }
                                _top.getLayoutParams().height = location2[1] - location1[1];
                                _item.getLayoutParams().height = PatientFeedback_layout.getHeight();
                                _bottom.getLayoutParams().height = (General.Sheight - location2[1]) + PatientFeedback_layout.getHeight();

                                final PopupWindow OpenOnListItemSelect = new PopupWindow(context);
                                OpenOnListItemSelect.setTouchInterceptor(new View.OnTouchListener() {
                                    public boolean onTouch(View v, MotionEvent event) {
                                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                            OpenOnListItemSelect.dismiss();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                DisplayPopup mPopup = new DisplayPopup(context, false, false, true);

                                LayoutInflater inflater = LayoutInflater.from(context);
                                View inflatedLayout = inflater.inflate(R.layout.setting_bidideadetailview, null);
                                TextView txt_Detail = inflatedLayout.findViewById(R.id.Detail_tv);
                                txt_Detail.setText("Feedback reflects user experience, which ultimately helps in fixing what needs to be improved to deliver a better experience. Practiced staff can send out a survey to the patient following an encounter to get their comments and ratings.");
                                mPopup.displayPopupAppointmentMenu(PatientFeedback_layout, PatientFeedback_layout, inflatedLayout, OpenOnListItemSelect);

                                OpenOnListItemSelect.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                    @Override
                                    public void onDismiss() {
                                        Transparent_rlyout.setVisibility(View.GONE);
                                        PatientFeedback_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
                                        PatientFeedbackeye_icon.setBackgroundResource(R.drawable.icon_view);
                                        isShownappListItempoup = false;

                                    }
                                });

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            });
            // Detail popup for the MessagingApp_layout row, built the same way. Its dismiss
            // listener restores this row's background and icon.
            MessagingApp_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (isShownappListItempoup)
                            return;
                        General.hidesoftkeypad(context);
                        General.issuggestionfocusfromfeedback = false;

                        edit_suggestionsBigIdea.clearFocus();
                        edit_suggestionsBigIdea.setFocusable(false);
                        sendbigidea_sc.fullScroll(ScrollView.FOCUS_UP);
                        layout_forviewscroll.setVisibility(View.GONE);
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            public void run() {
                                isShownappListItempoup = true;
                                MessagingApp_layout.setBackgroundColor(Color.parseColor("#d9d8d8"));
                                MessagingAppeye_icon.setBackgroundResource(R.drawable.icon_viewselected);
                                final LinearLayout Transparent_rlyout = feedbackView.findViewById(R.id.Transparent_rlyout);
                                final LinearLayout _top = feedbackView.findViewById(R.id._top);
                                final LinearLayout _item = feedbackView.findViewById(R.id._item);
                                final LinearLayout _bottom = feedbackView.findViewById(R.id._bottom);
                                int[] location1 = new int[2];
                                int[] location2 = new int[2];
                                MessagingApp_layout.getLocationOnScreen(location2);
                                rlyout_sendbigidea.getLocationOnScreen(location1);
                                if (location1[1] > location2[1]) {
                                    isShownappListItempoup = false;
                                    return;
                                } else {

                                    Transparent_rlyout.setVisibility(View.VISIBLE);
                                    Transparent_rlyout.bringToFront();
                                }
                                _top.getLayoutParams().height = location2[1] - location1[1];
                                _item.getLayoutParams().height = MessagingApp_layout.getHeight();
                                _bottom.getLayoutParams().height = (General.Sheight - location2[1]) + MessagingApp_layout.getHeight();

                                final PopupWindow OpenOnListItemSelect = new PopupWindow(context);
                                OpenOnListItemSelect.setTouchInterceptor(new View.OnTouchListener() {
                                    public boolean onTouch(View v, MotionEvent event) {
                                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                            OpenOnListItemSelect.dismiss();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                DisplayPopup mPopup = new DisplayPopup(context, false, false, true);

                                LayoutInflater inflater = LayoutInflater.from(context);
                                View inflatedLayout = inflater.inflate(R.layout.setting_bidideadetailview, null);
                                TextView txt_Detail = inflatedLayout.findViewById(R.id.Detail_tv);
                                txt_Detail.setText("An app for patients to send their doctors images of affected body parts that need professional diagnosing.");
                                mPopup.displayPopupAppointmentMenu(MessagingApp_layout, MessagingApp_layout, inflatedLayout, OpenOnListItemSelect);

                                OpenOnListItemSelect.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                    @Override
                                    public void onDismiss() {
                                        Transparent_rlyout.setVisibility(View.GONE);
                                        MessagingApp_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
                                        MessagingAppeye_icon.setBackgroundResource(R.drawable.icon_view);
                                        isShownappListItempoup = false;

                                    }
                                });

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            });

            // Detail popup for the EReferrals_layout row, using the same three-band overlay
            // measured against this row and the same guard.
            EReferrals_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (isShownappListItempoup)
                            return;
                        General.hidesoftkeypad(context);
                        General.issuggestionfocusfromfeedback = false;

                        edit_suggestionsBigIdea.clearFocus();
                        edit_suggestionsBigIdea.setFocusable(false);
                        sendbigidea_sc.fullScroll(ScrollView.FOCUS_UP);
                        layout_forviewscroll.setVisibility(View.GONE);
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            public void run() {
                                isShownappListItempoup = true;
                                EReferrals_layout.setBackgroundColor(Color.parseColor("#d9d8d8"));
                                EReferralseye_icon.setBackgroundResource(R.drawable.icon_viewselected);

                                final LinearLayout Transparent_rlyout = feedbackView.findViewById(R.id.Transparent_rlyout);
                                final LinearLayout _top = feedbackView.findViewById(R.id._top);
                                final LinearLayout _item = feedbackView.findViewById(R.id._item);
                                final LinearLayout _bottom = feedbackView.findViewById(R.id._bottom);
                                int[] location1 = new int[2];
                                int[] location2 = new int[2];
                                EReferrals_layout.getLocationOnScreen(location2);
                                rlyout_sendbigidea.getLocationOnScreen(location1);
                                if (location1[1] > location2[1]) {
                                    isShownappListItempoup = false;
                                    return;
                                } else {

                                    Transparent_rlyout.setVisibility(View.VISIBLE);
                                    Transparent_rlyout.bringToFront();
                                }
                                _top.getLayoutParams().height = location2[1] - location1[1];
                                _item.getLayoutParams().height = EReferrals_layout.getHeight();
                                _bottom.getLayoutParams().height = (General.Sheight - location2[1]) + EReferrals_layout.getHeight();

                                final PopupWindow OpenOnListItemSelect = new PopupWindow(context);
                                OpenOnListItemSelect.setTouchInterceptor(new View.OnTouchListener() {
                                    public boolean onTouch(View v, MotionEvent event) {
                                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                            OpenOnListItemSelect.dismiss();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                DisplayPopup mPopup = new DisplayPopup(context, false, false, true);

                                LayoutInflater inflater = LayoutInflater.from(context);
                                View inflatedLayout = inflater.inflate(R.layout.setting_bidideadetailview, null);
                                TextView txt_Detail = inflatedLayout.findViewById(R.id.Detail_tv);
                                txt_Detail.setText("An app for doctors to electronically send patient referrals to each other.");
                                mPopup.displayPopupAppointmentMenu(EReferrals_layout, EReferrals_layout, inflatedLayout, OpenOnListItemSelect);

                                OpenOnListItemSelect.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                    @Override
                                    public void onDismiss() {
                                        Transparent_rlyout.setVisibility(View.GONE);
                                        EReferrals_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
                                        EReferralseye_icon.setBackgroundResource(R.drawable.icon_view);
                                        isShownappListItempoup = false;

                                    }
                                });

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            });
            // Detail popup for the HealthChallenges_layout row, following the same steps and guard
            // as the other five rows.
            HealthChallenges_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (isShownappListItempoup)
                            return;
                        General.hidesoftkeypad(context);
                        General.issuggestionfocusfromfeedback = false;

                        edit_suggestionsBigIdea.clearFocus();
                        edit_suggestionsBigIdea.setFocusable(false);
                        sendbigidea_sc.fullScroll(ScrollView.FOCUS_UP);
                        layout_forviewscroll.setVisibility(View.GONE);
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            public void run() {
                                isShownappListItempoup = true;
                                HealthChallenges_layout.setBackgroundColor(Color.parseColor("#d9d8d8"));
                                HealthChallengeseye_icon.setBackgroundResource(R.drawable.icon_viewselected);

                                final LinearLayout Transparent_rlyout = feedbackView.findViewById(R.id.Transparent_rlyout);
                                final LinearLayout _top = feedbackView.findViewById(R.id._top);
                                final LinearLayout _item = feedbackView.findViewById(R.id._item);
                                final LinearLayout _bottom = feedbackView.findViewById(R.id._bottom);
                                int[] location1 = new int[2];
                                int[] location2 = new int[2];
                                HealthChallenges_layout.getLocationOnScreen(location2);
                                rlyout_sendbigidea.getLocationOnScreen(location1);
                                if (location1[1] > location2[1]) {
                                    isShownappListItempoup = false;
                                    return;
                                } else {

                                    Transparent_rlyout.setVisibility(View.VISIBLE);
                                    Transparent_rlyout.bringToFront();
                                }
                                _top.getLayoutParams().height = location2[1] - location1[1];
                                _item.getLayoutParams().height = HealthChallenges_layout.getHeight();
                                _bottom.getLayoutParams().height = (General.Sheight - location2[1]) + HealthChallenges_layout.getHeight();

                                final PopupWindow OpenOnListItemSelect = new PopupWindow(context);
                                OpenOnListItemSelect.setTouchInterceptor(new View.OnTouchListener() {
                                    public boolean onTouch(View v, MotionEvent event) {
                                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                            OpenOnListItemSelect.dismiss();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                DisplayPopup mPopup = new DisplayPopup(context, false, false, true);

                                LayoutInflater inflater = LayoutInflater.from(context);
                                View inflatedLayout = inflater.inflate(R.layout.setting_bidideadetailview, null);
                                TextView txt_Detail = inflatedLayout.findViewById(R.id.Detail_tv);
                                txt_Detail.setText("An app for patients by which they can follow health guidelines given by their doctor related to diet, daily water intake, weight management, etc. The same app allows the doctor to see the degree of progress made by the patient.");
                                mPopup.displayPopupAppointmentMenu(HealthChallenges_layout, HealthChallenges_layout, inflatedLayout, OpenOnListItemSelect);

                                OpenOnListItemSelect.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                    @Override
                                    public void onDismiss() {
                                        Transparent_rlyout.setVisibility(View.GONE);
                                        HealthChallenges_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
                                        HealthChallengeseye_icon.setBackgroundResource(R.drawable.icon_view);
                                        isShownappListItempoup = false;

                                    }
                                });

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            });
            // Detail popup for the Fitness_layout row, the last of the six, with the same overlay
            // and guard.
            Fitness_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (isShownappListItempoup)
                            return;
                        General.hidesoftkeypad(context);
                        General.issuggestionfocusfromfeedback = false;

                        edit_suggestionsBigIdea.clearFocus();
                        edit_suggestionsBigIdea.setFocusable(false);
                        sendbigidea_sc.fullScroll(ScrollView.FOCUS_UP);
                        layout_forviewscroll.setVisibility(View.GONE);
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            public void run() {
                                isShownappListItempoup = true;
                                Fitness_layout.setBackgroundColor(Color.parseColor("#d9d8d8"));
                                Fitnesseye_icon.setBackgroundResource(R.drawable.icon_viewselected);

                                final LinearLayout Transparent_rlyout = feedbackView.findViewById(R.id.Transparent_rlyout);
                                final LinearLayout _top = feedbackView.findViewById(R.id._top);
                                final LinearLayout _item = feedbackView.findViewById(R.id._item);
                                final LinearLayout _bottom = feedbackView.findViewById(R.id._bottom);
                                int[] location1 = new int[2];
                                int[] location2 = new int[2];
                                Fitness_layout.getLocationOnScreen(location2);
                                rlyout_sendbigidea.getLocationOnScreen(location1);
                                if (location1[1] > location2[1]) {
                                    isShownappListItempoup = false;
                                    return;
                                } else {

                                    Transparent_rlyout.setVisibility(View.VISIBLE);
                                    Transparent_rlyout.bringToFront();
                                }
                                _top.getLayoutParams().height = location2[1] - location1[1];
                                _item.getLayoutParams().height = Fitness_layout.getHeight();
                                _bottom.getLayoutParams().height = (General.Sheight - location2[1]) + Fitness_layout.getHeight();

                                final PopupWindow OpenOnListItemSelect = new PopupWindow(context);
                                OpenOnListItemSelect.setTouchInterceptor(new View.OnTouchListener() {
                                    public boolean onTouch(View v, MotionEvent event) {
                                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                            OpenOnListItemSelect.dismiss();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                DisplayPopup mPopup = new DisplayPopup(context, false, false, true);

                                LayoutInflater inflater = LayoutInflater.from(context);
                                View inflatedLayout = inflater.inflate(R.layout.setting_bidideadetailview, null);
                                TextView txt_Detail = inflatedLayout.findViewById(R.id.Detail_tv);
                                txt_Detail.setText("Through this app, the health care provider can assign fitness exercises to his patients and also monitor their progress.");
                                mPopup.displayPopupAppointmentMenu(Fitness_layout, Fitness_layout, inflatedLayout, OpenOnListItemSelect);

                                OpenOnListItemSelect.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                    @Override
                                    public void onDismiss() {
                                        Transparent_rlyout.setVisibility(View.GONE);
                                        Fitness_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
                                        Fitnesseye_icon.setBackgroundResource(R.drawable.icon_view);
                                        isShownappListItempoup = false;

                                    }
                                });

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            });
            // Focus on the idea field sets General.issuggestionfocusfromfeedback, which the send,
            // back and option-row handlers check to undo this state. It also shows the spacer so
            // the scroll view has room. The scroll is posted so it runs after the spacer's
            // visibility change has been requested.
            edit_suggestionsBigIdea.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        General.issuggestionfocusfromfeedback = true;
                        layout_forviewscroll.setVisibility(View.VISIBLE);
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            public void run() {
                                // On a screen General does not class as large, the form scrolls to
                                // the bottom of EReferrals_layout; otherwise it scrolls to the
                                // bottom of HealthChallenges_layout. getBottom is measured in the
                                // row's parent's coordinates.
                                if (!General.isLargeScreen(context)) {
                                    sendbigidea_sc.scrollTo(0, EReferrals_layout.getBottom());
                                } else {
                                    sendbigidea_sc.scrollTo(0, HealthChallenges_layout.getBottom());
                                }
                            }
                        });

                    }
                }
            });
            // On a finger press the field asks for focus and tells sendbigidea_sc not to intercept
            // the gesture. On lift the field becomes focusable in touch mode and interception is
            // allowed again. Returning false lets the EditText still handle the touch itself.
            edit_suggestionsBigIdea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                edit_suggestionsBigIdea.setFocusable(true);
                                edit_suggestionsBigIdea.setFocusableInTouchMode(true);
                                sendbigidea_sc.requestDisallowInterceptTouchEvent(false);
                                break;
                            case MotionEvent.ACTION_DOWN:
                                edit_suggestionsBigIdea.requestFocus();
                                sendbigidea_sc.requestDisallowInterceptTouchEvent(true);
                                break;
                        }
                    } catch (Exception e) {
                        System.out.println("" + e);
                    }
                    return false;
                }

            });
            // Persists the switch state under ICD10FAVGROUP_KEY. Calling setChecked with the state
            // the switch already has does not notify listeners again, so these calls do not
            // recurse.
            swbtn_Groupfav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        if (isChecked) {
                            swbtn_Groupfav.setChecked(true);
                            Preferences.writeBoolean(context, "ICD10FAVGROUP_KEY", true);
                        } else {
                            swbtn_Groupfav.setChecked(false);
                            Preferences.writeBoolean(context, "ICD10FAVGROUP_KEY", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Opens the feedback form. It sets the shared title, marks suggestions as the open
            // panel for later rebuilds, scrolls the form to its top and lifts it above its
            // siblings. The settings list is not hidden here.
            Suggestions_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        icdconverter_MainActivity.txt_title.setText("Suggestions");
                        sv_feedback.setVisibility(View.VISIBLE);
                        General.isBigIdealayoutvisible = false;
                        General.isSuggestionslayoutvisible = true;
                        sv_feedback.fullScroll(ScrollView.FOCUS_UP);
                        sv_feedback.bringToFront();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Starts the PrivacyPolicy activity without changing any panel flag, so returning
            // shows the same panel.
            privacy_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(getActivity(), PrivacyPolicy.class);
                    startActivity(in);
                }
            });
            // Opens the idea form from a clean state: all six flags and boxes are cleared, the
            // text is emptied and the settings rows are hidden. isBigIdealayoutvisible is set so a
            // rebuilt view reopens this panel.
            bigIdea_inner_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        icdconverter_MainActivity.txt_title.setText("Your Idea");
                        sv_feedback.setVisibility(View.GONE);
                        Telemed_Solutions_check = false;
                        PatientFeedback_check = false;
                        MessagingApp_check = false;
                        EReferrals_check = false;
                        HealthChallenges_check = false;
                        Fitness_check = false;
                        check_Telemed_Solutions.setChecked(false);
                        check_PatientFeedback.setChecked(false);
                        check_MessagingApp.setChecked(false);
                        check_EReferrals.setChecked(false);
                        check_HealthChallenges.setChecked(false);
                        check_Fitness.setChecked(false);
                        edit_suggestionsBigIdea.setText("");
                        bigIdea_ly.setVisibility(View.GONE);
                        llyout_Groupfav.setVisibility(View.GONE);
                        llyout_Recoverfav.setVisibility(View.GONE);
                        rlyout_sendbigidea.setVisibility(View.VISIBLE);
                        rlyout_sendbigidea.bringToFront();
                        General.isBigIdealayoutvisible = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Clears the suggestions flag and opens the app's own store listing through a
            // market-scheme URI. If no installed app handles that scheme, startActivity throws and
            // the exception is only printed.
            like_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        General.isSuggestionslayoutvisible = false;
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dalvitro.converter"));
                        startActivity(browserIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // Builds a new dialog on each tap, and the label on txt_Recoverfav decides its
            // behaviour. In backup mode it asks for an email, stores it and uploads the current
            // favorites. In recovery mode it fetches favorites for the stored email and replaces
            // the local tables. Texts and field visibility are set at the end, just before show.
            llyout_Recoverfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dia_for_db_prompt);
                        // Taps outside the dialog do not close it.
                        dialog.setCanceledOnTouchOutside(false);
                        TextView txt_title = (TextView) dialog.findViewById(R.id.tv_title);
                        TextView txt_msg = (TextView) dialog.findViewById(R.id.tv_dec);
                        TextView txt_midnote = (TextView) dialog.findViewById(R.id.tv_note);
                        TextView txt_ok = (TextView) dialog.findViewById(R.id.tv_yes);
                        TextView txt_cancel = (TextView) dialog.findViewById(R.id.tv_no);
                        final EditText edit_backup_email = (EditText) dialog.findViewById(R.id.edit_backup_email);
                        General.setFilteronemailedittext(edit_backup_email, 50);

                        // The field was just inflated, so this matches the clear icon to whatever
                        // text the layout starts with. The watcher below then keeps the icon in
                        // step while typing.
                        if (edit_backup_email.getText().toString().trim().length() > 0) {
                            Drawable img = context.getResources().getDrawable(R.drawable.ic_cross);
                            edit_backup_email.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                        } else {
                            edit_backup_email.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        edit_backup_email.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                try {
                                    // ic_cross is the right-hand compound drawable only while the
                                    // field has text, and the touch listener below relies on that.
                                    if (s.length() > 0) {
                                        Drawable cross = context.getResources().getDrawable(R.drawable.ic_cross);
                                        edit_backup_email.setCompoundDrawablesWithIntrinsicBounds(null, null, cross, null);
                                    } else {
                                        edit_backup_email.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        edit_backup_email.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_UP:
                                        // A tap on the clear icon at the right edge empties the field
                                        try {
                                            // Checking the length first means
                                            // getCompoundDrawables()[2], the right-hand drawable,
                                            // is read only while text, and so the icon, is
                                            // present. The hit area is twice the icon width from
                                            // the right edge. With getRight 900 and a 48-pixel
                                            // icon, taps with x above 804 clear the text.
                                            if (edit_backup_email.getText().toString().length() > 0 && event.getX() > edit_backup_email.getRight() - edit_backup_email.getCompoundDrawables()[2].getBounds().width() * 2) {
                                                edit_backup_email.setText("");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }
                                        break;

                                    // A press gives the field focus and makes it focusable in
                                    // touch mode. Returning false below leaves the EditText's own
                                    // touch handling intact.
                                    case MotionEvent.ACTION_DOWN:
                                        v.requestFocus();
                                        v.setFocusable(true);
                                        v.setFocusableInTouchMode(true);
                                        break;
                                }
                                return false;
                            }

                        });

                        // Done/Ok handler. In backup mode the email must be non-blank and pass
                        // is_Validemail. Only then is the dialog closed, the email stored as
                        // FAVBACKUP_EMAIL and the label switched to recovery, so the next tap on
                        // the row opens recovery. In recovery mode the dialog stays open when
                        // there is no connection.
                        txt_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (txt_Recoverfav.getText().toString().equalsIgnoreCase("Backup Favorites")) {
                                    if (edit_backup_email.getText().toString().trim().length() > 0) {
                                        if (is_Validemail(edit_backup_email.getText().toString().trim())) {
                                            dialog.dismiss();
                                            Preferences.writeString(context, "FAVBACKUP_EMAIL", edit_backup_email.getText().toString());
                                            txt_Recoverfav.setText("Recover Favorites");

                                            // Reads both local favorites lists. The upload happens
                                            // only when at least one list is non-empty; with no
                                            // favorites, only the stored email and the label
                                            // change.
                                            final DBConnection mConn = new DBConnection(context);
                                            ArrayList<SearchItems> list = mConn.showAllList();
                                            ArrayList<SearchItems> list10 = mConn.showAllListof10();

                                            if ((list != null && list.size() > 0) || (list10 != null && list10.size() > 0)) {
                                                String Favtrim_9Code_List = "", Favtrim_9Code_Des_List = "";

                                                String Favtrim_10code_List = "", Favtrim_10code_Parentcode_ParentdescDes_List = "";
                                                String favrow_code = "", favrow_des = "";
                                                String favrow_10code = "", favrow_10des = "", favrow_parentcode = "", favrow_parentdesc = "";

                                                if (list != null && list.size() > 0) {
                                                    // A single entry of the first list is sent as a
                                                    // space, the code, an underscore and space, then the
                                                    // title, with no separator. Code A and title T1 give
                                                    // " A_ T1", keeping its leading space.
                                                    if (list.size() == 1) {
                                                        favrow_code = " " + list.get(0).code + "_ ";
                                                        favrow_des = list.get(0).title;
                                                        Favtrim_9Code_Des_List = favrow_code + favrow_des;
                                                    } else {
                                                        // Several entries are joined with % after each
                                                        // title, then trimmed and cut by one character to
                                                        // drop the final %. Rows A/T1 and B/T2 build " A_
                                                        // T1% B_ T2%", which trims to "A_ T1% B_ T2%" and
                                                        // becomes "A_ T1% B_ T2".
                                                        for (int i = 0; i < list.size(); i++) {
                                                            favrow_code = " " + list.get(i).code + "_ ";
                                                            favrow_des = list.get(i).title + "%";
                                                            Favtrim_9Code_List += (favrow_code + favrow_des);
                                                        }
                                                        Favtrim_9Code_Des_List = Favtrim_9Code_List.trim().substring(0, Favtrim_9Code_List.trim().length() - 1);
                                                    }
                                                }

                                                if (list10 != null && list10.size() > 0) {
                                                    // Entries of the second list carry four fields, each
                                                    // followed by an underscore and space except the
                                                    // last: code, title, parent code and parent
                                                    // description. Each entry starts with a space.
                                                    if (list10.size() == 1) {
                                                        favrow_10code = " " + list10.get(0).code + "_ ";
                                                        favrow_10des = list10.get(0).title + "_ ";
                                                        favrow_parentcode = list10.get(0).parentCode + "_ ";
                                                        favrow_parentdesc = list10.get(0).parentDesc;

                                                        Favtrim_10code_Parentcode_ParentdescDes_List = favrow_10code + favrow_10des + favrow_parentcode + favrow_parentdesc;
                                                    } else {
                                                        // As with the first list, % ends each entry and the
                                                        // last one is removed after trimming. Rows C/T3/P/PD
                                                        // and D/T4/Q/QD give "C_ T3_ P_ PD% D_ T4_ Q_ QD".
                                                        for (int i = 0; i < list10.size(); i++) {
                                                            favrow_10code = " " + list10.get(i).code + "_ ";
                                                            favrow_10des = list10.get(i).title + "_ ";
                                                            favrow_parentcode = list10.get(i).parentCode + "_ ";
                                                            favrow_parentdesc = list10.get(i).parentDesc + "%";
                                                            Favtrim_10code_List += (favrow_10code + favrow_10des + favrow_parentcode + favrow_parentdesc);
                                                        }
                                                        Favtrim_10code_Parentcode_ParentdescDes_List = Favtrim_10code_List.trim().substring(0, Favtrim_10code_List.trim().length() - 1);
                                                    }
                                                }

                                                // SAVEFAV and its timestamp are written before the
                                                // call starts, so they record that an upload was
                                                // attempted, whatever the server replies.
                                                Preferences.writeBoolean(context, "SAVEFAV", true);
                                                Preferences.writeLong(context, "SAVEFAV_DATE", System.currentTimeMillis());

                                                // Either string is empty when its list is empty. The
                                                // call receives both strings with the trimmed email
                                                // and is started with execute().
                                                SavefavoritesNonLoginUserCall SavefavoritesNonLoginUserCall = new SavefavoritesNonLoginUserCall(context, Favtrim_9Code_Des_List, Favtrim_10code_Parentcode_ParentdescDes_List, edit_backup_email.getText().toString().trim()) {
                                                    @Override
                                                    public void getSaveUserFavoriteICDsResult(String setFavoriteICDsResult) {
                                                        try {
                                                            setFavoriteICDsResult.equalsIgnoreCase("Success");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                };
                                                SavefavoritesNonLoginUserCall.execute();
                                            }

                                        } else {
                                            // The message is shown only when no dialog is tracked
                                            // in General or the tracked one is closed, so repeated
                                            // taps do not stack copies of the same alert.
                                            if (General.dialog == null) {
                                                General.ShowDialogue(context, "ICD 9-10", "Please enter valid Email.");
                                            } else if (!General.dialog.isShowing()) {
                                                General.ShowDialogue(context, "ICD 9-10", "Please enter valid Email.");
                                            }
                                        }
                                    } else {
                                        if (General.dialog == null) {
                                            General.ShowDialogue(context, "ICD 9-10", "Please enter Email.");
                                        } else if (!General.dialog.isShowing()) {
                                            General.ShowDialogue(context, "ICD 9-10", "Please enter Email.");
                                        }
                                    }
                                } else {

                                    // Recovery needs the network. Without a connection the message
                                    // is shown and the favorites dialog stays open.
                                    if (!General.isInternetconnected(context)) {
                                        General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
                                    } else {
                                        dialog.dismiss();
                                        if (!Preferences.readString(context, "FAVBACKUP_EMAIL", "").trim().isEmpty()) {
                                            Fav_BackupEmail = Preferences.readString(context, "FAVBACKUP_EMAIL", "").trim();
                                        } else {
                                            Fav_BackupEmail = Preferences.readString(context, "EMAIL", "").trim();
                                        }
                                        final DBConnection mConn = new DBConnection(context);
                                        General.fromDashboard = false;

                                        // The recovery call is built with the chosen email and
                                        // started. Its callback rewrites the tables through the
                                        // DBConnection created just before.
                                        RecoverUserFavoriteICDsCall RecoverUserFavoriteICDsCall = new RecoverUserFavoriteICDsCall(context, Fav_BackupEmail.trim()) {
                                            @Override
                                            public void getRecoverUserFavoriteICDsResult(SoapObject response) {
                                                // A null or empty response leaves local favorites
                                                // untouched. Otherwise the tables are dropped and
                                                // recreated before any row is inserted, so the local
                                                // lists are replaced as a whole, as the dialog
                                                // warns, even if some incoming rows are skipped.
                                                if (response != null && response.getPropertyCount() > 0) {

                                                    mConn.DropTable910();
                                                    mConn.CreateTable();
                                                    mConn.CreateTableforicd10();

                                                    for (int j = 0; j < response.getPropertyCount(); j++) {

                                                        // Each property is cast to SoapObject, and each
                                                        // field is read only if present, with an empty
                                                        // string otherwise.
                                                        SoapObject object = (SoapObject) response.getProperty(j);

                                                        String diagCode, diagDesc, icdVersion;
                                                        String parentCode, parentDesc;
                                                        if (object.hasProperty("DIAG_CODE")) {
                                                            // ksoap2 renders an empty element as the text
                                                            // anyType{}. Removing that text turns such values
                                                            // into empty strings, which the checks below treat
                                                            // as missing.
                                                            diagCode = object.getPropertySafelyAsString("DIAG_CODE", "").toString().replace("anyType{}", "");
                                                        } else {
                                                            diagCode = "";
                                                        }

                                                        if (object.hasProperty("DIAG_DESCRIPTION")) {
                                                            diagDesc = object.getPropertySafelyAsString("DIAG_DESCRIPTION", "").toString().replace("anyType{}", "");
                                                        } else {
                                                            diagDesc = "";
                                                        }

                                                        if (object.hasProperty("ICD_VERSION")) {
                                                            icdVersion = object.getPropertySafelyAsString("ICD_VERSION", "").toString().replace("anyType{}", "");
                                                        } else {
                                                            icdVersion = "";
                                                        }

                                                        if (object.hasProperty("PARENT_CODE")) {
                                                            parentCode = object.getPropertySafelyAsString("PARENT_CODE", "").toString().replace("anyType{}", "");
                                                        } else {
                                                            parentCode = "";
                                                        }

                                                        if (object.hasProperty("PARENT_DESCRIPTION")) {
                                                            parentDesc = object.getPropertySafelyAsString("PARENT_DESCRIPTION", "").toString().replace("anyType{}", "");
                                                        } else {
                                                            parentDesc = "";
                                                        }

                                                        // Rows tagged ICD_9 go to RecentList with code and
                                                        // description. Any other version, including an empty
                                                        // one, goes to FAVICD10 with the parent fields. A
                                                        // row whose code or description is empty is skipped
                                                        // in both cases.
                                                        if (icdVersion.equalsIgnoreCase("ICD_9") && !diagCode.equals("") && !diagDesc.equals("")) {
                                                            // Single quotes in the plain text become backticks,
                                                            // and descriptions are put into initial-capital
                                                            // form. Each value is then encrypted with
                                                            // General.Key, and the encrypted strings are placed
                                                            // inside quoted SQL literals.
                                                            String encDiosCode = AES.encrypt(General.Key, diagCode.trim().replace("'", "`").trim());
                                                            String encDiosDesc = AES.encrypt(General.Key, (TitleCaseString.toInitCap(diagDesc)).trim().replace("'", "`").trim());

                                                            String strQuery = "insert into RecentList (Code , Description) values('" + encDiosCode + "', '" + encDiosDesc + "');";
                                                            mConn.insertItem(strQuery);
                                                        } else if (!diagCode.equals("") && !diagDesc.equals("")) {
                                                            // Also encrypts the parent code and description.
                                                            // These may be empty strings, because only code and
                                                            // description are required for a row to be stored.
                                                            String encDiosCode = AES.encrypt(General.Key, diagCode.trim().replace("'", "`"));
                                                            String encDiosDesc = AES.encrypt(General.Key, (TitleCaseString.toInitCap(diagDesc)).trim().replace("'", "`"));
                                                            String encParentCode = AES.encrypt(General.Key, parentCode.trim().replace("'", "`"));
                                                            String encParentDesc = AES.encrypt(General.Key, (TitleCaseString.toInitCap(parentDesc)).trim().replace("'", "`"));

                                                            String insertQuery2 = "insert into FAVICD10 (Code , Description,ParentCode, ParentDesc) values('" + encDiosCode + "', '" + encDiosDesc + "', '" + encParentCode + "', '" + encParentDesc + "');";
                                                            mConn.insertItem(insertQuery2);
                                                        }
                                                    }
                                                }
                                            }
                                        };
                                        RecoverUserFavoriteICDsCall.execute();
                                    }

                                }
                            }
                        });
                        // Cancel only closes the dialog. Nothing has been stored at that point.
                        txt_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        // Texts are chosen from the label's current value at opening. Backup mode
                        // shows the email field with Done; recovery hides it, uses Ok and warns
                        // that current favorites will be replaced.
                        txt_title.setText("ICD 9-10");
                        txt_midnote.setVisibility(View.GONE);
                        txt_cancel.setText("Cancel");
                        if (txt_Recoverfav.getText().toString().equalsIgnoreCase("Backup Favorites")) {
                            edit_backup_email.setVisibility(View.VISIBLE);
                            txt_ok.setText("Done");
                            txt_msg.setText("Enter your email address to keep a backup of your Favorites.");
                        } else {
                            edit_backup_email.setVisibility(View.GONE);
                            txt_ok.setText("Ok");
                            txt_msg.setText("Recovering Favorites will replace your current list of Favorites.");
                        }

                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            if (name != "") {
                edt_Name.setText(name);
            }
            if (email != "") {
                edt_Email.setText(email);
            }
            if (message != "") {
                edt_Message.setText(message);
            }
            General.setFilteredwithoutdigits(edt_Name, 20);
            // The two clear icons empty their fields. The watchers below show each icon only while
            // its field has text, so clearing a field also hides its icon.
            img_clearName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edt_Name.setText("");

                }
            });
            img_clearEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edt_Email.setText("");

                }
            });
            edt_Name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    try {
                        if (s.length() > 0) {
                            img_clearName.setVisibility(View.VISIBLE);
                        } else {
                            img_clearName.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            edt_Email.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    try {
                        if (s.length() > 0) {
                            img_clearEmail.setVisibility(View.VISIBLE);
                        } else {
                            img_clearEmail.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Touching the message field sets the spacer's layout height to 400 pixels and makes
            // it visible. Returning false lets the field still receive the touch.
            edt_Message.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    getkeypadheight(main_layout);
                    getNavBarHeight(context);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fake_layout.getLayoutParams();
                    int height = 400;
                    params.height = height;
                    fake_layout.setVisibility(View.VISIBLE);
                    return false;
                }
            });
            // Sends the idea form. It collects checked options into General.suggestedOption, then
            // requires either some text or at least one option, then needs a connection.
            // SendTheBigIdeaCall is called with the stored login email and name, which are empty
            // strings when nothing is stored.
            btn_sendBigIdea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        General.suggestedOption = "";
                        General.hidesoftkeypad(context);
                        // If the text field had focus, its focus, spacer and scroll offset are
                        // undone first, as in the option-row handlers.
                        if (General.issuggestionfocusfromfeedback) {
                            edit_suggestionsBigIdea.clearFocus();
                            edit_suggestionsBigIdea.setFocusable(false);
                            General.issuggestionfocusfromfeedback = false;
                            layout_forviewscroll.setVisibility(View.GONE);
                            sendbigidea_sc.fullScroll(ScrollView.FOCUS_UP);
                        }
                        // Walks the form's direct children. For each LinearLayout it expects the
                        // first grandchild to be a LinearLayout whose first child is a CheckBox. A
                        // child of another shape throws, and the inner catch absorbs that so the
                        // loop moves on.
                        for (int i = 0; i < sendbigidea_inner_lyn.getChildCount(); i++) {
                            try {
                                View linearLayoutChild = sendbigidea_inner_lyn.getChildAt(i);
                                if (linearLayoutChild instanceof LinearLayout) {
                                    ViewGroup header = (ViewGroup) linearLayoutChild;
                                    LinearLayout linearLayout1 = ((LinearLayout) header.getChildAt(0));
                                    CheckBox check_option = ((CheckBox) linearLayout1.getChildAt(0));
                                    if (check_option.isChecked()) {
                                        // The checkbox tag, set in the layout, is the value sent,
                                        // and each selected tag is followed by |.
                                        General.suggestedOption += check_option.getTag() + "|";
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Drops the final separator: tags a and b build "a|b|", length 4, which is
                        // cut to "a|b". With no checked box the string stays empty and is left
                        // alone.
                        if (!General.suggestedOption.equals("")) {
                            General.suggestedOption = General.suggestedOption.trim().substring(0, General.suggestedOption.length() - 1);
                        }

                        // With neither text nor an option, the user is told to choose something
                        // and focus returns to the text field. Text alone or options alone are
                        // enough to send.
                        if (edit_suggestionsBigIdea.getText().toString().trim().length() <= 0 && General.suggestedOption.equals("")) {
                            General.ShowDialogue(context, "ICD 9-10", "Select atleast one option.");
                            edit_suggestionsBigIdea.requestFocus();
                        } else {
                            try {

                                if (!General.isInternetconnected(context)) {
                                    General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
                                } else {
                                    SendTheBigIdeaCall SendTheBigIdeaCall = new SendTheBigIdeaCall(context, Preferences.readString(context, "EMAIL", ""), Preferences.readString(context, "NAME", ""), edit_suggestionsBigIdea.getText().toString().trim(), General.suggestedOption) {
                                        @Override
                                        public void getSendTheBigIdeaResult(String result) {
                                            // A null or empty result counts as failure. Two known
                                            // server texts map to specific messages, and any other
                                            // non-success result maps to a generic one.
                                            if (result == null || result.equals("")) {
                                                General.ShowDialogue(context, "ICD 9-10", "Something went wrong, please try again later.");
                                            } else if (result.equalsIgnoreCase("Success")) {
                                                // Success hides the form and clears its flag, so a
                                                // rebuilt view opens on the settings list.
                                                // SUGGESTIONSEND records that an idea was sent, and
                                                // the text and six boxes are emptied.
                                                rlyout_sendbigidea.setVisibility(View.GONE);
                                                General.isBigIdealayoutvisible = false;
                                                Preferences.writeBoolean(context, "SUGGESTIONSEND", true);
                                                edit_suggestionsBigIdea.setText("");
                                                General.ShowDialogue(context, "ICD 9-10", "Thank you for your valuable time.");
                                                check_Telemed_Solutions.setChecked(false);
                                                check_PatientFeedback.setChecked(false);
                                                check_MessagingApp.setChecked(false);
                                                check_EReferrals.setChecked(false);
                                                check_HealthChallenges.setChecked(false);
                                                check_Fitness.setChecked(false);
                                            } else {
                                                if (result.equalsIgnoreCase("Key Doesn't Match")) {
                                                    General.ShowDialogue(context, "ICD 9-10", "Feedback sending failed.");
                                                } else if (result.equalsIgnoreCase("You cant Send Feedback twice in an hour")) {
                                                    General.ShowDialogue(context, "ICD 9-10", "You cant Send Feedback twice in an hour.");
                                                } else {
                                                    General.ShowDialogue(context, "ICD 9-10", "Something went wrong, please try again later.");
                                                }
                                            }
                                        }
                                    };
                                    SendTheBigIdeaCall.execute();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Returns from the idea form to the settings list. The panel switch is posted so it
            // runs after the keyboard hide and focus reset above. It clears isBigIdealayoutvisible
            // and the text; the checkbox flags are cleared when the form is next opened.
            btn_backBigIdea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        General.hidesoftkeypad(context);
                        if (General.issuggestionfocusfromfeedback) {
                            General.issuggestionfocusfromfeedback = false;
                            edit_suggestionsBigIdea.clearFocus();
                            edit_suggestionsBigIdea.setFocusable(false);
                            sendbigidea_sc.fullScroll(ScrollView.FOCUS_UP);
                            layout_forviewscroll.setVisibility(View.GONE);
                        }
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            public void run() {
                                icdconverter_MainActivity.txt_title.setText("Settings");
                                feedback_item.setVisibility(View.VISIBLE);
                                sv_feedback.setVisibility(View.GONE);
                                rlyout_sendbigidea.setVisibility(View.GONE);
                                llyout_Groupfav.setVisibility(View.VISIBLE);
                                General.isBigIdealayoutvisible = false;
                                edit_suggestionsBigIdea.setText("");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Returns from the feedback form to the settings list, switching panels straight away,
            // and empties the form's three fields.
            btn_Back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        General.hidesoftkeypad(context);
                        icdconverter_MainActivity.txt_title.setText("Settings");
                        feedback_item.setVisibility(View.VISIBLE);
                        sv_feedback.setVisibility(View.GONE);
                        rlyout_sendbigidea.setVisibility(View.GONE);
                        General.isSuggestionslayoutvisible = false;
                        edt_Name.setText("");
                        edt_Email.setText("");
                        edt_Message.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // Checks fields in a fixed order: name, then message, then email. A non-blank email
            // must pass is_Validemail, while a blank one still lets the feedback go with an empty
            // email. Either way a connection is required before SaveFeedbackCall starts.
            btn_Send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (edt_Name.getText().toString().trim().length() > 0) {
                            if (edt_Message.getText().toString().trim().length() > 0) {
                                if (edt_Email.getText().toString().trim().length() > 0) {
                                    if (is_Validemail(edt_Email.getText().toString().trim())) {

                                        if (!General.isInternetconnected(context)) {
                                            General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
                                        } else {
                                            // The reply is stored in the ResultString field, and
                                            // the posted runnable reads it from there.
                                            SaveFeedbackCall Thread = new SaveFeedbackCall(context, edt_Name.getText().toString().trim(), edt_Email.getText().toString().trim(), edt_Message.getText().toString().trim()) {
                                                @Override
                                                public void getSaveFeedbackResult(String returnResult) {
                                                    ResultString = returnResult;
                                                    try {
                                                        // The thread the callback runs on is not known here,
                                                        // so the UI work is posted to the main looper, where
                                                        // view changes must happen.
                                                        Handler mHandler = new Handler(Looper.getMainLooper());
                                                        mHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Success empties all three fields and thanks the
                                                                // user. Two known server texts get their own
                                                                // messages, and every other reply reports failure.
                                                                if (ResultString.equalsIgnoreCase("Success")) {
                                                                    edt_Name.setText("");
                                                                    edt_Email.setText("");
                                                                    edt_Message.setText("");
                                                                    General.ShowDialogue(context, "ICD 9-10", "Thank you for your valuable feedback.");
                                                                } else {
                                                                    if (ResultString.equalsIgnoreCase("Key Doesn't Match")) {
                                                                        General.ShowDialogue(context, "ICD 9-10", "Feedback sending failed.");
                                                                    } else if (ResultString.equalsIgnoreCase("You cant Send Feedback twice in an hour")) {
                                                                        General.ShowDialogue(context, "ICD 9-10", "You cant Send Feedback twice in an hour.");
                                                                    } else {
                                                                        General.ShowDialogue(context, "ICD 9-10", "Feedback sending failed.");
                                                                    }

                                                                }

                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            };
                                            Thread.execute();
                                        }
                                    } else {
                                        if (General.dialog == null) {
                                            General.ShowDialogue(context, "ICD 9-10", "Please enter valid Email.");
                                        } else if (!General.dialog.isShowing()) {
                                            General.ShowDialogue(context, "ICD 9-10", "Please enter valid Email.");
                                        }
                                    }
                                } else {
                                    // Blank-email path: the same call without email validation.
                                    // Here any reply other than Success reports failure, without
                                    // the two specific messages of the branch above.
                                    if (!General.isInternetconnected(context)) {
                                        General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
                                    } else {
                                        SaveFeedbackCall Thread = new SaveFeedbackCall(context, edt_Name.getText().toString().trim(), edt_Email.getText().toString().trim(), edt_Message.getText().toString().trim()) {

                                            @Override
                                            public void getSaveFeedbackResult(String returnResult) {
                                                ResultString = returnResult;
                                                try {
                                                    Handler mHandler = new Handler(Looper.getMainLooper());
                                                    mHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (ResultString.equalsIgnoreCase("Success")) {
                                                                edt_Name.setText("");
                                                                edt_Email.setText("");
                                                                edt_Message.setText("");
                                                                General.ShowDialogue(context, "ICD 9-10", "Thank you for your valuable feedback.");
                                                            } else {
                                                                General.ShowDialogue(context, "ICD 9-10", "Feedback sending failed.");
                                                            }
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };
                                        Thread.execute();
                                    }
                                }
                            } else {
                                // A blank message, or in the branch below a blank name, shows its
                                // prompt through the same duplicate-dialog check, moves focus to
                                // that field and hides the spacer.
                                if (General.dialog == null) {
                                    General.ShowDialogue(context, "ICD 9-10", "Enter your Message.");
                                } else if (!General.dialog.isShowing()) {
                                    General.ShowDialogue(context, "ICD 9-10", "Enter your Message.");
                                }
                                edt_Message.requestFocus();
                                fake_layout.setVisibility(View.GONE);
                            }
                        } else {
                            if (General.dialog == null) {
                                General.ShowDialogue(context, "ICD 9-10", "Enter your Name.");
                            } else if (!General.dialog.isShowing()) {
                                General.ShowDialogue(context, "ICD 9-10", "Enter your Name.");
                            }
                            edt_Name.requestFocus();
                            fake_layout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether the whole string fits the pattern. matches() requires the entire input to
     * match, not just part of it. The pattern is compiled again on each call.
     */
    public boolean is_Validemail(String email) {
        Matcher mr = null;
        try {
            Pattern ck = Pattern
                    .compile("^[_A-Za-z0-9.-[\\w+][\\w&][\\w^][\\w~][\\w{][\\w}]]+(\\.[_A-Za-z0-9-.]+)*@[A-Za-z0-9.]+(\\.[A-Za-z0-9.]+)*(\\.[A-Za-z]{2,})$");
            mr = ck.matcher(email);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mr.matches();
    }

    /**
     * Slides laytomove upward by the full height of its parent over one second while swapping the
     * settings rows for the feedback form. The rows fade and are hidden, the idea form is hidden,
     * and sv_feedback fades in on top. The home button is disabled meanwhile and re-enabled at the
     * end, when the settings list is hidden.
     */
    public void SlideToAbove(final RelativeLayout laytomove) {
        // Only the Y end is non-zero. The move starts at the layout's own position (0 times its
        // own height) and ends at -1 times the parent's height, so the layout is shifted up by the
        // parent's full height.
        Animation slide_to_upper = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f);

        slide_to_upper.setDuration(1000);
        // setFillAfter keeps the final translated position drawn after the animation ends.
        // clearAnimation in onAnimationEnd removes that held transform once the panels have been
        // switched.
        slide_to_upper.setFillAfter(true);
        slide_to_upper.setFillEnabled(true);
        laytomove.startAnimation(slide_to_upper);

        slide_to_upper.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                // One fade-out animation object is shared by the three rows, so they run on the
                // same timing. Each row is set GONE right after its fade starts.
                Animation animation_fadeout = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                icdconverter_MainActivity.btn_Home.setEnabled(false);
                bigIdea_ly.startAnimation(animation_fadeout);
                llyout_Groupfav.startAnimation(animation_fadeout);
                llyout_Recoverfav.startAnimation(animation_fadeout);
                bigIdea_ly.setVisibility(View.GONE);
                llyout_Groupfav.setVisibility(View.GONE);
                llyout_Recoverfav.setVisibility(View.GONE);
                rlyout_sendbigidea.setVisibility(View.GONE);
                // sv_feedback is made visible and lifted above its siblings before its fade-in
                // starts.
                sv_feedback.setVisibility(View.VISIBLE);
                sv_feedback.bringToFront();
                Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                sv_feedback.startAnimation(alphaAnimation);

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Ends the held transform, hides the settings list and re-enables the home button,
                // so navigation is blocked only while the slide runs.
                laytomove.clearAnimation();
                feedback_item.setVisibility(View.GONE);
                icdconverter_MainActivity.btn_Home.setEnabled(true);

            }
        });
    }

    /**
     * Slides laytomove down by 1.2 times the parent's height over 900 ms and shows the feedback
     * form at the start. The panel flags are updated only at the end, so a view rebuilt during the
     * animation still restores the previous panel.
     */
    public void SlideToDown(final RelativeLayout laytomove) {
        Animation slide_to_upper = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.2f);

        slide_to_upper.setDuration(900);
        slide_to_upper.setFillAfter(true);
        slide_to_upper.setFillEnabled(true);
        laytomove.startAnimation(slide_to_upper);

        slide_to_upper.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                sv_feedback.setVisibility(View.VISIBLE);
                icdconverter_MainActivity.btn_Home.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                laytomove.clearAnimation();
                feedback_item.setVisibility(View.GONE);
                General.isBigIdealayoutvisible = false;
                General.isSuggestionslayoutvisible = true;
                icdconverter_MainActivity.btn_Home.setEnabled(true);

            }
        });
    }

    /**
     * Static, so it can run without an instance, but it relies on the static views and the context
     * set by populateView and onCreateView. laytomove slides in from one of its own heights above
     * its resting place over 1.1 seconds. The settings list is shown and the feedback form fades
     * out.
     */
    public static void SlideFromTop(final RelativeLayout laytomove) {
        Animation slide_to_upper = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);

        slide_to_upper.setDuration(1100);
        slide_to_upper.setFillAfter(true);
        slide_to_upper.setFillEnabled(true);
        laytomove.startAnimation(slide_to_upper);

        slide_to_upper.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                feedback_item.setVisibility(View.VISIBLE);
                feedback_item.bringToFront();
                llyout_Groupfav.setVisibility(View.VISIBLE);
                // The group row is made visible for everyone. Only users who are not logged in get
                // the recovery row and the fade-in on both rows.
                if (!General.isuserLogin) {
                    llyout_Recoverfav.setVisibility(View.VISIBLE);
                    Animation animation_fadein = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                    llyout_Groupfav.startAnimation(animation_fadein);
                    llyout_Recoverfav.startAnimation(animation_fadein);
                }
                Animation animation_fadeout = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                sv_feedback.startAnimation(animation_fadeout);

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                laytomove.clearAnimation();
            }
        });
    }

    /**
     * laytomove rises into place from 1.2 of its own heights below over 900 ms, and the settings
     * list is shown again with the group row faded in. For users who are not logged in, the idea
     * and recovery rows also return. The home button stays disabled until the end, when the list
     * is brought to front again.
     */
    public static void SlideFromBottom(final RelativeLayout laytomove) {
        Animation slide_to_upper = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                0.0f, Animation.RELATIVE_TO_SELF, 1.2f,
                Animation.RELATIVE_TO_PARENT, 0.0f);

        slide_to_upper.setDuration(900);
        slide_to_upper.setFillAfter(true);
        slide_to_upper.setFillEnabled(true);
        laytomove.startAnimation(slide_to_upper);

        slide_to_upper.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                feedback_item.setVisibility(View.VISIBLE);
                feedback_item.bringToFront();
                Animation animation_fadein = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                llyout_Groupfav.setVisibility(View.VISIBLE);
                llyout_Groupfav.startAnimation(animation_fadein);
                if (!General.isuserLogin) {
                    bigIdea_ly.setVisibility(View.VISIBLE);
                    bigIdea_ly.startAnimation(animation_fadein);
                    if (!General.isuserLogin) {
                        llyout_Recoverfav.setVisibility(View.VISIBLE);
                        llyout_Recoverfav.startAnimation(animation_fadein);
                    }
                }
                icdconverter_MainActivity.btn_Home.setEnabled(false);

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                laytomove.clearAnimation();
                feedback_item.bringToFront();
                icdconverter_MainActivity.btn_Home.setEnabled(true);

            }
        });
    }

    /**
     * laytomove drops in from one of its own heights above over 1.1 seconds while the settings
     * list comes back. The idea form fades out, but this method does not set it GONE.
     */
    public static void SlideBigIdeaFromTop(final RelativeLayout laytomove) {
        Animation slide_to_upper = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);

        slide_to_upper.setDuration(1100);
        slide_to_upper.setFillAfter(true);
        slide_to_upper.setFillEnabled(true);
        laytomove.startAnimation(slide_to_upper);

        slide_to_upper.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                feedback_item.setVisibility(View.VISIBLE);
                feedback_item.bringToFront();
                Animation animation_fadeout = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                rlyout_sendbigidea.startAnimation(animation_fadeout);
                icdconverter_MainActivity.btn_Home.setEnabled(false);

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                laytomove.clearAnimation();
                icdconverter_MainActivity.btn_Home.setEnabled(true);
            }
        });
    }

    /**
     * laytomove rises from 1.2 of its own heights below and the group row fades in. For users who
     * are not logged in, the idea and recovery rows return and all six option flags and boxes are
     * cleared. Logged-in users keep their checkbox state.
     */
    public static void SlideBigIdeaFromBottom(final RelativeLayout laytomove) {
        Animation slide_to_upper = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                0.0f, Animation.RELATIVE_TO_SELF, 1.2f,
                Animation.RELATIVE_TO_PARENT, 0.0f);

        slide_to_upper.setDuration(900);
        slide_to_upper.setFillAfter(true);
        slide_to_upper.setFillEnabled(true);
        laytomove.startAnimation(slide_to_upper);

        slide_to_upper.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                feedback_item.setVisibility(View.VISIBLE);
                Animation animation_fadein = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                llyout_Groupfav.setVisibility(View.VISIBLE);
                llyout_Groupfav.startAnimation(animation_fadein);
                if (!General.isuserLogin) {
                    bigIdea_ly.setVisibility(View.VISIBLE);
                    bigIdea_ly.startAnimation(animation_fadein);
                    llyout_Recoverfav.setVisibility(View.VISIBLE);
                    llyout_Recoverfav.startAnimation(animation_fadein);
                    Telemed_Solutions_check = false;
                    PatientFeedback_check = false;
                    MessagingApp_check = false;
                    EReferrals_check = false;
                    HealthChallenges_check = false;
                    Fitness_check = false;
                    check_Telemed_Solutions.setChecked(false);
                    check_PatientFeedback.setChecked(false);
                    check_MessagingApp.setChecked(false);
                    check_EReferrals.setChecked(false);
                    check_HealthChallenges.setChecked(false);
                    check_Fitness.setChecked(false);
                }
                icdconverter_MainActivity.btn_Home.setEnabled(false);

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                laytomove.clearAnimation();
                feedback_item.bringToFront();
                icdconverter_MainActivity.btn_Home.setEnabled(true);
            }
        });
    }

    /**
     * Opens the idea form while laytomove moves up by the parent's height over 1.1 seconds. The
     * settings rows are hidden, the form fades in on top, and the settings list is set GONE at the
     * end.
     */
    public void SlideBigIdeaToAbove(final RelativeLayout laytomove) {
        Animation slide_to_upper = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f);

        slide_to_upper.setDuration(1100);
        slide_to_upper.setFillAfter(true);
        slide_to_upper.setFillEnabled(true);
        laytomove.startAnimation(slide_to_upper);

        slide_to_upper.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                bigIdea_ly.setVisibility(View.GONE);
                llyout_Groupfav.setVisibility(View.GONE);
                llyout_Recoverfav.setVisibility(View.GONE);
                rlyout_sendbigidea.setVisibility(View.VISIBLE);
                rlyout_sendbigidea.bringToFront();
                Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                rlyout_sendbigidea.startAnimation(alphaAnimation);
                icdconverter_MainActivity.btn_Home.setEnabled(false);

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                laytomove.clearAnimation();
                feedback_item.setVisibility(View.GONE);
                icdconverter_MainActivity.btn_Home.setEnabled(true);
            }
        });
    }

    /**
     * Moves laytomove down by 1.2 parent heights over 900 ms with the idea form visible. At the
     * end it hides the settings list and switches the flags to mark the idea form as open, so a
     * rebuilt view restores that form.
     */
    public void SlideBigIdeaToDown(final RelativeLayout laytomove) {
        Animation slide_to_upper = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.2f);

        slide_to_upper.setDuration(900);
        slide_to_upper.setFillAfter(true);
        slide_to_upper.setFillEnabled(true);
        laytomove.startAnimation(slide_to_upper);

        slide_to_upper.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                rlyout_sendbigidea.setVisibility(View.VISIBLE);
                icdconverter_MainActivity.btn_Home.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                laytomove.clearAnimation();
                feedback_item.setVisibility(View.GONE);
                General.isSuggestionslayoutvisible = false;
                General.isBigIdealayoutvisible = true;
                icdconverter_MainActivity.btn_Home.setEnabled(true);
            }
        });
    }
}
