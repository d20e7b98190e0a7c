package app.forms.imaging.graphics.codec.SampleReader;

/**
 * One of the two blocks RawFilter creates with it and hands out by getBlocks. Nothing in the
 * library reads a block's parts, so it holds none.
 */
public final class DivideByZeroException {
    /**
     * Takes no arguments and sets nothing, since nothing reads a block's contents.
     */
    public DivideByZeroException() {
    }
}
