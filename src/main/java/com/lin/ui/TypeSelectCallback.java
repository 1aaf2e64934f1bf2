/*
 * Runs once the user has picked a category for a new post. It builds a form from the chosen
 * TypeEntity's id, the trimmed input text and the session's userId, then passes that form with
 * fragment.imagePath to uploadImage.
 */
package com.lin.ui;

import com.lin.dialog.ItemCallback;
import com.lin.entity.BaseListEntity;
import com.lin.entity.CookieData;
import com.lin.entity.TypeEntity;
import com.lin.session.SessionManager;

import java.util.HashMap;

/**
 * Publishes the post in the chosen category, with the text and the picked picture.
 */
final class TypeSelectCallback implements ItemCallback {
    private ShareFragment fragment;
    private BaseListEntity list;

    TypeSelectCallback(ShareFragment fragment, BaseListEntity list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public final void onItemSelected(int which) {
        TypeEntity type = (TypeEntity) list.data.get(which);
        CookieData session = SessionManager.getInstance(fragment.getActivity()).getSession();
        HashMap<String, String> params = new HashMap<String, String>();
        // type is fixed at "1002" for every post sent from this callback.
        params.put("type", "1002");
        params.put("typeId", type.id + "");
        params.put("content", fragment.inputText.getText().toString().trim());
        // Without a session the form still carries userId "0".
        params.put("userId", session != null ? session.userId : "0");
        fragment.uploadImage(fragment.imagePath, params);
    }
}
