/*
 * A font-creation record that stores an object slot id, a parsed MetafileHeader and any trailing
 * bytes. Playback builds a WmfFont from the header and registers it in the context under recordId.
 * Writing lays out the logical-font fields and fixed-width UTF-16 strings, then either device
 * values or an alternate name, then the trailing bytes when an alternate name exists. setCounts
 * remaps the id through AbstractRecord.valueAt.
 */
package app.forms.graphics.metafile;

import app.forms.graphics.nodes.Size;
import app.forms.core.exceptions.SyncException;
import app.core.lib.engine.exceptions.XmpException;
import java.util.Arrays;

final class TextRecord2 extends ExtRecord
{
	private int recordId;
	private MetafileHeader header;
	private byte[] extraBytes;

	public TextRecord2()
	{
		super();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void playback(final RenderContext context, final EmfMetafile metafile, final int depth)
		throws SyncException
	{
		final WmfFont font = new WmfFont(context, header);
		context.setObject(recordId, font);

		super.playback(context, metafile, depth);
	}

	@Override
	public final int getRecordType()
	{
		return 0x00000052;
	}

	@Override
	protected final int getPayloadSize()
	{
		final MetafileHeader h = this.header;
		final CacheKey f = h.logFont;
		// Without an alternate name this gives 4 + 226 + 92 = 322 bytes. With one it gives 352
		// plus the length of the trailing bytes.
		int length = (h.alternateName == null) ? 226 : 256;

		return 4 + length + 92 + (((h.alternateName == null) ? (0) : (extraBytes.length)));
	}

	@Override
	public final void readFrom(final byte[] src, final int pos, final int length)
		throws SyncException
	{
		int index = pos;
		recordId = EmfMetafileReader.readInt(src, pos);

		// parse returns the number of bytes it consumed, so index lands just past the id and
		// header. For example, pos 8 and a parse result of 300 give index 312.
		index = pos + 4 + (header = new MetafileHeader()).parse(src, index + 4);

		// This guards against a negative offset from parse, an offset past length, and a length
		// larger than the array before the trailing bytes are copied.
		if ((index < 0) || (index > length) || (length > src.length))
		{
			throw new XmpException("Error reading font record");
		}

		// Everything from index up to length is kept verbatim so that writeTo can reproduce it.
		extraBytes = new byte[length - index];
		System.arraycopy(src, index, extraBytes, 0, extraBytes.length);
	}

	@Override
	public final int writeTo(final byte[] dst, int pos)
	{
		EmfMetafileReader.putInt(dst, pos, recordId);
		pos += 4;

		final MetafileHeader h = this.header;
		final CacheKey f = h.logFont;

		EmfMetafileReader.putInt(dst, pos, f.top);
		pos += 4;

		EmfMetafileReader.putInt(dst, pos, f.width);
		pos += 4;

		EmfMetafileReader.putInt(dst, pos, f.left);
		pos += 4;

		EmfMetafileReader.putInt(dst, pos, f.size);
		pos += 4;

		EmfMetafileReader.putInt(dst, pos, f.fontWeight);
		pos += 4;

		// Eight single bytes follow the five int fields.
		dst[pos++] = f.align;
		dst[pos++] = f.strike;
		dst[pos++] = f.weight;
		dst[pos++] = f.underline;
		dst[pos++] = f.shadow;
		dst[pos++] = f.flags;
		dst[pos++] = f.italic;
		dst[pos++] = f.kerning;

		// Each string is written as 2-byte UTF-16 units, cut to a fixed character count and
		// zero-padded. For example, a 5-character face name writes 10 bytes and then 54 zero bytes
		// to fill its 64.
		final int tlen = (f.text.length() < 32) ? (f.text.length()) : (32);

		for (int i = 0; (i < tlen); i++, pos += 2)
		{
			EmfMetafileReader.putShort(dst, pos, (short) f.text.charAt(i));
		}

		if (tlen < 32)
		{
			// The arguments are evaluated left to right, so the fill runs from the old pos to the
			// new one and pos ends after the padding.
			Arrays.fill(dst, pos, (pos += (((32 - tlen) << 1))), (byte) 0);
		}

		final int dlen = (h.description.length() < 64) ? (h.description.length()) : (64);

		for (int i = 0; (i < dlen); i++, pos += 2)
		{
			EmfMetafileReader.putShort(dst, pos, (short) h.description.charAt(i));
		}

		if (dlen < 64)
		{
			Arrays.fill(dst, pos, (pos += (((64 - dlen) << 1))), (byte) 0);
		}

		final int nlen = (h.deviceName.length() < 32) ? (h.deviceName.length()) : (32);

		for (int i = 0; (i < nlen); i++, pos += 2)
		{
			EmfMetafileReader.putShort(dst, pos, (short) h.deviceName.charAt(i));
		}

		if (nlen < 32)
		{
			Arrays.fill(dst, pos, (pos += (((32 - nlen) << 1))), (byte) 0);
		}

		// Without an alternate name, six ints are written (the fourth is always 0) followed by 10
		// reserved bytes. With one, a 32-character name is written instead.
		if (h.alternateName == null)
		{
			EmfMetafileReader.putInt(dst, pos, h.xResolution);
			pos += 4;

			EmfMetafileReader.putInt(dst, pos, h.features);
			pos += 4;

			EmfMetafileReader.putInt(dst, pos, h.colorDepth);
			pos += 4;

			EmfMetafileReader.putInt(dst, pos, 0);
			pos += 4;

			EmfMetafileReader.putInt(dst, pos, h.yResolution);
			pos += 4;

			EmfMetafileReader.putInt(dst, pos, h.pixelFormat);
			pos += 4;

			System.arraycopy(h.reserved, 0, dst, pos, 10);
			pos += 10;
		}
		else
		{
			final int altl = (h.alternateName.length() < 32) ? (h.alternateName.length()) : (32);

			for (int i = 0; (i < altl); i++, pos += 2)
			{
				EmfMetafileReader.putShort(dst, pos, (short) h.alternateName.charAt(i));
			}

			if (altl < 32)
			{
				Arrays.fill(dst, pos, (pos += (((32 - altl) << 1))), (byte) 0);
			}
		}

		// The trailing bytes are written only when an alternate name exists, matching
		// getPayloadSize.
		if (h.alternateName != null)
		{
			System.arraycopy(extraBytes, 0, dst, pos, extraBytes.length);
			pos += extraBytes.length;
		}

		return pos;
	}

	@Override
	public final void setCounts(final int[] indexes)
	{
		// recordId is replaced by the value valueAt returns for it from indexes.
		recordId = AbstractRecord.valueAt(indexes, recordId);
	}

}
