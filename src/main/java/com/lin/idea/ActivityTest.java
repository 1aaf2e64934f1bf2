/*
 * Shows the h5 layout; the listener and data hooks are left empty.
 */
package com.lin.idea;

import com.lin.idea.base.BaseActivity;

/**
 * @Description: 预留H5
 */

public class ActivityTest extends BaseActivity{

	@Override
	public final void initView() {
		setContentView(R.layout.h5);
	}

	@Override
	public final void bindListeners() {	
	}

	@Override
	public final void initData() {
	}

}
