package com.sydenix.log.dtd.data;

import java.io.Serializable;

/**
 * One event collection rule: for the log type, the range start..end that is collected.
 */
public class EventCollectRuleData implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private int start;
	private int end;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
