/*
 * Turns a font name and style flags into a FontInfo through a fixed chain of lookups that
 * subclasses supply, then wraps the result with a size in FontMetrics2. resolveFont tries the
 * named installed font first, then the custom text as an installed font name, then a flag-based
 * fallback, then a default. If every step returns null it throws FontLoadException. The create
 * methods differ only in whether they pass a page index and custom text.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.imaging.core.BitFlags;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.fonts.core.FontLoadException;
import app.forms.engine.drawing.impl.util.StringChecks;
import app.forms.imaging.drawing.FontStyle;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public abstract class FontLookup
{
	/**
	 * Each step runs only when the previous one returned null. For example, if "Arial" is not
	 * installed and customFontText is empty, the custom lookup is skipped and findFallback(flags)
	 * is asked next.
	 */
	public FontInfo resolveFont(String fontName, int flags, String customFontText)
	{
		FontInfo font;
		 font = this.findInstalled(fontName, flags);
		if (font == null && StringChecks.isNotEmpty(customFontText))
		{
			font = this.findInstalled(customFontText, flags);
		}
		if (font == null)
		{
			font = this.findFallback(flags);
		}
		if (font == null)
		{
			font = this.findDefault();
		}
		if (font == null)
		{
			// The flags are rendered as FontStyle names so that the message shows the requested
			// style rather than a raw integer.
			String str = StringUtils2.format("Required font '{0}' style '{1}' cannot be loaded. Cannot find any fonts installed on the system.", fontName, BitFlags.toFlagString(FontStyle.class, flags));
			throw new FontLoadException(str);
		}
		return font;
	}
	/**
	 * This method and findDefault are package-private abstract, so only subclasses in this package
	 * can implement them.
	 */
	abstract FontInfo findFallback(int flags);
	public abstract FontInfo findInstalled(String fontName, int flags);
	public FontMetrics2 createFontAt(String fontName, float size, int flags, int pageIndex)
	{
		// A null custom text makes resolveFont skip the second lookup, leaving only the named,
		// fallback and default steps.
		return this.createFont(fontName, size, flags, null, pageIndex);
	}
	public FontMetrics2 deriveFontDefault(String fontName, float size, int flags)
	{
		return this.createFallbackFont(fontName, size, flags, null);
	}
	abstract FontInfo findDefault();
	public FontMetrics2 createFont(String fontName, float size, int flags, String customFontText, int pageIndex)
	{
		return new FontMetrics2(size, flags, this.resolveFont(fontName, flags, customFontText), pageIndex);
	}
	public FontMetrics2 createFallbackFont(String fontName, float size, int flags, String customFontText)
	{
		return new FontMetrics2(size, flags, this.resolveFont(fontName, flags, customFontText));
	}
}
