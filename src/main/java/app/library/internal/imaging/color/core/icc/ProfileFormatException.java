/*
 * Thrown when a tag signature does not match or a matrix cannot be inverted.
 */
package app.library.internal.imaging.color.core.icc;

import app.imaging.engine.image.internal.runtime.exceptions.ApplicationException;

public class ProfileFormatException extends ApplicationException
{
}
