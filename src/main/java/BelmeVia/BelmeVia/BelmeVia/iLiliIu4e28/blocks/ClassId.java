/*
 * Wraps a class identifier as raw bytes built from an int, an ASCII string or a byte array, and
 * writes it with a four-byte prefix. isFourBytes selects that prefix: four zero bytes for a
 * four-byte id, otherwise the byte count. length() counts the id plus that prefix. asString
 * decodes the bytes as ASCII up to the first zero byte.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.imaging.core.PixelStreamWrapper;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.runtime.compat.system.text.Encoding;

public final class ClassId
{

    /**
     * The int constructor leaves this at its initial true, while the string and array constructors
     * set it from the actual byte count.
     */
    private boolean isFourBytes = true;

    private final byte[] classIdBytes;

    public ClassId(int id)
    {
        classIdBytes = ByteUtils.intToBytes(id);
    }

    public ClassId(String classID)
    {
        if (classID == null)
        {
            throw new ArgumentNullException("classID");
        }
        if (classID.length() == 0)
        {
            throw new ArgumentOutOfRangeException("classID", "Must have at least one symbol.");
        }
        else
        {
            classIdBytes = Encoding.getAscii().encodeString(classID);

            isFourBytes = classIdBytes.length == 4;
        }
    }

    public ClassId(byte[] data)
    {
        if (data == null)
        {
            throw new ArgumentNullException("classID");
        }
        // The caller's array is kept by reference, so later changes to it change this id.
        classIdBytes = data;

        isFourBytes = data.length == 4;
    }

    public final void writeTo(PixelStreamWrapper sw)
    {
        if (isFourBytes)
        {
            sw.writeBytes(new byte[4]);
        }
        else
        {
            // An id that is not four bytes long is preceded by its length: a 6-byte id writes the
            // int 6 and then its 6 bytes.
            sw.writeBytes(ByteUtils.intToBytes(classIdBytes.length));
        }

        sw.writeBytes(classIdBytes);
    }

    public final String asString()
    {
        int strl = classIdBytes.length;
        for (int i = 0; i < classIdBytes.length; i++)
        {
            // A zero byte ends the text, so trailing zero padding is dropped; if no byte is zero,
            // all bytes are decoded.
            if ((classIdBytes[i] & 0xFF) == 0)
            {
                strl = i;
                break;
            }
        }

        return Encoding.getAscii().decodeBytes(classIdBytes, 0, strl);
    }

    public final int length()
    {
        // Adds the four prefix bytes that writeTo writes in both branches.
        return classIdBytes.length + 4;
    }
}
