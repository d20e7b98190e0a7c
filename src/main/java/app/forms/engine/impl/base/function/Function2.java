/*
 * Named base with two type parameters that declares no abstract method of its own.
 */
package app.forms.engine.impl.base.function;

import app.forms.imaging.core.NamedOption;

public abstract class Function2<T1, T2> extends NamedOption {
}
