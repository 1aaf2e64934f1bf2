/*
 * Chat view with one friend. It loads the conversation page by page through
 * MsgDetailLoaderManager, using the friendId query parameter, and sends new messages as a form
 * request with type 502. A sent message is added to the list straight away from local data,
 * without waiting for the server. SendMsgCallback does nothing on success, so the list shows the
 * message whatever the reply is.
 */
package com.lin.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.lin.R;
import com.lin.app.MApplication;
import com.lin.data.BaseListLoaderData;
import com.lin.data.LoaderModel;
import com.lin.data.MsgDetailLoaderManager;
import com.lin.entity.MsgEntity;
import com.lin.entity.User;
import com.lin.http.apache.FormRequest;
import com.lin.pull.PullListLayout;
import com.lin.session.SessionManager;
import com.lin.social.ApiHelper;

import java.util.HashMap;

public class MsgDetailFragment extends BaseListFragment<MsgEntity>
        implements OnClickListener {
    private PullListLayout listLayout;
    private EditText inputView;
    /**
     * Time of the last accepted send in milliseconds. It starts at 0, so the first send always
     * passes the one-second check.
     */
    private long lastSendTime;

    @Override
    public final View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.fragment_msg_detail, null);
        this.listLayout = (PullListLayout) view.findViewById(R.id.pull_list);
        // The input bar is inflated on its own and handed to the pull list layout, and its send
        // button is wired here, which is why bindView stays empty.
        View inputView = layoutInflater.inflate(R.layout.layout_input_msg, null);
        this.inputView = (EditText) inputView.findViewById(R.id.edit_msg);
        inputView.findViewById(R.id.send_msg).setOnClickListener(this);
        this.listLayout.addContentView(inputView);
        return view;
    }

    @Override
    public final void initialize() {
    }

    @Override
    public final BaseListLoaderData<MsgEntity> createLoader() {
        LoaderModel loaderModel = new LoaderModel(
                1, 15,
                "http://www.api.example/napi.action?m=index");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type",
                "504");
        // Appending "" turns the parameter into text, so a missing value becomes the string
        // "null".
        params.put("friendId",
                getQueryParameter("friendId") + "");
        loaderModel.params.putAll(params);
        loaderModel.isShowLoading = false;
        return new MsgDetailLoaderManager(this, loaderModel);
    }

    @Override
    public final PullListLayout createListLayout() {
        return this.listLayout;
    }

    @Override
    public final void bindView(View rootView) {

    }

    @Override
    public final String getTitle() {
        return (String) getQueryParameter("fname");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_msg:
                String content = this.inputView.getText().toString().trim();
                if (content.length() > 0) {
                    // ignore repeated sends within one second
                    if (System.currentTimeMillis() - this.lastSendTime > 1000L) {
                        this.lastSendTime = System.currentTimeMillis();
                        MsgEntity msgEntity = new MsgEntity();
                        // The local entry has an empty time and flag 1. When a session user exists
                        // it carries that user's icon, name and id; otherwise those fields stay
                        // unset.
                        msgEntity.addtime = "";
                        msgEntity.content = content;
                        msgEntity.flag = 1;
                        User user = SessionManager.getInstance(getActivity()).getUser(getActivity());
                        if (user != null) {
                            msgEntity.icon = user.icon;
                            msgEntity.fname = user.niceName;
                            msgEntity.friendId = Integer.valueOf(user.userId);
                        }

                        HashMap params = new HashMap();
                        params.put("content", content);
                        params.put("friendId", getQueryParameter("friendId") + "");
                        params.put("type", "502");
                        FormRequest formRequest = ApiHelper.buildRequest("http://www.api.example/napi.action?m=index", params, null);
                        MApplication.getApiService().execute(formRequest, new SendMsgCallback(this));
                        // The entry is appended right after the request is queued, and then the
                        // input is cleared.
                        getLoader().addItem(msgEntity);
                        this.inputView.setText("");
                    }
                }
        }
    }
}
