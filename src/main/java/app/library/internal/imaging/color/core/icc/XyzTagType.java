/*
 * Declares an exception type derived from ApplicationException, with no members of its own.
 */
package app.library.internal.imaging.color.core.icc;

import app.imaging.engine.image.internal.runtime.exceptions.ApplicationException;

public class XyzTagType extends ApplicationException {
}
