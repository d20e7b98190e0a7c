/*
 * Empty abstract base type carrying the TypeMarker annotation.
 */
package app.forms.runtime.core.system.serialization;

import app.forms.core.runtime.annotations.TypeMarker;

@TypeMarker
public abstract class AbstractFixup {
}
