package app.forms.fonts.core;

/**
 * Builds a font of one kind from the sources an operation names. forType picks the creator for
 * the kind the operation gives: 0 TrueType, 1 Type 1, 2 CFF.
 */
abstract class FontCreator
{
    static final int TRUE_TYPE = 0;
    static final int TYPE1 = 1;
    static final int CFF = 2;

    /** Creates the font the operation describes. */
    public abstract Font2 createFont(Operation operation);

    /** A new creator for fonts of the given kind. */
    static FontCreator forType(int type)
    {
        // Each call returns a new creator, so no state is shared between fonts.
        switch (type)
        {
            case TRUE_TYPE:
                return new TrueTypeFontLoader();
            case TYPE1:
                return new Type1FontParser();
            case CFF:
                return new FontParser();
            default:
                // Any number other than 0, 1 or 2 fails here.
                throw new FontLoadException("Font creation error. Font type " + type + " is not supported.");
        }
    }
}
