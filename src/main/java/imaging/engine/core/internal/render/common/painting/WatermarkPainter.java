/*
 * Decides whether a watermark is drawn and lays it out as text lines inside a framed rectangle.
 * layoutWatermark picks the lines, font, size, per-line positions and a contrasting color pair,
 * and returns them through one-element arrays that act as out parameters. addWatermark passes
 * those arrays in, and when the layout reports a watermark it builds a group holding a filled
 * background rectangle and one text label per line. It then attaches that group to the given
 * Rotator.
 */
package imaging.engine.core.internal.render.common.painting;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import imaging.sdk.core.framework.internal.shared.processing.ScalerFactory;
import imaging.sdk.core.framework.internal.shared.processing.LicenseMode;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.engine.drawing.model.shapes.CompositeNode;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.PathLabel;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.rendering.base.fonts.BlockCodec;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.core.lib.imaging.internal.impl.renderer.RenderDataParser;
import app.core.lib.imaging.internal.impl.renderer.RenderOptions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.FolderLocator;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.shapes.Shape2;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.Image2;

/**
 * watermark rendering
 */
public class WatermarkPainter extends DisposableResource
{
	protected static void addWatermark(Rotator g, Image2 logo, Color2 color)
	{
		FloatSize size = new FloatSize();
		String[][] lines = new String[][] { null };
		int[] width = new int[] { 0 };
		int[] height = new int[] { 0 };
		FontMetrics2[] f = new FontMetrics2[] { null };
		FloatSize[] s = new FloatSize[] { size };
		FloatPoint[][] p = new FloatPoint[][] { null };
		Color2[] fore = new Color2[] { null };
		Color2[] back = new Color2[] { null };

		// The measured line size is written into s[0], which is the same object as size, so every
		// PathLabel below gets that single line size.
		boolean isLicensed = layoutWatermark(g.getPosition(), logo, color, lines, width, height, f, s, p, fore, back);
		s[0].copyTo(size);
		if(isLicensed)
		{
			// source path
			GlyphGroup pg = new GlyphGroup(new Pen(fore[0]));
			pg.setStyle(new SolidBrush(back[0]));
			// The frame spans from the origin to width[0] × height[0] in layout coordinates,
			// outlined in the foreground color and filled with the background color.
			pg.addChild(PathBuilder.fromShape(new FloatRectangle(0, 0, width[0], height[0])));

			// container group
			CompositeNode c = new GlyphGroup();
			c.addChild(pg);
			// Each label is placed at the position layoutWatermark computed for that line, so
			// lines and positions share indices.
			for(int i = 0; i < lines[0].length; i++)
			{
				PathLabel text = new PathLabel(f[0], fore[0], fore[0], p[0][i], lines[0][i], size, 0);
				c.addChild(text);
			}

			g.addChild(c);
		}
	}
	
