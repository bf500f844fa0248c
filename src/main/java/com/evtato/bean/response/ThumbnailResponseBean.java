/*
 * Pairs an int index with a map of thumbnail strings keyed by integer, both set once in the
 * constructor.
 */
package com.evtato.bean.response;

import java.util.concurrent.ConcurrentHashMap;

/**
 * サムネイル取得APIのレスポンス
 */
public class ThumbnailResponseBean {

	private int index;

	private ConcurrentHashMap<Integer, String> thumbnails;

	public ThumbnailResponseBean(int index, ConcurrentHashMap<Integer, String> thumbnails) {
		this.index = index;
		this.thumbnails = thumbnails;
	}

	/**
	 * Returns the index as its decimal string, so 7 becomes "7".
	 */
	public String getIndex() {
		return String.valueOf(this.index);
	}

	public ConcurrentHashMap<Integer, String> getThumbnails() {
		return this.thumbnails;
	}

}
