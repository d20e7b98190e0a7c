/*
 * Sends pixel data to one target chosen by the constructor. renderGlyphs checks the targets in a
 * fixed order and hands the rectangle and packed pixel values to the first non-null one. For a
 * LayerGroup it instead splits each packed value into red, green and blue byte planes and sets
 * them as three channels.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles;

import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.imaging.formats.blocks.GifFrame;
import app.forms.engine.graphics.base.convert.StyleConverter;
import app.forms.imaging.tiff.JpegDecoder;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.layers.PsdBlock;

public class TileEncoder implements GlyphRenderer
{
	/**
	 * Each constructor sets one of these five fields and leaves the others null.
	 */
	private FrameImage frameImage;
	private JpegDecoder tileSink;
	private GifFrame byteSink;
	private LayerGroup planeSink;
	private RasterImage pixelSink;

	public TileEncoder(FrameImage arg)
	{
		frameImage = arg;
	}

	public TileEncoder(GifFrame arg)
	{
		byteSink = arg;
	}

	public TileEncoder(JpegDecoder arg)
	{
		tileSink = arg;
	}

	public TileEncoder(LayerGroup arg)
	{
		planeSink = arg;
	}

	public TileEncoder(RasterImage arg)
	{
		pixelSink = arg;
	}

	@Override
	public void renderGlyphs(Rect2 rect, int[] glyphs, Point2 point1, Point2 point2)
	{
		if (tileSink != null)
		{
			tileSink.process(rect.copy(), glyphs);
			return;
		}
		else if (byteSink != null)
		{
			byteSink.process(rect.copy(), glyphs);
			return;
		}
		else if (planeSink != null)
		{
			// 把打包的RGB像素拆成三个通道的字节平面
			PsdBlock[] psdBlocks = new PsdBlock[] {
					new PsdBlock(),
					new PsdBlock(),
					new PsdBlock(),
			};
			// Each plane holds one byte per pixel of rect. glyphs must be no longer than width
			// times height, or the loop runs past the end of the planes.
			byte[] rValueByte = new byte[rect.getWidth() * rect.getHeight()];
			byte[] gValueByte = new byte[rect.getWidth() * rect.getHeight()];
			byte[] bValueByte = new byte[rect.getWidth() * rect.getHeight()];
			for (int i = 0; i < glyphs.length; i++)
			{
				// Example: 0x00AABBCC gives red 0xAA, green 0xBB and blue 0xCC; the byte casts
				// drop the top byte.
				rValueByte[i] = (byte)(glyphs[i] >> 16);
				gValueByte[i] = (byte)(glyphs[i] >> 8);
				bValueByte[i] = (byte)(glyphs[i]);
			}
			psdBlocks[0].setData(rValueByte);
			psdBlocks[1].setData(gValueByte);
			psdBlocks[2].setData(bValueByte);
			for (int i = 0; i < 3; i++)
				psdBlocks[i].setCount((short)i);
			planeSink.setChannels(psdBlocks);
		}
		else if(pixelSink != null)
			pixelSink.process(rect, glyphs);
		else if (frameImage != null) {
			// If none of the fields is set, the call does nothing.
			frameImage.renderTo(glyphs, StyleConverter.convertStroke(rect));
		}
	}
}
