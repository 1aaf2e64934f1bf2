/*
 * Contract for inflating a view, binding a root view and initializing.
 */
package com.lin.view2;

import android.view.LayoutInflater;
import android.view.View;

public interface ViewBinder {

    View createView(LayoutInflater inflater);

    void bindView(View rootView);


    void initialize();
}
