/*
 * Lazily created singleton holding one banner listener. Setting a listener replaces the previous
 * one, and setBannerChange calls it only when one is set, otherwise doing nothing.
 */
package com.dalvitro.ftp;

public class UpdateBanner {
	
	public interface OnBannerListener{
		void onBannerUpdate();
	}
	
	private static UpdateBanner mInstance;
	private OnBannerListener mListener;
	
	private UpdateBanner(){
		
	}
	
	public static UpdateBanner getInstance(){
		if(mInstance == null){
			mInstance = new UpdateBanner();
		}
		
		return mInstance;
	}
	
	public void setOnBannerChangeListener(OnBannerListener pListener){
		this.mListener = pListener;
	}
	
	public void setBannerChange(){
		if(mListener != null){
			notifyBannerChange();
		}
	}
	
	private void notifyBannerChange(){
		mListener.onBannerUpdate();
	}

}
