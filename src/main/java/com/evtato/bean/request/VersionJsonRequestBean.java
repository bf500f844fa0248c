/*
 * Builds a GET request for a version JSON file. Its URI is the launch URL from Property plus a
 * fixed relative path, not the API base URL.
 */
package com.evtato.bean.request;

import com.evtato.core.Property;

/**
 * バージョン情報取得リクエストBean
 */
public class VersionJsonRequestBean extends BaseRequestBean {

    // シリアルNo
    private static final long serialVersionUID = 7469025775157108296L;
    private static final String REQUEST_URI = "vinfo/hlsplayer.json";

    @Override
    public RequestMethod getRequestMethod() {
        return RequestMethod.HTTP_GET;
    }

    /**
     * リクエストパス取得
     */
    protected String getRequestPath() {
        return "";
    }

    @Override
    public String getRequestURI() {
        // No separator is added, so the launch URL must end where the relative path begins.
        return Property.getLaunchUrl() + REQUEST_URI;
    }

}
