package app.forms.fonts.core;

/**
 * A source of fonts (a font file, a collection or a folder) that loads all the fonts it holds.
 */
public interface DateParseException {
    Operation[] loadFonts();
}
