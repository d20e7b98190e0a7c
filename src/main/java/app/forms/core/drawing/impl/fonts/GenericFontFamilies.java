/*
 * Resolves a FontFamily for a generic family code by trying several lookups in turn and stopping
 * at the first non-null result, with the order chosen by platform. Some non-Windows platform ids
 * have their own chains, while Windows and the remaining ids share findFallbackFont. Every chain
 * ends with a logical font from createLogicalFont, and a null at the end raises ArgumentException.
 */
package app.forms.core.drawing.impl.fonts;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.engine.port.system.drawing.FontFamily;
import app.forms.internal.drawing.impl.fonts.FallbackFontMapper;
import app.forms.internal.drawing.impl.fonts.LogicalFontMapper;
import app.forms.internal.drawing.impl.fonts.SystemFontLookup;
import app.forms.core.drawing.common.text.LogicalFamily;
import app.forms.common.runtime.interop.system.core.FolderLocator;
import app.forms.imaging.core.BitFlags;

public class GenericFontFamilies {

	/**
	 * Code 0 gives "Serif", 1 gives "SansSerif", and every other value, such as 2 or -1, falls to
	 * "Monospaced", so this step always names a logical font.
	 */
	private static FontFamily createLogicalFont(int genericFamily) {
		String font = null;
		switch (genericFamily) {
		case 0:
			font = "Serif";
			break;
		case 1:
			font = "SansSerif";
			break;
		default:
			font = "Monospaced";
			break;
		}
		return FontFallback.parseMetrics(font);
	}

	public static FontFamily getFont(int genericFamily) {
		FontFamily font = null;
		if (!FolderLocator.isWindows) {
			// platform ids: 4 uses the system lookup first, 6 and 7 skip it
			if (FolderLocator.detectLocation().getPlatformId() == 4) {
				font = SystemFontLookup.getGenericFamily(genericFamily);
				if (font == null)
					font = FontResolver.resolveFont(genericFamily);
				if (font == null)
					font = LogicalFontMapper.getFamily(genericFamily);
				if (font == null)
					font = createLogicalFont(genericFamily);
			} else if (FolderLocator.detectLocation().getPlatformId() == 6
					|| FolderLocator.detectLocation().getPlatformId() == 7) {
				font = FontResolver.resolveFont(genericFamily);
				if (font == null)
					font = LogicalFontMapper.getFamily(genericFamily);
				if (font == null)
					font = createLogicalFont(genericFamily);
			} else {
				// Non-Windows platforms with any other id use the same chain as Windows.
				font = findFallbackFont(genericFamily);
			}
		} else {
			font = findFallbackFont(genericFamily);
		}
		// Only reached when even the last step of the chain returned null; the message names the
		// code through BitFlags against LogicalFamily.
		if (font == null)
			throw new ArgumentException(
					"Unable to find any font for: GenericFontFamilies."
							+ BitFlags.toFlagString(LogicalFamily.class, genericFamily));
		return font;
	}

	private static FontFamily findFallbackFont(int genericFamily) {
		// Tries FallbackFontMapper, then FontResolver, then LogicalFontMapper, then a logical
		// font, each only if every earlier step returned null.
		FontFamily font = FallbackFontMapper.getFallbackFamily(genericFamily);
		if (font == null)
			font = FontResolver.resolveFont(genericFamily);
		if (font == null)
			font = LogicalFontMapper.getFamily(genericFamily);
		if (font == null) {
			font = createLogicalFont(genericFamily);
		}
		return font;
	}
}
