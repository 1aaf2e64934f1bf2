/*
 * Friend search screen. The action bar gets a custom search field, and a search from the keyboard
 * or the menu item reloads the friend list for the typed keyword. createLoader builds a
 * FriendListLoader with isLoad off; search later turns loading on, resets paging and stores the
 * keyword in the loader's params. createListLayout returns the PullListLayout found in createView,
 * so createView must run before it.
 */
package com.lin.ui;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lin.R;
import com.lin.data.BaseListLoaderData;
import com.lin.data.FriendListLoader;
import com.lin.data.LoaderModel;
import com.lin.entity.Friend;
import com.lin.pull.PullListLayout;

import java.util.HashMap;
import java.util.Map;

public class UserSearchFragment extends BaseListFragment<Friend> implements
        TextView.OnEditorActionListener {
    private PullListLayout listLayout;
    private EditText searchEdit;
    private String lastKeyword  = "";

    @Override
    public final View createView(LayoutInflater inflater) {
        final View content = inflater.inflate(R.layout.bestcomment_fragment, null);
        final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // The search field lives in the action bar's custom view, not in the fragment's content,
        // so it is looked up from getCustomView().
        actionBar.setCustomView(R.layout.actionbar_search);
        final View searchLayout = actionBar.getCustomView();

        searchEdit = (EditText) searchLayout.findViewById(R.id.search_edit);
        searchEdit.setOnEditorActionListener(this);
        listLayout = (PullListLayout) content.findViewById(R.id.mpullListLayout);
        return content;
    }

    @Override
    public final void initialize() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == R.id.action_search) {
            search();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public final BaseListLoaderData<Friend> createLoader() {
        final String url = "http://api.example/napi.action?m=index";
        final LoaderModel loaderModel = new LoaderModel(1,
                15, url);
        final Map<String, String> params = new HashMap<String, String>();
        params.put("flag", "1");
        params.put("type", "302");
        params.put("byte", "1");
        loaderModel.params.putAll(params);
        // The model starts with isLoad false; only search sets it to true, right before calling
        // loadData.
        loaderModel.isLoad = false;
        return new FriendListLoader(this, loaderModel);
    }

    @Override
    public final PullListLayout createListLayout() {
        return listLayout;
    }

    @Override
    public final void bindView(View content) {
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            search();
        }
        // Returning false leaves the editor's default handling of the action in place, even after
        // a search.
        return false;
    }
    private void search() {
        final String kw = searchEdit.getText().toString().trim();
        // Blank keywords and a repeat of the last searched keyword are ignored after trimming.
        // Searching "ann " and then "ann" loads only once.
        if(kw.length()>0 && !kw.equals(lastKeyword)){
            final InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard before the list switches to loading.
            inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            listLayout.showLoading();
            getLoader().getLoaderModel().params.put("searchKey", kw);
            // isFirst and pageNo 1 restart paging for the new keyword.
            getLoader().getLoaderModel().isFirst = true;
            getLoader().getLoaderModel().pageNo = 1;
            getLoader().getLoaderModel().isLoad = true;
            getLoader().loadData(getLoader().getLoaderModel());
            // lastKeyword changes only after a load has been started.
            lastKeyword = kw;
        }
    }
}
