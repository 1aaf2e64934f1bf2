/*
 * Routes hardware back presses from a fragment's root view to that fragment's onBackPressed,
 * reacting only to the key-down event so each press is handled once.
 */
package com.lin.ui;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener{
private BaseFragment owner;
BackKeyListener(BaseFragment owner) {
	this.owner=owner;
}
@Override
public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
	if ( keyEvent.getAction() == KeyEvent.ACTION_DOWN ) {
        if ( keyCode == KeyEvent.KEYCODE_BACK) {
        	return owner.onBackPressed();
        } 
    }
    return false;
}

}
