package app.forms.imaging.codec.core.decoder;

/**
 * Singly linked node; next is null at the end of the chain.
 */
public class ChainNode {

    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(long timestamp) {
        // Only stored; the class has no getter for it.
        this.timestamp = timestamp;
    }

    /**
     * @return the next
     */
    public ChainNode getNext() {
        // Null at the chain's end, so a walk stops on null.
        return next;
    }

    /**
     * @param level the level to set
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * @return the level
     */
    public int getLevel() {
        return level;
    }

    /**
     * @param next the next to set
     */
    public void setNext(ChainNode next) {
        // No cycle check is made, so linking a node back into its own chain makes walking the
        // chain endless.
        this.next = next;
    }

    /**
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * @param index the index to set
     */
    public void setIndex(int index) {
        this.index = index;
    }
    /**
     * timestamp, index and level all start at zero. Nothing here orders or checks them.
     */
    private long timestamp;
    private int index;
    private int level;
    /**
     * A new node starts unlinked.
     */
    private ChainNode next = null;
}
