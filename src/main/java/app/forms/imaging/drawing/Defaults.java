package app.forms.imaging.drawing;

/**
 * Default names the metafile writers put into the notes they add to a document.
 */
public final class Defaults {
    /** The owner's name in those notes; the tree gives none, so it stays empty. */
    public static final String DEFAULT_NAME = "";

    /**
     * Holds only the constant; the private constructor keeps it from being instantiated.
     */
    private Defaults() {
    }
}
