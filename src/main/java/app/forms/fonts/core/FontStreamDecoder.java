/*
 * When the stream is a LazyFontWrapper, saves its SfntFont by writing the complete bytes of the
 * first operand's font stream to the output file; other stream types write nothing. Beforehand, it
 * ensures the glyph list contains NOTDEF. Through a StreamReader over the same font, it then
 * copies byte ranges and reads an index, which is serialized with an empty table. Each reader and
 * buffer, and the output encoder, is disposed in a finally block.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.internal.platform.system.io.FontFileReader;

final class FontStreamDecoder extends FontSaver
{
	@Override
	public final void save()
	{
		LazyFontWrapper lazyFont = Coercions.castOrNull(stream, LazyFontWrapper.class);
		if (lazyFont != null)
		{
			OutputEncoder outStream = new OutputEncoder(file, false);
			try
			{
				SfntFont font = (SfntFont)lazyFont.getFont();

				if (!((LazyFontWrapper)stream).getGlyphList().contains(GlyphName.NOTDEF))
					((LazyFontWrapper)stream).getGlyphList().add(GlyphName.NOTDEF);

				ByteBuffer2 glyfTable = new ByteBuffer2();
				try
				{
					StreamReader rangeReader = new StreamReader(font.getOperation().getOperands()[0].getValueType(), 0);
					try
					{
						EmptyTable blankGlyf = new EmptyTable();

						byte[] glyphData = rangeReader.readBytes((int)font.getGlyfTable().getNames().getOffset());

						glyfTable.write(glyphData, 0, glyphData.length);

						// The second range length is table length minus offset plus one; for
						// example, offset 12 and length 40 read 29 bytes.
						glyphData = rangeReader.readBytes(
							(int)(font.getGlyfTable().getNames().getLength() - font.getGlyfTable().getNames().getOffset() + 1));

						glyfTable.write(glyphData, 0, glyphData.length);

						CffIndexLoader rangeReader2 = new CffIndexLoader(rangeReader);
						FontTableState ti2 = new FontTableState();
						rangeReader2.readIndex(ti2);

						new FontSerializer();
						FontSerializer.serialize(blankGlyf, ti2);
					}
					finally
					{
						rangeReader.dispose();
					}
				}
				finally
				{
					glyfTable.dispose();
				}

				byte[] contents = null;
				FontFileReader fileContent = new FontFileReader(font.getOperation().getOperands()[0].getValueType().getFontStream());
				try
				{
					// The stream length is cast to int, so the entire file becomes one array.
					contents = fileContent.readBytes((int)fileContent.getStream().getLength());
				}
				finally
				{
					fileContent.dispose();
				}

				outStream.writeArray(contents);
			}
			finally
			{
				outStream.dispose();
			}
		}
	}
}
