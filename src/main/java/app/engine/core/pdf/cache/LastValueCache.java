/*
 * Remembers one key and a copy of its values, so that a repeated lookup of the same key copies
 * them back instead of searching again; a key of -1 with no values means nothing is stored yet.
 */
package app.engine.core.pdf.cache;

public final class LastValueCache
{
    private int lastKey;
    private double[] lastValues;
    
    public LastValueCache(final int n) {
        super();
        lastKey = -1;
        lastValues = null;
    }
    
    public final boolean tryGet(final int n, final double[] array) {
        if (n == lastKey && lastValues != null) {
            for (int i = 0; i < array.length; ++i) {
                array[i] = lastValues[i];
            }
            return true;
        }
        return false;
    }
    
    public final void store(final int lastKey, final double[] array) {
        // The copy is sized by the first store, so later stores and reads must use arrays no
        // longer than that.
        if (lastValues == null) {
            lastValues = new double[array.length];
        }
        this.lastKey = lastKey;
        for (int i = 0; i < array.length; ++i) {
            lastValues[i] = array[i];
        }
    }
}
