/*
 * Lifecycle contract for a loader: fragment lifecycle hooks plus loadData, which takes a model of
 * type T, and hasMore.
 */
package com.lin.data;

public interface BaseLoader <T> {
	

	public abstract void onStart(boolean isShowLoading);

	public abstract void onCreateView(boolean isShowLoading);

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStop();

	public abstract void onDestroyView();

	public abstract void loadData(T model);

	public abstract boolean hasMore();
}
