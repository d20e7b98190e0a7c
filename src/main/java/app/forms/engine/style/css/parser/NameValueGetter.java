package app.forms.engine.style.css.parser;

import app.lib.core.document.runtime.system.regex.MatchMapper;
import app.lib.core.document.runtime.system.regex.RegexMatcher;

/**
 * Maps each regex match to the full matched text through CssParser.getFullText.
 */
final class NameValueGetter extends MatchMapper
{
  @Override
  public String apply(RegexMatcher regexMatcher)
  {
    return CssParser.getFullText(regexMatcher);
  }
}
