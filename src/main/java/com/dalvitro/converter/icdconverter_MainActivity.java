/*
 * Runs the main tabbed screen of the converter, which shows one of five fragments at a time
 * (favorites, ICD 9 to 10, ICD 10 to 9, specialties and settings) in the realtabcontent area.
 * onCreate reads the screen size into General, shows or hides the bottom banner by login state,
 * and builds a TabHost whose tag strings double as fragment tags. On each tab change, the listener
 * detaches all five fragments, then adds or re-attaches the chosen one and updates the title,
 * filter button, banner and coach mark. The starting tab comes from the TAB_NAME intent extra,
 * overridden by saved state. Much of the state is shared through static fields of General, of this
 * class and of the fragment classes, plus the Preferences keys COACHMARK_SHOWED, Order_By_key and
 * Filter_Option_key.
 */
package com.dalvitro.converter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * The deprecation warnings suppressed here come from ProgressDialog and the Display size and
 * metrics calls used below.
 */
@SuppressWarnings("deprecation")
public class icdconverter_MainActivity extends FragmentActivity{

	/**
	 * These views are static, so they are reachable without a reference to the activity; each
	 * onCreate overwrites them with the newest instance's views.
	 */
	public static 	ImageView btn_Home;
	static 			ImageView img_arrow;
	static 			TextView txt_title;
	static 			RelativeLayout rlyout_coarchMark;
	ImageView btn_logout;
	static 			TabHost tHost;
	/**
	 * Tag of the selected tab, saved across recreation; empty or null means the favorites tab is
	 * shown at start.
	 */
	String TabName ="";
	/**
	 * Indicator view of the settings tab, kept so the coach-mark logic can hide it with INVISIBLE,
	 * which keeps its space in the tab bar, and show it again.
	 */
	View feedbackview;
	ImageView 						btn_filter;
	ArrayAdapter<String> 			adapter_filteroption;
	/**
	 * Sort option picked in the filter popup but not yet confirmed; it is copied into
	 * General.filterOption only when Done is tapped.
	 */
	String 							filterOption;
	ImageView img_loadurl , img_setting;
	AnimationDrawable frameAnimation;
	/**
	 * Container for the bottom banner; its visibility is decided again on every tab change.
	 */
	private RelativeLayout rlyout_footeradd;
	private Button btn_loadurl,btn_gotit;
	LinearLayout rlyout_setting;
	/**
	 * The whole setup runs inside one try, so an exception at any step is printed and every later
	 * step, including the click listeners, is skipped.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);

			// Restores the background flag saved by onSaveInstanceState into ICDConverter before
			// any views are built.
			if (savedInstanceState != null) {
				if (savedInstanceState.containsKey("isAppInBackground")) {
					ICDConverter.isAppinBgFromOtherState = savedInstanceState.getBoolean("isAppInBackground", false);
				}
			}
			setContentView(R.layout.icdconveter_mainactivity);

			// Phones are locked to portrait; large screens may rotate and pick up the landscape
			// layout.
			if(!General.isLargeScreen(getApplicationContext())){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			//for get the screen width and height
			Display display   = ((android.view.WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			Point size = new Point();
			display.getSize(size);
			// Pixel size of the default display, shared through General for other screens to read.
			General.Swidth =size.x;
			General.Sheight = size.y;
			// Cleared so the filter button later dismisses General.dialog only if something has
			// set it again and it is showing.
			General.dialog =null;

			txt_title = (TextView)findViewById(R.id.txt_title);
			btn_Home =  (ImageView)findViewById(R.id.btn_Home);
			btn_logout =  (ImageView)findViewById(R.id.btn_logout);
			btn_filter=(ImageView)findViewById(R.id.btn_filter);
			tHost = (TabHost)findViewById(android.R.id.tabhost);
			img_loadurl = (ImageView)findViewById(R.id.img_loadurl) ;
			img_arrow = (ImageView)findViewById(R.id.img_arrow);
			img_setting = (ImageView)findViewById(R.id.img_setting);
			rlyout_footeradd = (RelativeLayout)findViewById(R.id.rlyout_footeradd);
			rlyout_coarchMark = (RelativeLayout)findViewById(R.id.rlyout_coarchMark);
			rlyout_setting = (LinearLayout)findViewById(R.id.rlyout_setting) ;
			btn_loadurl = (Button)findViewById(R.id.btn_loadurl);
			btn_gotit = (Button)findViewById(R.id.btn_gotit);

			// Reset so a true value left by an earlier instance cannot block filter_popup from
			// opening.
			General.ispopupvisible=false;

			// Orientation is read from the tag on the title view in the inflated layout: a tag
			// containing "land" marks the landscape variant. A title with no tag throws here, and
			// the outer catch then skips the rest of setup.
			if(txt_title.getTag().toString().trim().contains("land")){
				General.isorientationportrate=false;
			}else{
				General.isorientationportrate=true;
			}

			// setup() must run before addTab because the TabHost is found by id rather than
			// supplied by a TabActivity.
			tHost.setup();

			//********************** Visible/ Hide Banner ************************************//
			if(General.isuserLogin){
				btn_logout.setVisibility(View.VISIBLE);
				rlyout_footeradd.setVisibility(View.GONE);
			}else{
				btn_logout.setVisibility(View.GONE);

				if(General.isShowBanner.equalsIgnoreCase("Show")){
					rlyout_footeradd.setVisibility(View.VISIBLE);
				}else{
					rlyout_footeradd.setVisibility(View.GONE);
				}
			}

