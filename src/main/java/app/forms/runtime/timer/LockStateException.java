/*
 * Declares an exception type that adds no members to SystemException.
 */
package app.forms.runtime.timer;

import app.forms.imaging.core.Annotation2;
import app.imaging.engine.image.internal.runtime.exceptions.SystemException;

@Annotation2
public final class LockStateException extends SystemException {
}
