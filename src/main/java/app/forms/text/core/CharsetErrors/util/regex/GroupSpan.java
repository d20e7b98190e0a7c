/*
 * Holds one capture group's start and end index, with -1 meaning unset.
 */
package app.forms.text.core.CharsetErrors.util.regex;

class GroupSpan {

	int start = -1;
	int end = -1;
	private GroupSpan(RegexMatch match) {
	}

	GroupSpan(RegexMatch match, byte marker) {
		this(match);
	}
}
