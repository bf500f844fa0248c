/*
 * Builds a POST request whose path is change_movie_, then the PID from Preference, then .php. It
 * sends the dir field plus the inherited session ids.
 */
package com.evtato.bean.request;

import com.evtato.core.Preference;

/**
 * ムービー変更リクエストBean
 */
public class ChangeMovieRequestBean extends BaseRequestBean {

    // シリアルNo
    private static final long serialVersionUID = 82510541042659654L;

    // リクエストパス
    private static final String REQUEST_PATH = "change_movie_%s.php";

    // メインカテゴリーID
    private String dir;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    @Override
    public RequestMethod getRequestMethod() {
        return RequestMethod.HTTP_POST;
    }

    @Override
    protected String getRequestPath() {
        // The PID is read from Preference each time the path is built.
        return String.format(REQUEST_PATH, Preference.getPID());
    }
}
