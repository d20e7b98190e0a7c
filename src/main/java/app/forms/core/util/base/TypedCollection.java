package app.forms.core.util.base;

import app.forms.core.util.CharsetErrors.Producer;

/**
 * Typed subclass of Producer that adds no members of its own.
 */
public abstract class TypedCollection <T> extends Producer<T> {

}
