/*
 * Abstract Producer subclass that adds no members of its own.
 */
package app.forms.core.util.base;

import app.forms.runtime.core.system.Producer;

public abstract class TypedCollection <T> extends Producer<T> {

}
