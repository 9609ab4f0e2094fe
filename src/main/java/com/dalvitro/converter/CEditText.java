/*
 * EditText that intercepts the back key before the soft keyboard handles it and tidies up
 * whichever screen owns the keyboard. It reads and clears static views and flags held by
 * FeedbackActivity, AdvertisementActivity, General and Icd910converter_Dashboard, checking them in
 * that order so at most one branch acts per key release. Returning true consumes the back press;
 * every other path passes it to the default handling.
 */
package com.dalvitro.converter;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

public class CEditText extends EditText {

     /**
      * Kept from whichever constructor ran, so the key handler can reach system services and
      * General.hidesoftkeypad.
      */
     Context context;
     public CEditText(Context context, AttributeSet attrs, int defStyle) 
     {
      super(context, attrs, defStyle);
      this.context=context;
 
     }

    public CEditText(Context context, AttributeSet attrs) 
    {
     super(context, attrs);
     this.context=context;

     }

    public CEditText(Context context) 
    {
     super(context);
     this.context=context;

     }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the release of the back key is handled; the press and all other keys go straight to
		// the default handling.
		if((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP))
		{
				if((FeedbackActivity.fake_layout != null && FeedbackActivity.fake_layout.getVisibility() == View.VISIBLE)
						|| General.issuggestionfocusfromfeedback){
					if(FeedbackActivity.fake_layout.getVisibility() == View.VISIBLE){
						FeedbackActivity.fake_layout.setVisibility(View.GONE);
						General.hidesoftkeypad(context);
						return true;
					}else if(General.issuggestionfocusfromfeedback){
						InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(FeedbackActivity.edit_suggestionsBigIdea.getWindowToken(), 0);
						General.issuggestionfocusfromfeedback = false;
						FeedbackActivity.edit_suggestionsBigIdea.clearFocus();
						FeedbackActivity.edit_suggestionsBigIdea.setFocusable(false);
						FeedbackActivity.sendbigidea_sc.fullScroll(ScrollView.FOCUS_UP);
						FeedbackActivity.layout_forviewscroll.setVisibility(View.GONE);

					}
				}else if(AdvertisementActivity.iskeyboardvisible){
					InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(AdvertisementActivity.comments_edt.getWindowToken(), 0);
					AdvertisementActivity.iskeyboardvisible = false;
					// The scroll to the top runs 200 ms after the keyboard is asked to hide rather
					// than immediately.
					new Handler().postDelayed(new Runnable() {
						public void run()
						{
							AdvertisementActivity.Signup_sc.fullScroll(ScrollView.FOCUS_UP);
						}
					}, 200);
					return true;
				}else if(General.issuggestionfocus){

					// Same cleanup as the feedback suggestion branch, applied to the dashboard's
					// suggestion box, and it likewise falls through to the default handling.
					InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(Icd910converter_Dashboard.edit_suggestions.getWindowToken(), 0);
					General.issuggestionfocus = false;
					Icd910converter_Dashboard.edit_suggestions.clearFocus();
					Icd910converter_Dashboard.edit_suggestions.setFocusable(false);
					Icd910converter_Dashboard.sendbigidea_sc.fullScroll(ScrollView.FOCUS_UP);
					Icd910converter_Dashboard.layout_forviewscroll.setVisibility(View.GONE);
				}
		}

		return super.onKeyPreIme(keyCode, event);
	}

}
