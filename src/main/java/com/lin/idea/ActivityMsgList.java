/*
 * Lists the user's message threads from a MessageDataSource in a pull-to-refresh list, with taps
 * and long presses handled by listeners given this activity. A dialog choice sends a delete
 * request for the chosen item through ApiTask and DeleteMessageCallback, and back closes that
 * dialog when it is open.
 */
package com.lin.idea;

import android.view.KeyEvent;
import android.view.View;

import com.lin.d.MessageDataSource;
import com.lin.idea.a.MsgListAdapter;
import com.lin.idea.c.ApiTask;
import com.lin.idea.c.BaseActivity2;
import com.lin.view.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

public class ActivityMsgList extends BaseActivity2 implements CategorySelectListener {
    
    private PullToRefreshListView listView;
    
    MessageDataSource dataSource;
    
    MsgListAdapter adapter;
    
    CategoryDialog actionDialog;
    
    @Override
    public final void initViews() {
        setContentView(R.layout.activity_msg_list);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public final void bindListeners() {
        
    }
    
    @Override
    public final void loadData() {
        new LoadingDialog().setup(getString(R.string.message_loading), ActivityMsgList.this, 1, true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "35");
        params.put("userId", String.valueOf(userSession.getUser().userId));
        // Only the type and user id are sent here, unlike the thread screen, which adds a friend
        // id, state and cache key.
        dataSource = new MessageDataSource(ActivityMsgList.this, params);
        adapter = new MsgListAdapter(listView, ActivityMsgList.this, R.layout.list_item_msg_reply_friend,
                R.layout.list_item_msg_reply_me, dataSource);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
        listView.setOnItemClickListener(new MsgItemClickListener(ActivityMsgList.this));
        listView.setOnItemLongClickListener(new MsgItemLongClickListener(ActivityMsgList.this));
        
    }
    
    @Override
    public final void onDialogItemSelected(int pos, Object itemObject) {
        // itemObject must be a Map holding "friendId" and "id"; a missing key is sent as the string
        // "null".
        Map<String, Object> item = (Map<String, Object>) itemObject;
        
        // The position is ignored: any choice sends the delete request for the item passed in.
        ApiTask task = new ApiTask(ActivityMsgList.this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "46");
        params.put("friendId", item.get("friendId") + "");
        params.put("userId", String.valueOf(userSession.getUser().userId));
        params.put("id", item.get("id") + "");
        task.setCallback(new DeleteMessageCallback(ActivityMsgList.this, item));
        task.execute(params);
        // actionDialog is dismissed without a null check, so it must be set before any dialog item
        // can be chosen.
        actionDialog.dismiss();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back with the dialog open only dismisses it and returns false; anything else goes to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && actionDialog != null
                && actionDialog.isShowing()) {
            actionDialog.dismiss();
            handled = false;
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    
}
