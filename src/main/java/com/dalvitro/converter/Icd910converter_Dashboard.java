/*
 * Runs the app's dashboard screen. It inflates one layout and binds its views in initilizeLayouts,
 * and every tile opens icdconverter_MainActivity with a TAB_NAME extra naming the tab to show. A
 * delayed task after start-up does one of two things: for logged-in users it reconciles stored
 * practice and provider codes with the ones in General, and for guests it restores or asks for a
 * speciality and offers a one-time favorites backup prompt. For guests a "big idea" suggestion box
 * is also scheduled from timestamps kept in Preferences, and an advertisement banner is shown
 * through displayBanner, from layout setup and from UpdateBanner callbacks. State is shared
 * through static fields in General and ICDConverter and through Preferences keys, so the order of
 * writes and reads between those places matters.
 */
package com.dalvitro.converter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnorio.AppRater;
import com.dalvitro.ftp.UpdateBanner;
import com.dalvitro.listexpandableadapters.ProviderlistAdapter;
import com.dalvitro.listexpandableadapters.SpecialityListAdapter;
import com.dalvitro.methodcalls.FavoritesCall;
import com.dalvitro.methodcalls.GetSpecialistcategoryListCall;
import com.dalvitro.methodcalls.RecoverUserFavoriteICDsCall;
import com.dalvitro.methodcalls.SaveSkipCountCall;
import com.dalvitro.methodcalls.SendTheBigIdeaCall;
import com.dalvitro.sqlite.DBConnection;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

/**
 * class : Icd910converter_Dashboard
 * 
 * This class is used to display the Main Screen.
 * 
 */

public class Icd910converter_Dashboard extends Activity implements UpdateBanner.OnBannerListener
{
	/**
	 * Set to this activity in onCreate before initilizeLayouts runs; it is the context handed to
	 * dialogs, popups, database access and the network call classes.
	 */
	Context context;
	String[] FavICDs9List, FavICDs10List;
	private Button btn_send, btn_skipfornow, btn_closeadd;
	/**
	 * These three views sit in static fields, so they are shared by every instance of the class
	 * and are replaced each time initilizeLayouts binds a freshly inflated layout.
	 */
	static CEditText edit_suggestions;
	static LinearLayout layout_forviewscroll;
	static ScrollView sendbigidea_sc;
	CheckBox checkbox_dontshow, check_Telemed_Solutions, check_PatientFeedback, check_MessagingApp, check_EReferrals,
			check_HealthChallenges, check_Fitness;

	String fav9Code = "", fav9Desc = "", fav10Code = "", fav10Desc = "", parent_code = "", parent_desc = "";
	String speciality_chosed_id = "", speciality_chosed_Desc = "";
	LinearLayout specialitycode_LinearLayout, icd910conversion_LinearLayout, icd109conversion_LinearLayout,
			favorities_LinearLayout, feedback_LinearLayout, dontshowchck_layout, inner_lyout_sendbigidea;
	LinearLayout Telemed_Solutions_layout, PatientFeedback_layout, MessagingApp_layout, EReferrals_layout,
			HealthChallenges_layout, Fitness_layout;
	LinearLayout lyn_check_Telemed, lyn_check_PatientFeedback, lyn_check_MessagingApp, lyn_check_EReferrals,
			lyn_check_HealthChallenges, lyn_check_Fitness;
	LinearLayout Transparent_rlyout, Telmed_Solutionseye_imgbtn, PatientFeedbackeye_imgbtn, MessagingAppeye_imgbtn,
			EReferralseye_imgbtn, HealthChallengeseye_imgbtn, Fitnesseye_imgbtn;
	ImageView Telmed_Solutionseye_icon, PatientFeedbackeye_icon, MessagingAppeye_icon, EReferralseye_icon,
			HealthChallengeseye_icon, Fitnesseye_icon;
	ImageView button_specialitycode, button_icd910conversion, button_icd109conversion, button_favorities,
			button_feedback;
	TextView specialitycode_tv1, specialitycode_tv2, icd910conversion_tv, icd109conversion_tv, favorities_tv,
			feedback_tv, toptext, dontshow_tv;

	/**
	 * BigIdeaSkipCount is reloaded from the BIGIDEASKIP_COUNT preference in initilizeLayouts, and
	 * the close and skip handlers store it plus one. BigIdeaDontShowCount is 1 while the "don't
	 * show" box is ticked and 0 otherwise, and it decides whether those handlers write DONTSHOW or
	 * a new skip date.
	 */
	int BigIdeaSkipCount = 0, BigIdeaDontShowCount = 0;
	/**
	 * Suggestion keeps the suggestion text across the re-inflation in onConfigurationChanged;
	 * initilizeLayouts writes it back into the new edit field.
	 */
	String Email = "", Suggestion = "";
	/**
	 * isBigIDeaVisible mirrors the suggestion box's visibility so it can be restored after
	 * re-inflation. isShownappListItempoup is true while a detail popup is open and blocks opening
	 * a second one. The remaining flags carry checkbox states across a configuration change;
	 * initilizeLayouts consumes each one and resets it to false.
	 */
	boolean isBigIDeaVisible = false, isShownappListItempoup = false, dontshow = false, TelemedSolutions = false,
			PatientFeedback = false, MessagingApp = false, EReferrals = false, HealthChallenges = false, Fitness = false;
	private ImageView img_ad, imgbtn_idea_close;
	private RelativeLayout rlyout_ad, rlyout_sendbigidea, sendbigidea_inner_lyn;
	private ImageButton imgbtn_close;
	private WebView web_browser;
	/**
	 * Holds the detail popup of the suggestion box. A new instance replaces it on every tap of an
	 * item row, and initilizeLayouts dismisses it if the flag says one is open.
	 */
	PopupWindow OpenOnListItemSelect;

