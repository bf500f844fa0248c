/*
 * Holds the inputs for one thumbnail request: a shared map of thumbnails keyed by integer, an
 * interval, an index, a URL and a cache directory. Everything is set once through the constructor
 * and only read afterwards. It does not extend BaseRequestBean, so it has no session ids or
 * parameter map.
 */
package com.evtato.bean.request;

import java.util.concurrent.ConcurrentHashMap;

/**
 * サムネイルリクエストbean
 */
public class ThumbnailRequestBean {

    // サムネイルリスト
    private ConcurrentHashMap<Integer, String> thumbnails;

    // インデックス
    private int index;

    // 時間インターバル
    private int interval;

    private String url;
    private String cacheDir;

    /**
     * In the argument list, interval comes before index. The map is stored as passed, not copied,
     * so every holder built with the same map shares it.
     */
    public ThumbnailRequestBean(ConcurrentHashMap<Integer, String> thumbnails, int interval, int index, String url,
            String cacheDir) {
        super();
        this.thumbnails = thumbnails;
        this.interval = interval;
        this.index = index;
        this.url = url;
        this.cacheDir = cacheDir;
    }

    /**
     * @return thumbnails
     */
    public ConcurrentHashMap<Integer, String> getThumbnails() {
        return thumbnails;
    }

    /**
     * @return interval
     */
    public int getInterval() {
        return interval;
    }

    /**
     * @return index
     */
    public int getIndex() {
        return index;
    }

    /**
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return cacheDir
     */
    public String getCacheDir() {
        return cacheDir;
    }

}
