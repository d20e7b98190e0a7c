/*
 * Reads bytes, shorts and ints and reports readiness, extending Segmented.
 */
package app.forms.imaging.drawing;

public interface DataSource extends Segmented {
    public abstract byte[] readBytes();
    
    public abstract short readShort();
    
    public abstract boolean isReady();
    
    public abstract int readInt();
}
