package app.forms.text.core.CharsetErrors.util.regex;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 이(MatchList) 클래스는 일치 항목을 담은 목록을 나타냅니다. 
 * Iterable&lt;RegexMatch&gt;는 MatchList 객체를 반복적으로(iterate) 사용할 수 있게 함을 의미한다.
 */
public class MatchList implements Iterable<RegexMatch> {
	/**
	 * Matches are kept in insertion order; add is package-private, so only this package fills the
	 * list.
	 */
	private ArrayList<RegexMatch> matches = new ArrayList<RegexMatch>();

	public int getCount() {
		return matches.size();
	}

	public RegexMatch get(int pos) {
		// Throws IndexOutOfBoundsException for a position outside 0 to getCount minus 1.
		return matches.get(pos);
	}
	public Iterator<RegexMatch> iterator() {
		return matches.iterator();
	}
	final void add(RegexMatch regexmatch) {
		matches.add(regexmatch);
	}

}
