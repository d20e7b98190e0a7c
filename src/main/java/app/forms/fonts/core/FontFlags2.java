package app.forms.fonts.core;

public class FontFlags2 {
    /**
     * Reads only the enabled field of the descriptor flags.
     */
    public static boolean hasFlag(SfntFont font) {
        return font.getDescriptor().getFlags().enabled;
    }

}
