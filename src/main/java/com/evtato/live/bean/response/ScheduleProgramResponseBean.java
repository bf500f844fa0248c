/*
 * Plain bean for one scheduled program. It holds its identifiers, start and end times, image URLs,
 * stream, target, watermark and the ping settings. Accessors keep the underscores of the field
 * names, such as getPv_c, so each bean property name equals its field name. Every value is
 * returned exactly as set; nothing is parsed, checked or defaulted here.
 */
package com.evtato.live.bean.response;

public class ScheduleProgramResponseBean extends BaseResponseBean {

	private static final long serialVersionUID = 6790020544744855697L;

	/**
	 * Times and URLs below are held as raw strings. Any conversion to dates or URIs is left to
	 * callers.
	 */
	private String type;
	private String pid;
	private String pv_c;
	private String ttlrsm_c;
	private String stryrsm_sq;
	private String start_time;
	private String start_img_url;
	private String end_time;	
	private String end_img_url;
	/**
	 * The stream and target names parallel the parameters taken by HdsLiveRequestBean.
	 */
	private String stream;
	private String target;
    private String watermark;
	/**
	 * Integer rather than int, so an absent value stays null instead of becoming 0. Callers must
	 * null-check before unboxing.
	 */
	private Integer ping;
	/**
	 * Also a nullable Integer, with the same unboxing rule as ping.
	 */
	private Integer dome_ping;
	/**
	 * Together with dome_token, this parallels the pid and token that TicketValidateRequestBean
	 * sends to the Dome API host.
	 */
	private String dome_pid;
	private String dome_token;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPv_c() {
		return pv_c;
	}

	public void setPv_c(String pv_c) {
		this.pv_c = pv_c;
	}

	public String getTtlrsm_c() {
		return ttlrsm_c;
	}

	public void setTtlrsm_c(String ttlrsm_c) {
		this.ttlrsm_c = ttlrsm_c;
	}

	public String getStryrsm_sq() {
		return stryrsm_sq;
	}

	public void setStryrsm_sq(String stryrsm_sq) {
		this.stryrsm_sq = stryrsm_sq;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getStart_img_url() {
		return start_img_url;
	}

	public void setStart_img_url(String start_img_url) {
		this.start_img_url = start_img_url;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getEnd_img_url() {
		return end_img_url;
	}

	public void setEnd_img_url(String end_img_url) {
		this.end_img_url = end_img_url;
	}

	public String getStream() {
		return stream;
	}

	public void setStream(String stream) {
		this.stream = stream;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

	public Integer getPing() {
		return ping;
	}

	public void setPing(Integer ping) {
		this.ping = ping;
	}

	public Integer getDome_ping() {
		return dome_ping;
	}

	public void setDome_ping(Integer dome_ping) {
		this.dome_ping = dome_ping;
	}

	public String getDome_pid() {
		return dome_pid;
	}

	public void setDome_pid(String dome_pid) {
		this.dome_pid = dome_pid;
	}

	public String getDome_token() {
		return dome_token;
	}

	public void setDome_token(String dome_token) {
		this.dome_token = dome_token;
	}
}
