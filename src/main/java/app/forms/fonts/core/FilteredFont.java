/*
 * Builds a glyph table holding only the glyphs that a CachedFont filter has recorded. getGlyph
 * answers from the context's glyph table for recorded IDs and returns null otherwise. readTable
 * first sums the byte lengths of the recorded glyphs from consecutive loca offsets. It then copies
 * each recorded glyph's bytes from the source, in glyph-ID order, and hands the result to
 * padAndChecksum. setGlyphFilter must be called before either method.
 */
package app.forms.fonts.core;

import java.util.Iterator;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.runtime.core.system.MathUtil;

public class FilteredFont extends GlyphLoader {
    private CachedFont glyphFilter;

    FilteredFont(GlyphLoader loader) {
        super(loader.getSource(), 0L, 0L, 0L);
    }

    @Override
    public GlyphMetrics getGlyph(int glyphId) {
        return this.glyphFilter.getRecorder().contains(glyphId) ? this.getContext().getGlyf().getGlyph(glyphId) : null;
    }

    @Override
    final void readTable(byte[][] buffer, long[] offset, long[] length) {
        FontDataInput fontReader = new FontDataInput(this.getSource().getTokens());

        try {
            offset[0] = 0L;
            // total size of the glyphs kept by the filter
            Iterator indexes = this.glyphFilter.getRecorder().keySet().iterator();

            while(indexes.hasNext()) {
                int i = (Integer)indexes.next();
                // Loca values are masked to unsigned 32-bit, and a glyph's length is the gap to
                // the next entry; for example, loca [0, 40, 40, 100] with glyphs 0 and 2 recorded
                // gives 40 + 60 = 100.
                long m = this.getContext().getLoca().getOffsets().get(i) & 4294967295L;
                long n = this.getContext().getLoca().getOffsets().get(i + 1) & 4294967295L;
                offset[0] = (offset[0] & 4294967295L) + (4294967295L & MathUtil.abs((n & 4294967295L) - (m & 4294967295L)));
            }

            ByteBuffer2 byteBuffer = new ByteBuffer2();

            try {
                BinaryWriter binaryWriter = new BinaryWriter(byteBuffer, true);

                try {
                    // Reused read buffer, grown only when a glyph is larger than its current size.
                    byte[] buff = new byte[256];

                    for(int k = 0; k < this.getContext().getLoca().getOffsets().size() - 1; ++k) {
                        if (this.glyphFilter.getRecorder().contains(k)) {
                            long m = this.getContext().getLoca().getOffsets().get(k) & 4294967295L;
                            long n = this.getContext().getLoca().getOffsets().get(k + 1) & 4294967295L;
                            long a = this.getContext().getGlyf().getOffset() & 4294967295L;
                            long b = m & 4294967295L;
                            // A glyph's bytes start at the glyf table offset plus that glyph's
                            // loca offset.
                            fontReader.seek(a + b);
                            int g = (int)MathUtil.abs((n & 4294967295L) - b);
                            this.glyphFilter.getTables3().getLoca().getOffsets().get(k);
                            if (buff.length < g) {
                                buff = new byte[g];
                            }

                            fontReader.readFully(g, buff, 0);
                            binaryWriter.writeBytes(buff, g);
                        }
                    }

                    FontTable.padAndChecksum(binaryWriter, byteBuffer, buffer, offset, length);
                } finally {
                    // The writer, byte buffer and reader are disposed in reverse order of
                    // creation, even when reading fails.
                    binaryWriter.dispose();
                }
            } finally {
                byteBuffer.dispose();
            }
        } finally {
            fontReader.dispose();
        }
    }

    final void setGlyphFilter(CachedFont glyphFilter) {
        this.glyphFilter = glyphFilter;
    }
}
