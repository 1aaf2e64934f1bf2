/*
 * Handles the reply to the feedback sent from MineFragment, showing the server's message text as a
 * toast while the activity passes the activity check.
 */
package com.lin.ui;

import android.app.Activity;
import android.widget.Toast;

import com.lin.entity.BaseMsgEntity;
import com.lin.request.callback.BaseRequestCallback;
import com.lin.utils.DataUtils;

final class FeedbackCallback extends BaseRequestCallback{

	private MineFragment owner;
FeedbackCallback(MineFragment owner,BaseFragment fragment) {
	super(fragment);
	this.owner=owner;
}
@Override
public void onSuccess(BaseMsgEntity entity) {
	Activity act=owner.getActivity();
	if(DataUtils.checkActivity(act)){
		Toast.makeText(act, entity.data, 500).show();
	}
	
}


}
