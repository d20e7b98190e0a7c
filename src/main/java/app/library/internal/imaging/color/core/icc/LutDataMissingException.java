package app.library.internal.imaging.color.core.icc;

import app.imaging.engine.image.internal.runtime.exceptions.ApplicationException;

/**
 * Thrown when a LUT-based transform is set up without the LUT tag it reads.
 */
public class LutDataMissingException extends ApplicationException
{
}
