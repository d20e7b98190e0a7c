/*
 * Empty ApplicationException subtype; it adds no fields or behavior of its own.
 */
package app.library.internal.imaging.color.core.icc;

import app.imaging.engine.image.internal.runtime.exceptions.ApplicationException;

public class IccCurveTags extends ApplicationException
{
}
