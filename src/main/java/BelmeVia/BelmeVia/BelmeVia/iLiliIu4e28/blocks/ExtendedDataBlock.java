/*
 * Table chunk that adds nothing to its parent except its own resource id.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

public final class ExtendedDataBlock extends TableChunk {
    /**
     * Creates new block
     */
    public ExtendedDataBlock(byte[] data) {
        super(data);
    }

    @Override
    public final int getId() {
        return 1987276147;
    }
}
