/*
 * Exposes the capture groups of one RegexMatch by index, building them from its Matcher. Group 0
 * is the whole match. The first groupAt call fills groupCache once and later calls reuse it, so
 * the cached groups reflect the matcher state at that first call.
 */
package app.forms.text.core.CharsetErrors.util.regex;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

import java.util.regex.Matcher;

public class MatchGroups  {
	

	private RegexMatch source;
	private ResizableList<String> names;
	private Matcher matcher;

	public int getGroupCount() {
		// groupCount excludes group 0, hence the plus one; for example, a pattern with two groups
		// gives 3.
		return matcher.groupCount() + 1;
	}

	public MatchGroup groupAt(int groupnumber) {
		// An out-of-range index returns the EMPTY placeholder instead of throwing.
		if (groupnumber >= getGroupCount() || groupnumber < 0) {
			return MatchGroup.EMPTY;
		}

		if (groupCache == null) {
			int count = getGroupCount(); // check number of groups
			groupCache = new ResizableList<MatchGroup>(count);
			for (int ii = 0; ii < count; ii++) {
				String groupval = null;
				if (source.isMatched()) {  // can't get groupval if no match
					groupval = matcher.group(ii);
				}
				if (groupval == null) {
					groupCache.add(MatchGroup.EMPTY);
				} else if (ii >= names.size()) { // no name available for this group
					groupCache.add(new MatchGroup(groupval, "", true));
				} else {
					// before always holds the whole-match text, group 0, for every named group.
					String before = matcher.group(0);
					String name = names.get(ii);
					groupCache.add(new MatchGroup(groupval, before, name, true, ii));
				} 
			}
		}
		return groupCache.get(groupnumber);
	}

	MatchGroups(RegexMatch source, ResizableList<String> names) {
		this.source = source;
		this.names = names;
		this.matcher = RegexMatch.matcherOf(source);
	}
	private ResizableList<MatchGroup> groupCache;

}
