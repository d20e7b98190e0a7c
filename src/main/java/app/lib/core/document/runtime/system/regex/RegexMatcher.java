package app.lib.core.document.runtime.system.regex;

import app.forms.core.collections.ResizableList;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One regex search over a text; found records whether the first find succeeded.
 */
public class RegexMatcher extends PatternGroup {

    private MatchGroups groupSet;
    private Matcher matcher;
    private boolean found;

    private RegexMatcher(Matcher m) {
        // m.group() is read before find() advances the matcher, so the stored value is the
        // previous match.
        super(m.group(), false);
        this.matcher = m;
        this.found = m.find();
    }

    RegexMatcher(Pattern p, String text) {
        super(text, p.pattern(), false);
        this.matcher = p.matcher(text);
        this.found = matcher.find();
    }

    RegexMatcher(Pattern p, String testedLine, int group) {
        super(testedLine, p.pattern(), false);
        this.matcher = p.matcher(testedLine);
        // Here the int is a start offset in the text for find, not a group number.
        this.found = matcher.find(group);
    }

    /**
     * A character is escaped when an odd number of backslashes directly precede it; for example
     * two backslashes before it leave it unescaped.
     */
    private static boolean isEscaped(String input, int i) {
        boolean result = false;
        while (--i >= 0) {
            if (input.charAt(i) == '\\') {
                result = !result;
            } else {
                break;
            }
        }
        return result;
    }

    public static Matcher getMatcher(RegexMatcher m) {
        if (m == null) {
            return null;
        } else {
            return m.matcher;
        }
    }

    public int start() {
        return matcher.start();
    }

    @Override
    public String getText() {
        return matcher.group();
    }

    public MatchGroups getGroups() {
        // Group patterns are derived by scanning the regex text once and are then cached.
        if (groupSet == null) {

            String regex = this.regex;
            ResizableList<String> groups = new ResizableList<String>();
            ResizableList<Span> spans = new ResizableList<Span>();
            Span current = new Span();
            int inBrackets = 0;
            int inParanth = 0;
            // Parentheses inside character classes are ignored, so a class containing a
            // parenthesis does not open a group.
            for (int index = 0, regexLength = regex.length(); index < regexLength; index++) {
                if (regex.charAt(index) == '[' && !isEscaped(regex, index)) {
                    inBrackets++;
                } else if (regex.charAt(index) == ']' && !isEscaped(regex, index)) {
                    inBrackets--;
                } else if (inBrackets <= 0) {
                    if (regex.charAt(index) == '(' && !isEscaped(regex, index)) {
                        inParanth++;
                        // Only outermost groups are recorded; nested groups count for depth but
                        // get no span.
                        if (inParanth <= 1) {
                            int nextIndex = index + 1;
                            // Reads one past the parenthesis, so a trailing open parenthesis would
                            // go past the end.
                            char next = regex.charAt(nextIndex);
                            // Groups that start with a question mark (non-capturing, lookaround,
                            // named) are skipped.
                            if (next != '?') {
                                current.start = nextIndex;
                            }
                        }
                    } else if (regex.charAt(index) == ')' && !isEscaped(regex, index)) {
                        inParanth--;
                        if (inParanth <= 0) {
                            // A span is closed only if a start was recorded; otherwise the current
                            // span is reused.
                            if (current.start >= 0) {
                                current.end = index;
                                spans.add(current);
                                current = new Span();
                            }
                        }
                    }
                }
            }
            // Entry 0 is the whole regex, matching group 0 of the matcher.
            groups.add(regex);
            Iterator iterator = spans.typedIterator();
            while (iterator.hasNext()) {
                Span group = (Span) iterator.next();
                groups.add(regex.substring(group.start, group.end));
            }
            groupSet = new MatchGroups(this, groups);
        }
        return groupSet;
    }

    public RegexMatcher copy() {
        // Builds a matcher on the same underlying Matcher, which advances its shared state.
        return new RegexMatcher(this.matcher);
    }

    public boolean isFound() {
        return found;
    }

    public int matchLength() {
        // Valid only after a successful find; otherwise the matcher throws.
        return matcher.end() - matcher.start();
    }

    @Override
    public String toString() {
        return getText();
    }

    class Span {

        private int start = -1;
        private int end = -1;
    }
}
