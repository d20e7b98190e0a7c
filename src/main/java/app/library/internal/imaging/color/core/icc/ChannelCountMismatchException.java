package app.library.internal.imaging.color.core.icc;

import app.imaging.engine.image.internal.runtime.exceptions.ApplicationException;

/**
 * Thrown when a pixel has another number of channels than the colour space of the transform.
 */
public class ChannelCountMismatchException extends ApplicationException
{
}
