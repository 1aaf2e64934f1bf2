/*
 * Supplies extra request parameters for the API service: each call reads the current session from
 * SessionManager and returns a fresh list holding a userId pair, or an empty list when there is no
 * session.
 */
package com.lin.service.provider;

import com.lin.app.MApplication;
import com.lin.entity.CookieData;
import com.lin.http.core.ParamsHolder;
import com.lin.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 缓存参数提供者
 *
 */
final class SessionParamsProvider implements ParamsHolder {

    public SessionParamsProvider(ServiceFactory serviceFactory) {
    }

    @Override
    public final List<NameValuePair> getParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        CookieData session = SessionManager.getInstance(MApplication
                .getInstance()).getSession();

        if (session != null) {
            params.add(new BasicNameValuePair("userId", session.userId));
        }

        return params;
    }

}
