/*
 * Decides when to show a rate-this-app dialog, keeping its counters and flags in the private
 * "apprater" preferences. app_launched runs once per launch: it counts launches, records the
 * first-launch time, and shows the dialog once the count and waiting period allow, handing its
 * uncommitted editor to showRateDialog. The dialog's three buttons write back the choice (never
 * again, remind later, or no thanks with a seven-day wait), which steers later app_launched calls.
 * isTheDayNext is separate and reports whether a new calendar day has begun since it last returned
 * true.
 */
package com.solnorio;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.dalvitro.converter.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppRater {
    private final static String APP_PNAME = "com.dalvitro.converter";

    /**
     * Waiting period in days, reloaded from preferences on each launch; the No button stores 7 and
     * the Later button stores 2.
     */
    private static int DAYS_UNTIL_PROMPT = 2;
    private final static int LAUNCHES_UNTIL_PROMPT = 3;
    /**
     * Static copy of the first-launch time, shared by app_launched and the No button handler,
     * which resets it to the moment of refusal.
     */
    private static Long date_firstLaunch = 0L;

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        DAYS_UNTIL_PROMPT = prefs.getInt("DAYS_UNTIL_PROMPT", 2);
        // Get date of first launch
        date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0 ) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {

            // After No thanks, the dialog stays hidden until DAYS_UNTIL_PROMPT days past the reset
            // first-launch time, e.g. 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, a product computed
            // in int before being added to the long time. Returning here leaves this launch's
            // pending edits uncommitted.
            if (prefs.getBoolean("nothanks", false)) {

                if (System.currentTimeMillis() < date_firstLaunch +
                        (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                    return;
                }
            }
            else if (prefs.getBoolean("remindmelater", false)){
                showRateDialog(mContext, editor);
                return;
            }
            // With no choice recorded, or once the No-thanks wait has passed, both 3 launches and
            // DAYS_UNTIL_PROMPT days since first launch are needed (2 days = 172,800,000 ms). When
            // the dialog shows, the incremented count is saved only if a button's commit runs on
            // the shared editor.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000) && launch_count >= LAUNCHES_UNTIL_PROMPT) {
                showRateDialog(mContext, editor);
                return;
            }
        }

        // Reached only when no dialog was shown, saving the incremented count and any newly
        // recorded first-launch time.
        editor.commit();
    }

    /**
     * Returns true at most once per calendar day. The first call ever stores the current time and
     * returns true; later calls compare dates truncated to midnight by a yyyy-MM-dd format and
     * parse round trip. E.g. stored Monday 14:00 and now Tuesday 09:00 gives Tuesday 00:00 after
     * Monday 00:00, so it stores now and returns true; another call on Tuesday returns false.
     */
    public static boolean isTheDayNext(Context mContext) {
        try {
            SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            Long theDayNext = prefs.getLong("theDayNext", 0);
            if(theDayNext == 0) {
                editor.putLong("theDayNext", System.currentTimeMillis()).commit();
                return true;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date currentDate = null;
            Date theDayNextDate=null;
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                String currentDateStr = sdf.format(calendar.getTime());
                String theDayNextStr = sdf.format(theDayNext);

                currentDate = sdf.parse(currentDateStr);
                theDayNextDate = sdf.parse(theDayNextStr);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing failed, both dates are still null and this call throws, which the outer
            // catch turns into false.
            if (currentDate.after(theDayNextDate)) {
                try {
                    editor.putLong("theDayNext", System.currentTimeMillis());
                    editor.commit();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            } else
                return false;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a borderless dialog from R.layout.apprater. editor may carry pending edits from
     * app_launched, and each button commits them along with its own choice, so closing the dialog
     * without a button commits nothing. Any setup error is only printed.
     */
    public static void showRateDialog(final Context mContext,  final SharedPreferences.Editor editor) {

        try {

            final Dialog dialog = new Dialog(mContext);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.apprater);

            final RelativeLayout RateNowView = (RelativeLayout) dialog.findViewById(R.id.RateNowView);
            final RelativeLayout RateLaterView = (RelativeLayout) dialog.findViewById(R.id.RateLaterView);
            final RelativeLayout NoView = (RelativeLayout) dialog.findViewById(R.id.NoView);

            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            RateNowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("market://details?id=" + APP_PNAME)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });

            RateLaterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editor != null) {
                        editor.putBoolean("nothanks", false);
                        editor.putBoolean("remindmelater", true);
                        editor.putLong("launch_count", 2);
                        editor.putInt("DAYS_UNTIL_PROMPT", 2);
                        editor.commit();
                    }
                    dialog.dismiss();
                }
            });

            NoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editor != null) {
                        editor.putBoolean("remindmelater", false);
                        editor.putBoolean("nothanks", true);
                        date_firstLaunch =  System.currentTimeMillis();
                        editor.putLong("date_firstlaunch", date_firstLaunch);
                        editor.putInt("DAYS_UNTIL_PROMPT", 7);
                        editor.commit();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }catch(Exception e){
            System.out.println("RecordingView :: displayAltDialog : "+ e);
        }
    }
}
