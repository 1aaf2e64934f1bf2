/*
 * Generic host activity that shows one fragment chosen by class name. The name comes from the
 * "_fragment" extra written by MApplication.resolveIntent, or from a subclass's
 * getDefaultFragmentName. onCreate builds a full-screen container with the id content_view, and
 * loadFragment then creates the class reflectively and places it there. The action-bar home item
 * closes the screen.
 */
package com.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lin.R;

public class BaseFActivity extends BaseActivity {
    private int viewID = R.id.content_view;
    private String fragmentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        fragmentName = data.getStringExtra("_fragment");
        // A non-null default from a subclass wins over the extra, so InputLoadActivity always
        // shows ShareFragment.
        if (getDefaultFragmentName() != null) {
            this.fragmentName = getDefaultFragmentName();
        }
        // With no name, the activity keeps no content view at all.
        if (fragmentName == null) return;

        FrameLayout view = new FrameLayout(this);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(param);
        // The id must be set before loadFragment runs, because the replace transaction finds its
        // container by viewID.
        view.setId(viewID);
        view.setBackgroundColor(getResources().getColor(R.color.line_bottom));
        setContentView(view);

        loadFragment();
    }


    public void loadFragment() {
        Fragment fragment = null;
        try {
            ClassLoader loader = getClassLoader();
            Class<?> target = Class.forName(fragmentName, false, loader);
            // A class that is not a support Fragment leaves the screen empty. So does a class that
            // fails to load or has no usable no-argument constructor, with only a printed stack
            // trace.
            if (!Fragment.class.isAssignableFrom(target)) {
                return;
            }
            fragment = (Fragment) target.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(viewID, fragment);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public String getDefaultFragmentName() {
        return null;
    }

}
