/*
 * Signals that decoding ran past the end of the input, as a NoMoreDataException with a fixed "End
 * of stream" message.
 */
package app.app.app.imaging.bilevel;

final class EndOfStreamException extends NoMoreDataException
{
    EndOfStreamException()
    {
        super("End of stream");
    }
}
