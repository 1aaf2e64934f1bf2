/*
 * Shows the message thread with one friend in a pull-to-refresh list and sends replies typed below
 * it. loadData reads friendId, state and fname from the launching intent, builds a
 * MessageDataSource that MsgDetailAdapter reads, and hands refresh and load-more events to
 * listeners given this activity; onClick posts a reply through ApiTask with a SendMessageCallback.
 */
package com.lin.idea;

import android.view.View;
import android.widget.EditText;

import com.lin.d.MessageDataSource;
import com.lin.idea.a.MsgDetailAdapter;
import com.lin.idea.c.ApiTask;
import com.lin.idea.c.BaseActivity2;
import com.lin.util.ImageUtils;
import com.lin.view.PullToRefreshListView;

import java.util.HashMap;

public class ActivityMsgDetailList extends BaseActivity2 implements View.OnClickListener {
    
    private MessageDataSource dataSource;
    
    MsgDetailAdapter adapter;
    
    PullToRefreshListView listView;
    
    EditText inputField;
    
    @Override
    public final void initViews() {
        setContentView(R.layout.activity_msg_detail_list);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setVisibility(View.VISIBLE);
        inputField = (EditText) findViewById(R.id.input_text);
    }
    
    @Override
    public final void bindListeners() {
        findViewById(R.id.btn_reply).setOnClickListener(this);
    }
    
    @Override
    public final void loadData() {
        // The header title wraps the friend name taken from the "fname" extra.
        String msg = "\u6765\u81ea" + getIntent().getStringExtra("fname") + "\u7684\u7559\u8a00";
        new LoadingDialog().setup(msg, ActivityMsgDetailList.this, 1, true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "38");
        params.put("userId", String.valueOf(userSession.getUser().userId));
        params.put("friendId", String.valueOf(getIntent().getIntExtra("friendId", 0)));
        // The cache key is per friend, so friendId 42 gives "usermsg_42"; a missing extra gives 0
        // for the id and "usermsg_0".
        params.put("cache", "usermsg_" + getIntent().getIntExtra("friendId", 0));
        params.put("state", String.valueOf(getIntent().getIntExtra("state", 0)));
        dataSource = new MessageDataSource(ActivityMsgDetailList.this, params);
        // The adapter takes two row layouts and the data source, and is also set as the list's
        // scroll listener.
        adapter = new MsgDetailAdapter(listView, ActivityMsgDetailList.this, R.layout.list_item_msg_reply_friend,
                R.layout.list_item_msg_reply_me, dataSource);
        
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
        listView.setOnRefreshListener(new MsgDetailRefreshListener(ActivityMsgDetailList.this));
        listView.setOnLoadMoreListener(new MsgDetailLoadMoreListener(ActivityMsgDetailList.this));
        
    }
    
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            
            case R.id.btn_reply:
                
                ImageUtils.hideKeyboard(getHostContext(), this.inputField);
                String replyContent = inputField.getText().toString().trim();
                // The check uses the trimmed text, so a blank or whitespace-only reply sends
                // nothing; the request carries the text as typed while the callback gets the
                // trimmed copy.
                if (replyContent != null && replyContent.length() > 0) {
                    // 发送消息
                    String content = inputField.getText().toString();
                    ApiTask replyTask = new ApiTask(ActivityMsgDetailList.this);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("type", "36");
                    params.put("userId", String.valueOf(userSession.getUser().userId));
                    params.put("friendId", String.valueOf(getIntent().getIntExtra("friendId", 0)));
                    params.put("content", content);
                    replyTask.setCallback(new SendMessageCallback(ActivityMsgDetailList.this, replyContent));
                    replyTask.execute(params);
                    // The field is cleared as soon as the request starts, without waiting for its
                    // result.
                    inputField.setText("");
                }
                
                break;
                
            default:
                break;
        }
    }
    
}
