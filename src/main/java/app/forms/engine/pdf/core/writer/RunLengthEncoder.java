/*
 * Encodes bytes in the PDF RunLength format onto the wrapped stream. A run of 2 to 128 equal bytes
 * becomes a count byte 257 - n followed by the byte. Other bytes go into literal blocks of up to
 * 128, each preceded by n - 1. A small state machine compares each byte with the one before it and
 * flushes whatever is pending after the loop.
 */
package app.forms.engine.pdf.core.writer;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.runtime.platform.io.AbstractStream;

final class RunLengthEncoder extends ReadOnlyStream
{
    RunLengthEncoder(final AbstractStream baseStream)
    {
        super(baseStream);
    }

    private void writeRepeat(final int value, final int count)
    {
        // Example: a run of 5 gives 252 and a run of 128 gives 129, so the count byte stays within
        // 129..255.
        delegate.writeByte((byte) (257 - count));
        delegate.writeByte((byte) value);
    }

    private void writeLiteral(final byte[] items, final int count)
    {
        // A literal of 1 to 128 bytes is announced as 0 to 127.
        delegate.writeByte((byte) (count - 1));
        delegate.write(items, 0, count);
    }

    @Override
    public final void write(final byte[] bytes, final int index, final int length)
    {
        // States: 0 nothing pending, 1 the previous byte pending alone, 2 a literal collected in
        // sequence without the previous byte yet, 3 a run of repeatLength copies of the previous
        // byte.
        int state = 0;

        int currentByte = 0;
        int previousByte = 0;
        int repeatLength = 0;

        final byte[] sequence = new byte[128];

        for (int i = 0; i < length; i++)
        {
            final int offset = index + i;

            // State 0 only marks the current byte as pending, so bytes[offset - 1] is read only
            // from the second byte on and never before index.
            if (state != 0)
            {
                currentByte = bytes[offset] & 0xFF;
                previousByte = bytes[offset - 1] & 0xFF;
            }

            switch (state)
            {
                case 0:

                    repeatLength = 0;
                    state = 1;

                    break;

                case 1:

                    if (currentByte != previousByte)
                    {
                        sequence[0] = (byte) previousByte;
                        repeatLength = 1;

                        state = 2;
                    }
                    else
                    {
                        repeatLength = 2;

                        state = 3;
                    }

                    break;

                case 2:

                    if (currentByte == previousByte)
                    {
                        // A repeat ends the literal without its last byte, which becomes the first
                        // of a run of 2.
                        writeLiteral(sequence, repeatLength);
                        repeatLength = 2;

                        state = 3;
                    }
                    else
                    {
                        sequence[repeatLength++] = (byte) previousByte;

                        if (repeatLength == 128)
                        {
                            // A full literal of 128 is flushed, and the current byte starts again
                            // as a single pending byte.
                            writeLiteral(sequence, repeatLength);
                            repeatLength = 0;

                            state = 1;
                        }
                    }

                    break;

                case 3:

                    if (currentByte == previousByte)
                    {
                        if (++repeatLength == 128)
                        {
                            // A run reaching 128 is flushed at once, and the next byte starts
                            // fresh from state 0.
                            writeRepeat(currentByte, repeatLength);
                            state = 0;
                        }
                    }
                    else
                    {
                        writeRepeat(previousByte, repeatLength);
                        repeatLength = 0;

                        state = 1;
                    }

                    break;

                default:

                    throw new InvalidStateException("Unknown RLE state.");
            }
        }

        // Empty input stays in state 0 and produces only the end-of-data byte; every call ends
        // with its own marker.
        switch (state)
        {
            case 0:

                // nothing is pending
                break;

            case 1:
            case 2:

                // The last input byte is still pending, so it joins the collected literal.
                // Example: A B C ends in state 2 with A B collected and writes 2, A, B, C.
                sequence[repeatLength] = bytes[index + length - 1];
                writeLiteral(sequence, repeatLength + 1);

                break;

            case 3:

                writeRepeat(currentByte, repeatLength);
                break;

            default:
                throw new InvalidStateException("Unknown RLE state.");
        }

        // end-of-data marker
        delegate.writeByte((byte) 0x80);
    }
}
