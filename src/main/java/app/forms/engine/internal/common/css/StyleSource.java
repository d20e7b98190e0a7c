package app.forms.engine.internal.common.css;

/**
 * The style source a stylesheet creates and hands to its PropertyStore, which keeps it beside its
 * per-name object cache; the callers only create and pass it.
 */
public class StyleSource
{
}
