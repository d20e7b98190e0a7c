package app.forms.imaging.codec.core.decoder;

/**
 * Holds a single int count, stored as given.
 */
public class DoubleBits {
    private int count;

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param count the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }
}
