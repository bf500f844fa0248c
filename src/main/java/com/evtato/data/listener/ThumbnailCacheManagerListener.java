/*
 * Callbacks that ThumbnailCacheManager relays: a thumbnail result, a failure, or a 404 reported
 * after its tasks are cancelled.
 */
package com.evtato.data.listener;

import com.evtato.bean.response.ThumbnailResponseBean;

public interface ThumbnailCacheManagerListener {
    void thumbnailOnResponse(ThumbnailResponseBean thumbnailResponseBean);
    void thumbnailOnException(Exception exception);
    void thumbnailOn404();
}