	/**
	 * Restores the background flag, registers for banner updates, inflates the layout and binds
	 * views, then defers the login-dependent popups by 200 ms.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Carries the background state saved by onSaveInstanceState across recreation, so
		// displayBanner can tell a return from the background after the process state was saved.
		if (savedInstanceState != null && savedInstanceState.containsKey("isAppInBackground"))
			ICDConverter.isAppinBgFromOtherState = savedInstanceState.getBoolean("isAppInBackground", false);

		// From here on UpdateBanner calls onBannerUpdate on this activity, and that call re-runs
		// displayBanner.
		UpdateBanner.getInstance().setOnBannerChangeListener(this);
		setContentView(R.layout.activity_icd910converter_dashboard);
		context = Icd910converter_Dashboard.this;

		// Small screens are locked to portrait. onConfigurationChanged returns early for them, so
		// only large screens go through the capture-and-reinflate path.
		if (!General.isLargeScreen(getApplicationContext()))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Must follow setContentView: every findViewById in initilizeLayouts looks up views in the
		// layout just inflated.
		initilizeLayouts();

		// The 200 ms delay lets the first layout pass finish before any popup is shown or
		// rlyout_sendbigidea.isShown() is checked. Popups and showAtLocation need an attached
		// window.
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				// Logged-in path: keeps PracticeCode_key, ProviderCode_key and
				// isProviderSelected_key in step with General.Practice_Code and
				// General.Provider_Code, and asks for a provider only when a choice is still open.
				if (General.isuserLogin)
				{
					// Display Provider popup if the user has more than one
					// provider.

					if (Preferences.readString(getApplicationContext(), "PracticeCode_key", "") != "")
					{
						// The saved practice matches the current login's practice, ignoring case,
						// so a previously chosen provider may be reused.
						if (General.Practice_Code.equalsIgnoreCase(Preferences.readString(getApplicationContext(),
								"PracticeCode_key", "")))
						{
							if (!Preferences.readString(getApplicationContext(), "isProviderSelected_key", "")
									.equalsIgnoreCase("true"))
							{

								// The chooser appears only when there are at least two providers.
								// With one, the current General.Provider_Code is simply stored.
								if (General.Provider_list.size() > 1)
									ProviderPopup();

								Preferences.writeString(getApplicationContext(), "ProviderCode_key",
										General.Provider_Code);
								Preferences.writeString(getApplicationContext(), "PracticeCode_key",
										General.Practice_Code);
							}
							else
							{
								if (Preferences.readString(getApplicationContext(), "ProviderCode_key", "") != "")
								{
									// The saved provider and practice codes become the current
									// ones in General, and the three keys are then rewritten from
									// them.
									General.Provider_Code = Preferences.readString(getApplicationContext(),
											"ProviderCode_key", "");
									General.Practice_Code = Preferences.readString(getApplicationContext(),
											"PracticeCode_key", "");

								}
								Preferences.writeString(getApplicationContext(), "isProviderSelected_key",
										"true");
								Preferences.writeString(getApplicationContext(), "ProviderCode_key",
										General.Provider_Code);
								Preferences.writeString(getApplicationContext(), "PracticeCode_key",
										General.Practice_Code);
							}
						}
						else
						{

							// A different practice logged in: the provider selection flag is
							// cleared to "" and the current codes are stored, so the earlier
							// choice no longer applies.
							if (General.Provider_list.size() > 1)
								ProviderPopup();
							Preferences.writeString(getApplicationContext(), "isProviderSelected_key", "");
							Preferences.writeString(getApplicationContext(), "ProviderCode_key",
									General.Provider_Code);
							Preferences.writeString(getApplicationContext(), "PracticeCode_key",
									General.Practice_Code);
						}

						// Starts the favorites download for the logged-in user. The result
						// callback is empty, so any use of the downloaded favorites happens inside
						// FavoritesCall itself.
						new FavoritesCall(context)
						{
							@Override
							public void getFavoriteDiagnosisResult(ArrayList<SearchItems> mFavItems_9,
									Map<String, ArrayList<SearchItems>> hFavItems)
							{

							}

						}.execute();
					}
					else
					{
						// With no practice saved yet, this takes the same path as a practice
						// change: offer the chooser when there are several providers, clear the
						// selection flag, store the codes and fetch favorites.
						if (General.Provider_list.size() > 1)
							ProviderPopup();
						Preferences.writeString(getApplicationContext(), "isProviderSelected_key", "");
						Preferences.writeString(getApplicationContext(), "ProviderCode_key",
								General.Provider_Code);
						Preferences.writeString(getApplicationContext(), "PracticeCode_key",
								General.Practice_Code);

						new FavoritesCall(context)
						{
							@Override
							public void getFavoriteDiagnosisResult(ArrayList<SearchItems> mFavItems_9,
									Map<String, ArrayList<SearchItems>> hFavItems)
							{

							}
						}.execute();
					}
				}
				else
				// Favorites backup popup before login.
				{
					// Guest path. When the user has both sent a suggestion and ticked "don't
					// show", the suggestion box is hidden. The speciality is then either asked for
					// or restored from Preferences.
					if ((Preferences.readBoolean(getApplicationContext(), "SUGGESTIONSEND", false) && Preferences
							.readBoolean(getApplicationContext(), "DONTSHOW", false)))
					{
						rlyout_sendbigidea.setVisibility(View.GONE);
						isBigIDeaVisible = false;
						// First, check speciality is selected previously or
						// not.
						if (!Preferences.readString(getApplicationContext(), "isSpecialitySelected_key", "")
								.equalsIgnoreCase("true"))
							SpecialityPopup();
						else
						// else sets the selected specialities
						{
							// Restores the speciality chosen in an earlier session into General
							// and rewrites the same values back to their keys.
							General.speciality_chosed_id = Preferences.readString(getApplicationContext(),
									"SelectedSpecialityID_key", "");
							General.speciality_chosed_Desc = Preferences.readString(getApplicationContext(),
									"SelectedSpecialityCode_key", "");
							Preferences.writeString(getApplicationContext(), "isSpecialitySelected_key",
									"true");
							Preferences.writeString(getApplicationContext(), "SelectedSpecialityID_key",
									General.speciality_chosed_id);
							Preferences.writeString(getApplicationContext(), "SelectedSpecialityCode_key",
									General.speciality_chosed_Desc);
						}
					}
					else
					{
						// Otherwise only the stored speciality is loaded. No popup is shown here,
						// and the speciality tile shows the chooser later if the id is still
						// empty.
						General.speciality_chosed_id = Preferences.readString(getApplicationContext(),
								"SelectedSpecialityID_key", "");
						General.speciality_chosed_Desc = Preferences.readString(getApplicationContext(),
								"SelectedSpecialityCode_key", "");
					}
					// The backup prompt is offered only when the suggestion box is not on screen,
					// so the two never overlap.
					if (!rlyout_sendbigidea.isShown())
					{// Show the backup popup only while the Send idea popup
						// is hidden

						if (!Preferences.readBoolean(getApplicationContext(), "ISV5_LAUNCH_FISTTIME", false)
								&& Preferences.readString(getApplicationContext(), "EMAIL", "") == "")
						{
							// The flag is written before the dialog is built, so the prompt
							// appears at most once whether the user finishes it, cancels it or it
							// fails. initilizeLayouts also uses this flag to allow the banner.
							Preferences.writeBoolean(getApplicationContext(), "ISV5_LAUNCH_FISTTIME", true);
							try
							{
								// The dialog cannot be dismissed by touching outside it. Only the
								// Done and Cancel actions close it.
								final Dialog dialog = new Dialog(context);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.dia_for_db_prompt);
								dialog.setCanceledOnTouchOutside(false);

								TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
								TextView tv_dec = (TextView) dialog.findViewById(R.id.tv_dec);
								TextView tv_note = (TextView) dialog.findViewById(R.id.tv_note);
								TextView tv_yes = (TextView) dialog.findViewById(R.id.tv_yes);
								TextView tv_no = (TextView) dialog.findViewById(R.id.tv_no);
								final EditText edit_backup_email = (EditText) dialog.findViewById(R.id.edit_backup_email);
								// Applies the shared email input filter with a length argument of
								// 50. The clear icon is then set to match the field's initial
								// content, which normally starts empty, so no icon shows.
								General.setFilteronemailedittext(edit_backup_email, 50);
								if (edit_backup_email.getText().toString().trim().length() > 0)
								{
									Drawable clearIcon = context.getResources().getDrawable(R.drawable.ic_cross);
									edit_backup_email.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
								}
								else
									edit_backup_email.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

								// Shows the cross icon as the right-hand drawable while the field
								// has text and removes it when the field is empty. The clear
								// gesture in the touch listener below depends on that icon being
								// present.
								edit_backup_email.addTextChangedListener(new TextWatcher()
								{
									@Override
									public void onTextChanged(CharSequence s, int start, int before, int count)
									{
										try
										{
											if (s.length() <= 0)
											{
												edit_backup_email.setCompoundDrawablesWithIntrinsicBounds(null, null,
														null, null);
											}
											else
											{
												// Set Cancel icon as right
												// Drawable
												Drawable clearIcon = context.getResources().getDrawable(R.drawable.ic_cross);
												edit_backup_email.setCompoundDrawablesWithIntrinsicBounds(null, null,
														clearIcon, null);
											}
										}
										catch (Exception e)
										{
											e.printStackTrace();
										}
									}

									@Override
									public void beforeTextChanged(CharSequence s, int start, int count, int after)
									{
									}

									@Override
									public void afterTextChanged(Editable s)
									{
									}
								});

								// Tapping the clear icon clears the email text.
								edit_backup_email.setOnTouchListener(new View.OnTouchListener()
								{

									@Override
									public boolean onTouch(View v, MotionEvent event)
									{

										switch (event.getAction())
										{
										case MotionEvent.ACTION_DOWN:
											v.requestFocus();
											v.setFocusable(true);
											v.setFocusableInTouchMode(true);
											break;
										// On release, a touch inside the rightmost band clears the
										// text. For example, with getRight() at 500 and an icon 40
										// px wide, any x above 500 − 40×2 = 420 clears the field.
										case MotionEvent.ACTION_UP:
											try
											{
												if (edit_backup_email.getText().toString().length() > 0)
												{
													if (event.getX() > edit_backup_email.getRight()
															- edit_backup_email.getCompoundDrawables()[2]
																	.getBounds().width()
															* 2)
													{
														edit_backup_email.setText("");
													}
												}
											}
											catch (Exception e)
											{
												e.printStackTrace();
											}
											break;
										}
										// Returning false lets the EditText still process the
										// event, so cursor placement and the keyboard work
										// normally.
										return false;
									}
								});

								tv_yes.setOnClickListener(new View.OnClickListener()
								{
									public void onClick(View v)
									{
										// Done: an empty field or one failing is_Validemail shows
										// a message and leaves the dialog open. A valid address is
										// stored as FAVBACKUP_EMAIL and may trigger a favorites
										// recovery.
										if (edit_backup_email.getText().toString().trim().length() > 0)
										{
											if (is_Validemail(edit_backup_email.getText().toString().trim()))
											{
												dialog.dismiss();
												Preferences.writeString(context, "FAVBACKUP_EMAIL",
														edit_backup_email.getText().toString());

												DBConnection db = new DBConnection(context);
												// Reads both locally stored favorite lists, one per
												// code set, to decide whether there is anything to
												// restore.
												ArrayList<SearchItems> byNameList_9 = db.showAllList();
												ArrayList<SearchItems> byNameList_10 = db.showAllListof10();

												// Recovery starts when either list exists and has
												// zero entries. For example, ICD-9 favorites of size
												// 3 and ICD-10 favorites of size 0 still trigger it.
												if ((byNameList_9 != null && byNameList_9.size() == 0)
														|| (byNameList_10 != null && byNameList_10.size() == 0))
												{
													// Set before the call starts, so
													// RecoverUserFavoriteICDsCall can see that the
													// request came from the dashboard.
													General.fromDashboard = true;
													new RecoverUserFavoriteICDsCall(context, edit_backup_email
															.getText().toString().trim())
													{
														@Override
														public void getRecoverUserFavoriteICDsResult(
																SoapObject mSoapObject)
														{
														}

													}.execute();
												}
											}
											else
											{
												// A message is shown only if no shared dialog exists
												// or the existing one is not showing, so repeated
												// taps do not stack alerts.
												if (General.dialog == null)
													General.ShowDialogue(context, "ICD 9-10",
															"Please enter valid Email.");
												else if (!General.dialog.isShowing())
													General.ShowDialogue(context, "ICD 9-10",
															"Please enter valid Email.");
											}
										}
										else
										{
											if (General.dialog == null)
												General.ShowDialogue(context, "ICD 9-10", "Please enter Email.");
											else if (!General.dialog.isShowing())
												General.ShowDialogue(context, "ICD 9-10", "Please enter Email.");
										}

									}
								});
								tv_no.setOnClickListener(new View.OnClickListener()
								{

									@Override
									public void onClick(View v)
									{

										// Cancel closes the prompt and tells the user where backup
										// can be set up later. The ISV5_LAUNCH_FISTTIME flag is
										// already set, so the prompt does not return.
										dialog.dismiss();
										General.ShowDialogue(context, "ICD 9-10",
												"If you want a backup of favorites, go to Settings > Backup Favorites.");

									}
								});

								// The texts are set after the listeners are attached and before
								// show(). The shared dia_for_db_prompt layout is reused here, with
								// its note hidden and the email field made visible.
								tv_title.setText("ICD 9-10");
								tv_note.setVisibility(View.GONE);

								tv_no.setText("Cancel");
								edit_backup_email.setVisibility(View.VISIBLE);
								tv_yes.setText("Done");
								tv_dec.setText("Enter your email address to keep a backup of your Favorites.");
								dialog.show();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}

			}
		}, 200);
	}

	/**
	 * Reports the pause to ICDConverter, whose background state is read by onSaveInstanceState and
	 * displayBanner.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		ICDConverter.activityPaused();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reports the resume. If the dashboard was reached without passing through the launcher
		// flow, the activity finishes and the whole process is ended.
		ICDConverter.activityResumed();
		if (!General.isfromLauncherActivity)
		{
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Saved under the key that onCreate reads back into ICDConverter.isAppinBgFromOtherState.
		outState.putBoolean("isAppInBackground", ICDConverter.isActivityInBackground());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Large screens only. Captures the suggestion text and the ticked boxes, re-inflates the
	 * layout so the resource variant for the new orientation is used, and rebinds everything
	 * through initilizeLayouts.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		try
		{
			super.onConfigurationChanged(newConfig);
			if (!General.isLargeScreen(getApplicationContext()))
				return;
			General.hidesoftkeypad(context);
			Suggestion = edit_suggestions.getText().toString().trim();
			// Only ticked boxes are recorded. The flags were reset to false when last consumed, so
			// an unticked box stays false.
			if (checkbox_dontshow.isChecked())
			{
				dontshow = true;
			}
			if (check_Telemed_Solutions.isChecked())
			{
				TelemedSolutions = true;
			}
			if (check_PatientFeedback.isChecked())
			{
				PatientFeedback = true;
			}
			if (check_MessagingApp.isChecked())
			{
				MessagingApp = true;
			}
			if (check_EReferrals.isChecked())
			{
				EReferrals = true;
			}
			if (check_HealthChallenges.isChecked())
			{
				HealthChallenges = true;
			}
			if (check_Fitness.isChecked())
			{
				Fitness = true;
			}
			// Re-inflating drops every old view. initilizeLayouts must run next to rebind every
			// field and listener and to restore the captured state.
			setContentView(R.layout.activity_icd910converter_dashboard);
			initilizeLayouts();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Binds all views of the current layout, restores state captured before re-inflation, decides
	 * whether the suggestion box and banner appear, and attaches every listener. It runs after
	 * each setContentView.
	 */
	void initilizeLayouts()
	{
		specialitycode_LinearLayout = (LinearLayout) findViewById(R.id.specialitycode_LinearLayout);
		icd910conversion_LinearLayout = (LinearLayout) findViewById(R.id.icd910conversion_LinearLayout);
		icd109conversion_LinearLayout = (LinearLayout) findViewById(R.id.icd109conversion_LinearLayout);
		favorities_LinearLayout = (LinearLayout) findViewById(R.id.favorities_LinearLayout);
		feedback_LinearLayout = (LinearLayout) findViewById(R.id.feedback_LinearLayout);
		dontshowchck_layout = (LinearLayout) findViewById(R.id.dontshowchck_layout);
		layout_forviewscroll = (LinearLayout) findViewById(R.id.layout_forviewscroll);

		button_specialitycode = (ImageView) findViewById(R.id.button_specialitycode);
		button_icd910conversion = (ImageView) findViewById(R.id.button_icd910conversion);
		button_icd109conversion = (ImageView) findViewById(R.id.button_icd109conversion);
		button_favorities = (ImageView) findViewById(R.id.button_favorities);
		button_feedback = (ImageView) findViewById(R.id.button_feedback);

		specialitycode_tv1 = (TextView) findViewById(R.id.specialitycode_tv1);
		specialitycode_tv2 = (TextView) findViewById(R.id.specialitycode_tv2);
		icd910conversion_tv = (TextView) findViewById(R.id.icd910conversion_tv);
		icd109conversion_tv = (TextView) findViewById(R.id.icd109conversion_tv);
		favorities_tv = (TextView) findViewById(R.id.favorities_tv);
		feedback_tv = (TextView) findViewById(R.id.feedback_tv);
		toptext = (TextView) findViewById(R.id.toptext);
		dontshow_tv = (TextView) findViewById(R.id.dontshow_tv);

		img_ad = (ImageView) findViewById(R.id.img_mainadd);
		imgbtn_idea_close = (ImageView) findViewById(R.id.imgbtn_idea_close);
		rlyout_sendbigidea = (RelativeLayout) findViewById(R.id.rlyout_sendbigidea);
		rlyout_ad = (RelativeLayout) findViewById(R.id.rlyout_ad);
		web_browser = (WebView) findViewById(R.id.webv_loadurl);
		btn_closeadd = (Button) findViewById(R.id.btn_closeadd);
		imgbtn_close = (ImageButton) findViewById(R.id.imgbtn_close);

		imgbtn_idea_close = (ImageView) findViewById(R.id.imgbtn_idea_close);
		sendbigidea_inner_lyn = (RelativeLayout) findViewById(R.id.sendbigidea_inner_lyn);
		inner_lyout_sendbigidea = (LinearLayout) findViewById(R.id.inner_lyout_sendbigidea);
		Transparent_rlyout = (LinearLayout) findViewById(R.id.Transparent_rlyout);

		Telemed_Solutions_layout = (LinearLayout) findViewById(R.id.Telemed_Solutions_layout);
		PatientFeedback_layout = (LinearLayout) findViewById(R.id.PatientFeedback_layout);
		MessagingApp_layout = (LinearLayout) findViewById(R.id.MessagingApp_layout);
		EReferrals_layout = (LinearLayout) findViewById(R.id.EReferrals_layout);
		HealthChallenges_layout = (LinearLayout) findViewById(R.id.HealthChallenges_layout);
		Fitness_layout = (LinearLayout) findViewById(R.id.Fitness_layout);

		lyn_check_Telemed = (LinearLayout) findViewById(R.id.lyn_check_Telemed);
		lyn_check_PatientFeedback = (LinearLayout) findViewById(R.id.lyn_check_PatientFeedback);
		lyn_check_MessagingApp = (LinearLayout) findViewById(R.id.lyn_check_MessagingApp);
		lyn_check_EReferrals = (LinearLayout) findViewById(R.id.lyn_check_EReferrals);
		lyn_check_HealthChallenges = (LinearLayout) findViewById(R.id.lyn_check_HealthChallenges);
		lyn_check_Fitness = (LinearLayout) findViewById(R.id.lyn_check_Fitness);

		Telmed_Solutionseye_imgbtn = (LinearLayout) findViewById(R.id.Telmed_Solutionseye_imgbtn);
		PatientFeedbackeye_imgbtn = (LinearLayout) findViewById(R.id.PatientFeedbackeye_imgbtn);
		MessagingAppeye_imgbtn = (LinearLayout) findViewById(R.id.MessagingAppeye_imgbtn);
		EReferralseye_imgbtn = (LinearLayout) findViewById(R.id.EReferralseye_imgbtn);
		HealthChallengeseye_imgbtn = (LinearLayout) findViewById(R.id.HealthChallengeseye_imgbtn);
		Fitnesseye_imgbtn = (LinearLayout) findViewById(R.id.Fitnesseye_imgbtn);

		// The "don't show" checkbox has the layout id check_remember.
		checkbox_dontshow = (CheckBox) findViewById(R.id.check_remember);

		check_Telemed_Solutions = (CheckBox) findViewById(R.id.check_Telemed_Solutions);
		check_PatientFeedback = (CheckBox) findViewById(R.id.check_PatientFeedback);
		check_MessagingApp = (CheckBox) findViewById(R.id.check_MessagingApp);
		check_EReferrals = (CheckBox) findViewById(R.id.check_EReferrals);
		check_HealthChallenges = (CheckBox) findViewById(R.id.check_HealthChallenges);
		check_Fitness = (CheckBox) findViewById(R.id.check_Fitness);

		Telmed_Solutionseye_icon = (ImageView) findViewById(R.id.Telmed_Solutionseye_icon);
		PatientFeedbackeye_icon = (ImageView) findViewById(R.id.PatientFeedbackeye_icon);
		MessagingAppeye_icon = (ImageView) findViewById(R.id.MessagingAppeye_icon);
		EReferralseye_icon = (ImageView) findViewById(R.id.EReferralseye_icon);
		HealthChallengeseye_icon = (ImageView) findViewById(R.id.HealthChallengeseye_icon);
		Fitnesseye_icon = (ImageView) findViewById(R.id.Fitnesseye_icon);

		btn_skipfornow = (Button) findViewById(R.id.btn_skipfornow);
		btn_send = (Button) findViewById(R.id.btn_send);
		edit_suggestions = (CEditText) findViewById(R.id.edit_suggestions);
		sendbigidea_sc = (ScrollView) findViewById(R.id.sendbigidea_sc);

		// Applies the shared text filter with a length argument of 3000, then restores any text
		// saved in Suggestion; on first start that is "".
		General.Filteronedittext(edit_suggestions, 3000);
		edit_suggestions.setText(Suggestion.trim());

		// Restores the suggestion box's visibility from the flag. The scheduling block further
		// down may still make the box visible.
		if (isBigIDeaVisible)
			rlyout_sendbigidea.setVisibility(View.VISIBLE);
		else
			rlyout_sendbigidea.setVisibility(View.GONE);

		// A detail popup open before re-inflation is anchored to views that no longer exist, so it
		// is dismissed. Its dismiss listener then clears the flag.
		if (isShownappListItempoup)
			OpenOnListItemSelect.dismiss();

		// Restores the "don't show" tick together with the matching button label, background and
		// count, then consumes the flag.
		if (dontshow)
		{
			checkbox_dontshow.setChecked(true);
			btn_skipfornow.setText("Continue");
			btn_skipfornow.setBackgroundResource(R.drawable.button_blue_selector);
			BigIdeaDontShowCount = 1;
			dontshow = false;
		}
		else
		{
			btn_skipfornow.setText("Skip For Now");
			btn_skipfornow.setBackgroundResource(R.drawable.button_selector);
			checkbox_dontshow.setChecked(false);
			BigIdeaDontShowCount = 0;
		}

		if (TelemedSolutions)
		{
			check_Telemed_Solutions.setChecked(true);
			TelemedSolutions = false;
		}
		if (PatientFeedback)
		{
			check_PatientFeedback.setChecked(true);
			PatientFeedback = false;
		}
		if (MessagingApp)
		{
			check_MessagingApp.setChecked(true);
			MessagingApp = false;
		}
		if (EReferrals)
		{
			check_EReferrals.setChecked(true);
			EReferrals = false;
		}
		if (HealthChallenges)
		{
			check_HealthChallenges.setChecked(true);
			HealthChallenges = false;
		}
		if (Fitness)
		{
			check_Fitness.setChecked(true);
			Fitness = false;
		}

		try
		{
			// Reloads the stored skip count each time, so the next skip or close stores one more
			// than the persisted value.
			BigIdeaSkipCount = Preferences.readInteger(getApplicationContext(), "BIGIDEASKIP_COUNT", 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Orientation is read from the tag of the speciality tile in the inflated layout: a tag
		// containing "land" means landscape. displayBanner uses General.isorientationportrate to
		// choose between the two banner bitmaps.
		if (specialitycode_LinearLayout.getTag().toString().trim().contains("land"))
			General.isorientationportrate = false;
		else
			General.isorientationportrate = true;

		// Guest-only scheduling of the suggestion box. It stays hidden if a suggestion was already
		// sent or "don't show" was saved.
		if (!General.isuserLogin) // After login Suggestion popup hide
		{
			Long tsLong = System.currentTimeMillis();

			if (!(Preferences.readBoolean(getApplicationContext(), "SUGGESTIONSEND", false)) // Suggestion
					&& !(Preferences.readBoolean(getApplicationContext(), "DONTSHOW", false))) // Skip
			{
				// after 2 days
				Long skippedTime = 0L;
				// A recorded skip pushes the next showing two days past it. With no skip recorded,
				// skippedTime stays 0, so only the reference date below matters.
				if (Preferences.readLong(getApplicationContext(), "SKIP_DATE", 0) != 0)
					skippedTime = Preferences.readLong(getApplicationContext(), "SKIP_DATE", 0) + 172800000; // 172800000
																												// millisecond
																												// 2
																												// day
				if (Preferences.readLong(getApplicationContext(), "REGSTERATION_DATE", 0) != 0)
				{
					// The reference date is the first non-zero value among the registration date,
					// the skipped-registration date and the first launch date, each plus two days.
					// For example, a registration at t=1,000,000,000 ms gives 1,172,800,000, and
					// the box appears once the current time passes both that and skippedTime.
					Long regTime = Preferences.readLong(getApplicationContext(), "REGSTERATION_DATE", 0) + 172800000;
					if ((tsLong > regTime) && (tsLong > skippedTime))
					{
						// show Big idea
						rlyout_sendbigidea.setVisibility(View.VISIBLE);
						isBigIDeaVisible = true;
					}
				}
				else if (Preferences.readLong(getApplicationContext(), "SKIP_REG_DATE", 0) != 0)
				{
					Long skipRegTime = Preferences.readLong(getApplicationContext(), "SKIP_REG_DATE", 0) + 172800000;
					if ((tsLong > skipRegTime) && (tsLong > skippedTime))
					{
						// show Big idea
						rlyout_sendbigidea.setVisibility(View.VISIBLE);
						isBigIDeaVisible = true;
					}
				}
				else if (Preferences.readLong(getApplicationContext(), "FIRSTTIME_LAUNCHED_DATE", 0) != 0)
				{
					// These three println calls write the first launch time, the time it is due
					// and the current time to standard output; they do not affect the decision.
					System.out.println(DateFormat.getDateTimeInstance().format(
							Preferences.readLong(getApplicationContext(), "FIRSTTIME_LAUNCHED_DATE", 0)));
					Long firstLaunched = Preferences.readLong(getApplicationContext(), "FIRSTTIME_LAUNCHED_DATE", 0) + 172800000;
					System.out.println(DateFormat.getDateTimeInstance().format(firstLaunched));
					System.out.println(DateFormat.getDateTimeInstance().format(tsLong));
					if ((tsLong > firstLaunched) && (tsLong > skippedTime))
					{
						// show Big idea
						rlyout_sendbigidea.setVisibility(View.VISIBLE);
						isBigIDeaVisible = true;
					}
				}
			}
		}

		if (!General.isuserLogin)
		{
			// With no banner image the close controls are hidden and the banner area is disabled,
			// so taps on it do nothing.
			if (img_ad.getDrawable() == null)
			{
				btn_closeadd.setVisibility(View.GONE);
				imgbtn_close.setVisibility(View.GONE);
				rlyout_ad.setEnabled(false);
			}
			else
				new Handler().post(new Runnable()
				{

					@Override
					public void run()
					{
						// Posted to run after the current layout pass, so
						// rlyout_sendbigidea.isShown() reflects the visibility chosen above. The
						// banner is hidden after registration or when General.isShowBanner is not
						// "Show", ignoring case.
						if (General.afterReg || !(General.isShowBanner.equalsIgnoreCase("Show")))
						{
							btn_closeadd.setVisibility(View.GONE);
							imgbtn_close.setVisibility(View.GONE);
							rlyout_ad.setVisibility(View.GONE);
						}
						else
						{
							if (!rlyout_sendbigidea.isShown()
									&& Preferences.readBoolean(getApplicationContext(), "ISV5_LAUNCH_FISTTIME", false))
							{
								rlyout_ad.setEnabled(true);
								btn_closeadd.setVisibility(View.VISIBLE);
								imgbtn_close.setVisibility(View.VISIBLE);
							}
							else
							{
								btn_closeadd.setVisibility(View.GONE);
								imgbtn_close.setVisibility(View.GONE);
								rlyout_ad.setVisibility(View.GONE);
							}
						}
					}
				});
		}
		else
		{
			btn_closeadd.setVisibility(View.GONE);
			imgbtn_close.setVisibility(View.GONE);
			rlyout_ad.setVisibility(View.GONE);
		}

		// A second posted check that actually shows the banner. It runs only for guests whose
		// first-launch prompt has passed and while the suggestion box is hidden.
		new Handler().post(new Runnable()
		{

			@Override
			public void run()
			{
				if (General.afterReg || General.isuserLogin || !(General.isShowBanner.equalsIgnoreCase("Show")))
				{
					btn_closeadd.setVisibility(View.GONE);
					imgbtn_close.setVisibility(View.GONE);
					rlyout_ad.setVisibility(View.GONE);
				}
				else
				{
					if (!rlyout_sendbigidea.isShown()
							&& Preferences.readBoolean(getApplicationContext(), "ISV5_LAUNCH_FISTTIME", false))
						displayBanner();
				}
			}
		});

		// Opens a detail popup for this suggestion row, highlighted under a dimmed overlay. The
		// five rows that follow repeat the same steps with their own view and text.
		Telemed_Solutions_layout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					// Only one detail popup may be open at a time; the dismiss listener clears
					// this flag.
					if (isShownappListItempoup)
						return;
					// The keyboard is hidden, the text field is made non-focusable and the scroll
					// view is returned to the top, so the row's screen position is measured in a
					// stable layout.
					General.hidesoftkeypad(context);
					General.issuggestionfocus = false;
					edit_suggestions.clearFocus();
					edit_suggestions.setFocusable(false);
					sendbigidea_sc.fullScroll(ScrollView.FOCUS_UP);
					layout_forviewscroll.setVisibility(View.GONE);

					DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					// The display size in pixels goes into General, and General.Sheight is then
					// used to size the overlay's bottom band.
					Point size = new Point();
					getWindowManager().getDefaultDisplay().getSize(size);

					General.Swidth = size.x;
					General.Sheight = size.y;

					// Posted so the scroll and the hidden spacer take effect before the row and
					// the box are located on screen.
					new Handler().post(new Runnable()
					{

						@Override
						public void run()
						{

							isShownappListItempoup = true;
							Telemed_Solutions_layout.setBackgroundColor(Color.parseColor("#d9d8d8"));

							LinearLayout Transparent_rlyout = (LinearLayout) findViewById(R.id.Transparent_rlyout);
							LinearLayout transparent_top = (LinearLayout) findViewById(R.id._top);
							LinearLayout transparent_middle = (LinearLayout) findViewById(R.id._item);
							LinearLayout transparent_bottom = (LinearLayout) findViewById(R.id._bottom);
							View transparent_rightview = findViewById(R.id._rightview);
							View transparent_leftview = findViewById(R.id._leftview);

							int location1[] = new int[2];
							int location2[] = new int[2];
							Telemed_Solutions_layout.getLocationOnScreen(location1);
							rlyout_sendbigidea.getLocationOnScreen(location2);
							// If the box's top is below the row's top, the row is not in a usable
							// position, so no popup opens and the flag is reset.
							if (location2[1] > location1[1])
							{
								isShownappListItempoup = false;
								return;
							}
							Transparent_rlyout.setVisibility(View.VISIBLE);
							Transparent_rlyout.bringToFront();
							// The top band covers the gap from the box's top to the row. For
							// example, a row at y=600 and a box at y=100 give a 500 px band, and
							// the middle band equals the row's own height.
							transparent_top.getLayoutParams().height = location1[1] - location2[1];
							transparent_middle.getLayoutParams().height = Telemed_Solutions_layout.getHeight();
							transparent_bottom.getLayoutParams().height = General.Sheight - location1[1]
									+ Telemed_Solutions_layout.getHeight();
							// On large screens the side bands fill the margin around the centred
							// inner layout. For example, widths of 1200 and 800 give (1200 − 800)
							// / 2 = 200 px on each side, and the left value is also passed to
							// DisplayPopup as a margin.
							if (General.isLargeScreen(getApplicationContext()))
							{
								transparent_rightview.getLayoutParams().width = (rlyout_sendbigidea.getWidth() - inner_lyout_sendbigidea
										.getWidth()) / 2;
								transparent_leftview.getLayoutParams().width = (rlyout_sendbigidea.getWidth() - inner_lyout_sendbigidea
										.getWidth()) / 2;
							}
							Telmed_Solutionseye_icon.setBackgroundResource(R.drawable.icon_viewselected);
							OpenOnListItemSelect = new PopupWindow(Icd910converter_Dashboard.this);
							// A touch outside the popup dismisses it and is consumed. Other
							// touches pass through.
							OpenOnListItemSelect.setTouchInterceptor(new OnTouchListener()
							{

								@Override
								public boolean onTouch(View v, MotionEvent event)
								{
									if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
									{
										OpenOnListItemSelect.dismiss();
										return true;
									}
									return false;
								}
							});
							// The popup is placed by DisplayPopup next to the row, using the
							// inflated detail view whose text describes this suggestion.
							DisplayPopup displayPopup = new DisplayPopup(Icd910converter_Dashboard.this, false, false, true);
							if (General.isLargeScreen(getApplicationContext()))
								displayPopup.setLeftMargin(transparent_leftview.getLayoutParams().width);

							View bigideaview = LayoutInflater.from(getBaseContext()).inflate(R.layout.bigideadetailview,
									null);
							((TextView) bigideaview.findViewById(R.id.Detail_tv)).setText("An app for telemedicine service, where patients and doctors can have a secure, HIPAA compliant audio and video communication in real time.");

							displayPopup.displayPopupAppointmentMenu(Telemed_Solutions_layout,
									Telemed_Solutions_layout, bigideaview, OpenOnListItemSelect);

							// Dismissal undoes everything: it hides the overlay, clears the row
							// highlight, restores the plain eye icon and allows a new popup.
							OpenOnListItemSelect.setOnDismissListener(new OnDismissListener()
							{

								@Override
								public void onDismiss()
								{
									Transparent_rlyout.setVisibility(View.GONE);
									Telemed_Solutions_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
									Telmed_Solutionseye_icon.setBackgroundResource(R.drawable.icon_view);
									isShownappListItempoup = false;
								}
							});

						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});

		// Same detail-popup flow for the patient feedback row. Here the highlight and the selected
		// icon are set before the position check.
		PatientFeedback_layout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					if (isShownappListItempoup)
						return;

					General.hidesoftkeypad(context);
					General.issuggestionfocus = false;
					edit_suggestions.clearFocus();
					edit_suggestions.setFocusable(false);
					sendbigidea_sc.fullScroll(ScrollView.FOCUS_UP);
					layout_forviewscroll.setVisibility(View.GONE);

					DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					Point size = new Point();
					getWindowManager().getDefaultDisplay().getSize(size);
					General.Swidth = size.x;
					General.Sheight = size.y;

					new Handler().post(new Runnable()
					{

						@Override
						public void run()
						{
							isShownappListItempoup = true;
							PatientFeedback_layout.setBackgroundColor(Color.parseColor("#d9d8d8"));
							PatientFeedbackeye_icon.setBackgroundResource(R.drawable.icon_viewselected);

							// Marked final because the dismiss listener below refers to this local
							// overlay reference.
							final LinearLayout Transparent_rlyout = (LinearLayout) findViewById(R.id.Transparent_rlyout);
							LinearLayout transparent_top = (LinearLayout) findViewById(R.id._top);
							LinearLayout transparent_middle = (LinearLayout) findViewById(R.id._item);
							LinearLayout transparent_bottom = (LinearLayout) findViewById(R.id._bottom);
							View transparent_rightview = findViewById(R.id._rightview);
							View transparent_leftview = findViewById(R.id._leftview);

							int location1[] = new int[2];
							int location2[] = new int[2];
							PatientFeedback_layout.getLocationOnScreen(location1);
							rlyout_sendbigidea.getLocationOnScreen(location2);
							if (location2[1] > location1[1])
							{
								isShownappListItempoup = false;
								return;
							}
							Transparent_rlyout.setVisibility(View.VISIBLE);
							Transparent_rlyout.bringToFront();
							transparent_top.getLayoutParams().height = location1[1] - location2[1];
							transparent_middle.getLayoutParams().height = PatientFeedback_layout.getHeight();
							transparent_bottom.getLayoutParams().height = General.Sheight - location1[1]
									+ PatientFeedback_layout.getHeight();
							if (General.isLargeScreen(getApplicationContext()))
							{
								transparent_rightview.getLayoutParams().width = (rlyout_sendbigidea.getWidth() - inner_lyout_sendbigidea
										.getWidth()) / 2;
								transparent_leftview.getLayoutParams().width = (rlyout_sendbigidea.getWidth() - inner_lyout_sendbigidea
										.getWidth()) / 2;
							}
							OpenOnListItemSelect = new PopupWindow(Icd910converter_Dashboard.this);
							OpenOnListItemSelect.setTouchInterceptor(new OnTouchListener()
							{

								@Override
								public boolean onTouch(View v, MotionEvent event)
								{
									if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
									{
										OpenOnListItemSelect.dismiss();
										return true;
									}
									return false;
								}
							});
							DisplayPopup displayPopup = new DisplayPopup(Icd910converter_Dashboard.this, false, false, true);
							if (General.isLargeScreen(getApplicationContext()))
								displayPopup.setLeftMargin(transparent_leftview.getLayoutParams().width);

							View bigideaview = LayoutInflater.from(getBaseContext()).inflate(R.layout.bigideadetailview,
									null);
							((TextView) bigideaview.findViewById(R.id.Detail_tv)).setText("Feedback reflects user experience, which ultimately helps in fixing what needs to be improved to deliver a better experience. Practiced staff can send out a survey to the patient following an encounter to get their comments and ratings.");

							displayPopup.displayPopupAppointmentMenu(PatientFeedback_layout,
									PatientFeedback_layout, bigideaview, OpenOnListItemSelect);

							OpenOnListItemSelect.setOnDismissListener(new OnDismissListener()
							{

								@Override
								public void onDismiss()
								{
									Transparent_rlyout.setVisibility(View.GONE);
									PatientFeedback_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
									PatientFeedbackeye_icon.setBackgroundResource(R.drawable.icon_view);
									isShownappListItempoup = false;
								}
							});

						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		// Same detail-popup flow for the messaging row.
		MessagingApp_layout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					if (isShownappListItempoup)
						return;
					General.hidesoftkeypad(context);
					General.issuggestionfocus = false;
					edit_suggestions.clearFocus();
					edit_suggestions.setFocusable(false);
					sendbigidea_sc.fullScroll(ScrollView.FOCUS_UP);
					layout_forviewscroll.setVisibility(View.GONE);

					DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					Point size = new Point();
					getWindowManager().getDefaultDisplay().getSize(size);

					General.Swidth = size.x;
					General.Sheight = size.y;

					new Handler().post(new Runnable()
					{

						@Override
						public void run()
						{
							isShownappListItempoup = true;
							MessagingApp_layout.setBackgroundColor(Color.parseColor("#d9d8d8"));
							MessagingAppeye_icon.setBackgroundResource(R.drawable.icon_viewselected);

							LinearLayout Transparent_rlyout = (LinearLayout) findViewById(R.id.Transparent_rlyout);
							LinearLayout transparent_top = (LinearLayout) findViewById(R.id._top);
							LinearLayout transparent_middle = (LinearLayout) findViewById(R.id._item);
							LinearLayout transparent_bottom = (LinearLayout) findViewById(R.id._bottom);
							View transparent_rightview = findViewById(R.id._rightview);
							View transparent_leftview = findViewById(R.id._leftview);

							int location1[] = new int[2];
							int location2[] = new int[2];
							MessagingApp_layout.getLocationOnScreen(location1);
							rlyout_sendbigidea.getLocationOnScreen(location2);
							if (location2[1] > location1[1])
							{
								isShownappListItempoup = false;
								return;
							}
							Transparent_rlyout.setVisibility(View.VISIBLE);
							Transparent_rlyout.bringToFront();
							transparent_top.getLayoutParams().height = location1[1] - location2[1];
							transparent_middle.getLayoutParams().height = MessagingApp_layout.getHeight();
							transparent_bottom.getLayoutParams().height = General.Sheight - location1[1]
									+ MessagingApp_layout.getHeight();
							if (General.isLargeScreen(getApplicationContext()))
							{
								transparent_rightview.getLayoutParams().width = (rlyout_sendbigidea.getWidth() - inner_lyout_sendbigidea
										.getWidth()) / 2;
								transparent_leftview.getLayoutParams().width = (rlyout_sendbigidea.getWidth() - inner_lyout_sendbigidea
										.getWidth()) / 2;
							}
							OpenOnListItemSelect = new PopupWindow(Icd910converter_Dashboard.this);
							OpenOnListItemSelect.setTouchInterceptor(new OnTouchListener()
							{

								@Override
								public boolean onTouch(View v, MotionEvent event)
								{
									if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
									{
										OpenOnListItemSelect.dismiss();
										return true;
									}
									return false;
								}
							});
							DisplayPopup displayPopup = new DisplayPopup(Icd910converter_Dashboard.this, false, false, true);
							if (General.isLargeScreen(getApplicationContext()))
								displayPopup.setLeftMargin(transparent_leftview.getLayoutParams().width);

							View bigideaview = LayoutInflater.from(getBaseContext()).inflate(R.layout.bigideadetailview,
									null);
							((TextView) bigideaview.findViewById(R.id.Detail_tv)).setText("An app for patients to send their doctors images of affected body parts that need professional diagnosing.");

							displayPopup.displayPopupAppointmentMenu(MessagingApp_layout, MessagingApp_layout,
									bigideaview, OpenOnListItemSelect);

							OpenOnListItemSelect.setOnDismissListener(new OnDismissListener()
							{

								@Override
								public void onDismiss()
								{
									Transparent_rlyout.setVisibility(View.GONE);
									MessagingApp_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
									MessagingAppeye_icon.setBackgroundResource(R.drawable.icon_view);
									isShownappListItempoup = false;
								}
							});

						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});

		// Same detail-popup flow for the referrals row. The bottom of this row is also the target
		// that the suggestion field's focus handler scrolls to.
		EReferrals_layout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					if (isShownappListItempoup)
						return;
					General.hidesoftkeypad(context);
					General.issuggestionfocus = false;
					edit_suggestions.clearFocus();
					edit_suggestions.setFocusable(false);
					sendbigidea_sc.fullScroll(ScrollView.FOCUS_UP);
					layout_forviewscroll.setVisibility(View.GONE);

					DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					Point size = new Point();
					getWindowManager().getDefaultDisplay().getSize(size);

					General.Swidth = size.x;
					General.Sheight = size.y;

					new Handler().post(new Runnable()
					{

						@Override
						public void run()
						{
							isShownappListItempoup = true;
							EReferrals_layout.setBackgroundColor(Color.parseColor("#d9d8d8"));
							EReferralseye_icon.setBackgroundResource(R.drawable.icon_viewselected);

							LinearLayout Transparent_rlyout = (LinearLayout) findViewById(R.id.Transparent_rlyout);
							LinearLayout transparent_top = (LinearLayout) findViewById(R.id._top);
							LinearLayout transparent_middle = (LinearLayout) findViewById(R.id._item);
							LinearLayout transparent_bottom = (LinearLayout) findViewById(R.id._bottom);
							View transparent_rightview = findViewById(R.id._rightview);
							View transparent_leftview = findViewById(R.id._leftview);

							int location1[] = new int[2];
							int location2[] = new int[2];
							EReferrals_layout.getLocationOnScreen(location1);
							rlyout_sendbigidea.getLocationOnScreen(location2);
							if (location2[1] > location1[1])
							{
								isShownappListItempoup = false;
								return;
							}
							Transparent_rlyout.setVisibility(View.VISIBLE);
							Transparent_rlyout.bringToFront();
							transparent_top.getLayoutParams().height = location1[1] - location2[1];
							transparent_middle.getLayoutParams().height = EReferrals_layout.getHeight();
							transparent_bottom.getLayoutParams().height = General.Sheight - location1[1]
									+ EReferrals_layout.getHeight();
							if (General.isLargeScreen(getApplicationContext()))
							{
								transparent_rightview.getLayoutParams().width = (rlyout_sendbigidea.getWidth() - inner_lyout_sendbigidea
										.getWidth()) / 2;
								transparent_leftview.getLayoutParams().width = (rlyout_sendbigidea.getWidth() - inner_lyout_sendbigidea
										.getWidth()) / 2;
							}
							OpenOnListItemSelect = new PopupWindow(Icd910converter_Dashboard.this);
							OpenOnListItemSelect.setTouchInterceptor(new OnTouchListener()
							{

								@Override
								public boolean onTouch(View v, MotionEvent event)
								{
									if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
									{
										OpenOnListItemSelect.dismiss();
										return true;
									}
									return false;
								}
							});
							DisplayPopup displayPopup = new DisplayPopup(Icd910converter_Dashboard.this, false, false, true);
							if (General.isLargeScreen(getApplicationContext()))
								displayPopup.setLeftMargin(transparent_leftview.getLayoutParams().width);

							View bigideaview = LayoutInflater.from(getBaseContext()).inflate(R.layout.bigideadetailview,
									null);
							((TextView) bigideaview.findViewById(R.id.Detail_tv)).setText("An app for doctors to electronically send patient referrals to each other.");

							displayPopup.displayPopupAppointmentMenu(EReferrals_layout, EReferrals_layout,
									bigideaview, OpenOnListItemSelect);

							OpenOnListItemSelect.setOnDismissListener(new OnDismissListener()
							{

								@Override
								public void onDismiss()
								{
									Transparent_rlyout.setVisibility(View.GONE);
									EReferrals_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
									EReferralseye_icon.setBackgroundResource(R.drawable.icon_view);
									isShownappListItempoup = false;
								}
							});

						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});

		// Same detail-popup flow for the health challenges row.
		HealthChallenges_layout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					if (isShownappListItempoup)
						return;
					General.hidesoftkeypad(context);
					General.issuggestionfocus = false;
					edit_suggestions.clearFocus();
					edit_suggestions.setFocusable(false);
					sendbigidea_sc.fullScroll(ScrollView.FOCUS_UP);
					layout_forviewscroll.setVisibility(View.GONE);

					DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					Point size = new Point();
					getWindowManager().getDefaultDisplay().getSize(size);

					General.Swidth = size.x;
					General.Sheight = size.y;

					new Handler().post(new Runnable()
					{

						@Override
						public void run()
						{
							isShownappListItempoup = true;
							HealthChallenges_layout.setBackgroundColor(Color.parseColor("#d9d8d8"));
							HealthChallengeseye_icon.setBackgroundResource(R.drawable.icon_viewselected);

							LinearLayout Transparent_rlyout = (LinearLayout) findViewById(R.id.Transparent_rlyout);
							LinearLayout transparent_top = (LinearLayout) findViewById(R.id._top);
							LinearLayout transparent_middle = (LinearLayout) findViewById(R.id._item);
							LinearLayout transparent_bottom = (LinearLayout) findViewById(R.id._bottom);
							View transparent_rightview = findViewById(R.id._rightview);
							View transparent_leftview = findViewById(R.id._leftview);

							int location1[] = new int[2];
							int location2[] = new int[2];
							HealthChallenges_layout.getLocationOnScreen(location1);
							rlyout_sendbigidea.getLocationOnScreen(location2);
							if (location2[1] > location1[1])
							{
								isShownappListItempoup = false;
								return;
							}
							Transparent_rlyout.setVisibility(View.VISIBLE);
							Transparent_rlyout.bringToFront();
							transparent_top.getLayoutParams().height = location1[1] - location2[1];
							transparent_middle.getLayoutParams().height = HealthChallenges_layout.getHeight();
							transparent_bottom.getLayoutParams().height = General.Sheight - location1[1]
									+ HealthChallenges_layout.getHeight();
							if (General.isLargeScreen(getApplicationContext()))
							{
								transparent_rightview.getLayoutParams().width = (rlyout_sendbigidea.getWidth() - inner_lyout_sendbigidea
										.getWidth()) / 2;
								transparent_leftview.getLayoutParams().width = (rlyout_sendbigidea.getWidth() - inner_lyout_sendbigidea
										.getWidth()) / 2;
							}
							OpenOnListItemSelect = new PopupWindow(Icd910converter_Dashboard.this);
							OpenOnListItemSelect.setTouchInterceptor(new OnTouchListener()
							{

								@Override
								public boolean onTouch(View v, MotionEvent event)
								{
									if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
									{
										OpenOnListItemSelect.dismiss();
										return true;
									}
									return false;
								}
							});
							DisplayPopup displayPopup = new DisplayPopup(Icd910converter_Dashboard.this, false, false, true);
							if (General.isLargeScreen(getApplicationContext()))
								displayPopup.setLeftMargin(transparent_leftview.getLayoutParams().width);

							View bigideaview = LayoutInflater.from(getBaseContext()).inflate(R.layout.bigideadetailview,
									null);
							((TextView) bigideaview.findViewById(R.id.Detail_tv)).setText("An app for patients by which they can follow health guidelines given by their doctor related to diet, daily water intake, weight management, etc. The same app allows the doctor to see the degree of progress made by the patient.");

							displayPopup.displayPopupAppointmentMenu(HealthChallenges_layout,
									HealthChallenges_layout, bigideaview, OpenOnListItemSelect);

							OpenOnListItemSelect.setOnDismissListener(new OnDismissListener()
							{

								@Override
								public void onDismiss()
								{
									Transparent_rlyout.setVisibility(View.GONE);
									HealthChallenges_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
									HealthChallengeseye_icon.setBackgroundResource(R.drawable.icon_view);
									isShownappListItempoup = false;
								}
							});

						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});

		// Same detail-popup flow for the fitness row.
		Fitness_layout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{

					if (isShownappListItempoup)
						return;

					General.hidesoftkeypad(context);
					General.issuggestionfocus = false;
					edit_suggestions.clearFocus();
					edit_suggestions.setFocusable(false);
					sendbigidea_sc.fullScroll(ScrollView.FOCUS_UP);
					layout_forviewscroll.setVisibility(View.GONE);

					DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					Point size = new Point();
					getWindowManager().getDefaultDisplay().getSize(size);

					General.Swidth = size.x;
					General.Sheight = size.y;

					new Handler().post(new Runnable()
					{

						@Override
						public void run()
						{
							isShownappListItempoup = true;
							Fitness_layout.setBackgroundColor(Color.parseColor("#d9d8d8"));
							Fitnesseye_icon.setBackgroundResource(R.drawable.icon_viewselected);

							LinearLayout Transparent_rlyout = (LinearLayout) findViewById(R.id.Transparent_rlyout);
							LinearLayout transparent_top = (LinearLayout) findViewById(R.id._top);
							LinearLayout transparent_middle = (LinearLayout) findViewById(R.id._item);
							LinearLayout transparent_bottom = (LinearLayout) findViewById(R.id._bottom);
							View transparent_rightview = findViewById(R.id._rightview);
							View transparent_leftview = findViewById(R.id._leftview);

							int location1[] = new int[2];
							int location2[] = new int[2];
							Fitness_layout.getLocationOnScreen(location1);
							rlyout_sendbigidea.getLocationOnScreen(location2);
							if (location2[1] > location1[1])
							{
								isShownappListItempoup = false;
								return;
							}
							Transparent_rlyout.setVisibility(View.VISIBLE);
							Transparent_rlyout.bringToFront();
							transparent_top.getLayoutParams().height = location1[1] - location2[1];
							transparent_middle.getLayoutParams().height = Fitness_layout.getHeight();
							transparent_bottom.getLayoutParams().height = General.Sheight - location1[1]
									+ Fitness_layout.getHeight();
							if (General.isLargeScreen(getApplicationContext()))
							{
								transparent_rightview.getLayoutParams().width = (rlyout_sendbigidea.getWidth() - inner_lyout_sendbigidea
										.getWidth()) / 2;
								transparent_leftview.getLayoutParams().width = (rlyout_sendbigidea.getWidth() - inner_lyout_sendbigidea
										.getWidth()) / 2;
							}
							OpenOnListItemSelect = new PopupWindow(Icd910converter_Dashboard.this);
							OpenOnListItemSelect.setTouchInterceptor(new OnTouchListener()
							{

								@Override
								public boolean onTouch(View v, MotionEvent event)
								{
									if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
									{
										OpenOnListItemSelect.dismiss();
										return true;
									}
									return false;
								}
							});
							DisplayPopup displayPopup = new DisplayPopup(Icd910converter_Dashboard.this, false, false, true);
							if (General.isLargeScreen(getApplicationContext()))
								displayPopup.setLeftMargin(transparent_leftview.getLayoutParams().width);

							View bigideaview = LayoutInflater.from(getBaseContext()).inflate(R.layout.bigideadetailview,
									null);
							((TextView) bigideaview.findViewById(R.id.Detail_tv)).setText("Through this app, the health care provider can assign fitness exercises to his patients and also monitor their progress.");

							displayPopup.displayPopupAppointmentMenu(Fitness_layout, Fitness_layout, bigideaview,
									OpenOnListItemSelect);

							OpenOnListItemSelect.setOnDismissListener(new OnDismissListener()
							{

								@Override
								public void onDismiss()
								{
									Transparent_rlyout.setVisibility(View.GONE);
									Fitness_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
									Fitnesseye_icon.setBackgroundResource(R.drawable.icon_view);
									isShownappListItempoup = false;
								}
							});

						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});

		// When the suggestion field gains focus, a spacer is shown and the scroll view moves to
		// the bottom of the referrals row, so the field is brought into view. The scroll is posted
		// so it runs after the spacer is laid out.
		edit_suggestions.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					General.issuggestionfocus = true;
					layout_forviewscroll.setVisibility(View.VISIBLE);
					new Handler().post(new Runnable()
					{

						@Override
						public void run()
						{
							sendbigidea_sc.scrollTo(0, EReferrals_layout.getBottom());
						}
					});
				}
			}
		});

		edit_suggestions.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent ev)
			{

				try
				{
					switch (ev.getAction())
					{
					// While the finger is down the ScrollView may not intercept, so the touch
					// reaches the field. On release, focusability is restored, because the popup
					// handlers turn it off, and interception is allowed again.
					case MotionEvent.ACTION_DOWN:
						edit_suggestions.requestFocus();
						sendbigidea_sc.requestDisallowInterceptTouchEvent(true);
						break;

					case MotionEvent.ACTION_UP:
						edit_suggestions.setFocusable(true);
						edit_suggestions.setFocusableInTouchMode(true);
						sendbigidea_sc.requestDisallowInterceptTouchEvent(false);
						break;
					}
				}
				catch (Exception e)
				{
					System.out.println("" + e);
				}

				return false;
			}
		});

		// For Advertisement at Activity start(click to dismiss)
		imgbtn_close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Hiding is the only action here. The banner area's own click listener reuses
					// it through performClick.
					rlyout_ad.setVisibility(View.GONE);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		// Tapping the row toggles its checkbox. Only the telemedicine row also appends to
		// General.suggestedOption, and the send handler clears that value and rebuilds it from the
		// ticked boxes.
		lyn_check_Telemed.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					if (check_Telemed_Solutions.isChecked())
						check_Telemed_Solutions.setChecked(false);
					else
					{
						check_Telemed_Solutions.setChecked(true);
						General.suggestedOption = General.suggestedOption + "Telemedicine Solutions";
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		// Toggles the patient feedback checkbox. The send handler reads the ticked state.
		lyn_check_PatientFeedback.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					if (check_PatientFeedback.isChecked())
						check_PatientFeedback.setChecked(false);
					else
						check_PatientFeedback.setChecked(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		lyn_check_MessagingApp.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					if (check_MessagingApp.isChecked())
						check_MessagingApp.setChecked(false);
					else
						check_MessagingApp.setChecked(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		lyn_check_EReferrals.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					if (check_EReferrals.isChecked())
						check_EReferrals.setChecked(false);
					else
						check_EReferrals.setChecked(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		lyn_check_HealthChallenges.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					if (check_HealthChallenges.isChecked())
						check_HealthChallenges.setChecked(false);
					else
						check_HealthChallenges.setChecked(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		lyn_check_Fitness.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					if (check_Fitness.isChecked())
						check_Fitness.setChecked(false);
					else
						check_Fitness.setChecked(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		// dontshowchck_layout on Big idea-box
		dontshowchck_layout.setOnClickListener(new OnClickListener()
		{

			// Toggling "don't show" also switches the skip button between "Skip For Now" and
			// "Continue" and sets BigIdeaDontShowCount, which the skip and close handlers use.
			@Override
			public void onClick(View v)
			{
				try
				{
					if (checkbox_dontshow.isChecked())
					{
						btn_skipfornow.setText("Skip For Now");
						btn_skipfornow.setBackgroundResource(R.drawable.button_selector);
						checkbox_dontshow.setChecked(false);
						BigIdeaDontShowCount = 0;
					}
					else
					{
						checkbox_dontshow.setChecked(true);
						btn_skipfornow.setText("Continue");
						btn_skipfornow.setBackgroundResource(R.drawable.button_blue_selector);
						BigIdeaDontShowCount = 1;
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		// imgbtn_idea_close on Big idea-box
		imgbtn_idea_close.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					// Hide Keyboard
					General.hidesoftkeypad(context);
					// Closing the box behaves like skipping: it hides the box and clears the text,
					// then stores either DONTSHOW or a new skip count and date.
					rlyout_sendbigidea.setVisibility(View.GONE);
					isBigIDeaVisible = false;
					edit_suggestions.setText("");

					// With "don't show" ticked the box is suppressed permanently. Otherwise the
					// skip date restarts the two-day wait computed in initilizeLayouts.
					if (BigIdeaDontShowCount == 1)
						Preferences.writeBoolean(getApplicationContext(), "DONTSHOW", true);
					else
					{
						Preferences.writeInteger(getApplicationContext(), "BIGIDEASKIP_COUNT",
								(BigIdeaSkipCount + 1));
						Preferences.writeLong(getApplicationContext(), "SKIP_DATE", System.currentTimeMillis());
					}

					// The server is sent the skip count plus one and the don't-show value,
					// whichever branch ran above.
					new SaveSkipCountCall(context, 0, "BI", (BigIdeaSkipCount + 1), BigIdeaDontShowCount)
					{

						@Override
						public void getSkipCountResult()
						{

						}
					}.execute();

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		// Send Button on Big idea-box
		btn_send.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					// Starts from an empty option list, so the result reflects only the boxes
					// ticked at this moment.
					General.suggestedOption = "";
					General.hidesoftkeypad(context);
					if (General.issuggestionfocus)
					{
						General.issuggestionfocus = false;
						layout_forviewscroll.setVisibility(View.GONE);
						sendbigidea_sc.fullScroll(ScrollView.FOCUS_UP);
					}
					// Each LinearLayout child of the box is expected to hold a LinearLayout whose
					// first child is a CheckBox. A child with a different shape throws inside the
					// per-child try and is skipped.
					for (int i = 0; i < sendbigidea_inner_lyn.getChildCount(); i++)
					{
						try
						{
							View Lyn = (sendbigidea_inner_lyn.getChildAt(i));
							if (Lyn instanceof LinearLayout)
							{
								CheckBox check = (CheckBox) ((LinearLayout) ((LinearLayout) Lyn).getChildAt(0))
										.getChildAt(0);
								if (check.isChecked())
									General.suggestedOption = General.suggestedOption + check.getTag() + "|";
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					// Each ticked box adds its tag followed by "|", so the last character is
					// dropped. For example, ticked tags A and B give "A|B|" and then "A|B".
					if (!General.suggestedOption.equals(""))
					{
						General.suggestedOption = General.suggestedOption.trim().substring(0,
								General.suggestedOption.length() - 1);
					}
					// Sending needs either some suggestion text or at least one ticked option.
					// Otherwise the user is prompted and the field gets focus.
					if (!(edit_suggestions.getText().toString().trim().length() > 0) && General.suggestedOption.equals(""))
					{
						General.ShowDialogue(context, "ICD 9-10", "Select atleast one option.");
						edit_suggestions.requestFocus();
					}
					else
					{
						try
						{
							if (!General.isInternetconnected(context))
							{
								General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
							}
							else
							{
								// Sends the stored email and name, the trimmed text and the option
								// list. Only the result "Success", ignoring case, hides the box
								// and records SUGGESTIONSEND, which keeps the box from being
								// scheduled again.
								new SendTheBigIdeaCall(context,
										Preferences.readString(getApplicationContext(), "EMAIL", ""),
										Preferences.readString(getApplicationContext(), "NAME", ""), edit_suggestions
												.getText().toString().trim(), General.suggestedOption)
								{
									@Override
									public void getSendTheBigIdeaResult(String result)
									{
										if (result == null || result.equalsIgnoreCase(""))
										{
											General.ShowDialogue(context, "ICD 9-10",
													"Something went wrong, please try again later.");
										}
										else
											if (result.equalsIgnoreCase("Success"))
											{
												rlyout_sendbigidea.setVisibility(View.GONE);
												isBigIDeaVisible = false;
												Preferences.writeBoolean(getApplicationContext(), "SUGGESTIONSEND",
														true);
												edit_suggestions.setText("");

											}
											else
											{
												General.ShowDialogue(context, "ICD 9-10",
														"Something went wrong, please try again later.");
											}
									}
								}.execute();
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		// Skip Button on Big idea-box
		btn_skipfornow.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					// Hides the box and its spacer and clears focus state. The count and date
					// handling that follows matches the close button.
					General.hidesoftkeypad(context);
					rlyout_sendbigidea.setVisibility(View.GONE);
					isBigIDeaVisible = false;
					edit_suggestions.setText("");
					layout_forviewscroll.setVisibility(View.GONE);
					General.issuggestionfocus = false;
					if (BigIdeaDontShowCount == 1)
						Preferences.writeBoolean(getApplicationContext(), "DONTSHOW", true);
					else
					{
						Preferences.writeInteger(getApplicationContext(), "BIGIDEASKIP_COUNT",
								(BigIdeaSkipCount + 1));
						Preferences.writeLong(getApplicationContext(), "SKIP_DATE", System.currentTimeMillis());
					}

					new SaveSkipCountCall(context, 0, "BI", (BigIdeaSkipCount + 1), BigIdeaDontShowCount)
					{

						@Override
						public void getSkipCountResult()
						{

						}
					}.execute();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		// A tap anywhere on the banner area acts like the close button.
		rlyout_ad.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				imgbtn_close.performClick();
			}
		});
		// Advertisement button hides the banner and opens the offer link
		btn_closeadd.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					// The banner is hidden, then the link in General.MTBCLink is opened through an
					// ACTION_VIEW intent. A fixed address is used when that field is blank.
					rlyout_ad.setVisibility(View.GONE);
					Uri url;
					if (!General.MTBCLink.trim().equals(""))
						url = Uri.parse(General.MTBCLink);
					else
						url = Uri.parse("http://www.vendor.example/offers/exclusive-icd10-offer-app?src=andicd.aspx");

					Intent it = new Intent(Intent.ACTION_VIEW, url);
					startActivity(it);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		specialitycode_LinearLayout.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Returning true on down is what lets move and up arrive here. Pressed text is 2
				// sp smaller: 16 against 18, or 22 against 24 on large screens.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					specialitycode_LinearLayout.setBackgroundResource(R.drawable.dashboard_btn_speciality_pressed_gradient);
					button_specialitycode.setBackgroundResource(R.drawable.icon_speciality_pressed);
					if (!General.isLargeScreen(getApplicationContext()))
					{
						specialitycode_tv1.setTextSize(16f);
						specialitycode_tv2.setTextSize(16f);
					}
					else
					{
						specialitycode_tv1.setTextSize(22f);
						specialitycode_tv2.setTextSize(22f);
					}
					return true;
				}
				else
					if (event.getAction() == MotionEvent.ACTION_MOVE)
					{
						return true;
					}
					else
						if (event.getAction() == MotionEvent.ACTION_UP)
						{
							specialitycode_LinearLayout.setBackgroundResource(R.drawable.dashboard_btn_speciality_gradient);
							button_specialitycode.setBackgroundResource(R.drawable.icon_speciality);
							if (!General.isLargeScreen(getApplicationContext()))
							{
								specialitycode_tv1.setTextSize(18f);
								specialitycode_tv2.setTextSize(18f);
							}
							else
							{
								specialitycode_tv1.setTextSize(24f);
								specialitycode_tv2.setTextSize(24f);
							}

							// Logged-in users open the speciality tab directly. A guest needs a
							// chosen speciality id first; otherwise the chooser popup is shown
							// instead.
							if (General.isuserLogin)
							{
								Intent goIcd9to10CodeConverterActivity = new Intent(Icd910converter_Dashboard.this,
										icdconverter_MainActivity.class);
								goIcd9to10CodeConverterActivity.putExtra("TAB_NAME", "specialitycodes");
								startActivity(goIcd9to10CodeConverterActivity);
								overridePendingTransition(R.anim.activity_enter_from_right,
										R.anim.activity_exit_out_left);
							}
							else
								if (!(General.speciality_chosed_id.trim().equalsIgnoreCase("")))
								{
									Intent goIcd9to10CodeConverterActivity = new Intent(Icd910converter_Dashboard.this,
											icdconverter_MainActivity.class);
									goIcd9to10CodeConverterActivity.putExtra("TAB_NAME", "specialitycodes");
									startActivity(goIcd9to10CodeConverterActivity);
									overridePendingTransition(R.anim.activity_enter_from_right,
											R.anim.activity_exit_out_left);
									General.afterReg = false;
								}
								else
								{
									SpecialityPopup();
								}

							return true;
						}
						else
						{
							return false;
						}
			}
		});

		// icd910conversion_LinearLayout touch handling
		icd910conversion_LinearLayout.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Same press feedback as the speciality tile. On release this tile always opens
				// the 9-to-10 conversion tab and clears General.afterReg.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					icd910conversion_LinearLayout.setBackgroundResource(R.drawable.dashboard_btn_9to10_pressed_gradient);
					button_icd910conversion.setBackgroundResource(R.drawable.icon_9to10_pressed);
					if (!General.isLargeScreen(getApplicationContext()))
						icd910conversion_tv.setTextSize(16f);
					else
						icd910conversion_tv.setTextSize(22f);
					return true;
				}
				else
					if (event.getAction() == MotionEvent.ACTION_MOVE)
					{
						return true;
					}
					else
						if (event.getAction() == MotionEvent.ACTION_UP)
						{
							icd910conversion_LinearLayout.setBackgroundResource(R.drawable.dashboard_btn_9to10_gradient);
							button_icd910conversion.setBackgroundResource(R.drawable.icon_9to10);
							if (!General.isLargeScreen(getApplicationContext()))
								icd910conversion_tv.setTextSize(18f);
							else
								icd910conversion_tv.setTextSize(24f);
							Intent goIcd9to10CodeConverterActivity = new Intent(Icd910converter_Dashboard.this,
									icdconverter_MainActivity.class);
							goIcd9to10CodeConverterActivity.putExtra("TAB_NAME", "icd910conversion");
							startActivity(goIcd9to10CodeConverterActivity);
							overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_out_left);
							General.afterReg = false;

							return true;
						}
						else
						{
							return false;
						}
			}
		});

		// icd109conversion_LinearLayout touch handling
		icd109conversion_LinearLayout.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Pressed and released states for the 10-to-9 tile. On release it opens the
				// icd109conversion tab.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					icd109conversion_LinearLayout.setBackgroundResource(R.drawable.dashboard_btn_10to9_pressed_gradient);
					button_icd109conversion.setBackgroundResource(R.drawable.icon_10to9_pressed);
					if (!General.isLargeScreen(getApplicationContext()))
						icd109conversion_tv.setTextSize(16f);
					else
						icd109conversion_tv.setTextSize(22f);
					return true;
				}
				else
					if (event.getAction() == MotionEvent.ACTION_MOVE)
					{
						return true;
					}
					else
						if (event.getAction() == MotionEvent.ACTION_UP)
						{
							icd109conversion_LinearLayout.setBackgroundResource(R.drawable.dashboard_btn_10to9_gradient);
							button_icd109conversion.setBackgroundResource(R.drawable.icon_10to9);
							if (!General.isLargeScreen(getApplicationContext()))
								icd109conversion_tv.setTextSize(18f);
							else
								icd109conversion_tv.setTextSize(24f);
							Intent goIcd9to10CodeConverterActivity = new Intent(Icd910converter_Dashboard.this,
									icdconverter_MainActivity.class);
							goIcd9to10CodeConverterActivity.putExtra("TAB_NAME", "icd109conversion");
							startActivity(goIcd9to10CodeConverterActivity);
							overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_out_left);
							General.afterReg = false;

							return true;
						}
						else
						{
							return false;
						}
			}
		});

		// favorities_LinearLayout touch handling
		favorities_LinearLayout.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Pressed and released states for the favorites tile. On release it opens the
				// favorites tab.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					favorities_LinearLayout.setBackgroundResource(R.drawable.dashboard_btn_favorites_pressed_gradient);
					button_favorities.setBackgroundResource(R.drawable.icon_fvrt_pressed);
					if (!General.isLargeScreen(getApplicationContext()))
						favorities_tv.setTextSize(16f);
					else
						favorities_tv.setTextSize(22f);
					return true;
				}
				else
					if (event.getAction() == MotionEvent.ACTION_MOVE)
					{
						return true;
					}
					else
						if (event.getAction() == MotionEvent.ACTION_UP)
						{
							favorities_LinearLayout.setBackgroundResource(R.drawable.dashboard_btn_favorites_gradient);
							button_favorities.setBackgroundResource(R.drawable.icon_fvrt);
							if (!General.isLargeScreen(getApplicationContext()))
								favorities_tv.setTextSize(18f);
							else
								favorities_tv.setTextSize(24f);
							Intent goIcd9to10CodeConverterActivity = new Intent(Icd910converter_Dashboard.this,
									icdconverter_MainActivity.class);
							goIcd9to10CodeConverterActivity.putExtra("TAB_NAME", "favorites");
							startActivity(goIcd9to10CodeConverterActivity);
							overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_out_left);
							General.afterReg = false;

							return true;
						}
						else
						{
							return false;
						}
			}
		});

