/*
 * Holds one report event's name, session id, JSON parameters and enabled flag as a mutable bean
 * with no validation; fields stay null or false until set.
 */
package app.report;

import org.json.JSONObject;

public class ReportData {

	private String eventName;
	private String sessionId;
	private JSONObject params;
	private boolean enabled;

	public String getEventName() {
		return eventName;
	}

	public JSONObject getParams() {
		return params;
	}

	public void setSessionId(String s) {
		this.sessionId = s;
	}

	public void setParams(JSONObject params) {
		this.params = params;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
