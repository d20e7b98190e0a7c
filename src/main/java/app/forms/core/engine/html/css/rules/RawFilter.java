package app.forms.core.engine.html.css.rules;

/**
 * What owns a stylesheet, passed to the sheet when it is made (StylesheetFactory.createStylesheet);
 * Stylesheet.getRoot gives it back as a RuleHolder.
 */
public interface RawFilter {
}
