/*
 * Serves a fixed list of fragments to a pager by position, and gives no page titles.
 */
package com.lin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class FragmentTabAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public final Fragment getItem(int position) {
		// A null or empty list yields null for any position. Otherwise, a position outside the
		// list makes List.get throw.
		return (fragments == null || fragments.size() == 0) ? null
				: fragments.get(position);
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return null;
	}

	@Override
	public final int getCount() {
		// A null list counts as zero pages.
		return (fragments == null) ? 0 : fragments.size();
	}
}
