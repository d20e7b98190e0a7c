package app.forms.core.engine.html.css.rules;

/**
 * The cache a Stylesheet makes for itself and hands out through getCache; it declares no members.
 */
public final class ByteSink {
}
