package app.forms.core.internal.port.system.geometry;

import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import app.forms.core.common.lang.base.types.Holder;
import app.forms.core.render.graphics.composite.CompositeSwitcher;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.system.graphics.core.drawing2d.GraphicsState;
import app.forms.system.graphics.core.drawing2d.ObjectHolder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.drawing.impl.fonts.FontFallback;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.imaging.drawing.core.image.MetafileImage;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.lib.graphics.imaging.core.formats.metafile.EmfMetafile;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.lib.graphics.imaging.core.formats.metafile.SegmentReader;
import app.forms.imaging.formats.codec.textlayout.GlyphSource;
import app.forms.imaging.formats.codec.textlayout.ParagraphLayout;
import app.forms.drawing.internal.core.util.DrawingUnits;
import app.forms.drawing.internal.core.util.FontHelper;
import app.forms.drawing.internal.core.util.GaussianBlur;
import app.forms.drawing.internal.core.util.RenderingKeys;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

     final class Graphics2DCanvas extends RenderContext
    {
        private GraphicsState currentLayer = null;

        Graphics2D graphics;
        AffineMatrix matrixStack;
        AbstractImageEncoder image;
        private static int MAX_SIZE = Integer.MAX_VALUE;

        private int pixelOffsetMode = 0;
        private Integer interpolationHint;
        Integer interpolationValue = interpolationHint = 3;
        private int antialiasMode = 0;
        private int textQuality;
        private int renderQuality = 4;
        private int pageUnit = 1;

        private float pageScale = 1.0F;
        private Position origin = new Position(0, 0);
        private float resolutionX;
        private float resolutionY;
        private Rectangle imageBounds;
        private CompositeSwitcher settings;
        private AffineTransform currentTransform = new AffineTransform();

        @Deprecated
        private ShapePainter shapeRenderer = new ShapePainter(this);
        private PathPainter pathRenderer = new PathPainter(this);
        private ImageWarper imageRenderer = new ImageWarper(this);

        Graphics2DCanvas(AbstractImageEncoder image)
        {
            if (image == null)
            {
                throw new ArgumentNullException("Value of 'image' cannot be null");
            }
            if (AbstractImageEncoder.isPaletteFormat(image.getPixelFormat()))
            {
                throw new RuntimeException("Cannot create graphic object from indexed image format");
            }
            this.graphics = ((Graphics2D)image.getCurrentFrame().getImage().getGraphics());
            this.image = image;
            this.matrixStack = new AffineMatrix();

            this.getGraphics2D().setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
            this.setInterpolationMode(3);
            this.setTextRenderingHint(0);
            this.setSmoothingMode(3);
            this.setTextContrast(4);

            this.resolutionX = this.image.getDpiX();
            this.resolutionY = this.image.getDpiY();
            this.imageBounds = new Rectangle(this.image.getWidth(), this.image.getHeight());
            this.settings = new CompositeSwitcher(this);
            this.graphics.setRenderingHint(RenderingKeys.DEFAULT_KEY, this);
            this.graphics.setRenderingHint(RenderingKeys.DPI_X_KEY, this.resolutionX);
            this.graphics.setRenderingHint(RenderingKeys.DPI_Y_KEY, this.resolutionY);
        }

        private GraphicsState pushLayer(AffineMatrix newTransform, boolean isIsolatedLayer)
        {
            GraphicsState newLayer = new GraphicsState(this, newTransform, isIsolatedLayer);
            newLayer.setParent(this.currentLayer);
            this.currentLayer = newLayer;
            return newLayer;
        }

        private void combineClip(Area area, int combineMode)
        {
            Shape clipShape = DrawingUnits.roundCoordinates(DrawingUnits.transformShape(
                    DrawingUnits.transformShape(area, this.getAffineTransform().getTransform()),
                    Graphics2DCanvas.computeFontTransform(this)));
            if (combineMode == 0)
            {
                this.currentTransform = Graphics2DCanvas.copyTransform(this.getAffineTransform());
                this.setClipShape(clipShape);
                return;
            }
            Shape clip = this.getGraphics2D().getClip();
            Shape backShape = clip == null ? new Annotation2() : clip;
            Area backArea = new Area(DrawingUnits.roundCoordinates(backShape));
            Area toClip = new Area(clipShape);
            switch (combineMode)
            {
                case 1:
                {
                    backArea.intersect(toClip);
                    this.setClipShape(backArea);
                    return;
                }
                case 2:
                {
                    backArea.add(toClip);
                    this.setClipShape(backArea);
                    return;
                }
                case 3:
                {
                    backArea.exclusiveOr(toClip);
                    this.setClipShape(backArea);
                    return;
                }
                case 4:
                {
                    backArea.subtract(toClip);
                    this.setClipShape(backArea);
                    return;
                }
                case 5:
                {
                    toClip.subtract(backArea);
                    this.setClipShape(toClip);
                    this.currentTransform = Graphics2DCanvas.copyTransform(this.getAffineTransform());
                    return;
                }
            }
            throw new ArgumentException();
        }

        private void appendTransform(AffineTransform transform, int appendMode)
        {
            AffineMatrix.wrap(this.matrixStack.getTransform()).multiply(AffineMatrix.wrap(transform), appendMode);
        }

        private static AffineTransform inverseTransform(RenderContext context)
        {
            AffineTransform basicTransform = Graphics2DCanvas.computeFontTransform(context);

            try
            {
                return basicTransform.createInverse();
            }
            catch (NoninvertibleTransformException e)
            {
                Logger2.logLine(e.getMessage());
            }
            return new AffineTransform();
        }

        private void setClipShape(Shape clipShape)
        {
            if (clipShape == null)
            {
                this.getGraphics2D().setClip(null);
                return;
            }
            Shape simplified = DrawingUnits.toRectangle(clipShape);
            if (simplified instanceof Rectangle2D.Double)
            {
                Rectangle imageBounds = new Annotation2().getBounds();
                Rectangle2D.Double rect = (Rectangle2D.Double)simplified;
                if (!(rect.getWidth() >= (double)imageBounds.width) || !(rect.getHeight() >= (double)imageBounds.height))
                {
                    this.getGraphics2D().setClip(rect);
                    return;
                }
                this.getGraphics2D().setClip(null);
            }
            else
            {
                this.getGraphics2D().setClip(clipShape);
            }
        }

        // collapses doubled combining marks until none are left
        private static String normalizeMarks(String text)
        {
            String[] toRemove = new String[]{"\u0483\u0483", "\u0484\u0484", "\u0485\u0485", "\u0486\u0486"};
            for (String s : toRemove)
            {
                while (true)
                {
                    String result = text.replaceAll(s, s.substring(1));
                    if (result.length() == text.length())
                    {
                        text = result;
                        break;
                    }
                    text = result;
                }
            }
            return text;
        }

        static BufferedBitmap scaleImage(BufferedBitmap image, float scaleX, float scaleY)
        {
            BufferedBitmap result;
            scaleX = Math.abs(scaleX);
            scaleY = Math.abs(scaleY);
            if (scaleX >= 1.0f && scaleY >= 1.0f)
            {
                return image;
            }
            float scaleXInv = 1.0f / scaleX;
            float scaleYInv = 1.0f / scaleY;
            if (AbstractImageEncoder.isPaletteFormat(image.getPixelFormat()))
            {
                result = new BufferedBitmap(image.getWidth(), image.getHeight(), 2498570);
                RenderContext.fromEncoder(result).drawImageAtPoint(image, new Position(0, 0));
            }
            else
            {
                result = (BufferedBitmap)image.copy();
            }
            int w = image.getWidth();
            int h = image.getHeight();
            int[][][] argb = new int[w][h][4];
            for (int x = 0; x < w; ++x)
            {
                for (int y = 0; y < h; ++y)
                {
                    Color2 color = image.getPixel(x, y);
                    argb[x][y][0] = color.getAlpha() & 0xFF;
                    argb[x][y][1] = color.getRed() & 0xFF;
                    argb[x][y][2] = color.getGreen() & 0xFF;
                    argb[x][y][3] = color.getBlue() & 0xFF;
                }
            }
            GaussianBlur.blur(argb, scaleXInv, scaleYInv);
            for (int x = 0; x < w; ++x)
            {
                for (int y = 0; y < h; ++y)
                {
                    result.setPixel(x, y, Color2.ofArgb(argb[x][y][0], argb[x][y][1], argb[x][y][2], argb[x][y][3]));
                }
            }
            return result;
        }

        private GraphicsState currentLayerOrNull()
        {
            GraphicsState layer = this.currentLayer;
            this.currentLayer = layer.getParent();
            return layer;
        }

        private static String removeNulls(String text)
        {
            return text.replaceAll("\u0000", "");
        }

        private void drawFormattedText(String text, FontSpec font, FontSpec originalSpec, TransformablePaint brush, float x, float y, float width, float height, StringFormat format)
        {
            FontSpec originalFontSize = originalSpec;
            if (width == 0.0f)
            {
                width = Float.POSITIVE_INFINITY;
            }
            float rWidth;
            float rHeight;
            float scanX;
            float scanY;
            if (format != null && format.getDigitSubstitution() != 0)
            {
                boolean isVertical = format.isDirectionVertical();
                float maxWidth = isVertical ? MAX_SIZE : width;
                float maxHeight = isVertical ? height : MAX_SIZE;
                FloatSize measuredSize = this.measureText(text, font, format, maxWidth, maxHeight, null);
                float mw;
                float mh;
                if (FloatUtils.isPositiveInfinity(width))
                {
                    mh = 0.0f;
                    mw = 0.0f;
                }
                else
                {
                    mh = height;
                    mw = width;
                }
                float offset = isVertical ? mw - measuredSize.getWidth() : mh - measuredSize.getHeight();
                if (format.getDigitSubstitution() == 1)
                {
                    offset /= 2.0f;
                }
                if (!isVertical)
                {
                    scanY = y + offset;
                    if (!FloatUtils.isPositiveInfinity(height))
                    {
                        rHeight = height - offset;
                    }
                    else
                    {
                        rHeight = height;
                    }
                    scanX = x;
                    rWidth = width;
                }
                else
                {
                    if (format.isNoWrap() && format.getDigitSubstitution() == 2)
                    {
                        scanX = x;
                    }
                    else
                    {
                        scanX = x + offset;
                    }
                    if (!FloatUtils.isPositiveInfinity(width))
                    {
                        rWidth = width - offset;
                    }
                    else
                    {
                        rWidth = width;
                    }
                    scanY = y;
                    rHeight = height;
                }
            }
            else
            {
                scanX = x;
                scanY = y;
                rHeight = height;
                rWidth = width;
            }

            Paint savedPaint = this.getGraphics2D().getPaint();
            AffineTransform savedTransform = this.getGraphics2D().getTransform();
            try
            {
                this.getGraphics2D().setPaint(brush);
                this.getGraphics2D().setTransform(this.getDeviceTransform());
                boolean finiteW = !FloatUtils.isPositiveInfinity(rWidth);
                boolean clipped = finiteW && (format == null || !format.isNoClip())
                        && rWidth != 0.0f && rHeight != 0.0f;
                Shape savedClip = null;
                if (clipped)
                {
                    savedClip = this.getGraphics2D().getClip();
                    this.getGraphics2D().clip(new Rectangle2D.Float(x, y, width, height));
                }
                try
                {
                    FontSpec fontSize = FontHelper.computeFontSize(this, font);
                    if (originalSpec != null)
                    {
                        originalFontSize = FontHelper.computeFontSize(this, originalSpec);
                    }
                    ParagraphLayout hyperLinkLayout = new ParagraphLayout(this, text, fontSize, originalFontSize,
                            this.getGraphics2D().getFontRenderContext(),
                            format, rWidth, rHeight, false);
                    this.getGraphics2D().transform(hyperLinkLayout.getTextTransform());

                    for (GlyphSource l = hyperLinkLayout.nextLine(); l != null; l = hyperLinkLayout.nextLine())
                    {
                        AffineTransform transform1 = this.getGraphics2D().getTransform();
                        AffineMatrix transform = new AffineMatrix();
                        transform.multiply(AffineMatrix.wrap(transform1), 0);
                        boolean italic = fontSize.isItalic();
                        float absoluteOriginX = 0F;

                        // fonts without a real italic face are sheared; the shift keeps the text start in place
                        if (italic && FontSpec.toAwtFont(fontSize).getItalicAngle() == 0f)
                        {
                            transform.getTransform().concatenate(AffineTransform.getShearInstance(-0.17, 0.0));
                            this.getGraphics2D().setTransform(transform.getTransform());
                            GlyphPath textBounds = new GlyphPath();
                            FloatSize measuredSize = this.measureTextPath(text,
                                    fontSize,
                                    new FloatPoint(scanX, scanY),
                                    format).copy();
                            textBounds.appendRect(scanX, scanY,
                                    measuredSize.getWidth(),
                                    measuredSize.getHeight());
                            textBounds.transform(AffineMatrix.wrap(AffineTransform.getShearInstance(-0.17, 0.0)));
                            FontMetrics fontMetrics = this.getGraphics2D().getFontMetrics(
                                    FontSpec.toAwtFont(fontSize));
                            if (textBounds.getPointCount() > 0)
                            {
                                absoluteOriginX = scanX - (textBounds.getPoints()[0].getX()
                                        + (textBounds.getCurrentPoint().getX() - textBounds.getPoints()[0].getX())
                                        * fontMetrics.getAscent() / fontMetrics.getHeight());
                            }
                        }

                        if (brush instanceof TextureBrush)
                        {
                            ((TextureBrush)brush).readStateFrom(this);
                            try
                            {
                                l.appendOutline(this, scanX + absoluteOriginX, scanY);
                            }
                            finally
                            {
                                ((TextureBrush)brush).writeStateTo(this);
                            }
                        }
                        else
                        {
                            l.appendOutline(this, scanX + absoluteOriginX, scanY);
                        }

                        this.getGraphics2D().setTransform(transform1);
                    }
                }
                finally
                {
                    if (clipped)
                    {
                        this.getGraphics2D().setTransform(this.getDeviceTransform());
                        this.getGraphics2D().setClip(savedClip);
                    }
                }
            }
            finally
            {
                this.getGraphics2D().setTransform(savedTransform);
                this.getGraphics2D().setPaint(savedPaint);
            }
        }

        private static FontSpec substituteFont(FontSpec font)
        {
            if (FontHelper.needsCalibriWorkaround(font))
            {
                return new FontSpec("Times New Roman", font.getSize(), font.getStyle(), font.getUnit(), font.getGdiCharSet(),
                        font.isGdiVerticalFont());
            }
            return font;
        }

        private static AffineTransform computeFontTransform(RenderContext context)
        {
            AffineTransform fontTransform = new AffineTransform();
            if (!DrawingUnits.isDeviceUnit(context.getPageUnit()))
            {
                AffineTransform scaleTransform = new AffineTransform();
                scaleTransform.scale(context.getDpiX()
                        / DrawingUnits.getHorizontalDpi(), context.getDpiY()
                        / DrawingUnits.getVerticalDpi());
                fontTransform.concatenate(scaleTransform);
            }
            if (context.getPageUnit() != 1)
            {
                AffineTransform shiftTransform = new AffineTransform();
                shiftTransform.scale(context.getPageScale(), context.getPageScale());
                fontTransform.concatenate(shiftTransform);
            }
            AffineTransform dpiTransform = new AffineTransform();
            double factorValue = DrawingUnits.convertValue(context.getPageUnit(), 1, 1.0);
            dpiTransform.scale(factorValue, factorValue);
            fontTransform.concatenate(dpiTransform);
            return fontTransform;
        }

        private FloatSize measureText(String text, FontSpec font, StringFormat format, float width, float height, int[] linesCount)
        {
            if (text == null || text.isEmpty())
            {
                return FloatSize.EMPTY.copy();
            }
            if (font == null)
            {
                throw new ArgumentNullException("font");
            }
            float w = width;
            if (w <= 0.0f)
            {
                w = MAX_SIZE;
            }
            float h = height;
            if (h <= 0.0f)
            {
                h = MAX_SIZE;
            }
            if (linesCount != null)
            {
                linesCount[0] = 0;
                linesCount[1] = 0;
            }
            int textRenderHint = this.getTextRenderingHint();
            try
            {
                String privateUseText = FontFallback.replaceEllipsis(font, FontFallback.mapToPrivateUse(
                        font.getFamilyName(), text));
                FontSpec fallbackSpec = FontFallback.findFallbackFont(font, privateUseText);
                String family = fallbackSpec.getFamilyName();
                FontSpec substituted = Graphics2DCanvas.substituteFont(fallbackSpec);
                FontSpec config = !family.equalsIgnoreCase(substituted.getFamilyName())
                        ? FontFallback.findFallback(substituted, privateUseText, 1) : substituted;
                String cleanText = Graphics2DCanvas.normalizeMarks(Graphics2DCanvas.removeNulls(privateUseText));
                FontSpec computed = FontHelper.computeFontSize(this, config);
                FontSpec originalComputed = FontHelper.computeFontSize(this, font);
                FontSpec styled = FontHelper.adjustTracking(computed, format, this.getTextRenderingHint());
                ParagraphLayout layout = new ParagraphLayout(this, cleanText,
                        styled, originalComputed, this.getGraphics2D().getFontRenderContext(), format, w, h, true);
                int linesCountValue = layout.getLineCount();
                float resultWidth = layout.getMaxLineWidth();
                float resultHeight = layout.getTotalHeight();
                if (format != null && format.isDirectionVertical())
                {
                    float swap = resultHeight;
                    resultHeight = resultWidth;
                    resultWidth = swap;
                }
                if (linesCount != null)
                {
                    linesCount[0] = linesCountValue;
                    linesCount[1] = layout.getCharPosition();
                }
                if (format != null && format.isNoClip())
                {
                    h = resultHeight;
                }
                else
                {
                    if (!(resultWidth > w))
                    {
                        w = resultWidth;
                    }
                    if (!(resultHeight > h))
                    {
                        h = resultHeight;
                    }
                    resultWidth = w;
                }
                return new FloatSize(resultWidth, h);
            }
            finally
            {
                this.setTextRenderingHint(textRenderHint);
            }
        }

        private void drawTextInternal(String text, FontSpec font, TransformablePaint brush, float x, float y, float width, float height, StringFormat format)
        {
            String renderableText = text;
            FontSpec originalFont = font;
            StringFormat drawFormat = format;
            if (brush == null)
            {
                throw new ArgumentNullException("brush");
            }
            if (font == null)
            {
                throw new ArgumentNullException("font");
            }
            boolean hack = false;
            if (format != null)
            {
                Holder<FontSpec> fontHolder = new Holder<>(font);
                int langId = format.getLanguageId();
                // replace digits with the native digits of the text's culture
                if (langId > 0 && (format.getScriptId() == 3 || format.getScriptId() == 2))
                {
                    CharsetUtil ci = new CharsetUtil(langId);
                    if (ci.getName().endsWith("IN"))
                    {
                        if (format.getScriptId() == 2)
                        {
                            ci = new CharsetUtil("en-IN");
                        }
                        else
                        {
                            ci = new CharsetUtil("mr-IN");
                        }
                    }
                    Holder<List<String>> numbers = new Holder<>(new ArrayList<>());
                    Holder<List<Integer>> position = new Holder<>(new ArrayList<>());
                    Graphics2DCanvas.findNumbers(text, numbers, position);
                    List<int[]> blocks = new ArrayList<>();
                    if (!ci.getName().startsWith("ar"))
                    {
                        int size = numbers.value.size();
                        for (int i = 0; i < size; ++i)
                        {
                            String n = numbers.value.get(i).replaceFirst("[\\.,]", ci.getFormatSymbols()
                                    .decimalSeparator());
                            for (int j = 0; j < 10; ++j)
                            {
                                n = n.replaceAll(String.valueOf(j), ci.getFormatSymbols().getNativeDigits()[j]);
                            }
                            renderableText = renderableText.substring(0, position.value.get(i)) +
                                    n + renderableText.substring(position.value.get(i) +
                                    numbers.value.get(i).length());
                        }
                    }
                    else
                    {
                        // numbers separated only by whitespace form one block, written in reverse order
                        int k = 0;
                        int first = 0;
                        int last = 0;
                        while (k < position.value.size() - 1)
                        {
                            int end = position.value.get(k) + numbers.value.get(k).length();
                            k++;
                            String[] parts = text.substring(end, position.value.get(k)).split("[\\s]+");
                            if (parts.length == 1 && parts[0].length() > 0 || parts.length > 1)
                            {
                                blocks.add(new int[]{first, last});
                                first = k;
                            }
                            last = k;
                        }
                        if (!position.value.isEmpty())
                        {
                            blocks.add(new int[]{first, last});
                        }
                        ci.getFormatSymbols().setDigitSubstitutionLanguage(langId);
                        for (int[] block : blocks)
                        {
                            String joined = "";
                            for (int i = 0; i <= block[1] - block[0]; ++i)
                            {
                                String n = numbers.value.get(block[1] - i).replaceFirst("[\\.,]", ci.
                                        getFormatSymbols().decimalSeparator());
                                for (int j = 0; j < 10; ++j)
                                {
                                    n = n.replaceAll(String.valueOf(j), ci.getFormatSymbols().getNativeDigits()[j]);
                                }
                                if (block[1] > block[0] && (n.startsWith("+") || n.startsWith("-")))
                                {
                                    n = n.substring(1) + n.charAt(0);
                                }
                                joined = joined + n;
                                if (i < block[1] - block[0])
                                {
                                    joined = joined + renderableText.substring(position.value.get(block[1] - i - 1)
                                            + numbers.value.get(block[1] - i - 1).length(),
                                            position.value.get(block[1] - i));
                                }
                            }
                            renderableText = renderableText.substring(0, position.value.get(block[0])) +
                                    joined + renderableText.substring(position.value.get(block[1]) +
                                    numbers.value.get(block[1]).length());
                        }
                    }
                }
                font = fontHolder.value;
            }
            String mappedText = FontFallback.replaceEllipsis(font, FontFallback.mapToPrivateUse(font.getFamilyName(), renderableText));
            FontSpec fallbackSpec = FontFallback.findFallbackFont(font, mappedText);
            String family = fallbackSpec.getFamilyName();
            FontSpec substituted = Graphics2DCanvas.substituteFont(fallbackSpec);
            FontSpec config = !family.equalsIgnoreCase(substituted.getFamilyName())
                    ? FontFallback.findFallback(substituted, mappedText, 1) : substituted;
            String cleanText = Graphics2DCanvas.normalizeMarks(Graphics2DCanvas.removeNulls(mappedText));
            FontSpec styled = FontHelper.adjustTracking(config, format, this.getTextRenderingHint());
            int textRenderHint = this.getTextRenderingHint();
            if (styled.getFamilyName().equalsIgnoreCase("Arial") && (format == null || !format.isNoFontFallback()) &&
                    textRenderHint == 2 && styled.getStyle() != 0)
            {
                RenderingHints hints = this.getGraphics2D().getRenderingHints();
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                this.getGraphics2D().setRenderingHints(hints);
                hack = true;
            }
            if (cleanText.contains("\t") && format == null)
            {
                drawFormat = StringFormat.create();
                drawFormat.setTabStops(0.0f, FontHelper.estimateSpaceWidth(this, styled));
            }
            this.drawFormattedText(cleanText, styled, originalFont, brush, x, y, width, height, drawFormat);
            if (hack)
            {
                this.setTextRenderingHint(this.getTextRenderingHint());
            }
        }

        private static AffineTransform copyTransform(AffineMatrix inputTransform)
        {
            AffineMatrix transform = inputTransform.copy();
            transform.invert();
            return transform.getTransform();
        }

        private static void findNumbers(String text, Holder<List<String>> numbers, Holder<List<Integer>> corrected)
        {
            Matcher matcher = Pattern.compile("((-|\\+:?)?[0-9]+((,|\\.:?)[0-9]+:?)?)", 235).matcher(text);
            matcher.reset();
            while (matcher.find())
            {
                numbers.value.add(matcher.group(1));
                corrected.value.add(matcher.start(1));
            }
        }

        @Override
        public final int getPageUnit()
        {
            return this.pageUnit;
        }

        @Override
        public final int getCompositingMode()
        {
            return settings.getAlpha();
        }

        @Override
        public final void drawLine(DashedStroke pen, FloatPoint pt1, FloatPoint pt2)
        {
            this.drawLineSegment(pen, pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
        }

        @Override
        public final void drawImageAt(DashedStroke pen, FloatRectangle rect, float startAngle, float sweepAngle)
        {
            this.drawArc(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
        }

        @Override
        public final FloatSize measureString(String text, FontSpec font)
        {
            return this.measureText(text, font, null, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
        }

        @Override
        public final GraphicsState save()
        {
            return this.pushLayer(AffineMatrix.IDENTITY, false);
        }

        @Override
        public final void endContainer(ObjectHolder container)
        {
            if (container == null)
            {
                throw new ArgumentNullException("Value of 'container' cannot be null");
            }
            this.restore(container.getWrapped());
        }

        @Override
        public final void resetTransform()
        {
            this.matrixStack.reset();
            this.currentTransform = new AffineTransform();
        }

        @Override
        public final void drawImagePoints(AbstractImageEncoder image, FloatPoint[] destPoints,
                                   FloatRectangle srcRect, int srcUnit)
        {
            imageRenderer.drawImageWarped(image, destPoints, srcRect, srcUnit);
        }

        @Override
        public final Annotation2 getClip()
        {
            Shape clip = this.getGraphics2D().getClip();
            if (clip == null)
            {
                return new Annotation2();
            }
            Area area = new Area(clip);
            if (area.isEmpty())
            {
                Annotation2 emptyClip = new Annotation2();
                emptyClip.setEmpty();
                return emptyClip;
            }
            Area transformed = area.createTransformedArea(Graphics2DCanvas.inverseTransform(this)).createTransformedArea(this.currentTransform);
            if (transformed == null)
            {
                return null;
            }
            GlyphPath path = GlyphPath.fromShape(transformed);
            return new Annotation2(path);
        }

        @Override
        public final void setRenderingOrigin(Position origin)
        {
            if (origin == null)
            {
                throw new ArgumentNullException("Argument cannot be null");
            }
            this.origin = origin;
        }

        @Override
        public final void fillPieRect(TransformablePaint brush, IntRectangle src, float dx, float dy)
        {
            this.fillPie(brush, src.getX(), src.getY(), src.getWidth(),
                    src.getHeight(), dx, dy);
        }

        @Override
        public final void setClipPath(GlyphPath path, int combineMode)
        {
            if (path == null)
            {
                throw new ArgumentNullException("path");
            }
            this.combineClip(new Area(DrawingUnits.toRectangle(path.getNativePath())), combineMode);
        }

        @Override
        public final void resetClip()
        {
            this.currentTransform = new AffineTransform();
            this.setClipShape(null);
        }

        @Override
        public final void fillPath(TransformablePaint brush, GlyphPath path)
        {
            this.shapeRenderer.paint(brush, path);
        }

        final AffineMatrix applyPageTransform()
        {
            AffineMatrix lastTransformation = this.getAffineTransform();
            if (Math.abs(DrawingUnits.convertValue(2, this.getPageUnit(), this.getDpiY()) - 1.0f) > 0.001D && !DrawingUnits.isDeviceUnit(this.getPageUnit()))
            {
                float ppuX = DrawingUnits.convertValue(2, this.getPageUnit(), this.getDpiX());
                float ppuY = DrawingUnits.convertValue(2, this.getPageUnit(), this.getDpiY());
                this.multiplyTransform(new AffineMatrix(ppuX, 0.0f, 0.0f, ppuY, 0.0f, 0.0f), 1);
            }
            return lastTransformation;
        }

        final AffineTransform getDeviceTransform()
        {
            return DrawingUnits.concatenateScale(this.getAffineTransform().getTransform(), this.getPageUnit(),
                    this.getPageScale());
        }

        public final void drawRectangle(DashedStroke pen, float x, float y, float l, float h)
        {
            GlyphPath path = new GlyphPath();
            path.appendRect(x, y, l, h);
            this.pathRenderer.drawPath(pen, path);
        }

        @Override
        public final float getDpiY()
        {
            return this.resolutionY;
        }

        @Override
        public final void drawImageRectRect(AbstractImageEncoder image, IntRectangle destRect,
                                 IntRectangle srcRect, int srcUnit)
        {
           imageRenderer.drawImageRegion(image, destRect, srcRect, srcUnit);
        }

        @Override
        public final FloatSize measureString(String text, FontSpec font, FloatSize size, StringFormat format)
        {
            return this.measureText(text, font, format, size.getWidth(), size.getHeight(), null);
        }

        @Override
        public final void scaleTransform(float sx, float sy, int appendMode)
        {
            if (sx == 0.0f || sy == 0.0f)
            {
                throw new ArgumentException("Value of 'sx' or 'sy' is invalid");
            }
            this.appendTransform(AffineTransform.getScaleInstance(sx, sy), appendMode);
            this.currentTransform = Graphics2DCanvas.copyTransform(this.getAffineTransform());
        }

        @Override
        public final void fillPolygon(DashedStroke pen, FloatPoint[] pts, float tension, int fillMethod)
        {
            GlyphPath path = new GlyphPath(fillMethod);
            path.appendClosedSplinePoints(pts, tension);
            this.drawPath(pen, path);
        }

        @Override
        public final Position getRenderingOrigin()
        {
            return this.origin;
        }

        @Override
        public final void drawBeziers(DashedStroke pen, FloatPoint[] pts)
        {
            GlyphPath path = new GlyphPath();
            path.appendCubicPathPoints(pts);
            this.drawPath(pen, path);
        }

        @Override
        public final void fillRectangle(TransformablePaint brush, float x, float y,
                                float l, float h)
        {
            if (brush instanceof TextureBrush) {
                TextureBrush textureBrush = (TextureBrush)brush;
                if (textureBrush.getWrapMode() == 4) {
                    AffineMatrix matrix = textureBrush.getTransform();
                    try {
                        this.shapeRenderer.paintWithBrush(brush, new Rectangle2D.Float(x, y, l, h));
                    } finally {
                        textureBrush.applyTransform(matrix);
                    }
                    return;
                }
            }
            this.shapeRenderer.paintWithBrush(brush, new Rectangle2D.Float(x, y, l, h));
        }

        @Override
        public final void setTransform(AffineMatrix value)
        {
            Objects.requireNonNull(value, "Value of 'value' cannot be null");
            if (!value.isInvertible())
            {
                throw new ArgumentException("Value of 'value' is invalid");
            }
            value.copyTo(this.matrixStack);
            this.currentTransform = Graphics2DCanvas.copyTransform(this.getAffineTransform());
        }

        public final void fillEllipse(TransformablePaint brush, float x, float y, float l, float h)
        {
            this.shapeRenderer.paintWithBrush(brush, new Ellipse2D.Float(x, y, l, h));
        }

        @Override
        public final int getTextContrast()
        {
            return this.renderQuality;
        }

    @Override
    public final void drawString(String text, FontSpec font, TransformablePaint brush, FloatPoint location)
    {
        this.drawTextInternal(text, font, brush, location.getX(), location.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
    }

        @Override
        public final void drawImageRectF(AbstractImageEncoder image, FloatRectangle destRect, FloatRectangle srcRect, int units)
        {
            imageRenderer.drawImageMapped(image, destRect, srcRect, units);
        }

        @Override
        public final void fillRectangleRect(TransformablePaint brush, FloatRectangle rect)
        {
            this.fillRectangle(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        }

        @Override
        public final void drawCurve(DashedStroke pen, FloatPoint[] points, float tensionValue)
        {
            if (points == null)
            {
                throw new ArgumentNullException("Value 'points' cannot be null");
            }
            this.drawCurveSegment(pen, points, 0, points.length - 1, tensionValue);
        }

        @Override
        public final void multiplyTransformDefault(AffineMatrix matrix)
        {
            this.multiplyTransform(matrix, 0);
        }

        public final void drawBezier(DashedStroke pen, float startPtX, float startPtY, float form1PtX, float form1PtY, float form2PtX, float form2PtY, float endPtX, float endPtY)
        {
            GlyphPath path = new GlyphPath();
            path.curveTo(startPtX, startPtY, form1PtX, form1PtY, form2PtX, form2PtY, endPtX, endPtY);
            this.pathRenderer.drawPath(pen, path);
        }

        @Override
        public final void setTextContrast(int qm)
        {
            if (qm < 0 || qm > 12)
            {
                throw new ArgumentException();
            }
            this.renderQuality = qm;
        }

        @Override
        public final void setPixelOffsetMode(int mode)
        {
            this.pixelOffsetMode = mode;
        }

        @Override
        public final void drawLines(DashedStroke pen, FloatPoint[] pts)
        {
            GlyphPath path = new GlyphPath();
            path.appendPoints(pts);
            this.pathRenderer.drawPath(pen, path);
        }

        @Override
        public final void fillRectangle(TransformablePaint brush, int x, int y, int width, int height)
        {
            this.fillRectangle(brush, (float)x, (float)y, (float)width, (float)height);
        }

        @Override
        public final void fillRectangleIntRect(TransformablePaint brush, IntRectangle rect)
        {
            this.fillRectangle(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        }

        @Override
        public final void fillRectangles(TransformablePaint brush, FloatRectangle[] rects)
        {
            if (rects == null)
            {
                throw new ArgumentNullException("Value of 'rects' cannot be null");
            }
            if (rects.length == 0)
            {
                throw new ArgumentException("Value of 'rects' cannot be empty");
            }
            for (FloatRectangle rect : rects)
            {
                GlyphPath path = new GlyphPath();
                path.appendRectangle(rect);
                this.shapeRenderer.paintWithBrush(brush, path.getNativePath());
            }
        }

        final boolean hasNoPixelOffset()
        {
            return getPixelOffsetMode() != 4
                    && getPixelOffsetMode() != 2;
        }

        @Override
        public final void drawImageTransformed(AbstractImageEncoder image, AffineMatrix target)
        {
            imageRenderer.drawImageWithTransform(image, target, false);
        }

        @Override
        public final void fillClosedCurve(TransformablePaint brush, FloatPoint[] points, int fillMode, float tension)
        {
            GlyphPath path = new GlyphPath(fillMode);
            path.appendClosedSplinePoints(points, tension);
            this.fillPath(brush, path);
        }

        @Override
        public final float getDpiX()
        {
            return this.resolutionX;
        }

        public final void replaceClipPath(GlyphPath path)
        {
            this.setClipPath(path, 0);
        }

        @Override
        public final void fillEllipseRect(TransformablePaint brush, FloatRectangle rect)
        {
            this.fillEllipse(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        }

        @Override
        public final void drawEffect(AbstractImageEncoder image, IntRectangle src, int left, int top, int right, int bottom, int what, app.forms.imaging.drawing.core.image.RenderContext eventHandler)
        {
            imageRenderer.drawImageInBounds(image, src, left, top, right, bottom, what, eventHandler);
        }

        @Override
        public final void rotateTransform(float angle, int angle_rot)
        {
            this.appendTransform(AffineTransform.getRotateInstance(Math.toRadians(angle)), angle_rot);
            this.currentTransform = Graphics2DCanvas.copyTransform(this.getAffineTransform());
        }

        @Override
        public final void drawPolygon(DashedStroke pen, FloatPoint[] points)
        {
            GlyphPath path = new GlyphPath();
            path.appendPolygonPoints(points);
            this.drawPath(pen, path);
        }

        @Override
        public final void dispose()
        {
            this.getGraphics2D().dispose();
        }

        @Override
        public final boolean equals(Object other)
        {
            if (this == other)
            {return true;}
            if (other == null)
            {return false;}
            if (!(other instanceof Graphics2DCanvas))
            {return false;}
            Graphics2DCanvas otherEntry = (Graphics2DCanvas)other;
            if (this.getGraphics2D().getClip() == null)
            {

                if (otherEntry.getGraphics2D().getClip() != null)
                {return false;}

            }
            else if (!this.getGraphics2D().getClip().equals(otherEntry.getGraphics2D().getClip()))
            {
                GlyphPath self = GlyphPath.fromShape(this.getGraphics2D().getClip());
                GlyphPath need = GlyphPath.fromShape(otherEntry.getGraphics2D().getClip());
                if (!Arrays.equals(self.getPoints(), need.getPoints()))
                {return false;}
            }
            if (getCompositingQuality() != otherEntry.getCompositingQuality())
            {return false;}
            if (this.interpolationHint == null)
            {
                if (otherEntry.interpolationHint != null)
                {return false;}
            }
            else if (!this.interpolationHint.equals(otherEntry.interpolationHint))
            {return false;}
            if (this.interpolationValue == null)
            {
                if (otherEntry.interpolationValue != null)
                {return false;}
            }
            else if (!this.interpolationValue.equals(otherEntry.interpolationValue))
            {return false;}
            if (this.graphics == null)
            {
                if (otherEntry.graphics != null)
                {return false;}
            }
            else if (!this.graphics.equals(otherEntry.graphics))
            {return false;}
            if (this.currentLayer == null)
            {
                if (otherEntry.currentLayer != null)
                {return false;}
            }
            else if (!this.currentLayer.equals(otherEntry.currentLayer))
            {return false;}
            if (Float.floatToIntBits(this.pageScale) != Float.floatToIntBits(otherEntry.pageScale))
            {return false;}
            if (this.pageUnit != otherEntry.pageUnit)
            {return false;}
            if (this.pixelOffsetMode != otherEntry.pixelOffsetMode)
            {return false;}
            if (this.origin == null)
            {
                if (otherEntry.origin != null)
                {return false;}
            }
            else if (!this.origin.equals(otherEntry.origin))
            {return false;}
            if (this.renderQuality != otherEntry.renderQuality)
            {return false;}
            if (this.textQuality != otherEntry.textQuality)
            {return false;}
            if (this.matrixStack == null)
            {
                if (otherEntry.matrixStack != null)
                {return false;}
            }
            else if (!this.matrixStack.equals(otherEntry.matrixStack))
            {return false;}
            Rectangle rectangle = this.imageBounds;
            Rectangle imageRectangle = otherEntry.imageBounds;
            if (rectangle == null)
            {
                if (imageRectangle != null)
                {return false;}
            }
            else if (!rectangle.equals(imageRectangle))
            {return false;}

            return true;
        }

        @Override
        public final void drawStringInRect(String text, FontSpec font, TransformablePaint brush, FloatRectangle rect)
        {
            this.drawTextInternal(text, font, brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(),
                    null);
        }

        @Override
        public final void drawStringFormatted(String text, FontSpec font, TransformablePaint brush, FloatPoint point, StringFormat arg)
        {
            this.drawTextInternal(text, font, brush, point.getX(), point.getY(), Float.POSITIVE_INFINITY,
                    Float.POSITIVE_INFINITY, arg);
        }

        @Override
        public final void multiplyTransform(AffineMatrix matrix, int appendMode)
        {
            if (matrix == null)
            {
                throw new ArgumentNullException("Value of 'matrix' cannot be null");
            }
            if (!matrix.isInvertible())
            {
                throw new ArgumentException("Value of 'matrix' is invalid");
            }
            this.appendTransform(matrix.getTransform(), appendMode);
            this.currentTransform = Graphics2DCanvas.copyTransform(this.getAffineTransform());
        }

        @Override
        public final void clear(Color2 color)
        {
            int temporaryAntialiasMode = this.getCompositingMode();
            try
            {
                if (AbstractImageEncoder.isAlphaQuantized(this.image.getPixelFormat()) && (color.getAlpha() & 0xFF) < 255)
                {
                    int szOrMaskAlpha = color.getAlpha() & 0xFF;
                    double alphaLevel = 255.0 / (double)szOrMaskAlpha;
                    int r = (int)((double)Math.round((double)(color.getRed() & 0xFF) / alphaLevel) * alphaLevel);
                    int g = (int)((double)Math.round((double)(color.getGreen() & 0xFF) / alphaLevel) * alphaLevel);
                    int b = (int)((double)Math.round((double)(color.getBlue() & 0xFF) / alphaLevel) * alphaLevel);
                    color = Color2.ofArgb(szOrMaskAlpha, r, g, b);
                    this.setCompositingMode(1);
                }
                Shape save = this.getGraphics2D().getClip();
                this.getGraphics2D().setClip(null);
                Area area = new Area(save == null ? new Annotation2() : save);
                Paint savePaint = this.getGraphics2D().getPaint();
                try
                {
                    this.getGraphics2D().setPaint(Color2.toAwtColor(color));
                    this.getGraphics2D().fill(area);
                }
                finally
                {
                    this.getGraphics2D().setPaint(savePaint);
                    this.getGraphics2D().setClip(save);
                }
            }
            finally
            {
                this.setCompositingMode(temporaryAntialiasMode);
            }
        }


        @Override
        public final void setCompositingMode(int mode)
        {
            this.settings.setAlpha(mode);
        }

        @Override
        public final void setClipRegion(Annotation2 region)
        {
            this.setClipRegionMode(region, 0);
        }

        @Override
        public final void drawEllipseRect(DashedStroke pen, FloatRectangle rect)
        {
            this.drawEllipse(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        }

        @Override
        public final void fillPolygon(TransformablePaint brush, FloatPoint[] points, int fillMode)
        {
            GlyphPath path = new GlyphPath(fillMode);
            path.appendPoints(points);
            path.closeSubpath();
            this.fillPath(brush, path);
        }

        @Override
        public final ObjectHolder beginContainerScaled(FloatRectangle bounds, FloatRectangle clipRect, int unit)
        {
            AffineMatrix clipTransform = new AffineMatrix(clipRect.copy(), new FloatPoint[]{
                    new FloatPoint(bounds.getX(), bounds.getY()),
                    new FloatPoint(bounds.getX() + bounds.getWidth(), bounds.getY()),
                    new FloatPoint(bounds.getX(), bounds.getY() + bounds.getHeight())});
            float shrink = (float)DrawingUnits.convertValue(2, unit,
                    DrawingUnits.convertValue(this.getPageUnit(), 2, 1.0d));
            clipTransform.scale(shrink, shrink, 0);
            return new ObjectHolder(this.pushLayer(clipTransform, true));
        }

        @Override
        public final float getPageScale()
        {
            return this.pageScale;
        }

        public final void drawPie(DashedStroke pen, float left, float top, float width, float height, float dx, float dy)
        {
            GlyphPath path = new GlyphPath();
            path.appendArc(left, top, width, height, dx, dy);
            this.drawPath(pen, path);
        }

        @Override
        public final void translate(float dx, float dy)
        {
            this.translateTransform(dx, dy, 0);
        }

        @Override
        public final int getInterpolationMode()
        {
            RenderingHints op = this.getGraphics2D().getRenderingHints();
            if (op.containsKey(RenderingHints.KEY_INTERPOLATION))
            {
                Object value = op.get(RenderingHints.KEY_INTERPOLATION);
                if (value == RenderingHints.VALUE_INTERPOLATION_BILINEAR)
                {
                    int hint = this.interpolationHint;
                    if (hint != 3 && this.interpolationHint != 6 && this.interpolationHint != 2)
                    {
                        this.interpolationHint = 3;
                    }
                }
                else if (value != RenderingHints.VALUE_INTERPOLATION_BICUBIC)
                {
                    if (value == RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR)
                    {
                        this.interpolationHint = 5;
                    }
                    else
                    {
                        this.interpolationHint = 0;
                    }
                }
                else
                {
                    int hint = this.interpolationHint;
                    if (hint != 4 && this.interpolationHint != 7 && this.interpolationHint != 1)
                    {
                        this.interpolationHint = 4;
                    }
                }
            }
            else
            {
                this.interpolationHint = 0;
            }
            return this.interpolationHint;
        }

        @Override
        public final void setCompositingQuality(int quality)
        {
            this.settings.setMode(quality);
            RenderingHints hints = this.getGraphics2D().getRenderingHints();
            switch (quality)
            {
                case 0:
                case 1:
                {
                    hints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
                    break;
                }
                case 2:
                case 3:
                {
                    hints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
                    break;
                }
                case 4:
                {
                    hints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
                }
            }
            this.getGraphics2D().setRenderingHints(hints);
        }

        public final void drawLineSegment(DashedStroke pen, float startPtX, float startPtY, float endPtX, float endPtY)
        {
            if (startPtX == endPtX && startPtY == endPtY)
            {
                return;
            }
            GlyphPath path = new GlyphPath();
            path.addLine(startPtX, startPtY, endPtX, endPtY);
            this.drawPath(pen, path);
        }

        @Override
        public final void drawStringInRectFormatted(String text, FontSpec f, TransformablePaint b, FloatRectangle r, StringFormat sf)
        {
            this.drawTextInternal(text, f, b, r.getX(), r.getY(), r.getWidth(), r.getHeight(), sf);
        }

        @Override
        public final void setPageScale(float value)
        {
            if (value <= 0.0f)
            {
                throw new ArgumentException("PageScale property's value can not be less or equal to zero");
            }
            this.pageScale = value;
        }

        @Override
        public final void drawImageAtPoint(AbstractImageEncoder image, Position location)
        {
            this.imageRenderer.drawImageAt(image, location.getX(), location.getY());
        }

        @Override
        public final void fillPolygonDefault(TransformablePaint brush, FloatPoint[] points)
        {
            this.fillPolygon(brush, points, 0);
        }

        @Override
        public final void drawPieRect(DashedStroke pen, FloatRectangle rectangle,
                                    float proportion, float count)
        {
            this.drawPie(pen, rectangle.getX(), rectangle.getY(), rectangle.getWidth(),
                    rectangle.getHeight(), proportion, count);
        }

        public final FloatSize measureTextPath(String text, FontSpec font, FloatPoint point, StringFormat format)
        {
            return this.measureText(text, font, format, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
        }

        final int getSmoothingModeValue()
        {
            return this.antialiasMode;
        }

        @Override
        public final void drawImageScaled(AbstractImageEncoder image, int x, int y, int width,
                                    int height)
        {
            this.imageRenderer.drawImageScaled(image, x, y, width, height);
        }

        @Override
        public final int getTextRenderingHint()
        {
            return this.textQuality;
        }

        @Override
        public final void scale(float sx, float sy)
        {
            this.scaleTransform(sx, sy, 0);
        }

        @Override
        public final void fillRegion(TransformablePaint brush, Annotation2 clip)
        {
            this.shapeRenderer.paintWithBrush(brush, clip);
        }

        public final void setClipIntRect(IntRectangle r, int combineMode)
        {
            this.setClipRect(FloatRectangle.fromRect(r), combineMode);
        }

        @Override
        public final void setClipRegionMode(Annotation2 region, int combineMode)
        {
            if (region == null)
            {
                throw new ArgumentNullException("region");
            }
            boolean add2 = region.isInfinite(this);
            Area area2 = (Area)region.clone();
            if (add2)
            {
                Annotation2 clip1 = this.getClip();
                boolean add1 = clip1.isInfinite(this);
                switch (combineMode)
                {
                    case 0:
                    {
                        this.setClipShape(null);
                        break;
                    }
                    case 1:
                    {
                        if (add1)
                        {
                            this.setClipShape(null);
                            return;
                        }
                        this.combineClip(area2, combineMode);
                        break;
                    }
                    case 2:
                    {
                        this.setClipShape(null);
                        break;
                    }
                    case 3:
                    case 4:
                    case 5:
                    {
                        this.combineClip(area2, combineMode);
                        break;
                    }
                    default:
                    {
                        throw new ArgumentException();
                    }
                }
            }
            else
            {
                this.combineClip(area2, combineMode);
            }
        }

        @Override
        public final int getSmoothingMode()
        {
            int quality = 3;
            RenderingHints op = this.getGraphics2D().getRenderingHints();
            if (op.containsKey(RenderingHints.KEY_ANTIALIASING))
            {
                Object value = op.get(RenderingHints.KEY_ANTIALIASING);
                if (value == RenderingHints.VALUE_ANTIALIAS_ON)
                {
                    quality = 4;
                    if (op.containsKey(RenderingHints.KEY_RENDERING))
                    {
                        value = op.get(RenderingHints.KEY_RENDERING);
                        if (value == RenderingHints.VALUE_RENDER_QUALITY)
                        {
                            quality = 4;
                        }
                        else if (value == RenderingHints.VALUE_RENDER_SPEED)
                        {
                            quality = 3;
                        }
                    }
                }
                else if (value == RenderingHints.VALUE_ANTIALIAS_DEFAULT)
                {
                    quality = 3;
                }
            }
            return quality;
        }

        @Override
        public final void drawImageUnscaledAndClipped(AbstractImageEncoder img, IntRectangle rect)
        {
            if (img == null)
            {
                throw new ArgumentNullException("Value of 'image' cannot be null");
            }
            int s_w = Math.min(rect.getWidth(), img.getWidth());
            int s_h = Math.min(rect.getHeight(), img.getHeight());
            Shape prevClip = this.getGraphics2D().getClip();
            this.setClipIntRect(rect, 1);
            this.drawImagePartial(img, rect, 0, 0, s_w, s_h, 2);
            this.getGraphics2D().setClip(prevClip);
        }

        @Override
        public final AffineMatrix getAffineTransform()
        {
            return this.matrixStack.copy();
        }

        @Override
        public final void drawImageUnscaled(AbstractImageEncoder image, int x, int y)
        {
            this.imageRenderer.drawImageAt(image, x, y);
        }

        @Override
        public final void drawBezierPoints(DashedStroke pen, FloatPoint startPt, FloatPoint form1Pt, FloatPoint form2Pt, FloatPoint endPt)
        {
            this.drawBezier(pen, startPt.getX(), startPt.getY(), form1Pt.getX(), form1Pt.getY(), form2Pt.getX(), form2Pt.getY(), endPt.getX(), endPt.getY());
        }

        @Override
        public final void setClipRect(FloatRectangle rect, int combineMode)
        {
            this.combineClip(new Area(new Annotation2(rect)), combineMode);
        }

        @Override
        public final void drawImageXY(AbstractImageEncoder image, int x, int y)
        {
            if (image == null)
            {
                throw new ArgumentNullException("Value of 'image' cannot be null");
            }
            this.drawImageScaled(image, x, y, image.getWidth(), image.getHeight());
        }

        @Override
        public final ObjectHolder beginContainer()
        {
            return new ObjectHolder(this.pushLayer(AffineMatrix.IDENTITY, true));
        }

        @Override
        public final void drawPathWithEffect(AbstractImageEncoder image, FloatPoint[] destPoints,
                                   FloatRectangle srcRect, int srcUnit, app.forms.imaging.drawing.core.image.RenderContext handler)
        {
            this.imageRenderer.drawWarpedImage(image, destPoints, srcRect, srcUnit, handler);
        }

        @Override
        public final void restore(GraphicsState layer)
        {
            GraphicsState parent;
            boolean hasLayer = false;
            for (parent = this.currentLayer; parent != null; parent = parent.getParent())
            {
                if (parent != layer)
                {
                    continue;
                }
                hasLayer = true;
                break;
            }
            if (hasLayer)
            {
                while (this.currentLayerOrNull() != layer)
                {
                }
                layer.applyTo(this);
            }
        }

        @Override
        public final void drawRectangleRect(DashedStroke pen, IntRectangle rect)
        {
            this.drawRectangleInt(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        }

        @Override
        public final void drawImageAtRect(AbstractImageEncoder image, IntRectangle targetRect)
        {
            this.drawImageXY(image, targetRect.getX(), targetRect.getY());
        }

        @Override
        public final int getCompositingQuality()
        {
            return this.settings.getMode();
        }

        @Override
        public final void drawRectangleInt(DashedStroke pen, int x, int y, int l, int h)
        {
            this.drawRectangle(pen, x, y, l, h);
        }

        public final void playMetafile(MetafileImage metafile, FloatPoint[] dest, FloatRectangle clipRect, int srcUnit,
                                RenderContext.Handler2 eventHandler)
        {
            FloatRectangle newRect = DrawingUnits.convertRectangle(srcUnit, 2, clipRect);
            AffineMatrix transformation = new AffineMatrix(newRect, dest);
            if (!transformation.isInvertible() || Double.isNaN(transformation.getTransform().getDeterminant()))
            {
                return;
            }
            AffineTransform newTransform = transformation.getTransform();
            AffineTransform scale = null;
            if (srcUnit != 2)
            {
                scale = AffineTransform.getScaleInstance(this.getDpiX() / metafile.getDpiX(),
                        this.getDpiY() / metafile.getDpiY());
            }
            if (scale != null)
            {
                newTransform.concatenate(scale);
            }
            Annotation2 saveClipRegion = this.getClip();
            FloatPoint middle = new FloatPoint((dest[1].getX() + dest[2].getX()) / 2.0f, (dest[1].getY() + dest[2].getY()) / 2.0f);
            FloatPoint mirror = new FloatPoint(middle.getX() * 2.0f - dest[0].getX(), middle.getY() * 2.0f - dest[0].getY());
            this.replaceClipPath(new GlyphPath(new FloatPoint[]{dest[0], dest[1], mirror, dest[2]}, new byte[]{0, 1, 1, 1}));
            AffineTransform savedAffine = this.getGraphics2D().getTransform();
            float savedResolutionX = this.resolutionX;
            float savedResolutionY = this.resolutionY;
            try
            {
                newTransform.preConcatenate(this.matrixStack.getTransform());
                if (savedAffine != null)
                {
                    newTransform.preConcatenate(savedAffine);
                }
                this.getGraphics2D().setTransform(newTransform);
                Metafile evf = metafile.getDelegate();
                int type = evf.getEmfType();
                if (type == 4 || type == 5)
                {
                    EmfMetafile evfWMF = (EmfMetafile)evf;
                    this.resolutionX = evfWMF.getDpiX();
                    this.resolutionY = evfWMF.getDpiY();
                }
                try
                {
                    GenericIterator<SegmentReader> c = metafile.recordIterator(this);
                    while (c.hasNext())
                    {
                        eventHandler.handle(metafile, c.next(), this, null);
                    }
                }
                finally
                {
                    metafile.dispose(this);
                }
            }
            finally
            {
                this.resolutionX = savedResolutionX;
                this.resolutionY = savedResolutionY;
                this.getGraphics2D().setTransform(savedAffine);
            }
            this.setClipRegion(saveClipRegion);
        }

        @Override
        public final Graphics2D getGraphics2D()
        {
            return this.graphics;
        }

        public final void drawImagePartial(AbstractImageEncoder image, IntRectangle destRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit)
        {
            this.imageRenderer.drawImageRegion(image, destRect.copy(),
                    new IntRectangle(srcX, srcY, srcWidth, srcHeight), srcUnit);
        }

        @Override
        public final void setPageUnit(int unit)
        {
            if (unit == 0)
            {
                throw new ArgumentException("Bad argument", "value");
            }
            this.pageUnit = unit;
        }

        @Override
        public final int getPixelOffsetMode()
        {
            return this.pixelOffsetMode;
        }

        @Override
        public final void translateTransform(float x, float y, int appendMode)
        {
            this.appendTransform(AffineTransform.getTranslateInstance(x, y), appendMode);
            this.currentTransform = Graphics2DCanvas.copyTransform(this.getAffineTransform());
        }

        public final void drawEllipse(DashedStroke pen, float x, float y, float l, float h)
        {
            GlyphPath path = new GlyphPath();
            path.appendEllipse(x, y, l, h);
            this.pathRenderer.drawPath(pen, path);
        }

        @Override
        public final void fillPie(TransformablePaint brush, float x, float y, float l, float h, float dx, float dy)
        {
            GlyphPath path = new GlyphPath();
            path.appendArc(x, y, l, h, dx, dy);
            this.fillPath(brush, path);
        }

        @Override
        public final void setInterpolationMode(int interpolation)
        {
            RenderingHints op = this.getGraphics2D().getRenderingHints();
            switch (interpolation)
            {
                case 0: 
                case 1: 
                case 3: 
                case 6: 
                    this.interpolationValue = interpolation;
                    this.interpolationHint = interpolation == 1 || interpolation == 0 ? 3 : interpolation;
                    op.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                    break;
                case 2: 
                case 4:
                case 7:
                    this.interpolationValue = interpolation;
                    this.interpolationHint = interpolation == 2 ? 7 : interpolation;
                    op.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                    break;
                case 5:
                    this.interpolationValue = interpolation;
                    this.interpolationHint = interpolation;
                    op.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                    break;
                case -1: 
                default: 
                    throw new ArgumentException();
            }
            this.getGraphics2D().setRenderingHints(op);
        }

        @Override
        public final void setTextRenderingHint(int quality)
        {
            this.textQuality = quality;
            RenderingHints op = this.getGraphics2D().getRenderingHints();
            switch (quality)
            {
                case 0:
                {
                    op.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    op.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                    break;
                }
                case 1:
                {
                    op.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                    op.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                    break;
                }
                case 2:
                {
                    op.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    op.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                    break;
                }
                case 3:
                {
                    op.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
                    op.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                    break;
                }
                case 4:
                case 5:
                {
                    op.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    op.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                }
            }
            this.getGraphics2D().setRenderingHints(op);
        }

        @Override
        public final void setSmoothingMode(int mode)
        {
            this.antialiasMode = mode;
            RenderingHints op = this.getGraphics2D().getRenderingHints();
            switch (mode)
            {
                case 0:
                case 1:
                case 3:
                {
                    op.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
                    op.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                    break;
                }
                case 2:
                case 4:
                {
                    op.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                    op.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    break;
                }
                default:
                {
                    throw new ArgumentException("Invalid parameter used.");
                }
            }
            this.getGraphics2D().setRenderingHints(op);
        }

        @Override
        public final void drawPath(DashedStroke pen, GlyphPath path)
        {
            this.pathRenderer.drawPath(pen, path);
        }

        @Override
        public final void drawImageF(final AbstractImageEncoder image, final float x, final float y)
        {
            imageRenderer.drawImageAt(image, x, y);
        }

        @Override
        public final void drawCurveSegment(DashedStroke pen, FloatPoint[] points,
                                     int offset, int numberOfSegments, float tension)
        {
            GlyphPath path = new GlyphPath();
            path.appendSplineRange(points, offset, numberOfSegments, tension);
            this.drawPath(pen, path);
        }
        public final void drawArc(DashedStroke pen, float x, float y, float width, float height, float dx, float dy)
        {
            GlyphPath path = new GlyphPath();
            path.arcTo(x, y, width, height, dx, dy);
            this.drawPath(pen, path);
        }

        @Override
        public final void drawRectangles(DashedStroke pen, FloatRectangle[] rects)
        {
            for (FloatRectangle rect : rects)
            {
                this.drawRectangle(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
            }
        }

        @Override
        public final void drawImageAtPoint(AbstractImageEncoder image, FloatPoint destPoint)
        {
            imageRenderer.drawImageAt(image, destPoint.getX(), destPoint.getY());
        }

    }