		// feedback_LinearLayout touch handling
		feedback_LinearLayout.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Pressed and released states for the feedback tile. On release it opens the
				// feedback tab and first clears the two layout-visibility flags in General.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					feedback_LinearLayout.setBackgroundResource(R.drawable.dashboard_btn_feedback_pressed_gradient);
					button_feedback.setBackgroundResource(R.drawable.icon_settings_pressed);
					if (!General.isLargeScreen(getApplicationContext()))
						feedback_tv.setTextSize(16f);
					else
						feedback_tv.setTextSize(22f);
					return true;
				}
				else
					if (event.getAction() == MotionEvent.ACTION_MOVE)
					{
						return true;
					}
					else
						if (event.getAction() == MotionEvent.ACTION_UP)
						{
							feedback_LinearLayout.setBackgroundResource(R.drawable.dashboard_btn_feedback_gradient);
							button_feedback.setBackgroundResource(R.drawable.icon_settings);
							if (!General.isLargeScreen(getApplicationContext()))
								feedback_tv.setTextSize(18f);
							else
								feedback_tv.setTextSize(24f);
							Intent goIcd9to10CodeConverterActivity = new Intent(Icd910converter_Dashboard.this,
									icdconverter_MainActivity.class);
							goIcd9to10CodeConverterActivity.putExtra("TAB_NAME", "feedback");
							startActivity(goIcd9to10CodeConverterActivity);
							General.isBigIdealayoutvisible = false;
							General.isSuggestionslayoutvisible = false;
							overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_out_left);
							General.afterReg = false;

							return true;
						}
						else
						{
							return false;
						}
			}
		});

	}

	/**
	 * Decides whether the banner overlay shows and which bitmap it uses: General.mAddland in
	 * landscape when present, otherwise General.mAdd. It is called from initilizeLayouts and on
	 * every UpdateBanner notification.
	 */
	@SuppressWarnings("deprecation")
	private void displayBanner()
	{
		try
		{
			// For a logged-in user, or before views are bound, the banner appears only in response
			// to a banner update. The isFromBannerUpdat flag is cleared after one use.
			if (General.isuserLogin || rlyout_ad == null)
			{
				if (rlyout_ad != null)
				{
					if (General.isFromBannerUpdat)
					{
						General.isFromBannerUpdat = false;
						rlyout_ad.setVisibility(View.VISIBLE);
						rlyout_ad.bringToFront();
						if (General.mAdd != null)
						{
							// Image and controls are shown only when General.mAdd exists;
							// otherwise the overlay becomes visible with whatever image it already
							// had.
							if (!General.isorientationportrate && General.mAddland != null)
							{
								rlyout_ad.setEnabled(true);
								img_ad.setImageBitmap(General.mAddland);
								btn_closeadd.setVisibility(View.VISIBLE);
								imgbtn_close.setVisibility(View.VISIBLE);
							}
							else
							{
								rlyout_ad.setEnabled(true);
								img_ad.setImageBitmap(General.mAdd);
								btn_closeadd.setVisibility(View.VISIBLE);
								imgbtn_close.setVisibility(View.VISIBLE);
							}
						}
					}
					else
						rlyout_ad.setVisibility(View.GONE);
				}
			}
			else
			{

				// Guests have three cases: returning from a saved background state, returning from
				// the background in this process, or neither. The first two also require
				// AppRater.isTheDayNext to be true.
				if (ICDConverter.isAppinBgFromOtherState)
				{
					if (AppRater.isTheDayNext(context))
					{
						try
						{
							rlyout_ad.setVisibility(View.VISIBLE);
							rlyout_ad.bringToFront();
							if (General.mAdd != null)
							{
								if (!General.isorientationportrate && (General.mAddland != null))
								{
									rlyout_ad.setEnabled(true);
									img_ad.setImageBitmap(General.mAddland);
									btn_closeadd.setVisibility(View.VISIBLE);
									imgbtn_close.setVisibility(View.VISIBLE);
								}
								else
								{
									rlyout_ad.setEnabled(true);
									img_ad.setImageBitmap(General.mAdd);
									btn_closeadd.setVisibility(View.VISIBLE);
									imgbtn_close.setVisibility(View.VISIBLE);
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else
						rlyout_ad.setVisibility(View.GONE);
				}
				else
					if (ICDConverter.isActivityInBackground() && AppRater.isTheDayNext(context))
					{
						// Same display as above, for an app that went to the background within
						// this process run.
						try
						{

							rlyout_ad.setVisibility(View.VISIBLE);
							rlyout_ad.bringToFront();
							if (General.mAdd != null)
							{
								if (!General.isorientationportrate && (General.mAddland != null))
								{// landscape
									rlyout_ad.setEnabled(true);
									img_ad.setImageBitmap(General.mAddland);
									btn_closeadd.setVisibility(View.VISIBLE);
									imgbtn_close.setVisibility(View.VISIBLE);
								}
								else
								{// portrate
									rlyout_ad.setEnabled(true);
									img_ad.setImageBitmap(General.mAdd);
									btn_closeadd.setVisibility(View.VISIBLE);
									imgbtn_close.setVisibility(View.VISIBLE);
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						try
						{
							// On the first launch the banner is shown once and the launch flag is
							// cleared. After that only a banner update can bring it back.
							if (ICDConverter.isfirstTimeLaunched)
							{
								rlyout_ad.setVisibility(View.VISIBLE);
								rlyout_ad.bringToFront();
								if (General.mAdd != null)
								{
									if (!General.isorientationportrate && (General.mAddland != null))
									{
										rlyout_ad.setEnabled(true);
										img_ad.setImageBitmap(General.mAddland);
										btn_closeadd.setVisibility(View.VISIBLE);
										imgbtn_close.setVisibility(View.VISIBLE);
									}
									else
									{
										rlyout_ad.setEnabled(true);
										img_ad.setImageBitmap(General.mAdd);
										btn_closeadd.setVisibility(View.VISIBLE);
										imgbtn_close.setVisibility(View.VISIBLE);
									}
								}

								// Show the first-launch banner only once
								ICDConverter.isfirstTimeLaunched = false;
							}
							else
								if (General.isFromBannerUpdat)
								{
									// A banner update consumes its flag and shows the overlay.
									// With no pending update the overlay is hidden.
									General.isFromBannerUpdat = false;
									rlyout_ad.setVisibility(View.VISIBLE);
									rlyout_ad.bringToFront();
									if (General.mAdd != null)
									{
										if (!General.isorientationportrate && (General.mAddland != null))
										{// for
											// landcape
											rlyout_ad.setEnabled(true);
											img_ad.setImageBitmap(General.mAddland);
											btn_closeadd.setVisibility(View.VISIBLE);
											imgbtn_close.setVisibility(View.VISIBLE);
										}
										else
										{// for portrate
											rlyout_ad.setEnabled(true);
											img_ad.setImageBitmap(General.mAdd);
											btn_closeadd.setVisibility(View.VISIBLE);
											imgbtn_close.setVisibility(View.VISIBLE);
										}
									}
								}
								else
									rlyout_ad.setVisibility(View.GONE);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back closes overlays in order: first the suggestion box, then the banner. Only when
		// neither is showing does it leave for AdvertisementActivity.
		if (rlyout_sendbigidea.isShown())
		{
			try
			{
				General.hidesoftkeypad(context);
				rlyout_sendbigidea.setVisibility(View.GONE);
				isBigIDeaVisible = false;
				edit_suggestions.setText("");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
			if (rlyout_ad.isShown()) // Advertisement hide at backpressed
			{
				rlyout_ad.setVisibility(View.GONE);
			}
			else
			{
				// Leaving the dashboard as a logged-in user clears the login data in General
				// before the next screen starts.
				if (General.isuserLogin)
					General.clearloginData();

				Intent i = new Intent(Icd910converter_Dashboard.this, AdvertisementActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.activity_enter_from_left, R.anim.activity_exit_out_right);
				General.afterReg = false;
				finish();
			}

	}

	/**
	 * Keeps navigation inside the WebView: every requested URL is loaded into the same view, and
	 * returning true stops the system from handling it.
	 */
	private class WebClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			try
			{
				view.loadUrl(url);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return true;
		}
	}

	/**
	 * Shows a full-screen provider chooser for the logged-in practice. Picking a provider stores
	 * it, fetches favorites and opens the speciality tab. General.ispopupvisible prevents two
	 * chooser popups at once.
	 */
	protected void ProviderPopup()
	{
		try
		{

			final PopupWindow popupwindow = new PopupWindow(context);
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
			View popupview = layoutInflater.inflate(R.layout.choose_provider_popup, null);

			final ListView lst_provider = (ListView) popupview.findViewById(R.id.speciality_popup_listview);
			final RelativeLayout main_popup_lyn = (RelativeLayout) popupview.findViewById(R.id.main_provider_popup);
			final RelativeLayout providerinner_popup = (RelativeLayout) popupview
					.findViewById(R.id.providerinner_popup);

			if (!General.ispopupvisible)
			{
				General.ispopupvisible = true;
				final ProviderlistAdapter adapter = new ProviderlistAdapter(context, General.Provider_list);
				lst_provider.setAdapter(adapter);

				// The current provider is preselected by comparing codes trimmed and without
				// regard to case. If several entries match, the last one stays selected.
				if (!General.Provider_Code.trim().equals("") && General.Provider_list.size() > 0)
				{
					for (int i = 0; i < General.Provider_list.size(); i++)
					{
						if (General.Provider_Code.trim().toLowerCase()
								.equalsIgnoreCase(General.Provider_list.get(i).provider_code.trim().toLowerCase()))
						{
							// Set listview Selection
							lst_provider.setSelection(i);
							lst_provider.setItemChecked(i, true);
						}
					}
				}

				lst_provider.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> l, View v, int position, long id)
					{

						final ProviderListData lstdata = (ProviderListData) (lst_provider.getItemAtPosition(position));

						Animation anim = AnimationUtils.loadAnimation(Icd910converter_Dashboard.this.context, R.anim.slide_up);
						providerinner_popup.startAnimation(anim);

						anim.setAnimationListener(new AnimationListener()
						{
							@Override
							public void onAnimationStart(Animation animation)
							{

								General.Provider_Code = lstdata.provider_code;
								// The full name is split on commas. The first part becomes the
								// last name and the second the first name, so "A,B" gives last
								// name A and first name B.
								String[] Name = lstdata.full_provider_name.split(",");
								General.Provider_LName = Name[0];
								General.Provider_FName = Name[1];

								// The choice is persisted when the slide-up animation starts,
								// before the popup closes, so the next start takes the "already
								// selected" branch in onCreate.
								Preferences.writeString(getApplicationContext(), "isProviderSelected_key",
										"true");
								Preferences.writeString(getApplicationContext(), "ProviderCode_key",
										lstdata.provider_code);
								Preferences.writeString(getApplicationContext(), "PracticeCode_key",
										General.Practice_Code);
							}

							@Override
							public void onAnimationRepeat(Animation animation)
							{
							}

							@Override
							public void onAnimationEnd(Animation animation)
							{
								// After the animation the popup closes, favorites are fetched for
								// the newly chosen provider and the speciality tab opens.
								popupwindow.dismiss();
								new FavoritesCall(context)
								{

									@Override
									public void getFavoriteDiagnosisResult(ArrayList<SearchItems> mFavItems_9,
											Map<String, ArrayList<SearchItems>> hFavItems)
									{

									}

								}.execute();

								Intent i = new Intent(Icd910converter_Dashboard.this, icdconverter_MainActivity.class);
								i.putExtra("TAB_NAME", "specialitycodes");
								startActivity(i);
								overridePendingTransition(R.anim.activity_enter_from_right,
										R.anim.activity_exit_out_left);
							}
						});
					}
				});
				// Listen If popup container touched then Dismiss popup dialog
				main_popup_lyn.setOnTouchListener(new OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						// Any touch on the outer container slides the inner panel up and dismisses
						// the popup. Returning false lets the event continue to the views
						// underneath.
						Animation anim = AnimationUtils.loadAnimation(Icd910converter_Dashboard.this.context, R.anim.slide_up);
						providerinner_popup.startAnimation(anim);
						anim.setAnimationListener(new AnimationListener()
						{
							@Override
							public void onAnimationStart(Animation animation)
							{
							}

							@Override
							public void onAnimationRepeat(Animation animation)
							{
							}

							@Override
							public void onAnimationEnd(Animation animation)
							{
								popupwindow.dismiss();
							}
						});
						return false;
					}
				});

				popupwindow.setTouchable(true);
				popupwindow.setFocusable(true);
				popupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				popupwindow.setOutsideTouchable(false);
				// A background drawable is set, which lets the back key dismiss the popup. Outside
				// touches are not delivered, and the window fills the screen.
				popupwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// when
				// back press the popup can be dismiss
				popupwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				popupwindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				popupwindow.setAnimationStyle(R.style.PopUpAnimation);
				popupwindow.setContentView(popupview);

				if (!popupwindow.isShowing())
				{
					Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_down);
					providerinner_popup.startAnimation(anim);
					General.ispopupvisible = true;
					popupwindow.showAtLocation(popupview, Gravity.CENTER, 0, 0);
				}

				// The dismiss listener clears the shared flag, so the chooser can be opened again
				// later.
				popupwindow.setOnDismissListener(new OnDismissListener()
				{
					@Override
					public void onDismiss()
					{
						General.ispopupvisible = false;
					}
				});
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows a full-screen speciality chooser whose list is filled by an asynchronous download. The
	 * popup opens at once and the rows appear when the call returns.
	 */
	protected void SpecialityPopup()
	{
		try
		{
			final PopupWindow popupwindow = new PopupWindow(context);
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
			View popupview = layoutInflater.inflate(R.layout.choose_specialty_code_popup, null);

			final ListView lst_speciality = (ListView) popupview.findViewById(R.id.speciality_popup_listview);
			final RelativeLayout main_popup_lyn = (RelativeLayout) popupview.findViewById(R.id.main_popup_lyn);
			final RelativeLayout inner_lyout = (RelativeLayout) popupview.findViewById(R.id.inner_lyout);

			if (!General.ispopupvisible)
			{
				// Without a connection no list can be fetched, so the popup is not opened at all.
				// In this case ispopupvisible is not set.
				if (!General.isInternetconnected(context))
				{
					General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
					return;
				}
				new GetSpecialistcategoryListCall(context)
				{
					@Override
					public void GetSpecialistcategoryListResult(ArrayList<SpecialityListData> mSpecialityListData)
					{
						try
						{
							// An empty or null result leaves the list without an adapter. A
							// non-empty one replaces General.SpecialityList and preselects the
							// speciality already chosen.
							if (mSpecialityListData != null && mSpecialityListData.size() > 0)
							{
								General.SpecialityList = new ArrayList<SpecialityListData>();
								General.SpecialityList = mSpecialityListData;
								final SpecialityListAdapter adapter = new SpecialityListAdapter(Icd910converter_Dashboard.this.context,
										General.SpecialityList);
								lst_speciality.setAdapter(adapter);
								if (!General.speciality_chosed_id.trim().equals("") && General.SpecialityList.size() > 0)
								{
									for (int i = 0; i < General.SpecialityList.size(); i++)
									{
										// The chosen id is trimmed and the list id is trimmed and
										// lower-cased, then the two are compared ignoring case.
										if (General.speciality_chosed_id
												.trim()
												.equalsIgnoreCase(
														General.SpecialityList.get(i).SPECIALIST_ID.trim()
																.toLowerCase()))
										{
											// Set listview Selection
											lst_speciality.setSelection(i);
											lst_speciality.setItemChecked(i, true);
										}
									}
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}.execute();
				inner_lyout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_down));

				// Set only after the download has started and before the popup is shown; the
				// dismiss listener clears it again.
				General.ispopupvisible = true;
				lst_speciality.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> l, View v, int position, long id)
					{
						final SpecialityListData lstdata = (SpecialityListData) (lst_speciality.getItemAtPosition(position));

						Animation anim = AnimationUtils.loadAnimation(Icd910converter_Dashboard.this.context, R.anim.slide_up);
						inner_lyout.startAnimation(anim);

						anim.setAnimationListener(new AnimationListener()
						{
							@Override
							public void onAnimationStart(Animation animation)
							{
								// Updates the chosen speciality in General and its three
								// Preferences keys as the closing animation starts, so the
								// speciality tile can proceed on the next tap.
								General.speciality_chosed_id = lstdata.SPECIALIST_ID;
								General.speciality_chosed_Desc = lstdata.SPECIALIST_DESCRIPTION;
								Preferences.writeString(getApplicationContext(), "isSpecialitySelected_key",
										"true");
								Preferences.writeString(getApplicationContext(),
										"SelectedSpecialityID_key", lstdata.SPECIALIST_ID);
								Preferences.writeString(getApplicationContext(),
										"SelectedSpecialityCode_key", lstdata.SPECIALIST_DESCRIPTION);
							}

							@Override
							public void onAnimationRepeat(Animation animation)
							{
							}

							@Override
							public void onAnimationEnd(Animation animation)
							{
								popupwindow.dismiss();
							}
						});
					}
				});
				// Listen If popup container touched then Dismiss popup dialog
				main_popup_lyn.setOnTouchListener(new OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						Animation anim = AnimationUtils.loadAnimation(Icd910converter_Dashboard.this.context, R.anim.slide_up);
						inner_lyout.startAnimation(anim);
						anim.setAnimationListener(new AnimationListener()
						{
							@Override
							public void onAnimationStart(Animation animation)
							{
							}

							@Override
							public void onAnimationRepeat(Animation animation)
							{
							}

							@Override
							public void onAnimationEnd(Animation animation)
							{
								popupwindow.dismiss();
							}
						});
						return false;
					}
				});

				popupwindow.setTouchable(true);
				popupwindow.setFocusable(true);
				popupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				popupwindow.setOutsideTouchable(false);
				popupwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// when
				// back press the popup can be dismiss
				popupwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				popupwindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

				popupwindow.setContentView(popupview);

				if (!popupwindow.isShowing())
				{
					popupwindow.showAtLocation(popupview, Gravity.CENTER, 0, 0);
				}

				popupwindow.setOnDismissListener(new OnDismissListener()
				{
					@Override
					public void onDismiss()
					{
						General.ispopupvisible = false;
					}
				});
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Banner updates from UpdateBanner re-evaluate the banner with the current flags and bitmaps.
	 */
	@Override
	public void onBannerUpdate()
	{
		try
		{
			displayBanner();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean is_Validemail(String email)
	{
		Matcher matcher = null;
		try
		{
			Pattern pattern = Pattern
					.compile("^[_A-Za-z0-9.-[\\w+][\\w&][\\w^][\\w~][\\w{][\\w}]]+(\\.[_A-Za-z0-9-.]+)*@[A-Za-z0-9.]+(\\.[A-Za-z0-9.]+)*(\\.[A-Za-z]{2,})$");
			matcher = pattern.matcher(email);

		}
		catch (Exception e)
		{
			e.printStackTrace();

		}
		return matcher.matches();
	}
}
