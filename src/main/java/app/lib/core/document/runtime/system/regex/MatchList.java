package app.lib.core.document.runtime.system.regex;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Ordered list of matches; only package code can append.
 */
public class MatchList implements Iterable<RegexMatcher> {

    private ArrayList<RegexMatcher> matches = new ArrayList<RegexMatcher>();

    public RegexMatcher get(int index) {
        return matches.get(index);
    }
    @Override
    public Iterator<RegexMatcher> iterator() {
        return matches.iterator();
    }

    public int count() {
        return matches.size();
    }

    final void add(RegexMatcher match) {
        matches.add(match);
    }
}
