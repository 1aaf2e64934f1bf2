/*
 * Holds the mutable settings and paging state for one list load: cache options, page number and
 * size, request url, extra params and flags.
 */
package com.lin.data;

import java.util.HashMap;

public class LoaderModel {
	public boolean isCache;
	public String cacheKey;
	public long cacheTime;
	public int cacheMax;
	public int pageSize;
	public int pageNo ;
	public boolean isFirst = true;
	public boolean isRefresh = false;
	public boolean isLastPage = false;
	public boolean isShowLoading = true;
	public boolean isLoad = true;
	public String url;
	public HashMap<String, String> params = new HashMap<String, String>();

	/**
	 * Only paging and url are set here. The cache fields keep Java defaults (false, null, 0) until
	 * they are assigned.
	 */
	public LoaderModel(int pageNo, int pageSize, String url) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.url = url;
	}
}
