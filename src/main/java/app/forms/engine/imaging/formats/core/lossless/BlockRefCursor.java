/*
 * Steps through a BlockSplitter's commands by index, checking against its current size; current
 * reads without moving and advance moves on.
 */
package app.forms.engine.imaging.formats.core.lossless;

/** Walks the commands of a BlockSplitter in order. */
final class BlockRefCursor {

    private final BlockSplitter refs;
    private int index;

    BlockRefCursor(BlockSplitter refs) {
        this.refs = refs;
    }

    boolean hasNext() {
        return index < refs.size();
    }

    PixOrCopy current() {
        return refs.get(index);
    }

    void advance() {
        index++;
    }
}
