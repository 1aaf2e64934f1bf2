/*
 * Base for list fragments that delegate loading to a BaseListLoaderData. The loader is created
 * once per fragment instance and is forwarded the fragment's start, pause, stop and destroy-view
 * callbacks.
 */
package com.lin.ui;

import android.os.Bundle;
import android.view.View;

import com.lin.data.BaseListLoaderData;
import com.lin.pull.PullListLayout;

public abstract class BaseListFragment<V> extends BaseFragment{
	   private BaseListLoaderData<V> loader ;
	   
 @Override
public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
	// When the view is recreated for a fragment that survived, the existing loader is kept and
	// rebound to the new list layout, and onCreateView(true) marks the reuse.
	if ( loader == null ) {
		loader = createLoader();
		loader.initLayout(createListLayout());
		loader.onCreateView(false);
	} else {
		loader.initLayout(createListLayout());
		loader.onCreateView(true);
	}
}

	@Override
	public void onStart() {
		super.onStart();
		loader.onStart(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		loader.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		loader.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		loader.onDestroyView();
	}
	

	public final BaseListLoaderData<V> getLoader() {
		return loader;
	}
	
	public abstract BaseListLoaderData<V> createLoader();
	
	public abstract PullListLayout createListLayout();
}
