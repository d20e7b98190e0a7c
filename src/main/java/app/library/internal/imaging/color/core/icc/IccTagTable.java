/*
 * Empty ApplicationException subtype, thrown by ColorTransform.create when no transform results.
 */
package app.library.internal.imaging.color.core.icc;

import app.imaging.engine.image.internal.runtime.exceptions.ApplicationException;

public class IccTagTable extends ApplicationException
{
}
