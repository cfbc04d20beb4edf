/*
 * A result object that adds a list of event collection rules to BaseResult's fields; the list
 * stays null until setRules is called.
 */
package com.sydenix.log.dtd.result;

import com.sydenix.log.dtd.data.EventCollectRuleData;

import java.util.List;

public class EventCollectRuleResult extends BaseResult {
	private static final long serialVersionUID = -7362868673796055166L;
	private List<EventCollectRuleData> rules;

	public List<EventCollectRuleData> getRules() {
		return rules;
	}

	public void setRules(List<EventCollectRuleData> rules) {
		this.rules = rules;
	}
}
