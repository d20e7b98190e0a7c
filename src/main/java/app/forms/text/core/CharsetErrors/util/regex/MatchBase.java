/*
 * Base for match results that holds the source text and its bounds; toString delegates to getText,
 * which subclasses override to supply the text.
 */
package app.forms.text.core.CharsetErrors.util.regex;

public class MatchBase {

	private String text;
	private int begin;
	private int end;

	public String getText() {
		throw null;
	}

	MatchBase(String str){
		this(str, 0, 0);
	}
	MatchBase(String str, int begin, int end ){
		text = str;
		this.begin = 0;
		this.end = end;
	}

	public String toString() {
		return getText();
	}



}
