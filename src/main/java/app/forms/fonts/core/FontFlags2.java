package app.forms.fonts.core;

public class FontFlags2 {
    /**
     * Whether the font keeps hint values (a Private DICT), as SfntFont.isHinted tells.
     */
    public static boolean hasFlag(SfntFont font) {
        return font.isHinted();
    }

}
