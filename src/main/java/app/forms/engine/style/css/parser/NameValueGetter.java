package app.forms.engine.style.css.parser;

import app.lib.core.document.runtime.system.regex.MatchMapper;
import app.lib.core.document.runtime.system.regex.RegexMatcher;

/**
 * Maps each escape match to the character after its backslash, so "\\(" gives "(".
 */
final class NameValueGetter extends MatchMapper
{
  @Override
  public String apply(RegexMatcher regexMatcher)
  {
    return regexMatcher.getText().substring(1);
  }
}
