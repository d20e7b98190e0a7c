package app.forms.graphics.vector.format.records;

/**
 * Holds a kind, a size and a ChunkHolder with getters and setters. The size is not compared with
 * the holder.
 */
public final class EmptyCredentials extends ShapeBase {
    private int kind;
    private ChunkHolder holder;
    private int size;

    public final void setHolder(ChunkHolder value) {
        holder = value;
    }

    public final int getKind() {
        return kind;
    }

    public final void setKind(int value) {
        kind = value;
    }

    public final void setSize(int value) {
        size = value;
    }

    public final int getSize() {
        return size;
    }

    public final ChunkHolder getHolder() {
        return holder;
    }
}
