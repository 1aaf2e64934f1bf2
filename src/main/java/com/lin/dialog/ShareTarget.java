/*
 * A mutable holder with public fields that callers fill in and read directly.
 */
package com.lin.dialog;

/**
 * Holds a share app's package name, activity class name and title. All three start null.
 */
public final class ShareTarget {
	public String packageName;

	public String className;

	public String title;
}