	/// <summary>
    /// Creates Watermark from parameters.
    /// </summary>
    /// <param name="size">The watermark size.</param>
    /// <param name="logo">The logo with parameters in Tag.</param>
    /// <param name="color">The watermark base color.</param>
    /// <param name="outputLines">The output the lines collection.</param>
    /// <param name="width">The output width of watermark.</param>
    /// <param name="height">The output height of watermark.</param>
    /// <param name="f">The output watermark drawing font metrics.</param>
    /// <param name="s">The output size of each watermark line.</param>
    /// <param name="p">The output postion of each watermark line .</param>
    /// <param name="fore">The output foreground color.</param>
    /// <param name="back">The output background color.</param>
    /// <returns>Whether the watermark has to be drawn</returns>
    public static boolean layoutWatermark(final FloatSize size, final Image2 logo, final Color2 color,
		final String[][] outputLines, final int[] width, final int[] height, final FontMetrics2[] f, final FloatSize[] s, final FloatPoint[][] p, final Color2[] fore, final Color2[] back)
    {
        boolean isLicensed = false;
		// The watermark is laid out for mode 1, or for mode 0 when the default provider is not
		// Licensed. Any other mode takes the reset branch, so the returned flag is true exactly
		// when a watermark was laid out.
		int imagingMode = RenderDataParser.extractInt(logo);
        if ((imagingMode == 0 && ScalerFactory.defaultProvider() != LicenseMode.Licensed)
            || (imagingMode == 1))
        {
        	
            // The font size follows the target height: 1/80 of it normally and 1/20 below 300.
            // Heights 800 and 200 both give 10, while 300 gives 3.75.
            float fontSize = size.getHeight() / 80;
            if (size.getHeight() < 300)
            {
                fontSize = size.getHeight() / 20;
            }

            //Evaluation Watermark
            String[] evalLines = new String[]{"Evaluation only.", "Created with Aspose.Imaging.", "Copyright 2010-2019 Contoso Corporation."};
            outputLines[0] = evalLines;
            // A zero size makes the sizing step at the end measure the box from the text itself.
            width[0] = 0;
            height[0] = 0;

            String fontFace = "Arial";
            int textOrientation = 0;
            int textAlignment = 0;
            RenderOptions imagingOptions;
            if (imagingMode == 1)
            {
	            // When decoding the tag yields null, the default lines and font, zero size and
	            // default placement remain in effect.
	            imagingOptions = RenderDataParser.decodeParams(logo.getTag());
	            if (imagingOptions != null)
	            {
	                // the watermark text and the font name are stored XOR-masked
	                byte[] text = imagingOptions.data;
	                byte[] bytes = new byte[text.length];
	                for(int i=0;i < text.length;i++)
	                	bytes[i] = (byte)(text[i] & 0xFF ^ 0x1A1);

                    // The decoded text is split into lines using the value of
                    // FolderLocator.getLineSeparator() as the separator.
                    String[] split = StringUtils2.splitAnyCount(Encoding.getUtf8Encoding()
                        .getString(bytes),
                        new String[]{FolderLocator.getLineSeparator()}, 0);
                    outputLines[0] = split;
	                fontSize = imagingOptions.fontSize;
	                text = imagingOptions.fontBytes;
	                bytes = new byte[text.length];
	                for(int i=0;i < text.length;i++)
	                	bytes[i] = (byte)(text[i] & 0xFF ^ 0x1A1);
                    fontFace = Encoding.getUtf8Encoding().getString(bytes);
	                textAlignment = imagingOptions.alignment;
                    // Both dimensions are clamped to the target size; options width 1000 against a
                    // target width of 800 gives 800.
                    width[0] = Math.min(imagingOptions.width, Conversions.floatToInt(size.getWidth()));
                    height[0] = Math.min(imagingOptions.height, Conversions.floatToInt(size.getHeight()));
                    // The thickness field serves as the horizontal placement selector below: 0
                    // left, 1 center, 2 right.
                    textOrientation = imagingOptions.thickness;
	                // An options width at or above the target width shrinks the font by the clamp
	                // ratio; 800/1000 scales fontSize by 0.8.
	                if (imagingOptions.width >= Conversions.floatToInt(size.getWidth()))
	                {
                        fontSize *= ((float)width[0] / imagingOptions.width);
	                } 
	            }
            }

            f[0] = BlockCodec.getInstance().deriveFontDefault(fontFace, fontSize, 0);
            // Only the first line is measured, and its height becomes the pitch for every line, so
            // outputLines[0] must hold at least one line.
            f[0].createLayout(outputLines[0][0]).copyTo(s[0]); // assume common height on all plain text

            p[0] = new FloatPoint[outputLines[0].length];

            // With default alignment, lines are indented by half a line height and baselines start
            // one line height down. A line height of 12 gives (6,12), (6,24), (6,36).
            if (textAlignment == 0 && textOrientation == 0)
            {
                float cornerSize = s[0].getHeight() / 2;
                FloatPoint from = new FloatPoint(cornerSize, s[0].getHeight());
                FloatPoint i = new FloatPoint(from.getX(), from.getY());
                for (int k = 0; k < outputLines[0].length; k++)
                {
                    p[0][k] = new FloatPoint(i.getX(), i.getY());
                    i.setY(i.getY() + s[0].getHeight());
                }
            }
            else
            {
                float inc = 0;
                // Alignment 1 centers the text block vertically in height[0], and alignment 2 puts
                // it at the bottom. With height 100 and three 12-pixel lines, the offset is 32 or
                // 64; other values leave it at 0.
                switch (textAlignment)
                {
                    case 1:
                        inc = (height[0] - (s[0].getHeight() * outputLines[0].length)) / 2;
                        break;
                    case 2:
                        inc = height[0] - (s[0].getHeight() * outputLines[0].length);
                        break;
                }

                FloatPoint from = new FloatPoint(0, s[0].getHeight());
                FloatPoint i = new FloatPoint(from.getX(), from.getY() + inc);
                for (int k = 0; k < outputLines[0].length; k++)
                {
                    float lineWidth = f[0].getWidth(outputLines[0][k]);
                    // Right and center placement subtract the line's own measured width from
                    // width[0]; a 60-wide line in a 100-wide box sits at x 40 or 20.
                    switch (textOrientation)
                    {
                        case 2:
                            {
                                float right = width[0] - lineWidth;
                                p[0][k] = new FloatPoint(right, i.getY());
                            }

                            break;
                        case 1:
                            {
                                float center = (width[0] - lineWidth) / 2;
                                p[0][k] = new FloatPoint(center, i.getY());
                            }

                            break;
                        case 0:
                            p[0][k] = new FloatPoint(0, i.getY());
                            break;
                    }

                    i.setY(i.getY() + s[0].getHeight());
                }
            }

            // Rec. 601 luma weights decide contrast: a dark base color below 127 gets white text
            // on black, otherwise black on white. Pure blue (0,0,255) gives about 29.07, so white
            // on black.
            double luma = color.getRed() * 0.2989 + color.getGreen() * 0.5870 + color.getBlue() * 0.1140;
            fore[0] = Color2.BLACK;
            back[0] = Color2.WHITE;
            if (luma < 127)
            {
                fore[0] = Color2.WHITE;
                back[0] = Color2.BLACK;
            }

            // When either dimension is still not positive, the box grows to cover every line. The
            // right edge is x plus text width plus a half-line-height margin, and the bottom is y
            // minus ascent plus text height plus descent. With x 6, width 100 and line height 12,
            // rx is 112.
            if (width[0] <= 0 || height[0] <= 0)
            {
                float cornerSize = s[0].getHeight() / 2;
                for (int k = 0; k < outputLines[0].length; k++)
                {
                    // right/top margin size
                    FloatSize text = f[0].createLayout(outputLines[0][k]);
                    float px1 = f[0].getDescent();
                    float rx = p[0][k].getX() + text.getWidth() + cornerSize;
                    float ry = p[0][k].getY() - f[0].getAscent() + text.getHeight() + px1;
                    if (width[0] < rx)
                    {
                        width[0] = Conversions.floatToInt(rx);
                    }

                    if (height[0] < ry)
                    {
                        height[0] = Conversions.floatToInt(ry);
                    }
                }
            }

            isLicensed = true;
        }
        else
        {
        	// On the no-watermark path every output is reset to null, zero, empty or transparent,
        	// so nothing left in the caller's arrays reads as a layout.
        	outputLines[0] = null;
        	width[0] = 0;
        	height[0] = 0;
        	f[0] = null;
        	FloatSize.EMPTY.copyTo(s[0]);
        	p[0] = null;
        	fore[0] = Color2.TRANSPARENT;
        	back[0] = Color2.TRANSPARENT;
        }
        
        return isLicensed;
    }
    
    public Rotator applyTo(Shape2 shape) 
    {
    	throw new NotImplementedException();
    }

}
