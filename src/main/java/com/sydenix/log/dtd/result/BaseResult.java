package com.sydenix.log.dtd.result;

import java.io.Serializable;

/**
 * What every answer of the log server carries: "content" is "ok" on success, "hc" a code the
 * client reports back when the answer did not come from the server, "date" the server's time.
 */
public class BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	private String hc;
	private String date;

	public boolean isSuccess() {
		return "ok".equals(content);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHc() {
		return hc;
	}

	public void setHc(String hc) {
		this.hc = hc;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
