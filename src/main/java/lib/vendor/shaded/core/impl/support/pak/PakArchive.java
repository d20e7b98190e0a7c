/*
 * Looks up one named entry in a PAK archive stream and returns its data decompressed into memory.
 * findEntry checks the three-byte signature, skips an 8-byte field, reads an entry count, then
 * walks the entries in order, each being a 4-byte name length, the UTF-8 name, a 4-byte data
 * length and that many data bytes. A matching entry's bytes go through readExactly and
 * inflateInto, while other entries are skipped by seeking past their data.
 */
package lib.vendor.shaded.core.impl.support.pak;

import app.forms.runtime.core.system.ByteConverter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import lib.vendor.shaded.core.impl.support.compression.deflate.DictInitializer;

import java.io.ByteArrayOutputStream;

/**
 * Parses PAK archive
 */
public class PakArchive
{
    public static PakEntry findEntry(AbstractStream stream, String entryName)
    {
        byte[] signatureBuff = new byte[3];
        stream.readInto(signatureBuff, 0, 3);
        String signature = Encoding.getAscii().getString(signatureBuff);
        if (!StringUtils2.equalsSafe("PAK", signature))
        {
            throw new IllegalArgumentException("unknown format");
        }

        // skip unknown field
        signatureBuff = new byte[8];
        stream.readInto(signatureBuff, 0, 8);
        ByteConverter.readInt64(signatureBuff, 0);

        signatureBuff = new byte[4];
        stream.readInto(signatureBuff, 0, 4);
        int indexOffset = ByteConverter.readInt32(signatureBuff, 0);

        // Despite its name, this first 4-byte value is the number of index entries; a count of
        // zero or less returns null without reading further.
        int indexSize = indexOffset;
        for (int i = 0; i < indexSize; i++)
        {
            signatureBuff = new byte[4];
            stream.readInto(signatureBuff, 0, 4);
            int nameLen = ByteConverter.readInt32(signatureBuff, 0);
            signatureBuff = readExactly(stream, nameLen);
            String name = Encoding.getUtf8Encoding().getString(signatureBuff);

            signatureBuff = new byte[4];
            stream.readInto(signatureBuff, 0, 4);
            indexOffset = ByteConverter.readInt32(signatureBuff, 0);

            if (StringUtils2.equalsSafe(entryName, name))
            {
                ByteBuffer2 entityStream = readEntryData(stream, indexOffset);
                return new PakEntry(name, entityStream);
            }

            // 1: relative to the current position
            stream.seek(indexOffset, 1);
        }
        return null;
    }

    private static byte[] readExactly(AbstractStream stream, int count)
    {
        if (count < 0)
        {
            throw new IllegalArgumentException("invalid length");
        }
        // Buffer size is capped at 64 KiB; for 100000 bytes it reads up to 65536, then the
        // remaining 34464, and a count of 0 returns an empty array.
        int chunk = Math.min(count, 65536);
        ByteArrayOutputStream data = new ByteArrayOutputStream(chunk);
        byte[] buffer = new byte[chunk];
        int cnt = count;
        while (cnt > 0)
        {
            int readed = stream.readInto(buffer, 0, Math.min(cnt, buffer.length));
            // A read returning zero or less means the stream ended early, so a truncated entry
            // fails instead of looping forever.
            if (readed <= 0)
            {
                throw new IllegalArgumentException("input stream length less then Count");
            }
            data.write(buffer, 0, readed);
            cnt -= readed;
        }
        return data.toByteArray();
    }

    private static ByteBuffer2 readEntryData(AbstractStream stream, int count)
    {
        byte[] data = readExactly(stream, count);
        ByteBuffer2 rawStream = new ByteBuffer2(data.length);
        rawStream.write(data, 0, data.length);
        rawStream.setPosition(0);

        ByteBuffer2 outputStream = new ByteBuffer2(count);

        try
        {
            inflateInto(rawStream, outputStream);
        }
        finally
        {
            rawStream.closeStream();
        }

        // Rewinding lets the caller read the entry from its start.
        outputStream.setPosition(0);
        return outputStream;
    }

    private static void inflateInto(AbstractStream rawStream, AbstractStream outputStream)
    {
        AbstractStream deflateStream = new DictInitializer(rawStream, 1, true);
        byte[] buffer = new byte[65536];
        try
        {
            while (true)
            {
                // Reads in 64 KiB blocks until the DictInitializer stream returns zero or less,
                // closing it in the finally block even if a read fails.
                int read = deflateStream.readInto(buffer, 0, buffer.length);
                if (read <= 0)
                {
                    break;
                }

                outputStream.write(buffer, 0, read);
            }
        }
        finally
        {
            deflateStream.closeStream();
        }
    }
}
