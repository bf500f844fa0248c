/*
 * Builds a POST request for subtitles whose path is a fixed string, sending lang_c, st and end
 * with the session ids.
 */
package com.evtato.bean.request;

/**
 * 字幕取得リクエストBean
 */
public class GetSubttlRequestBean extends BaseRequestBean {

    // シリアルNo
    private static final long serialVersionUID = -1985973377053466215L;

    // リクエストパス
    private static final String REQUEST_PATH = "/jpn/script/get_subttl.php";

    // 言語コード
    private String lang_c;

    // 再生開始時間
    private String st;

    // 再生終了時間
    private String end;

    public String getLang_c() {
        return lang_c;
    }

    public void setLang_c(String lang_c) {
        this.lang_c = lang_c;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    @Override
    public RequestMethod getRequestMethod() {
        return RequestMethod.HTTP_POST;
    }

    @Override
    protected String getRequestPath() {
        // This path carries no PID and begins with a slash, and getRequestURI appends it directly
        // to the API base URL.
        return REQUEST_PATH;
    }

}
