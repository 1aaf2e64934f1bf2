/*
 * Loading screen that shows an optional msg as its hint. It finishes itself at once when the
 * application already holds a current activity that is not finishing. Otherwise it registers
 * itself as that current activity.
 */
package com.lin.idea;

import android.widget.TextView;

import com.lin.idea.base.BaseActivity2;
import com.lin.util.JokeApplication;

/**
 * 加载界面
 */
public class ActivityLoading extends BaseActivity2 {

	@Override
	public final void initViews() {
		setContentView(R.layout.loading_activity_loading);
		
		String msg=getIntent().getStringExtra("msg");
		// A null or empty msg leaves the layout's own hint text.
		if(msg!=null&&!"".equals(msg)){
			TextView hintMsg=(TextView)findViewById(R.id.hintText);
			hintMsg.setText(msg);
		}
		
		if(((JokeApplication)getApplication()).getCurrentActivity()!=null
				&&!((JokeApplication)getApplication()).getCurrentActivity().isFinishing()){
			this.finish();
		}else{
			((JokeApplication)getApplication()).setCurrentActivity(ActivityLoading.this);
		}
	}

	@Override
	public final void bindListeners() {
	}

	@Override
	public final void loadData() {
	}
}
