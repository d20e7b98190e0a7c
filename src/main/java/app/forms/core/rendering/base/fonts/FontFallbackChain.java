/*
 * Resolves font names to loaded FontInfo objects, drawing on a set of font entries that is built
 * once at construction. Each lookup goes through loadFont, which scans the entries for a matching
 * name, caches the matches per requested name under a lock, and picks a face by style. getFont
 * retries once under a substitute family name when the direct lookup yields nothing.
 */
package app.forms.core.rendering.base.fonts;

import lib.runtime.core.internal.compat.system.collections.Collation;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.engine.drawing.impl.util.DefaultContext;
import app.forms.engine.drawing.impl.util.StringChecks;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.system.drawing.impl.util.ProviderHolder;
import app.forms.engine.port.system.drawing.FontFamily;

public class FontFallbackChain
{
	FontFallbackChain(GlyphSource[] facts)
	{
		this.fontSet = buildFontSet(facts);
	}
	/**
	 * Entries are keyed by file name, and a later entry with the same file name replaces an
	 * earlier one only when its isFlag is true. Any exception or error from one source is logged
	 * and skipped, so the remaining sources still load.
	 */
	private static DefaultContext buildFontSet(GlyphSource[] facts)
	{
		DefaultContext set = new DefaultContext(false);
		CidFont processor = new CidFont();
		for (GlyphSource fact : facts)
		{
			try
			{
				FontEntry[] loaded = processor.loadEntries(fact);
				if (loaded != null)
				{
					for (FontEntry entry : loaded)
					{
						FontEntry existing = (FontEntry) set.getByKey(entry.getFileName());
						if (existing == null || entry.isFlag())
						{
							set.set(entry.getFileName(), entry);
						}
					}
				}
			}
			catch (Exception | Error ex)
			{
				Logger2.logException(ex);
			}
		}
		return set;
	}
	private FontInfo loadFont(String fontName, int style)
	{
		FontCache2 pair = (FontCache2) cache.getByKey(fontName);
		if (pair == null)
		{
			// The cache is checked again under the lock so that two threads missing the cache
			// together build the list only once.
			synchronized (lock)
			{
				pair = (FontCache2) cache.getByKey(fontName);
				if (pair == null)
				{
					try
					{
						pair = new FontCache2(fontName);
						for (FontEntry entry : (Iterable<FontEntry>) this.fontSet.values())
						{
							if (fontName.equalsIgnoreCase(entry.getName()))
							{
								FontInfo info = new CidFont().loadFontInfo(entry.getTable(), entry.getFileName());
								if (info.containsName(fontName))
								{
									pair.add(info);
								}
							}
						}
						// The list is cached even when no entry matched, so a later lookup skips
						// the scan. A RuntimeException instead returns null without caching, so
						// the name is tried again next time.
						cache.set(fontName, pair);
					}
					catch (RuntimeException lex)
					{
						return null;
					}
				}
			}
		}
		return pair.findFont(style, false);
	}
	private static boolean readFamilyName(String fontName, String[] family)
	{
		try
		{
			family[0] = new FontFamily(fontName).getFamilyName();
			return true;
		}
		catch (RuntimeException ex)
		{
			family[0] = null;
			return false;
		}
	}
	public FontInfo firstAvailable()
	{
		for (FontEntry entry : (Iterable<FontEntry>) this.fontSet.values())
		{
			FontInfo font = this.loadFont(entry.getName(), 0);
			if (font != null)
			{
				return font;
			}
		}
		return null;
	}
	public FontInfo getFont(String fontName, int style)
	{
		FontInfo font = this.loadFont(fontName, style);
		if (font == null)
		{
			String normalized;
			// Only these exact names get a fixed substitute: Helvetica, at index 0, maps to Arial.
			// Any other name falls back to its FontFamily family name, and a null or empty result
			// leaves font null.
			switch (FontFallbackChain.fallbackFamilies.indexOf(fontName))
			{
				case 0:
					normalized = "Arial";
					break;
				case 1:
					normalized = "Khmer UI";
					break;
				case 2:
					normalized = "Lao UI";
					break;
				case 3:
					normalized = "Meiryo UI";
					break;
				case 4:
					normalized = "Segoe UI";
					break;
				default:
					String[] family = new String[1];
					readFamilyName(fontName, family);
					normalized = family[0];
					break;
			}
			if (StringChecks.isNotEmpty(normalized))
			{
				font = this.loadFont(normalized, style);
			}
		}
		return font;
	}
	private final DefaultContext fontSet;
	private final Object lock = new Object();
	private final Collation cache = ProviderHolder.getProvider();
	private static final StringIndex fallbackFamilies = new StringIndex("Helvetica", "Khmer", "Lao", "Meiryo", "Segoe");
}
