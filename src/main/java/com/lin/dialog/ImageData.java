package com.lin.dialog;

/**
 * Holds a picture's local path, remote url and title. All three start null.
 */
public final class ImageData {
	public String path;

	public String url;

	public String title;
}
