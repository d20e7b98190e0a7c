/*
 * Marker exception that adds nothing to ApplicationException, so only its type tells it apart.
 */
package app.forms.imaging.core.internal.exceptions;

import app.imaging.engine.image.internal.runtime.exceptions.ApplicationException;

public class BaseValue extends ApplicationException {
}
