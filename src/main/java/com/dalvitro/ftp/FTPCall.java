/*
 * Runs the FTP banner download off the UI thread. doInBackground fetches the file named by the
 * first parameter into mBitmap. onPostExecute then passes that Bitmap to the subclass's
 * getRespectiveImage on the UI thread, giving null when the download failed. Errors in either
 * step, including a missing parameter, are printed rather than thrown.
 */
package com.dalvitro.ftp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

public abstract class FTPCall extends AsyncTask<String, Void, Void> {
	
	private Bitmap mBitmap;
	private Context context;
	
	public FTPCall(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {

		try {
			
			getRespectiveImage(mBitmap);
			
		} catch (Exception e) {
			System.out.println("" + e);
		}

		super.onPostExecute(result);
	}

	@Override
	protected Void doInBackground(String... params) {

		try {

			GetBanner(params[0]);
			
		} catch (Exception e) {
			System.out.println("GetMTBCUrl Error" + e);
		}

		return null;
	}
	
	private void GetBanner(String pStrProduct){
		try{
			FTP ftp = new FTP();
			mBitmap = ftp.getBanner(pStrProduct);
		}catch (Exception e) {
			System.out.println(""+e);
		}
	}

	public abstract void getRespectiveImage(Bitmap pBitmap);

}
