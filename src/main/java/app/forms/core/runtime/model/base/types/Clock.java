/*
 * Describes a traversable sequence of elements that also exposes a long millis value.
 */
package app.forms.core.runtime.model.base.types;

import app.forms.core.collections.Traversable;

public interface Clock extends Traversable<AbstractElement> {
    long millis();
}
