/*
 * Builds a POST request to init_plyr_<PID>.php that sends the url field with the inherited session
 * ids.
 */
package com.evtato.bean.request;

import com.evtato.core.Preference;

/**
 * プレイヤー初期化リクエストBean
 */
public class InitPlyrRequestBean extends BaseRequestBean {

    // シリアルNo
    private static final long serialVersionUID = 3235646411377045802L;

    // リクエストパス
    private static final String REQUEST_PATH = "init_plyr_%s.php";

    // コールURL
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public RequestMethod getRequestMethod() {
        return RequestMethod.HTTP_POST;
    }

    @Override
    protected String getRequestPath() {
        // The PID comes from Preference at the moment getRequestURI is called.
        return String.format(REQUEST_PATH, Preference.getPID());
    }

}
