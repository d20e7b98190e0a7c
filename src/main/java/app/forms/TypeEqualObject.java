package app.forms;

/**
 * The system font folders as one of the font sources (FontCache3's source list starts with it):
 * the fonts are found in the folders FontRegistry reports, so the entry holds no data itself.
 */
public final class TypeEqualObject extends BaseResource {
    /**
     * It has no state, so every instance stands for the same system font folders.
     */
    public TypeEqualObject() {
    }
}
