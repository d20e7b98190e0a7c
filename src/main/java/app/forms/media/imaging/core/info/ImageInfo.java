/*
 * Mutable holder of per-image flags, an offset, a count and a dimensions array. The accessors read
 * and write fields directly, with no validation, no defaults beyond Java's zero, false and null,
 * and no link between one field and another.
 */
package app.forms.media.imaging.core.info;

public class ImageInfo {

    private int[] dimensions;
    private long offset;
    private int count;

    private boolean locked;
    private boolean visible;
    private boolean hidden;

    private boolean done;

    private boolean flipped;

    public void setDone(boolean done) { this.done = done;}

    public long getOffset() { return offset;}

    public boolean isFlipped() { return flipped; }

    public void setOffset(long offset) { this.offset = offset; }

    public void setVisible(boolean visible) {this.visible = visible;}

    public int getCount() { return count;}

    public void setFlipped(boolean flipped) {this.flipped = flipped;}

    public boolean isLocked() { return locked;}

    public void setLocked(boolean locked) {this.locked = locked;}

    /**
     * Returns the stored array itself, so a caller's changes to its elements alter this object.
     */
    public int[] getDimensions() { return dimensions;}

    public void setHidden(boolean hidden) {this.hidden = hidden;}

    public boolean isVisible() { return visible;}


}
