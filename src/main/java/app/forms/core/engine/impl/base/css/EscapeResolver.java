package app.forms.core.engine.impl.base.css;

import app.lib.core.document.runtime.system.regex.MatchMapper;
import app.lib.core.document.runtime.system.regex.RegexMatcher;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.engine.html.css.rules.Stylesheet;

// Replaces an escape match with the character its digits encode, or with nothing if they don't parse.
final class EscapeResolver extends MatchMapper {
    EscapeResolver(AuthParams x) {
    }

    @Override
    public final String apply(RegexMatcher m) {
        // Digits after the backslash are parsed with the style flags and locale given here; a
        // match of only line breaks fails to parse and yields nothing.
        int i;
        int[] res = new int[1];
        // parse the digits after the backslash
        boolean ok = IntConversions.tryParseInt(StringUtils2.substringFrom(m.getText(), 1), 515, Stylesheet.defaultLocale, res);
        i = res[0];
        if(!ok) {
            return StringUtils2.EMPTY;
        } else {
            // The parsed value is narrowed to a char, so only its low 16 bits survive.
            return StringUtils2.repeatChar((char)i, 1);
        }
    }

}
