/*
 * Parses one byte segment against a glyph context's path, then loads the private dictionary and
 * subroutine index that the path points to. Private dict bytes are read from the shared stream and
 * parsed into the context's stack. The stack's subroutine offset locates an index that is read
 * into the hints. The hints count finally sets the matrix version through the table builder.
 */
package app.forms.fonts.core;

final class BlockDecoder {
    public BlockDecoder(FontTableBuilder tab, StreamReader stream) {
        output = stream;
        source = tab;
        decoder = new CffIndexLoader(stream);
    }

    private StreamReader output;

    final void decodeSegment(RenderState glyphCxt, byte[] segment, int offset, int length) {
        FontProgram pr0 = new TokenEditor();
        pr0.setListener(new CffDictOperators(pr0, glyphCxt.getPath(),
                false));
        pr0.setBuffers(new BufferStack(
                segment, offset, length));

        if ((glyphCxt.getPath().privateOffset > 0L &&
                glyphCxt.getPath().privateSize > 0L)) {
            this.output.seek(glyphCxt.getPath().privateOffset);
            long privDictSize = glyphCxt.getPath().privateSize;
            java.io.ByteArrayOutputStream privDictBytes = new java.io.ByteArrayOutputStream();
            for (long i = 0; i < privDictSize; i++) {
                privDictBytes.write(this.output.readByte());
            }
            byte[] privDictBuffer = privDictBytes.toByteArray();
            FontProgram pr1 = new NameTableHandler();
            pr1.setListener(new PrivateDictParser(pr1,
                    glyphCxt.getStack()));
            pr1.setBuffers(new BufferStack(
                    privDictBuffer));
            // Long.MIN_VALUE marks an absent subroutine offset. The offset counts from the private
            // dict start, so 1000 plus 40 seeks to 1040.
            if (glyphCxt.getStack().subrsOffset != Long.MIN_VALUE) {
                this.output.seek(
                        glyphCxt.getPath().privateOffset + glyphCxt
                                .getStack().subrsOffset);
                decoder.readIndex(glyphCxt.getHints());
            }
        }
        glyphCxt.getMatrix().setVersion(
                source.bitsFor(glyphCxt.getHints().getCount()));
    }

    private CffIndexLoader decoder;
    private FontTableBuilder source;
}
