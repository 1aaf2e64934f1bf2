/*
 * Handles the server's reply to a profile save. It always hides the loading dialog. Only a
 * non-null result is stored as a User in the local cache, after which the screen closes.
 */
package com.lin.ui;

import android.app.Activity;

import com.lin.social.ObjectResultListener;
import com.lin.db.UserDao;
import com.lin.entity.User;
import com.lin.utils.DataUtils;

/**
 * Save profile callback
 *
 */
final class SaveCallback implements ObjectResultListener {
    private UserProfileFragment owner;
    SaveCallback(UserProfileFragment fragment){
        this.owner = fragment;
    }

    @Override
    public final void onObjectResult(Object result) {
        owner.loadingDialog.dismiss();
        if (null != result) {
            final Activity activity = owner.getActivity();
            // Creates the UserDao if needed, so that the static saveUser has a manager to use.
            UserDao.getInstance(activity);
            UserDao.saveUser((User) result);
            if (DataUtils.checkActivity(activity)) {
                activity.finish();
            }
        }
    }
}
