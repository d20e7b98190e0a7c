/*
 * Lists the paths under a stored location and turns each file into Operation objects according to
 * its extension. otf and ttf files are parsed by DefaultOperationParser from a NamedFont, ttc
 * files go through TtcFontReader, which can return several fonts, and pfa and pfb files go through
 * FontNameParser. A null result from a single-font parser is dropped, and other extensions are
 * ignored. A failure on one file is skipped only when ErrorPolicy reports level 1. Otherwise the
 * whole load ends with that failure, wrapped in a FontException unless it already is one.
 */
package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.StringUtils2;
/**
 * A basic directory location for the font parser.
 */
public class FontFileLoader implements DateParseException {
    /**
     * The target of the font loader. The font path specified is searched for fonts.
     */
    private String fontPath;

    /**
     * Context constructor for FontLoader. A path to the fonts loader context.
     *
     * @param filepath the file path of the font file(s).
     */
    public FontFileLoader(String filepath) {
        fontPath = filepath;
    }

    /**
     * Loads fonts from the specified directory.
     * @return the list of fonts from the specified context.
     */
    @Override
    public Operation[] loadFonts() {
        try {
            var files = app.forms.core.internal.platform.system.io.DirectoryUtil.listPaths(fontPath);

            // An empty listing skips the loop and falls through to the empty array returned at the
            // end.
            if (files.length > 0) {
                var fontList = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<Operation>(files.length);

                for (var i = 0; i < files.length; i++) {
                    try {
                        var ext = "";
                        // The extension is the text after the last dot: for "a.ttf" the dot is at
                        // 1, so the substring starts at 2 with length 5 - 1 - 1 = 3. A name ending
                        // in a dot fails the check below and keeps the empty extension.
                        var i2 = app.forms.common.runtime.interop.system.core.StringUtils2.lastIndexOfCharEnd(files[i], '.');

                        if (i2 < files[i].length() - 1) {
                            ext = app.forms.common.runtime.interop.system.core.StringUtils2.substringRange(files[i], i2 + 1, files[i].length() - i2 - 1);
                        }

                        if (app.forms.common.runtime.interop.system.core.StringUtils2.compare(ext, "otf", true) == 0 || app.forms.common.runtime.interop.system.core.StringUtils2.compare(ext, "ttf", true) == 0) {
                            var reader = new NamedFont(files[i]);
                            var font = new DefaultOperationParser().parse(reader);

                            if (font != null) {
                                fontList.add4(font);
                            }
                        } else if (app.forms.common.runtime.interop.system.core.StringUtils2.compare(ext, "ttc", true) == 0) {
                            var fonts = new TtcFontReader(files[i]).loadFonts();
                            for (var font : fonts) {
                                fontList.add4(font);
                            }
                        } else if (app.forms.common.runtime.interop.system.core.StringUtils2.compare(ext, "pfa", true) == 0 || app.forms.common.runtime.interop.system.core.StringUtils2.compare(ext, "pfb", true) == 0) {
                            var reader = new NamedFont(files[i]);
                            var font = new FontNameParser().parse(reader);

                            if (font != null) {
                                fontList.add4(font);
                            }
                        }
                    } catch (RuntimeException e1) {
                        // Errors are caught per file so that, at level 1, the remaining files
                        // still load.
                        if (ErrorPolicy.getInstance().getLevel() == 1) {
                            continue;
                        }

                        throw e1;
                    }
                }

                return fontList.toArray(new Operation[0]);
            }
        } catch (FontException e1) {
            throw e1;
        } catch (RuntimeException e2) {
            throw new FontException("Unexpected font parsing exception", e2);
        }

        return new Operation[0];
    }
}
