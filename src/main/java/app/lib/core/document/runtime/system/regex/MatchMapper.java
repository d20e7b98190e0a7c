package app.lib.core.document.runtime.system.regex;

import app.forms.imaging.core.NamedOption;

/**
 * Named option that maps one match to its replacement text.
 */
public abstract class MatchMapper extends NamedOption {

    public abstract String apply(RegexMatcher m);
}
