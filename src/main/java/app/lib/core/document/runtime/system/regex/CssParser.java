package app.lib.core.document.runtime.system.regex;

import java.util.regex.Pattern;

/**
 * A compiled regular expression (the .NET Regex) over java.util.regex. The options are the .NET
 * RegexOptions bits: 1 ignore case, 2 multiline, 16 single line (dot matches newline), 32 ignore
 * pattern white space; the other bits (compiled, culture invariant...) change nothing here.
 */
public class CssParser {
    private final Pattern pattern;

    public CssParser(String pattern) {
        this(pattern, 0);
    }

    public CssParser(String pattern, int options) {
        int flags = 0;
        // UNICODE_CASE extends ignoring case beyond ASCII letters.
        if ((options & 1) != 0) flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        if ((options & 2) != 0) flags |= Pattern.MULTILINE;
        if ((options & 16) != 0) flags |= Pattern.DOTALL;
        if ((options & 32) != 0) flags |= Pattern.COMMENTS;
        this.pattern = Pattern.compile(pattern, flags);
    }

    /** The first match in input; isFound() tells whether there is one. */
    public RegexMatcher match(String input) {
        return new RegexMatcher(pattern, input);
    }

    /**
     * Every match of pattern in input, in order (the .NET Regex.Matches); options as for the
     * constructor. Each match keeps a matcher of its own, so its text stays its own; after an
     * empty match the search goes on one character further.
     */
    public static MatchList matches(String input, String pattern, int options) {
        // The pattern is compiled anew on every call.
        Pattern compiled = new CssParser(pattern, options).pattern;
        MatchList list = new MatchList();
        int from = 0;
        // The search may start at input.length so that an empty match at the very end is still
        // found.
        while (from <= input.length()) {
            RegexMatcher match = new RegexMatcher(compiled, input, from);
            if (!match.isFound()) {
                break;
            }
            list.add(match);
            int end = match.start() + match.matchLength();
            // After an empty match the search moves one character on, or it would find the same
            // match forever. E.g. "a*" on "b" matches empty at 0, then searches from 1.
            from = end > match.start() ? end : end + 1;
        }
        return list;
    }

    /** Whether the expression matches anywhere in input. */
    public boolean matches(String input) {
        // This uses find, so a match anywhere in input counts, not only one covering all of it.
        return pattern.matcher(input).find();
    }

    /** Replaces every match in input by what evaluator gives for it. */
    public String replaceAll(String input, MatchMapper evaluator) {
        RegexMatcher m = new RegexMatcher(pattern, input);
        // Without a match the input itself is returned.
        if (!m.isFound()) return input;
        StringBuilder sb = new StringBuilder();
        int last = 0;
        while (m.isFound()) {
            int start = m.start();
            int end = start + m.matchLength();
            sb.append(input, last, start).append(evaluator.apply(m));
            last = end;
            m = m.copy(); // moves the shared matcher on to the next match
        }
        // The text after the last match is kept as it is.
        return sb.append(input.substring(last)).toString();
    }

    /** The expression's source text. */
    @Override
    public String toString() {
        return pattern.pattern();
    }
}
