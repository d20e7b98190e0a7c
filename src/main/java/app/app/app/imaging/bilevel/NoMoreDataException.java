package app.app.app.imaging.bilevel;

import app.forms.runtime.core.system.BaseException;

/**
 * Thrown by the JBIG2 segment reader when the data ends before a segment is complete.
 */
class NoMoreDataException extends BaseException
{
    /**
     * Package-private, so only classes of this package can create it.
     */
    NoMoreDataException(String message)
    {
        super(message);
    }
}
