/*
 * Maps integer codes to 16-bit values for a font and keeps a PDF stream resource in step with that
 * table. A codec either mirrors each key back as its own value (identity mode) or holds explicit
 * entries, which load fills from an existing stream as big-endian byte pairs. After loading, every
 * setValue rewrites the whole table, from index 0 to maxIndex, into the stream. If there is no
 * stream yet, the first rewrite creates one through the factory. copyFrom takes codes and numeric
 * glyph values from the owner's Type0 encoding and stores them with setValue.
 */
package app.forms.engine.fonts;

import app.forms.pdf.fonts.encoding.Type0Encoding;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.stream.StreamObject;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.internal.platform.system.io.FontFileReader;
import app.forms.core.internal.platform.system.io.FontFileWriter;
import app.forms.pdf.fonts.encoding.EncodingSource;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import lib.pdf.engine.core.filters.FilterChain;
import app.forms.fonts.core.ValueNode;
import app.forms.fonts.core.NumberValue;

public final class ChannelCodec {
    /**
     * Highest key stored so far; serialize writes indices 0 through maxIndex, so even an empty
     * table yields one zero pair.
     */
    private int maxIndex = 0;
    private HashTable2 entries = new HashTable2();
    /**
     * When true, getValue returns the key itself, isDefined is always true and copyFrom does
     * nothing.
     */
    private boolean identity = false;
    /**
     * Set while load runs so that refresh skips rewriting the stream once per entry read.
     */
    private boolean updating = false;
    private CIDFont owner;
    private ContextProvider context;

    public ChannelCodec(CIDFont font) {
        owner = font;
    }

    public ChannelCodec(CIDFont font, byte flag) {
        owner = font;
        // The flag's value is not read; choosing this constructor is what turns on identity mode.
        identity = true;
    }

    public ChannelCodec(ContextProvider source, CIDFont font) {
        owner = font;
        context = source;
        load(source);
    }

    // Reads big-endian 16-bit values from the decoded stream data.
    private void load(ContextProvider source) {
        updating = true;
        StreamObject rawStream = null;
        int index = 0;
        try {
            rawStream = source.getSourceType();
            AbstractStream stream = rawStream.getDecodedData();
            FontFileReader reader = new FontFileReader(stream);
            try {
                while (stream.getPosition() < stream.getLength()) {
                    // An odd trailing byte is paired with a zero low byte: bytes 01 02 03 give
                    // 0x0102 at index 0 and 0x0300 at index 1.
                    byte high = stream.getPosition() < stream.getLength() ? reader.readByte() : (byte) 0;
                    byte low = stream.getPosition() < stream.getLength() ? reader.readByte() : (byte) 0;
                    // For example, bytes 0x12 0x34 combine to 0x1234 (4660).
                    int value = ((high & 0xFF) << 8) + (low & 0xFF);
                    setValue(index++, value);
                }
            } finally {
                reader.dispose();
            }
        } finally {
            // The nested finally clears updating even if disposing the stream throws, so later
            // setValue calls still refresh.
            try {
                if (rawStream != null) {
                    rawStream.dispose();
                }
            } finally {
                updating = false;
            }
        }
    }

    private byte[] serialize() {
        ByteBuffer2 buffer = new ByteBuffer2();
        try {
            FontFileWriter writer = new FontFileWriter(buffer);
            try {
                int index = 0;
                // Index gaps read back as 0, and in identity mode each index writes itself; only
                // the low 16 bits of a value are written, high byte first.
                while (index <= maxIndex) {
                    int value = getValue(index);
                    writer.writeByte((byte) (value >> 8));
                    writer.writeByte((byte) value);
                    index++;
                }
                buffer.closeStream();
                return buffer.toByteArray();
            } finally {
                writer.dispose();
            }
        } finally {
            buffer.dispose();
        }
    }

    private void refresh() {
        if (updating) {
            return;
        }
        byte[] payload = serialize();
        if (context == null) {
            // The first refresh with no resource builds one from the owner and payload; later
            // refreshes replace the existing stream's data.
            context = PdfObjectFactory.createIccColorSpace(owner, 0, payload, true);
            return;
        }
        // Filter type 0 stores the bytes as they are.
        context.getSourceType().setData(FilterChain.createByType(0), context, new ByteBuffer2(payload));
    }

    public final int getValue(int key) {
        if (identity) {
            return key;
        }
        // A key with no entry reads as 0.
        return entries.containsKey(key) ? (Integer) entries.get(key) : 0;
    }

    public final void setValue(int key, int value) {
        if (key > maxIndex) {
            // The loop starts at maxIndex + 1 and pads each new key below the target with 0. With
            // maxIndex 2, setValue(5, 9) adds 0 at 3 and 4 before storing 9 at 5. Key 0 is never
            // padded.
            for (int fill = maxIndex; ++fill <= key; ) {
                if (!entries.containsKey(fill)) {
                    entries.put2(fill, 0);
                }
            }
            maxIndex = key;
        }
        entries.set(key, value);
        refresh();
    }

    /**
     * Padded zero entries count as defined, and an encoding that is not Type0 makes every string
     * count as defined.
     */
    public final boolean isDefined(PdfString str) {
        if (identity) {
            return true;
        }
        EncodingSource src = owner.getEncodingSource();
        if (src instanceof Type0Encoding) {
            for (int code : ((Type0Encoding) src).getCodePoints(str)) {
                if (!entries.containsKey(code)) {
                    return false;
                }
            }
        }
        return true;
    }

    public final void copyFrom(PdfString str) {
        if (identity) {
            return;
        }
        EncodingSource src = owner.getEncodingSource();
        if (src instanceof Type0Encoding) {
            Type0Encoding type0 = (Type0Encoding) src;
            int[] codes = type0.getCodePoints(str);
            ValueNode[] glyphs = type0.glyphsOf(str);
            // Codes and glyphs are paired by position in the two arrays.
            for (int i = 0; i < codes.length; i++) {
                // Codes with no matching glyph, or with a glyph that is not a NumberValue, are
                // skipped.
                if (i >= glyphs.length || !(glyphs[i] instanceof NumberValue)) {
                    continue;
                }
                int clone = codes[i];
                setValue(clone, ((NumberValue) glyphs[i]).getValue());
            }
        }
        // Runs even when no value was set, so the resource exists after the call.
        refresh();
    }

    public final ContextProvider getResource() {
        // Refreshing first means the first call creates the resource if loading or setting never
        // did.
        refresh();
        return context;
    }

}
