/*
 * Named option whose subclasses build a SessionLookupResult from the Traversable passed to
 * createHandler.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.core.collections.Traversable;
import app.forms.imaging.core.NamedOption;

public abstract class RecordHandlerFactory extends NamedOption {
    public abstract SessionLookupResult createHandler(Traversable delta);
}
