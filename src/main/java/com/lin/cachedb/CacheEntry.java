/*
 * Plain holder for one row of the cache table, filled by CacheStore.load and read by
 * CacheStore.save.
 */
package com.lin.cachedb;

public final class CacheEntry {
	public String key;

	public long addTime;

	public String value;

	public String about;

	public int state;

	public CacheEntry() {
	}

	public CacheEntry(String key, String value, long addTime) {
		this.key = key;
		this.value = value;
		this.addTime = addTime;
	}
}
