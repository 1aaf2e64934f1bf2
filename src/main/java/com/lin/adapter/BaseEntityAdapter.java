/*
 * Base for list adapters backed by an ArrayList. The count and the items come straight from the
 * list, and getView hands each item, together with an inflater built from the fragment's activity,
 * to the subclass's bindView.
 */
package com.lin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lin.ui.BaseFragment;

import java.util.ArrayList;

public abstract class BaseEntityAdapter<T> extends BaseAdapter {
	private ArrayList<T> items;

	protected Context context;
	private LayoutInflater inflater;
	protected BaseFragment fragment;

	/**
	 * Reachable only through the public constructor, so the context and the inflater always come
	 * from a fragment's activity.
	 */
	private BaseEntityAdapter(ArrayList<T> items, Context ctx) {
		this.items = items;
		this.context = ctx;
		inflater = LayoutInflater.from(ctx);
	}

	public BaseEntityAdapter(ArrayList<T> items, BaseFragment fragment) {
		this(items, fragment.getActivity());
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		T object = getItem(position);
		return bindView(object, inflater, position, convertView, parent);
	}

	public abstract View bindView(T object, LayoutInflater inflater,
			int position, View convertView, ViewGroup parent);
}
