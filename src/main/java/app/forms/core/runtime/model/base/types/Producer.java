/*
 * Extends NamedOption with an abstract produce() method that returns an object.
 */
package app.forms.core.runtime.model.base.types;

import app.forms.imaging.core.NamedOption;

public abstract class Producer<T> extends NamedOption {
    public abstract Object produce();
}
