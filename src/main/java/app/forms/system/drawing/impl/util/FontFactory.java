/*
 * Builds FontSpec objects for a requested face name, size and style, and falls back when the exact
 * request cannot be built. A static table, filled once at class load from the default font
 * resource, maps family names to FontFamily objects. createFont first tries the requested face
 * directly. If that throws, it searches the table for the face, then for a fixed default name,
 * then takes any entry, and adjusts the style through pickFallbackStyle. createFontFor starts from
 * FontMetrics2 and asks a resolver for a family, unless the font source lies in a configured
 * folder; it uses createFont when the resolver gives nothing or throws.
 */
package app.forms.system.drawing.impl.util;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.drawing.common.text.DefaultFontResource;
import app.forms.core.rendering.base.fonts.DocumentCatalog;
import app.forms.core.rendering.base.fonts.BlockCodec;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.engine.port.system.drawing.FontFamily;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.port.system.core.io.FileSystem;
import app.forms.core.util.base.Coercions;
import app.forms.engine.drawing.impl.util.StringChecks;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;

public final class FontFactory {

	/**
	 * Filled only in the static block below and afterwards just read by findFamily and the
	 * last-resort loop in createFont.
	 */
	private static final Hashtable2 fontsByName = new Hashtable2();
    static {
		for (FontFamily family : new DefaultFontResource()
				.getFontFaces())
			fontsByName.put(
					family.getFamilyName(), family);
	}

    public static FontSpec createFont(String facename, float size, int style) {
    		FontFamily family;
    		int fontStyle;
            // Any RuntimeException from building the spec directly starts the fallback search;
            // other throwables propagate unchanged.
            try {
            	return new FontSpec(facename, size, style,
                        3);
            }
            catch (RuntimeException e) {
                // Search input facename, if useful. If nothing found, use default
                // family. All fonts do not provide all styles, find the variant
                // with the nearest style.
                family = findFamily(facename);
                if (family == null)
                    family = findFamily("Times New Roman");
                if (family == null) {
                    // Fallback: use the first installed font.
                	FontFamily match = null;
                    // Takes whichever value the table yields first, so the chosen family depends
                    // on the table's iteration order.
                    for (Object f :
                        fontsByName.values())
                    {
                        match = (FontFamily) f;
                        break;
                    }
                    family = match;
                }
                // Reached only when the table holds no families at all.
                if (family == null)
                    throw new InvalidStateException("No fonts are installed on the system.");

                // The result carries the chosen family's name, not the requested facename, so
                // callers can get a different face than they asked for.
                fontStyle = pickFallbackStyle(family, style);
                return new FontSpec(family.getFamilyName(), size,
                        fontStyle,
                        3);
                }
    }

	/**
	 * Returns the requested style when the family offers it. Otherwise it tries other style codes
	 * in a fixed order that depends on the request, and it throws InvalidStateException when the
	 * family offers none of them. Example: a request for 1 from a family offering only 0 and 2
	 * fails the check for 3, succeeds on 0, and returns 0.
	 */
	private static int pickFallbackStyle(FontFamily family, int style) {
		int fontStyle;
		if (family.isStyleAvailable(style))
			fontStyle = style;
		else {
			if (style == 1 || style == 2) {
				if (family.isStyleAvailable(3))
					fontStyle = 3;
				else if (family.isStyleAvailable(0))
                    fontStyle = 0;
                else if (family.isStyleAvailable(1))
                    fontStyle = 1;
                else if (family.isStyleAvailable(2))
                    fontStyle = 2;
                else if (family.isStyleAvailable(3))
                    fontStyle = 3;
                else
                    throw new InvalidStateException("No fonts of this family are available.");
            }
			else if (style == 3) {
				// For a request of 3, the first codes tried are 2, then 1, then 0.
				if (family.isStyleAvailable(2))
					fontStyle = 2;
				else if (family.isStyleAvailable(1))
					fontStyle = 1;
				else if (family.isStyleAvailable(0))
					fontStyle = 0;
				else if (family.isStyleAvailable(2))
					fontStyle = 2;
				else if (family.isStyleAvailable(3))
					fontStyle = 3;
				else
					throw new InvalidStateException(
						"No fonts of this family are available.");
			}
			else if (family.isStyleAvailable(0))
				fontStyle = 0;
			else if (family.isStyleAvailable(1))
				fontStyle = 1;
			else if (family.isStyleAvailable(2))
				fontStyle = 2;
			else if (family.isStyleAvailable(3))
				fontStyle = 3;
			else
				throw new InvalidStateException(
					"No fonts of this family are available.");
		}
		return fontStyle;
	}

    /**
     * Returns a spec for the family the resolver finds, with the style adjusted to what that
     * family offers. Otherwise it falls back to createFont, using the name, size and style from
     * the metrics.
     */
    public static FontSpec createFontFor(FontMetrics2 metrics, ResourceResolver resolvFont) {
        FontFamily family;
		DocumentCatalog family2;
		boolean useDefaultSize = false;
		// Only a DocumentCatalog source has a name to check here; any other source leaves
		// useDefaultSize false, so the resolver is always tried.
		if (Coercions.isInstanceOf(metrics.getFont().getSource(), DocumentCatalog.class)) {
			    family2 = (DocumentCatalog)metrics.getFont().getSource();
			    String fontName=family2.getName();
				    if (!StringChecks.hasText(fontName))
				        fontName = null;
				    // Takes the directory part of the catalog name. Blank names and blank
				    // directories become null, so the folder check is skipped for them.
				    String pathName = fontName == null ? null :
				        FileSystem.getDirectoryName(fontName);
				    if (!StringChecks.hasText(pathName))
				        pathName = null;
				    if (pathName != null) {
				    	// A match with any configured folder bypasses the resolver and sends the
				    	// request straight to createFont.
				    	String[] folders = BlockCodec.getInstance().getConfigFolders();
				    	for (String dir : folders) {
				            if (StringChecks.matches(pathName, dir)) {
				                useDefaultSize = true;
				                break;
				            }
				        }
				    }
				}

				if (!useDefaultSize) {
					try {
						family = resolvFont.lookup(metrics);
						// A null family, like an exception from the resolver, ends in the
						// createFont fallback below.
						if (family != null)
							return new FontSpec(family, metrics.getSize(),
								pickFallbackStyle(family, metrics.getStyle()),
                                3);
					} catch (RuntimeException _exFallback) {}
				}
				return createFont(metrics.getFontName(), metrics.getSize(),
					metrics.getStyle());
	}

	/**
	 * Returns null when the name is absent, which makes createFont move on to its next fallback.
	 */
	private static FontFamily findFamily(String facename) {
		return (FontFamily) fontsByName.get(facename);
	}
}
