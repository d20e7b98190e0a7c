package app.forms.text.core.CharsetErrors.util.regex;

import java.util.regex.Pattern;

/**
 * A compiled regular expression with the runtime's options: IgnoreCase (1), Multiline (2),
 * Singleline (16) and IgnorePatternWhitespace (32) change matching; the other option bits
 * (Compiled, ExplicitCapture, RightToLeft, ...) are accepted and do not change the result here.
 */
public class RegexPattern {
    private final Pattern pattern;

    public RegexPattern(String pattern) {
        this(pattern, 0);
    }

    public RegexPattern(String pattern, int options) {
        int flags = 0;
        if ((options & 1) != 0) {
            // UNICODE_CASE too, so case folding covers letters outside ASCII, not only ASCII.
            flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        }
        if ((options & 2) != 0) {
            flags |= Pattern.MULTILINE;
        }
        if ((options & 16) != 0) {
            flags |= Pattern.DOTALL;
        }
        if ((options & 32) != 0) {
            flags |= Pattern.COMMENTS;
        }
        this.pattern = Pattern.compile(pattern, flags);
    }

    /** The first match in input pattern; see RegexMatch.isMatched. */
    public static RegexMatch match(String input, String pattern) {
        return new RegexPattern(pattern).match(input);
    }

    /** The first match in input. */
    public RegexMatch match(String input) {
        return new RegexMatch(pattern, input);
    }

    /** The first match in input at or after start. */
    public RegexMatch match(String input, int start) {
        return new RegexMatch(pattern, input, start);
    }

    /** Whether the pattern occurs anywhere in input. */
    public boolean matches(String input) {
        // find, not a whole-input match, so "b" matches in "abc".
        return pattern.matcher(input).find();
    }

    /** Every match in input, left to right, not overlapping. */
    public MatchList matchAll(String input) {
        MatchList list = new MatchList();
        int start = 0;
        // With <= an empty match at the very end of input is found too.
        while (start <= input.length()) {
            RegexMatch m = new RegexMatch(pattern, input, start);
            if (!m.isMatched()) {
                break;
            }
            list.add(m);
            // Resumes after the match; an empty match moves one character on, so the loop always
            // ends.
            start = m.start() + Math.max(m.length(), 1);
        }
        return list;
    }

    @Override
    public String toString() {
        return pattern.pattern();
    }
}
