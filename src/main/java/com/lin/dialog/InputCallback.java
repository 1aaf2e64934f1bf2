/*
 * Receives the trimmed text and the tag set by InputDialog.configure when confirm is tapped.
 */
package com.lin.dialog;

public interface InputCallback {
	void onInputConfirmed(String inputText, Object tag);
}
