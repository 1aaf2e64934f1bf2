/*
 * Lazily created singleton that fills the route table read by MApplication.resolveIntent. Each
 * lower-case host key maps to a fragment class, an optional host activity and a login flag.
 * Registration runs once, on the first getEntry call.
 */
package com.lin.app;

import com.lin.activity.BaseFActivity;
import com.lin.activity.BaseLoaderActivity;
import com.lin.activity.InputLoadActivity;
import com.lin.activity.MsgLoaderActivity;
import com.lin.settings.SettingsFragment;
import com.lin.ui.AwkwardDetailFragment;
import com.lin.ui.AwkwardListFragment;
import com.lin.ui.DateListFragment;
import com.lin.ui.FriendInfoFragment;
import com.lin.ui.FriendListFragment;
import com.lin.ui.LoginFragment;
import com.lin.ui.MsgDetailFragment;
import com.lin.ui.MsgListFragment;
import com.lin.ui.RegisterFragment;
import com.lin.ui.SearchFragment;
import com.lin.ui.ShareFragment;
import com.lin.ui.UserProfileFragment;
import com.lin.ui.UserSearchFragment;
import com.lin.ui.WebFragment;
import com.lin.zgif.BigImageFragment;

public final class AppRouteRegistry extends RouteRegistry {
    private AppRouteRegistry() {
    }

    private static AppRouteRegistry instance;

    /**
     * Created on the first call and reused afterwards; the routes themselves are built later,
     * inside getEntry.
     */
    public static AppRouteRegistry getInstance() {
        if (instance == null) {
            instance = new AppRouteRegistry();
        }
        return instance;
    }

    @Override
    protected final void registerRoutes() {
        register("typeawkward",
                AwkwardListFragment.class, BaseFActivity.class);
        register("detailawkward",
                AwkwardDetailFragment.class, BaseLoaderActivity.class);
        register("image_big",
                BigImageFragment.class, BaseLoaderActivity.class);
        register("loginfragment",
                RegisterFragment.class, BaseLoaderActivity.class);
        register("registfragment",
                LoginFragment.class, BaseLoaderActivity.class);
        register("usereditfragment",
                UserProfileFragment.class, BaseLoaderActivity.class);
        // The only route with the login flag: when there is no session, resolveIntent swaps it for
        // the "loginfragment" entry.
        register("input_awkward",
                ShareFragment.class, InputLoadActivity.class, true);
        register("friendinfo",
                FriendInfoFragment.class, null);
        register("friendlist",
                FriendListFragment.class, null);
        register("readsetting",
                SettingsFragment.class, null);
        register("msglist",
                MsgListFragment.class, null);
        register("searchawkward",
                SearchFragment.class, null);
        register("searchuser",
                UserSearchFragment.class, null);
        register("datelist",
                DateListFragment.class, null);
        register("webview",
                WebFragment.class, null);
        register("msgdetail",
                MsgDetailFragment.class, MsgLoaderActivity.class);
    }
}
