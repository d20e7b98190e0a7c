/*
 * Finds the font family for a font's metrics by loading the font's source into a shared font store
 * and then searching the store's faces by family name. Each source gets a key, the MD5 digest in
 * hex of either its catalog name or its raw bytes. When a key is not yet recorded, a catalog
 * source is loaded by name and a byte source is read from its buffer. Disposing releases the
 * store.
 */
package app.forms.system.drawing.impl.util;

import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.engine.drawing.impl.util.StringChecks;
import app.forms.dotnet.runtime.system.crypto.MD5Digest;
import app.forms.core.runtime.common.buffers.BufferView;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.drawing.common.text.FileFontResource;
import app.forms.core.rendering.base.fonts.ByteArrayData;
import app.forms.core.rendering.base.fonts.DocumentCatalog;
import app.forms.core.rendering.base.fonts.GlyphSource;
import app.forms.engine.port.system.drawing.FontFamily;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.NoOp;
import app.forms.common.runtime.interop.system.core.TickValue;
import app.forms.common.runtime.interop.system.core.AbstractElement;
import app.forms.core.collections.ResizableList;

public class ResourceResolver implements Disposable2
{
	private boolean disposed = false;
	private FileFontResource store = new FileFontResource();
	private final ResizableList<String> seenKeys = new ResizableList<>();
	/**
	 * The builder's capacity is twice the byte count because each byte is formatted with x2; a
	 * 16-byte MD5 digest is expected to give 32 characters.
	 */
	private static String toHex(byte[] bytes)
	{
		TextBuilder sb = new TextBuilder(bytes.length << 1);
		for (byte b : bytes)
		{
			String sz = AbstractElement.formatWithPrefix(b, "x2");
			sb.appendString(sz);
		}
		return sb.toString();
	}

	private static byte[] hash(byte[] input)
	{
		return new MD5Digest().computeHash(input);
	}

	/**
	 * Wraps the bytes in a buffer view so the store can load them, and releases the view even if
	 * loading throws.
	 */
	private void readInto(byte[] input)
	{
		BufferView view = BufferView.wrap(input);
		try
		{
			store.loadFromBuffer(new TickValue(view), input.length);
		}
		finally
		{
			view.release();
		}
	}

	public FontFamily lookup(FontMetrics2 f)
	{
		GlyphSource source = f.getFont().getSource();
		String key;
		DocumentCatalog fk = Conversions.castNullable(source, DocumentCatalog.class);

		if (fk != null)
		{
			byte[] keyBytes = hash(Encoding.getDefaultEncoding().encodeString(fk.getName()));
			key = toHex(keyBytes);
		}
		else
		{

			ByteArrayData bd = Conversions.castNullable(source, ByteArrayData.class);
			if (bd != null)
			{
				key = toHex(hash(bd.getBytes()));
			}
			else
			{
				// A source that is neither type gets a null key, which the block below can record
				// like any other key before the store is searched.
				key = null;
			}
		}
		// Loading is skipped when the key is already recorded.
		if (seenKeys.lastIndexOf(key) < 0)
		{
			DocumentCatalog fk2 = Conversions.castNullable(source, DocumentCatalog.class);

			if (fk2 != null)
			{
				store.loadFont(fk2.getName());
			}
			else
			{
				ByteArrayData bd = Conversions.castNullable(source, ByteArrayData.class);
				if (bd != null)
				{
					readInto(bd.getBytes());
				}
				seenKeys.addItem(key);
			}
		}
		// Searches every face in the store, not only the one just loaded, and returns the first
		// whose family name matches per StringChecks.matches, or null if none does.
		String name = f.getFontName();
		for (FontFamily ff : store.getFontFaces())
		{
			if (StringChecks.matches(ff.getFamilyName(), name))
			{
				return ff;
			}
		}
		return null;

	}

	/**
	 * A second call does nothing because of the flag. Afterward store is null, so lookup must not
	 * be called again.
	 */
	@Override
	public void dispose()
	{
		if (!disposed)
		{
			if (store != null)
			{
				store.dispose();
				store = null;
			}
			disposed = true;
		}
		NoOp.accept(this);
	}
}
