/*
 * Picks a reader for the next entry in a stream by probing registered readers, then has that
 * reader parse the entry. A static list of nine readers is filled once in a fixed order. findBlock
 * wraps the stream, rewinds before each probe and once after the loop, and returns the first
 * reader whose accepts check passes. readEntry then wraps the same stream again and delegates to
 * the chosen reader's visitEntry. When no reader accepts, nothing is parsed and null comes back.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.core.collections.ResizableList;
import app.forms.core.psd.internal.format.readers.ContainerAtomReader;
import app.forms.core.psd.internal.format.readers.ContainerChunkReader;
import app.forms.core.psd.internal.format.readers.FlagChunkReader;
import app.forms.core.psd.internal.format.readers.ReferenceAtomReader;
import app.forms.core.psd.internal.format.readers.SizedChunkReader;
import app.forms.core.psd.internal.format.readers.TextChunkReader;
import app.forms.core.psd.internal.format.readers.TripleRefAtomReader;
import app.forms.core.psd.internal.format.readers.ValueAtomReader;
import app.forms.core.psd.internal.format.readers.ValueChunkReader;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.runtime.platform.io.AbstractStream;

public final class DoubleBits {
    /**
     * Registration order matters because findBlock probes from the end: ContainerAtomReader is
     * tried first and TextChunkReader last.
     */
    private static final ResizableList<TableEntryVisitor> blocks = new ResizableList<>();

    static {
        blocks.addItem(new TextChunkReader());
        blocks.addItem(new TripleRefAtomReader());
        blocks.addItem(new ValueAtomReader());
        blocks.addItem(new FlagChunkReader());
        blocks.addItem(new ValueChunkReader());
        blocks.addItem(new SizedChunkReader());
        blocks.addItem(new ContainerChunkReader());
        blocks.addItem(new ReferenceAtomReader());
        blocks.addItem(new ContainerAtomReader());
    }

    private static TableEntryVisitor findBlock(AbstractStream stream) {
        PixelStreamWrapper wrapper;
        TableEntryVisitor block;

        wrapper = new PixelStreamWrapper(stream);

        try {
            TableEntryVisitor found = null;

            // Readers registered last are tried first; none matching yields null.
            for (int i = blocks.size() - 1; i >= 0; --i) {
                TableEntryVisitor candidate = blocks.get(i);
                // A probe may consume bytes, so rewinding first lets every candidate test the
                // entry from the same start.
                wrapper.rewind();

                if (candidate.accepts(wrapper)) {
                    found = candidate;
                    break;
                }
            }

            // Rewind once more before closing, so the last probe's reads through this wrapper are
            // undone.
            wrapper.rewind();
            block = found;
        } finally {
            wrapper.close();
        }

        return block;
    }

    /**
     * Returns null without reading when no reader accepts. Otherwise the accepting reader parses
     * from a new wrapper over the same stream, and that wrapper is closed even if parsing throws.
     */
    public static KeyedEntry readEntry(AbstractStream stream) {
        TableEntryVisitor block = findBlock(stream);
        KeyedEntry result = null;

        if (block != null) {
            PixelStreamWrapper buffer = new PixelStreamWrapper(stream);

            try {
                result = block.visitEntry(buffer);
            } finally {
                buffer.close();
            }
        }

        return result;
    }
}
