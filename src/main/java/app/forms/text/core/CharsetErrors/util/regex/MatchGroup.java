/*
 * Represents one capture group's result: the captured text, whether it matched, an optional name
 * and the whole-match text. EMPTY is the shared placeholder for groups that have no value.
 */
package app.forms.text.core.CharsetErrors.util.regex;

public class MatchGroup  extends MatchBase {
	


	static MatchGroup EMPTY = new MatchGroup("", false);
	
	private String matchedText;
	private String before;
	protected String name;
	private boolean matched;

	public MatchGroup(String text,String before, String name, boolean matched,int end){
		super(text);
		matchedText = text;
		this.matched = matched;
		this.before = before;
		this.name = name;
	}

	MatchGroup(String text, String name, boolean matched) {
		super(text);
		matchedText = text;
		this.matched = matched;
		this.name = name;
	}
	public MatchGroup(String text, boolean matched) {
		this(text, "", matched);
	}
	public String getText() {
		return matchedText;
	}
	public boolean isMatched() {
		return this.matched;
	}
}
