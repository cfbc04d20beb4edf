package com.sydenix.log.dtd.result;

import java.io.Serializable;

/**
 * What every answer of the log server carries: "content" is "ok" on success.
 */
public class BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;

	public boolean isSuccess() {
		return "ok".equals(content);
	}

	public void setContent(String content) {
		this.content = content;
	}
}