			// ************************************ Show Banner image ( on bottom ) ***************************************//
			try{
				// Picks the banner bitmap: the portrait one in portrait, or whenever no landscape
				// bitmap exists. For example, in landscape with mBannerland null, mBanner is used.
				// Any failure is swallowed so the banner never stops setup.
				if(!General.isuserLogin && General.isShowBanner.equalsIgnoreCase("Show")){
					if(General.mBanner !=null){
						if(General.isorientationportrate || General.mBannerland ==null){
							img_loadurl.setImageBitmap(General.mBanner);
						}else{
							img_loadurl.setImageBitmap(General.mBannerland);
						}
					}
				}
			}catch(Exception e){
			}

			// A banner tap opens General.MTBCLink in a viewer app when it is not blank, and the
			// built-in address otherwise. A null link or no app to handle the intent throws, and
			// the exception is printed.
			btn_loadurl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
						Uri uri=null;
						if(!General.MTBCLink.trim().equals("")){
							uri = Uri.parse(General.MTBCLink);
						}else{
							uri = Uri.parse("http://www.company.example/offers/exclusive-icd10-offer-app?src=andicd.aspx");
						}
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);

					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});

			// ************************************************************************************************************//
			//********************* Favorite Tab **************************//
			LayoutInflater viewInflate = LayoutInflater.from(this);
			// Each tab's indicator is inflated from tabs_view with its own label and selector
			// image. TabContent only fills the content slot that TabHost requires; the visible
			// content is the fragment placed in realtabcontent.
			View tab = viewInflate.inflate(R.layout.tabs_view, null);
			TextView tv = (TextView) tab.findViewById(R.id.tabsText);
			ImageView iv=(ImageView)tab.findViewById(R.id.tabsImage);

			// The order of addTab calls fixes the indices used by setCurrentTab below: 0
			// favorites, 1 icd910conversion, 2 icd109conversion, 3 specialitycodes, 4 feedback.
			TabHost.TabSpec tspec = tHost.newTabSpec("favorites");
			tv.setText("Favorites");
			iv.setImageResource(R.drawable.favorites_selector);

			tspec.setIndicator(tab);

			tspec.setContent(new TabContent(getBaseContext()));
			// The first addTab makes tab 0 current before any listener is set, so the listener
			// never runs for favorites at start; onCreate attaches that fragment itself further
			// down.
			tHost.addTab(tspec);
			//********************* Conversion Tab ************************//
			View tab1 = viewInflate.inflate(R.layout.tabs_view, null);
			TextView tv1 = (TextView) tab1.findViewById(R.id.tabsText);
			LinearLayout.LayoutParams params123 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// LayoutParams margins are in pixels, so this 5-pixel top offset on the label does not
			// scale with screen density.
			params123.setMargins(0, 5 , 0, 0);
			tv1.setLayoutParams(params123);
			ImageView iv1=(ImageView)tab1.findViewById(R.id.tabsImage);

			TabHost.TabSpec tspec1 = tHost.newTabSpec("icd910conversion");
			tv1.setText("Conversion");
			iv1.setImageResource(R.drawable.icd910conversion_selector);

			tspec1.setIndicator(tab1);

			tspec1.setContent(new TabContent(getBaseContext()));
			tHost.addTab(tspec1);

			//********************* Conversion Tab ************************//
			View tab2 = viewInflate.inflate(R.layout.tabs_view, null);
			TextView tv2 = (TextView) tab2.findViewById(R.id.tabsText);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params2.setMargins(0, 5 , 0, 0);
			tv2.setLayoutParams(params2);
			ImageView iv2=(ImageView)tab2.findViewById(R.id.tabsImage);

			TabHost.TabSpec tspec2 = tHost.newTabSpec("icd109conversion");
			tv2.setText("Conversion");
			iv2.setImageResource(R.drawable.icd109conversion_selector);

			tspec2.setIndicator(tab2);

			tspec2.setContent(new TabContent(getBaseContext()));
			tHost.addTab(tspec2);
			//********************* Speciality Tab ************************//
			View tab3 = viewInflate.inflate(R.layout.tabs_view, null);
			TextView tv3 = (TextView) tab3.findViewById(R.id.tabsText);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// This label gets a 7-pixel top margin, unlike the 5 pixels used for the conversion
			// tabs.
			params.setMargins(0, 7 , 0, 0);
			tv3.setLayoutParams(params);
			ImageView iv3=(ImageView)tab3.findViewById(R.id.tabsImage);

			TabHost.TabSpec tspec3 = tHost.newTabSpec("specialitycodes");
			// The specialty tab label depends on login state at the moment the tabs are built; it
			// does not change if login state changes later.
			if(General.isuserLogin){
				tv3.setText("Specialty");
			}else{
				tv3.setText("Specialties");
			}
			iv3.setImageResource(R.drawable.speciality_code_selector);

			tspec3.setIndicator(tab3);

			tspec3.setContent(new TabContent(getBaseContext()));
			tHost.addTab(tspec3);
			//********************* Feedback Tab ************************//
			feedbackview = viewInflate.inflate(R.layout.tabs_view, null);
			TextView tv4 = (TextView) feedbackview.findViewById(R.id.tabsText);
			LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params4.setMargins(0, 0 , 0, 0);
			tv4.setLayoutParams(params4);
			ImageView iv4 = (ImageView)feedbackview.findViewById(R.id.tabsImage);

			TabHost.TabSpec tspec4 = tHost.newTabSpec("feedback");
			// The tab tagged "feedback" is labelled Settings, and its fragment is
			// FeedbackActivity.
			tv4.setText("Settings");
			iv4.setImageResource(R.drawable.feedback_selector);

			tspec4.setIndicator(feedbackview);

			tspec4.setContent(new TabContent(getBaseContext()));
			tHost.addTab(tspec4);

			// Keeps exactly one tab fragment attached: every fragment found by tag is detached,
			// then the chosen one is attached, or created and added under its tab tag, in the same
			// transaction. The tab tag is also the fragment tag, so findFragmentByTag finds
			// fragments that FragmentManager restored after recreation.
			OnTabChangeListener onTabClick = new TabHost.OnTabChangeListener() {

				@Override
				public void onTabChanged(String arg0) {
					try{

						FragmentManager fm = null;
						FragmentTransaction ft = null;
						SpecialityCodesActivity specialityCodes= null;
						FeedbackActivity feedback = null;
						FavoritesActivity favorites=null;
						Icd910conversionActivity icd910conversion = null;
						Icd109conversionActivity icd109conversion = null;
						fm = getSupportFragmentManager();
						specialityCodes = (SpecialityCodesActivity) fm.findFragmentByTag("specialitycodes");				
						favorites= (FavoritesActivity) fm.findFragmentByTag("favorites");
						feedback = (FeedbackActivity) fm.findFragmentByTag("feedback");
						icd910conversion= (Icd910conversionActivity) fm.findFragmentByTag("icd910conversion");
						icd109conversion= (Icd109conversionActivity) fm.findFragmentByTag("icd109conversion");
						// One transaction holds the detaches and the attach or add, so they are
						// committed together by the branch that matches.
						ft = fm.beginTransaction();

						if(specialityCodes!=null)
							ft.detach(specialityCodes);
						if(favorites!=null)
							ft.detach(favorites);
						if(feedback!=null)
							ft.detach(feedback);
						if(icd910conversion!=null)
							ft.detach(icd910conversion);
						if(icd109conversion!=null)
							ft.detach(icd109conversion);


						// ***************************** SpecialityCodes Tab **************************************//

						if (arg0.equalsIgnoreCase("specialitycodes")){
							TabName="specialitycodes";
							btn_filter.setVisibility(View.GONE);

							if(!General.isuserLogin && General.isShowBanner.equalsIgnoreCase("Show")){
								rlyout_footeradd.setVisibility(View.VISIBLE);
							}else{
								rlyout_footeradd.setVisibility(View.GONE);
							}

							// Clearing these flags means onBackPressed will not later treat a
							// settings sub-layout as open after the user has switched away and
							// back.
							General.isBigIdealayoutvisible=false;
							General.isSuggestionslayoutvisible=false;

							if (specialityCodes == null) {
								specialityCodes = new SpecialityCodesActivity();
								ft.add(R.id.realtabcontent,specialityCodes,"specialitycodes").commit();
							} else {
								ft.attach(specialityCodes).commit();
							}

							// The title is the chosen specialty description only for a user who is
							// not logged in and has a non-empty description. For example, a
							// description of "" or null gives "Common Specialty Codes".
							if(!General.isuserLogin){

								if(General.speciality_chosed_Desc!=null){
									if(General.speciality_chosed_Desc.length()>0){
										txt_title.setText(General.speciality_chosed_Desc);
									}else{
										txt_title.setText("Common Specialty Codes");
									}
								}else {
									txt_title.setText("Common Specialty Codes");
								}

							}else{
								txt_title.setText("Common Specialty Codes");
							}
							feedbackview.setVisibility(View.VISIBLE);
							rlyout_coarchMark.setVisibility(View.GONE);


						}else if (arg0.equalsIgnoreCase("favorites")){
							// ************************* Favorite Activity ************************************************ //
							TabName="favorites";
							// Only the favorites tab shows the filter button, since the filter
							// popup sorts favorites.
							btn_filter.setVisibility(View.VISIBLE);

							if(!General.isuserLogin && General.isShowBanner.equalsIgnoreCase("Show")){
								rlyout_footeradd.setVisibility(View.VISIBLE);
							}else{
								rlyout_footeradd.setVisibility(View.GONE);
							}
							General.isBigIdealayoutvisible=false;
							General.isSuggestionslayoutvisible=false;

							if (favorites == null) {
								favorites = new FavoritesActivity();
								ft.add(R.id.realtabcontent,favorites,"favorites").commit();
							} else {
								ft.attach(favorites).commit();
							}
							txt_title.setText("Favorites");

							// The coach mark is shown until COACHMARK_SHOWED is stored as true.
							// While it is up, the settings indicator is made INVISIBLE so the mark
							// is not tapped past it.
							if(!Preferences.readBoolean(getApplicationContext(), "COACHMARK_SHOWED", false)){
								rlyout_coarchMark.setVisibility(View.VISIBLE);
								feedbackview.setVisibility(View.INVISIBLE);
							}else{
								rlyout_coarchMark.setVisibility(View.GONE);
								feedbackview.setVisibility(View.VISIBLE);
							}


						}else if (arg0.equalsIgnoreCase("feedback")){
							// ******************* Feedback/ Settings Activity ********************************** //
							TabName="feedback";
							// The settings tab always hides the banner and leaves the sub-layout
							// flags alone, since onBackPressed reads them while this tab is shown.
							btn_filter.setVisibility(View.GONE);
							rlyout_footeradd.setVisibility(View.GONE);

							if (feedback == null) {
								feedback = new FeedbackActivity();
								ft.add(R.id.realtabcontent,feedback,"feedback").commit();
							} else {
								ft.attach(feedback).commit();
							}
							txt_title.setText("Settings");
							rlyout_coarchMark.setVisibility(View.GONE);
							feedbackview.setVisibility(View.VISIBLE);

						}else if(arg0.equalsIgnoreCase("icd910conversion")){
							// *********************** ICD9 to ICD10 conversion************************************************************ //


							TabName="icd910conversion";
							btn_filter.setVisibility(View.GONE);

							if(!General.isuserLogin && General.isShowBanner.equalsIgnoreCase("Show")){
								rlyout_footeradd.setVisibility(View.VISIBLE);
							}else{
								rlyout_footeradd.setVisibility(View.GONE);
							}
							General.isBigIdealayoutvisible=false;
							General.isSuggestionslayoutvisible=false;
							if (icd910conversion == null) {
								icd910conversion = new Icd910conversionActivity();
								ft.add(R.id.realtabcontent,icd910conversion,"icd910conversion").commit();
							} else {
								ft.attach(icd910conversion).commit();
							}
							txt_title.setText("ICD 9 to 10");
							feedbackview.setVisibility(View.VISIBLE);
							rlyout_coarchMark.setVisibility(View.GONE);

						}else if(arg0.equalsIgnoreCase("icd109conversion")){
							// *********************** ICD10 to ICD9 conversion ************************************************************ //

							TabName="icd109conversion";
							btn_filter.setVisibility(View.GONE);

							if(!General.isuserLogin && General.isShowBanner.equalsIgnoreCase("Show")){
								rlyout_footeradd.setVisibility(View.VISIBLE);
							}else{
								rlyout_footeradd.setVisibility(View.GONE);
							}
							General.isBigIdealayoutvisible=false;
							General.isSuggestionslayoutvisible=false;
							if (icd109conversion == null) {
								icd109conversion = new Icd109conversionActivity();
								ft.add(R.id.realtabcontent,icd109conversion,"icd109conversion").commit();
							} else {
								ft.attach(icd109conversion).commit();
							}
							txt_title.setText("ICD 10 to 9");
							feedbackview.setVisibility(View.VISIBLE);
							rlyout_coarchMark.setVisibility(View.GONE);
						}
						// Repaints the tab indicators after every switch.
						setTabColor();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			};

			// ********** set tab listener and tab background colour ****************
			tHost.setOnTabChangedListener(onTabClick);
			setTabColor();


			

			// The starting tab comes from the TAB_NAME extra, trimmed. A value in saved state
			// replaces it just below, so a recreated screen reopens the tab it last showed.
			Bundle tab_bundle = this.getIntent().getExtras();
			if (tab_bundle != null) {
				if (tab_bundle.containsKey("TAB_NAME")) {
					TabName = this.getIntent().getStringExtra("TAB_NAME").trim();
				}
			}

			try {
				if (savedInstanceState != null) {
					if (savedInstanceState.containsKey("TAB_NAME")) {
						TabName = savedInstanceState.getString("TAB_NAME");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Favorites is attached directly because tab 0 is already current and setCurrentTab(0)
			// would not fire the listener. Every other name calls setCurrentTab with a different
			// index, which fires the listener to swap fragments and set the title. A null or empty
			// name falls back to favorites.
			if(TabName!=null){
				if(TabName.length()>0){
					// ************************* Favorite Activity ************************************************ //
					if(TabName.equalsIgnoreCase("favorites")){
						FragmentManager fm = null;
						FragmentTransaction ft = null;
						FavoritesActivity favorites=null;
						fm = getSupportFragmentManager();
						// **********check for favorites Fragment is attached or detached ******************* //
						favorites= (FavoritesActivity) fm.findFragmentByTag("favorites");
						ft = fm.beginTransaction();
						if (favorites == null) {
							favorites = new FavoritesActivity();
							ft.add(R.id.realtabcontent,favorites,"favorites");
						} else {
							ft.attach(favorites);
						}
						txt_title.setText("Favorites");
						// Committed after the title is set; the fragment is attached when the
						// transaction runs, not immediately.
						ft.commit();	
						if(!Preferences.readBoolean(getApplicationContext(), "COACHMARK_SHOWED", false)){
							rlyout_coarchMark.setVisibility(View.VISIBLE);
							feedbackview.setVisibility(View.INVISIBLE);
						}else{
							rlyout_coarchMark.setVisibility(View.GONE);
							feedbackview.setVisibility(View.VISIBLE);
						}
					}else if(TabName.equalsIgnoreCase("icd910conversion")){
						feedbackview.setVisibility(View.VISIBLE);
						rlyout_coarchMark.setVisibility(View.GONE);
						tHost.setCurrentTab(1);
					}else if(TabName.equalsIgnoreCase("icd109conversion")){
						feedbackview.setVisibility(View.VISIBLE);
						rlyout_coarchMark.setVisibility(View.GONE);
						tHost.setCurrentTab(2);
					}else if(TabName.equalsIgnoreCase("specialitycodes")){
						feedbackview.setVisibility(View.VISIBLE);
						rlyout_coarchMark.setVisibility(View.GONE);
						tHost.setCurrentTab(3);
					}else if(TabName.equalsIgnoreCase("feedback")){
						feedbackview.setVisibility(View.VISIBLE);
						rlyout_coarchMark.setVisibility(View.GONE);
						tHost.setCurrentTab(4);
					}

				}else{
					FragmentManager fm = null;
					FragmentTransaction ft = null;
					FavoritesActivity favorites=null;
					fm = getSupportFragmentManager();
					// **********check for favorites Fragment is attached or detached ******************* //
					favorites= (FavoritesActivity) fm.findFragmentByTag("favorites");
					ft = fm.beginTransaction();
					if (favorites == null) {
						favorites = new FavoritesActivity();
						ft.add(R.id.realtabcontent,favorites,"favorites");
					} else {
						ft.attach(favorites);
					}
					txt_title.setText("Favorites");
					ft.commit();
				}

			}else{
				FragmentManager fm = null;
				FragmentTransaction ft = null;
				FavoritesActivity favorites=null;
				fm = getSupportFragmentManager();
				// **********check for favorites Fragment is attached or detached ******************* //
				favorites= (FavoritesActivity) fm.findFragmentByTag("favorites");
				ft = fm.beginTransaction();
				if (favorites == null) {
					favorites = new FavoritesActivity();
					ft.add(R.id.realtabcontent,favorites,"favorites");
				} else {
					ft.attach(favorites);
				}
				txt_title.setText("Favorites");
				ft.commit();
			}

			// Dismissing the coach mark stores COACHMARK_SHOWED so the mark stays hidden on later
			// visits to favorites.
			btn_gotit.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try{
						feedbackview.setVisibility(View.VISIBLE);
						rlyout_coarchMark.setVisibility(View.GONE);
						Preferences.writeBoolean(getApplicationContext(), "COACHMARK_SHOWED", true);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});

			// Tapping the settings hint does the same as Got it, then opens the settings tab at
			// index 4.
			rlyout_setting.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try{
						feedbackview.setVisibility(View.VISIBLE);
						rlyout_coarchMark.setVisibility(View.GONE);
						Preferences.writeBoolean(getApplicationContext(), "COACHMARK_SHOWED", true);
						tHost.setCurrentTab(4);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});

			// ************************** on Home Button Clicked ***********************//
			btn_Home.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try{
						General.isBigIdealayoutvisible=false;
						General.isSuggestionslayoutvisible=false;
						Intent icdIntent  = new Intent(icdconverter_MainActivity.this,Icd910converter_Dashboard.class);
						startActivity(icdIntent);
						overridePendingTransition(R.anim.activity_enter_from_left, R.anim.activity_exit_out_right);
						finish();
					}catch(Exception e){
						e.printStackTrace();

					}
				}
			});

			// ************************** on Logout Click ***********************//
			btn_logout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try{
						// The dialog is shown and dismissed within this one main-thread call, with
						// login data cleared and the next activity started in between.
						ProgressDialog dialog=ProgressDialog.show(icdconverter_MainActivity.this,"","Signing out, please wait");
						General. clearloginData();
						Intent i = new Intent(icdconverter_MainActivity.this,AdvertisementActivity.class);
						// CLEAR_TOP with NEW_TASK starts AdvertisementActivity in a fresh or
						// cleared task, and finish removes this screen as well.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
						dialog.dismiss();
						overridePendingTransition(R.anim.activity_enter_from_left, R.anim.activity_exit_out_right);
						finish();


					}catch(Exception e){
						e.printStackTrace();
					}


				}
			});

			// ************************ Sort Favorites Prefernace Filter ******************************************//
			btn_filter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						General.hidesoftkeypad(icdconverter_MainActivity.this);
						if(FavoritesActivity.counter==1){

							// Setting counter to 0 marks the panel as closed before the animation
							// starts, so a second tap goes straight to filter_popup.
							FavoritesActivity.counter=0;

							TranslateAnimation animation = new TranslateAnimation(
									0.0f, FavoritesActivity.width, 0.0f, 0.0f);
							animation.setDuration(700);
							FavoritesActivity.fav_Transparent_layout.setAnimation(animation);
							FavoritesActivity.fav_Transparent_layout.setVisibility(View.GONE);

							animation.setAnimationListener(new AnimationListener() {
								public void onAnimationStart(Animation animation) {
									FavoritesActivity.expListView.setEnabled(false);
								}
								public void onAnimationRepeat(Animation animation) {
								}
								public void onAnimationEnd(Animation animation) {
									FavoritesActivity.expListView.setEnabled(true);

									if(FavoritesActivity.tv_code!=null){
										// After closing, the highlighted code cell gets a
										// background colour, and its text colour depends on
										// whether General.icdcode_type is "ICD9" or any other
										// value.
										if(General.icdcode_type.equalsIgnoreCase("ICD9")){
											FavoritesActivity.tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
											FavoritesActivity.tv_code.setTextColor(Color.parseColor("#84bae5"));
										}else{
											FavoritesActivity.tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
											FavoritesActivity.tv_code.setTextColor(Color.parseColor("#1a68b4"));
										}
									}

									filter_popup();
								}});



							// Any dialog left open in General is dismissed so it does not cover
							// the popup.
							if(General.dialog!=null){
								if(General.dialog.isShowing()){
									General.dialog.dismiss();	
								}
							}

						}else{
							filter_popup();
						}

					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {

		try {
			// Saved before super so TAB_NAME and the background flag travel with the state bundle
			// that onCreate and onRestoreInstanceState read.
			savedInstanceState.putString("TAB_NAME", TabName);	
			savedInstanceState.putBoolean("isAppInBackground", ICDConverter.isActivityInBackground());
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate has already read the same key, so it only re-sets TabName for a
		// later save; it does not switch tabs.
		try {
			if (savedInstanceState != null) {
				if (savedInstanceState.containsKey("TAB_NAME")) {
					TabName = savedInstanceState.getString("TAB_NAME");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	// ***************** on backButton Pressed *************************************
	@Override
	public void onBackPressed() {
		try{
			General.isShownappListItempoup=false;
			
			FragmentManager fm = null;
			SpecialityCodesActivity specialityCodes= null;
			FavoritesActivity favorites = null;
			FeedbackActivity feedback =null;
			Icd910conversionActivity icd910conversion = null;
			Icd109conversionActivity icd109conversion = null;
			
			fm = getSupportFragmentManager();
			specialityCodes = (SpecialityCodesActivity) fm.findFragmentByTag("specialitycodes");				
			favorites= (FavoritesActivity) fm.findFragmentByTag("favorites");
			feedback = (FeedbackActivity) fm.findFragmentByTag("feedback");
			icd910conversion= (Icd910conversionActivity) fm.findFragmentByTag("icd910conversion");
			icd109conversion= (Icd109conversionActivity) fm.findFragmentByTag("icd109conversion");
			
			// isShown is true only if the coach mark and all its ancestors are visible; Back then
			// closes it and stores it as seen, as Got it does.
			if(rlyout_coarchMark.isShown()){
				feedbackview.setVisibility(View.VISIBLE);
				rlyout_coarchMark.setVisibility(View.GONE);
				Preferences.writeBoolean(getApplicationContext(), "COACHMARK_SHOWED", true);
			}else if(feedback != null && feedback.isVisible()){
				try{
					// Closing the suggestions form restores the settings list, clears the name,
					// email and message fields, and shows the big-idea entry only for users who
					// are not logged in.
					if(General.isSuggestionslayoutvisible){
						txt_title.setText("Settings");
						General.isSuggestionslayoutvisible=false;
						FeedbackActivity.feedback_item.setVisibility(View.VISIBLE);
						FeedbackActivity.sv_feedback.setVisibility(View.GONE);
						FeedbackActivity.llyout_Groupfav.setVisibility(View.VISIBLE);

						if(!General.isuserLogin)
							FeedbackActivity.bigIdea_ly.setVisibility(View.VISIBLE);

						FeedbackActivity.edt_Name.setText("");
						FeedbackActivity.edt_Email.setText("");
						FeedbackActivity.edt_Message.setText("");
					}else if(General.isBigIdealayoutvisible){
						txt_title.setText("Settings");
						General.isBigIdealayoutvisible=false;
						FeedbackActivity.rlyout_sendbigidea.setVisibility(View.GONE);
						FeedbackActivity.feedback_item.setVisibility(View.VISIBLE);
						FeedbackActivity.bigIdea_ly.setVisibility(View.VISIBLE);
						FeedbackActivity.edit_suggestionsBigIdea.setText("");
					}else{
						Intent icdIntent  = new Intent(this,Icd910converter_Dashboard.class);
						startActivity(icdIntent);
						overridePendingTransition(R.anim.activity_enter_from_left, R.anim.activity_exit_out_right);
						finish();
					}
				}catch(Exception e){
					e.printStackTrace();
				}				
			}

			// ********************** on Speciality codes tab Selected ***********************************// 
			else if (specialityCodes != null && specialityCodes.isVisible()){
				try{
					if(SpecialityCodesActivity.counter==1){
						SpecialityCodesActivity.counter=0;

						// The slide distance is the panel's current width on screen, so the panel
						// moves fully off to the right.
						TranslateAnimation animation = new TranslateAnimation(
								0.0f, SpecialityCodesActivity.Spec_Transparent_layout.getWidth(), 0.0f, 0.0f);
						animation.setDuration(700);
						SpecialityCodesActivity.Spec_Transparent_layout.setAnimation(animation);
						SpecialityCodesActivity.Spec_Transparent_layout.setVisibility(View.GONE);

						animation.setAnimationListener(new AnimationListener() {
							public void onAnimationStart(Animation animation) {

								// Logged-in users get the flat specialty list and others the
								// expandable one, so the list that is disabled and re-enabled
								// depends on login state.
								if(General.isuserLogin){
									SpecialityCodesActivity.speciality_ListView.setEnabled(false);
								}else{
									SpecialityCodesActivity.speciality_expListView.setEnabled(false);
								}
							}
							public void onAnimationRepeat(Animation animation) {
							}
							public void onAnimationEnd(Animation animation) {

								if(General.isuserLogin){
									SpecialityCodesActivity.speciality_ListView.setEnabled(true);

									if(SpecialityCodesActivity.tv_code!=null){
										SpecialityCodesActivity.tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
										SpecialityCodesActivity.tv_code.setTextColor(Color.parseColor("#84bae5"));
									}
								}else{
									SpecialityCodesActivity.speciality_expListView.setEnabled(true);
									if(SpecialityCodesActivity.tv_code!=null){
										SpecialityCodesActivity.tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
										SpecialityCodesActivity.tv_code.setTextColor(Color.parseColor("#84bae5"));
									}
								}
							}});



					}else{
						Intent icdIntent  = new Intent(this,Icd910converter_Dashboard.class);
						startActivity(icdIntent);
						overridePendingTransition(R.anim.activity_enter_from_left, R.anim.activity_exit_out_right);
						finish();
					}

				}catch(Exception e){
					e.printStackTrace();

				}
			}

			// ************************** on Favorite tab Selected  ******************************************// 
			else if (favorites != null && favorites.isVisible()){
				try{
					if(FavoritesActivity.counter==1){

						FavoritesActivity.counter=0;

						// Same slide-out as the filter button, but it measures the panel's current
						// width and does not open the filter popup afterwards.
						TranslateAnimation animation = new TranslateAnimation(
								0.0f, FavoritesActivity.fav_Transparent_layout.getWidth(), 0.0f, 0.0f);
						animation.setDuration(700);
						FavoritesActivity.fav_Transparent_layout.setAnimation(animation);
						FavoritesActivity.fav_Transparent_layout.setVisibility(View.GONE);

						animation.setAnimationListener(new AnimationListener() {
							public void onAnimationStart(Animation animation) {
								FavoritesActivity.expListView.setEnabled(false);
							}
							public void onAnimationRepeat(Animation animation) {
							}
							public void onAnimationEnd(Animation animation) {
								FavoritesActivity.expListView.setEnabled(true);

								if(FavoritesActivity.tv_code!=null){
									if(General.icdcode_type.equalsIgnoreCase("ICD9")){
										FavoritesActivity.tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
										FavoritesActivity.tv_code.setTextColor(Color.parseColor("#84bae5"));
									}else{
										FavoritesActivity.tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
										FavoritesActivity.tv_code.setTextColor(Color.parseColor("#1a68b4"));
									}
								}
							}
						});

					}else{
						Intent icdIntent  = new Intent(this,Icd910converter_Dashboard.class);
						startActivity(icdIntent);
						overridePendingTransition(R.anim.activity_enter_from_left, R.anim.activity_exit_out_right);
						finish();
					}
				}catch(Exception e){
					e.printStackTrace();

				}
			}

			// **********************ICD9 to ICD10 Conversion **********************
			else if (icd910conversion != null && icd910conversion.isVisible()){
				try{
					if(Icd910conversionActivity.counter==1){
						Icd910conversionActivity.counter=0;

						// Closing the ICD 9 to 10 side panel disables that tab's search list until
						// the slide ends, then resets the highlighted code cell's colours.
						TranslateAnimation animation = new TranslateAnimation( 0.0f, Icd910conversionActivity.ICD10Transparent_layout.getWidth(), 0.0f, 0.0f);
						animation.setDuration(700);
						Icd910conversionActivity.ICD10Transparent_layout.setAnimation(animation);
						Icd910conversionActivity.ICD10Transparent_layout.setVisibility(View.GONE);

						animation.setAnimationListener(new AnimationListener() {
							public void onAnimationStart(Animation animation) {
								Icd910conversionActivity.ICD9_searchItems_listview.setEnabled(false);
							}
							public void onAnimationRepeat(Animation animation) {
							}
							public void onAnimationEnd(Animation animation) {
								Icd910conversionActivity.ICD9_searchItems_listview.setEnabled(true);

								if(Icd910conversionActivity.tv_code!=null){
									Icd910conversionActivity.tv_code.setBackgroundColor(Color.parseColor("#fafafa"));
									Icd910conversionActivity.tv_code.setTextColor(Color.parseColor("#84bae5"));
								}
							}
						});
					}else{
						Intent icdIntent  = new Intent(this,Icd910converter_Dashboard.class);
						startActivity(icdIntent);
						overridePendingTransition(R.anim.activity_enter_from_left, R.anim.activity_exit_out_right);
						finish();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}



			// *********************ICD10 to ICD9 Coversion Tab**************************
			else if (icd109conversion != null && icd109conversion.isVisible()){	
				try{
					if(Icd109conversionActivity.counter==1){
						Icd109conversionActivity.counter=0;

						// Mirrors the ICD 9 to 10 case for the ICD 10 to 9 tab, with its own
						// panel, list and text colour.
						TranslateAnimation animation = new TranslateAnimation( 
								0.0f, Icd109conversionActivity.ICD9Transparent_layout.getWidth(), 0.0f, 0.0f);
						animation.setDuration(700);
						Icd109conversionActivity.ICD9Transparent_layout.setAnimation(animation);
						Icd109conversionActivity.ICD9Transparent_layout.setVisibility(View.GONE);

						animation.setAnimationListener(new AnimationListener() {
							public void onAnimationStart(Animation animation) {
								Icd109conversionActivity.ICD10searchItems_listview.setEnabled(false);
							}
							public void onAnimationRepeat(Animation animation) {
							}
							public void onAnimationEnd(Animation animation) {
								Icd109conversionActivity.ICD10searchItems_listview.setEnabled(true);

								if(Icd109conversionActivity.tv_code!=null){
									Icd109conversionActivity.tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
									Icd109conversionActivity.tv_code.setTextColor(Color.parseColor("#1A68B4"));
								}
							}	});
					}else{
						Intent icdIntent  = new Intent(this,Icd910converter_Dashboard.class);
						startActivity(icdIntent);
						overridePendingTransition(R.anim.activity_enter_from_left, R.anim.activity_exit_out_right);
						finish();
					}
				}catch(Exception e){
					e.printStackTrace();

				}
			}else{
				// Reached when no tab fragment is visible, for example before any transaction has
				// run; Back then returns to the dashboard.
				Intent icdIntent  = new Intent(this,Icd910converter_Dashboard.class);
				startActivity(icdIntent);
				overridePendingTransition(R.anim.activity_enter_from_left, R.anim.activity_exit_out_right);
				finish();

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports pause and resume to ICDConverter; onSaveInstanceState saves its
		// isActivityInBackground value.
		ICDConverter.activityPaused();
	}
	@Override
	protected void onResume() {
		super.onResume();
		ICDConverter.activityResumed();
		

		// When General.isfromLauncherActivity is false, the screen finishes and the whole process
		// is killed, so this screen never keeps running unless that flag has been set.
		if(!General.isfromLauncherActivity){
			finish();
			android.os.Process.killProcess(android.os.Process.myPid()); 
		}
	}

	// ******************************** To change the Tab background Color **********************************************************
	private void setTabColor() {
		// Paints the background of each tab indicator, then the current tab's again last.
		for (int i = 0; i < tHost.getTabWidget().getChildCount(); i++) {
			tHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#efefef"));
		}
		tHost.getTabWidget().getChildAt(tHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#efefef"));
	}

	// ######################## For Favorite Filter Popup ###################################################
	protected void filter_popup() {

		try{
			final PopupWindow popupwindow=new PopupWindow(this);
			LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			final View popupView = layoutInflater.inflate(R.layout.favorite_filter_popup, null);
			final ListView fav_popup_listview = (ListView)popupView.findViewById(R.id.fav_popup_listview);
			final RelativeLayout layout = (RelativeLayout)popupView.findViewById(R.id.main_fav_popup);
			final TextView tvDone = (TextView)popupView.findViewById(R.id.tv_done);
			final RadioGroup radioButtonFilter = (RadioGroup)popupView.findViewById(R.id.fav_Filter_radiogroup);
			final RadioButton button = (RadioButton)popupView.findViewById(R.id.fav_Acending_radiobutton);
			final RadioButton button1 = (RadioButton)popupView.findViewById(R.id.fav_descending_radiobutton);


			final ArrayList<String> filter_options_list = new ArrayList<String>();

			// A missing or empty stored order falls back to "d", and a missing option falls back
			// to "Sort by Recently Added".
			if(!Preferences.readString(getApplicationContext(), "Order_By_key", "").equalsIgnoreCase(""))
			{
				General.order_by=Preferences.readString(getApplicationContext(), "Order_By_key", "");
			}else{
				General.order_by="d";
			}

			if(!Preferences.readString(getApplicationContext(), "Filter_Option_key", "").equalsIgnoreCase(""))
			{
				General.filterOption=Preferences.readString(getApplicationContext(), "Filter_Option_key", "");
			}else{
				General.filterOption="Sort by Recently Added";
			}

			// Only "a", in any case, checks ascending; any other stored order checks descending.
			if(General.order_by.equalsIgnoreCase("a")){
				button.setChecked(true);
			}else{
				button1.setChecked(true);
			}

			// only one filter popup at a time
			if (!General.ispopupvisible) {
				General.ispopupvisible=true;

				filter_options_list.add("Sort by Recently Added");
				filter_options_list.add("Sort by Code");
				filter_options_list.add("Sort by Description");

				filterOption = General.filterOption;

				// Rows are drawn from the speciality_row layout, and the row matching the
				// confirmed General.filterOption is highlighted, not the pending choice.
				adapter_filteroption = new ArrayAdapter<String>(this, R.layout.speciality_row,filter_options_list) {

					@Override 
					public View getView(int position, View convertView,ViewGroup parent) {

						View view = super.getView(position, convertView, parent);
						TextView title_text =(TextView)view.findViewById(android.R.id.text1);
						title_text.setText(filter_options_list.get(position));
						// getPosition returns -1 for a value not in the list, so an unknown saved
						// option highlights no row.
						int index = adapter_filteroption.getPosition(General.filterOption);

						if (view != null) {

							if(index==position){
								view.setBackgroundColor(Color.parseColor("#d8e6f4"));
							}else{
								view.setBackgroundColor(Color.parseColor("#ffffff"));
							}
						}
						return view;
					}

				};
				fav_popup_listview.setAdapter(adapter_filteroption);

				// Scrolls to and checks the saved option; with only three rows, setSelection
				// matters only on very short screens.
				if(!General.filterOption.toString().equals("")){
					int pos = adapter_filteroption.getPosition(General.filterOption);
					fav_popup_listview.setSelection(pos);
					fav_popup_listview.setItemChecked(pos, true);
				}

				fav_popup_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(
							AdapterView<?> a, final View v, final int position, long id) {

						// The tapped row becomes the pending choice and is recoloured at once. The
						// loop compares the position with child indices, which match while all
						// three rows are on screen.
						filterOption = filter_options_list.get(position);

						for(int i=0;i< fav_popup_listview.getChildCount();i++){
							if(position==i ){

								fav_popup_listview.getChildAt(i).setBackgroundColor(Color.parseColor("#d8e6f4"));

							}else{
								fav_popup_listview.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
							}
						}					
					}
				});


				// Touches reaching the root layout dismiss the popup without saving. Returning
				// false leaves the event unconsumed.
				layout.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						popupwindow.dismiss();
						return false;
					}
				});

				tvDone.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						try{
							// Read when Done is tapped, so changing the radio button alone saves
							// nothing.
							int id = radioButtonFilter.getCheckedRadioButtonId();
							General.filterOption=filterOption;


							Preferences.writeString(getApplicationContext(), "Filter_Option_key", General.filterOption);


							if(id== R.id.fav_Acending_radiobutton){
								General.order_by="a";
								Preferences.writeString(getApplicationContext(), "Order_By_key", "a");
							}else{
								General.order_by="d";
								Preferences.writeString(getApplicationContext(), "Order_By_key", "d");
							}

							// The favorites search box is emptied after new sort settings are
							// saved.
							FavoritesActivity.Fav_searcheditText.setText("");
							popupwindow.dismiss();

						}catch(Exception e){
							popupwindow.dismiss();
							e.printStackTrace();
						}
					}
				});


				popupwindow.setTouchable(true);
				// Focusable so the list and radio buttons take input. Full-size width and height
				// with a transparent background make the popup cover the screen, with its own
				// layout drawing the panel.
				popupwindow.setFocusable(true);
				popupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				popupwindow.setOutsideTouchable(false);
				popupwindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

				popupwindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
				popupwindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
				popupwindow.setContentView(popupView);

				if (!popupwindow.isShowing()) {
					popupwindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				}

				// Added after showAtLocation but still runs on any later dismissal, whether from
				// Done, a background touch or the system, freeing the one-popup guard.
				popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						General.ispopupvisible=false;

					}

				});
			}

		}catch(Exception e){
			// Resetting the guard on failure lets a later tap try to open the popup again.
			General.ispopupvisible=false;
			e.printStackTrace();
		}
	}

	/**
	 * Loads every link inside the same WebView instead of another app; returning true reports that
	 * the load was handled here.
	 */
	private class WebClient extends WebViewClient
	{

		@Override
		public boolean shouldOverrideUrlLoading(WebView webview,
				String url)
		{
			try{
				webview.loadUrl(url);
			}catch(Exception e){
				e.printStackTrace();
			}
			return true;
		}

	}

}
