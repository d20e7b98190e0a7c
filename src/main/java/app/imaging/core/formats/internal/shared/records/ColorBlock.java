/*
 * Holds a pen record made of a style flags word, a width short and a colour, built from a
 * DashedStroke, from a bare Color, or by reading bytes. read and readChunk share a 10-byte layout:
 * flags, the width twice, then a 4-byte colour. The second width word is skipped on read and is
 * written again as a copy of the first. process turns the fields into a Pen stored on the canvas
 * before the base processing runs.
 */
package app.imaging.core.formats.internal.shared.records;

import app.forms.graphics.metafile.core.render.AbstractElement;

import app.forms.core.imaging.metafile.wmf.gdi.Pen;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.DashedStroke;

import java.awt.Color;
import java.io.IOException;

public final class ColorBlock extends app.forms.imaging.fileformats.internal.records.ValueType
{
	/**
	 * Pen style bits combined in the stroke constructor; they stay zero for the default and
	 * Color-only constructors.
	 */
	private short flags;
	/**
	 * Set from the stroke width; readChunk writes it into both width words.
	 */
	private short position;
	private Color color;


	public ColorBlock()
	{
		super();
	}

	public ColorBlock(DashedStroke stroke)
	{
		super();
		this.color = Color2.toAwtColor(stroke.getColor());
		// WMF pen style: join bits (miter 0x2000, bevel 0x1000, round 0), end cap bits (flat
		// 0x200, square 0x100, round 0) and the dash style (0 solid .. 5 user style) in the low bits.
		int tmpFlags = 0;
		// Join values other than 0 and 1 leave the join bits at zero.
		switch (stroke.getLineJoin())
		{
			case 0:
			{
				tmpFlags = 8192;
				break;
			}
			case 1:
			{
				tmpFlags = 4096;
				break;
			}
		}
		// Only the start cap is used; cap values other than 0 and 1 add no bits.
		switch (stroke.getStartCap())
		{
			case 0:
			{
				tmpFlags |= 512;
				break;
			}
			case 1:
			{
				tmpFlags |= 256;
				break;
			}
		}

		// The dash style fills the low bits, so join 0, start cap 1 and dash 2 give 0x2000 | 0x100
		// | 2 = 0x2102.
		tmpFlags |= stroke.getDashStyle();

		this.flags = (short)tmpFlags;

		this.position = (short)stroke.getWidth();
	}

	public ColorBlock(Color color)
	{
		super();
		this.color = color;
	}

	@Override
	public final int readChunk(byte[] buffer, int offset)
	{
		app.forms.graphics.format.common.util.ByteCodec.putShort(buffer, offset, flags);
		offset += 2;
		// the position is written twice
		app.forms.graphics.format.common.util.ByteCodec.putShort(buffer, offset, position);
		offset += 2;
		app.forms.graphics.format.common.util.ByteCodec.putShort(buffer, offset, position);
		offset += 2;
		app.forms.graphics.format.common.util.ByteCodec.writeRgb(buffer, offset, color);
		// Returns the offset just past the 10 bytes written, which matches getDataSize.
		return offset + 4;
	}

	@Override
	public final void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, app.lib.graphics.imaging.core.formats.metafile.Metafile metafile, int objectId) throws app.forms.media.imaging.core.errors.ImagingException
	{
		// Pen.createStroke rebuilds the stroke from the stored flags and width.
		canvas.storeObject(new Pen(Pen.createStroke(this.flags, this.position), this.color));
		super.process(canvas, metafile, objectId);
	}

	@Override
	public final int getDataSize()
	{
		return 10;
	}

	@Override
	public final void read(byte[] bytes, int startIndex, int length) throws IOException, app.forms.media.imaging.core.errors.ImagingException
	{
		this.flags = app.forms.graphics.format.common.util.ByteCodec.readShort(bytes, startIndex);
		startIndex += 2;
		this.position = app.forms.graphics.format.common.util.ByteCodec.readShort(bytes, startIndex);
		// Advancing by 4 skips the second width word; the length argument is not used.
		startIndex += 4;
		this.color = app.forms.graphics.format.common.util.ByteCodec.readRgb(bytes, startIndex);
	}

	@Override
	public final int getRemaining()
	{
		return 762;
	}

}
