/*
 * Reports skip counters for a section to the "SaveSkipCount" remote method in the background, with
 * no dialog and no result value. The constructor turns the three counts into strings. When the
 * task runs, the request also carries the device id, the long device info and a key read from
 * General. getSkipCountResult is called from SkipCount on the worker thread, not from
 * onPostExecute, so implementations must not touch views directly.
 */
package com.dalvitro.methodcalls;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvitro.converter.General;

import mtbc.transport.Connection1;

public abstract class SaveSkipCountCall extends AsyncTask<String, Void, Void> {

    Context context;
    String Count,Section,BigIdeaSkipCount,BigIdeaDontShowCount;
    public SaveSkipCountCall(Context context,int SkipCount, String section, int bigIdeaSkipCount, int bigIdeaDontShowCount) {

        this.context = context;
        Count = String.valueOf(SkipCount);
        Section = section;
        BigIdeaSkipCount = String.valueOf(bigIdeaSkipCount);
        BigIdeaDontShowCount = String.valueOf(bigIdeaDontShowCount);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            SkipCount();
        }
        catch (Exception e){
            System.out.println("Error"+e);
        }
        return null;
    }

    private void SkipCount() {
        try {
            Connection1 conn = new Connection1("SaveSkipCount", context);
            conn.addProperties("DeviceID", General.deviceId);
            conn.addProperties("DeviceInfo", General.getDeviceInfoLong(context));
            conn.addProperties("Count", Count);
            conn.addProperties("Key", General.getEncryptedKey("ENCRYPTION_KEY_PLACEHOLDER"));
            conn.addProperties("Section", Section);
            conn.addProperties("BigIdeaSkipCount", BigIdeaSkipCount);
            conn.addProperties("BigIdeaDontShowCount", BigIdeaDontShowCount);
            conn.Connect();
            conn.Result();
            // This is reached only when Connect and Result return without throwing; on any failure
            // the callback is never called.
            getSkipCountResult();
        }catch(Exception e){
            System.out.println(""+e);
        }
    }

    public abstract void getSkipCountResult();
}
