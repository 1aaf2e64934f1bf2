/*
 * Keyword search over Awkward items. The search field lives in the action bar as a custom view,
 * and both the keyboard's search key and the search_do menu item call performSearch. The loader is
 * built with isLoad false. performSearch puts the keyword into the shared LoaderModel, resets
 * paging and calls loadData, so results appear only after a search.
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
import android.widget.TextView.OnEditorActionListener;

import com.lin.R;
import com.lin.data.BaseListLoaderData;
import com.lin.data.ListLoaderManager;
import com.lin.data.LoaderModel;
import com.lin.entity.Awkward;
import com.lin.pull.PullListLayout;

import java.util.HashMap;

public class SearchFragment extends BaseListFragment<Awkward>
        implements OnEditorActionListener {
    private PullListLayout listLayout;
    private EditText searchInput;
    /**
     * Last keyword sent. It starts empty, so any first non-empty keyword runs.
     */
    private String lastKeyword = "";

    @Override
    public final View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.fragment_search, null);
        // The cast requires the host to be an ActionBarActivity. The custom view is inflated into
        // the action bar, not into the fragment's layout.
        ActionBar actionBar = ((ActionBarActivity) this.getActivity())
                .getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.layout_input_search);
        this.searchInput = (EditText) actionBar.getCustomView().findViewById(
                R.id.edit_search);
        this.searchInput.setOnEditorActionListener(this);
        this.listLayout = (PullListLayout) view.findViewById(R.id.pull_list);
        return view;
    }

    @Override
    public final void bindView(View rootView) {

    }

    @Override
    public final void initialize() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.ranking, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.search_do) {
            this.performSearch();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public final BaseListLoaderData<Awkward> createLoader() {
        LoaderModel loaderModel = new LoaderModel(
                1, 15, "http://www.api.example/napi.action?m=index");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "202");
        params.put("flag", "4");
        params.put("byte", "1");
        loaderModel.params.putAll(params);
        // nothing is loaded until a keyword is entered
        loaderModel.isLoad = false;
        return new ListLoaderManager(this, loaderModel);
    }

    @Override
    public final PullListLayout createListLayout() {
        return this.listLayout;
    }

    @Override
    public final String getTitle() {
        // No title, because the action bar shows the search field instead.
        return null;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.performSearch();
        }

        // Returning false leaves the editor event unconsumed, so the default handling of the
        // action still runs.
        return false;
    }

    private void performSearch() {
        String keyword = this.searchInput.getText().toString().trim();
        // The trimmed keyword must be non-empty and differ from the last one: searching "cat" and
        // then " cat " runs only once.
        if (keyword.length() > 0 && !keyword.equals(this.lastKeyword)) {
            ((InputMethodManager) this.getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    this.searchInput.getWindowToken(), 0);
            this.listLayout.showLoading();
            // These lines change the loader's own model in place. searchKey is added, isFirst and
            // pageNo 1 restart paging, and isLoad true lifts the block set in createLoader.
            this.getLoader().getLoaderModel().params
                    .put("searchKey", keyword);
            this.getLoader().getLoaderModel().isFirst = true;
            this.getLoader().getLoaderModel().pageNo = 1;
            this.getLoader().getLoaderModel().isLoad = true;
            this.getLoader().loadData(this.getLoader().getLoaderModel());
            // Recorded only after loadData is called, so a skipped search never changes it.
            this.lastKeyword = keyword;
        }

    }
}
