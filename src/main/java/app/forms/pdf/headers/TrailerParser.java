package app.forms.pdf.headers;

public final class TrailerParser
{
    // splits the 36 bytes at offset 60 into three 12-byte records and reads each one.
    public TrailerParser(byte[] inputBytes)
    {
        byte[] segment = new byte[36];
        // Needs at least 96 bytes of input, since the segment spans offsets 60 through 95.
        System.arraycopy(inputBytes, 60, segment, 0, 36);

        byte[] part = new byte[12];

        // The same 12-byte buffer is reused for each record; every copy fully overwrites it before
        // the next read.
        System.arraycopy(segment, 0, part, 0, 12);
        new HeaderReader(part);

        System.arraycopy(segment, 12, part, 0, 12);
        new HeaderReader(part);

        System.arraycopy(segment, 24, part, 0, 12);
        new HeaderReader(part);
    }
}
