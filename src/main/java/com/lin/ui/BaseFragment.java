/*
 * Base for the app's fragments. onCreateView builds the view through the subclass hooks
 * createView, bindView and initialize, in that order. It then sets up the action bar and routes
 * back presses through BackKeyListener to onBackPressed. Helpers open URLs as ACTION_VIEW intents
 * and reach the shared request and image services. Query parameters are read from the hosting
 * activity's intent data, which is cached after the first successful read.
 */
package com.lin.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lin.activity.MainActivity;
import com.lin.app.MApplication;
import com.lin.http.apache.RequestManager;
import com.lin.http.image.service.DefaultImageService;
import com.lin.utils.DataUtils;
import com.lin.view2.ViewBinder;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements ViewBinder{

	 private Uri intentData;
	 public LayoutInflater layoutInflater;
	 
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built from the activity rather than taken from the argument, and kept for subclasses
		// that inflate extra rows after createView, as MineFragment.initialize does.
		layoutInflater=LayoutInflater.from(getActivity());
		View view=createView(inflater);
		bindView(view);
		initialize();
		// Up navigation is shown on every host except MainActivity; the casts here and below
		// assume the host is an ActionBarActivity.
		if (getActivity() != null && !( getActivity() instanceof MainActivity )) {
            ActionBar actionBar = (( ActionBarActivity)getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
	 setHasOptionsMenu(true);
		ActionBar actionBar = (( ActionBarActivity)getActivity()).getSupportActionBar();
        if ( actionBar != null && this.getTitle() != null) {
            actionBar.setTitle(getTitle());
        }
        // The root view must be focusable and focused, otherwise it receives no key events and
        // BackKeyListener never fires.
        view.setFocusableInTouchMode(true);
    	view.requestFocus();
    	view.setOnKeyListener(new BackKeyListener(this));
		return view;
	}
	 
	 public final boolean isActivityAlive(){
		 Activity act=getActivity();
		 return act!=null && !act.isFinishing() && !act.isRestricted();
	 }
	 
	 @Override
		public void onDestroyView() {
			View view = getView();
			// AdapterView does not support removeAllViews and throws, so it is excluded.
			if ( view != null && view instanceof ViewGroup && !(view instanceof AdapterView)) {
				((ViewGroup) view).removeAllViews();
			}
			super.onDestroyView();
		}


	 /**
	  * The default leaves the back key unhandled; subclasses return true to consume it.
	  */
	 public boolean onBackPressed(){
	    	return false;
	 }
	 
	 public abstract String getTitle();
	 public final void openUrl(String url){
		 startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
	 }
	 public static RequestManager getApiClient(){
	       	return MApplication.getApiService();
	 }
	 
		public static DefaultImageService getImageService() {
			return MApplication.getImageService();
	    }
		
		/**
		 * Returns null when the activity check fails, the intent has no data URI, or the parameter
		 * is absent. A null URI is not cached, so it is looked up again on the next call.
		 */
		public final Object getQueryParameter(String name) {
			if ( DataUtils.checkActivity(this.getActivity()) ) {
				if ( intentData == null ) {
					intentData = this.getActivity().getIntent().getData();
				}
				if ( intentData != null ) {
					return intentData.getQueryParameter(name);
				}
			}
			return null;
		}
}
