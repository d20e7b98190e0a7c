package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.Image2;
import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.util.HashMap;

/**
 * Base class for rendered vector images. Rendered vector images
 * can be scaled and re-rendered to any size.
 */
public abstract class RenderedVectorImage extends Image2
        implements Cloneable {
    private RenderingHints hints;
    Rectangle2D.Float bounds;
    StyledTextSpec[] children;
    RecordingGraphics transform;
    int pixels[];
    private int maxPixelsHint;
    /**
     * Maximum number of pixels rendered by {@link #renderFit()}.
     */
    int maxArea;
    static RenderingHints.Key HINT_KEY;

    RenderedVectorImage() {
        hints = null;
        children = null;
        transform = null;
        pixels = null;
        maxPixelsHint = 0;
        // Default pixel cap for renderFit: 10,000,000 pixels.
        maxArea = 0x989680;
        hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HBGR);
        // Text LCD contrast is 150 when the OS name contains "win", otherwise 140.
        if (System.getProperty("os.name").toLowerCase().indexOf("win") >= 0) {
            hints.put(RenderingHints.KEY_TEXT_LCD_CONTRAST, 150);
        } else {
            hints.put(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
        }
    }

    private RenderedImage renderImage(int width, int height,
                                      RenderingHints addHints, AffineTransform affine) {
        // Instance hints are added first so that addHints entries override them.
        RenderingHints hintsTemp = new RenderingHints(new HashMap());
        if (hints != null) {
            hintsTemp.add(hints);
        }
        if (addHints != null) {
            hintsTemp.add(addHints);
        }
        BufferedImage image;
        Graphics2D g2;
        Composite prev;
        image = new BufferedImage(width, height,
                BufferedImage.TYPE_INT_ARGB);
        g2 = image.createGraphics();
        g2.addRenderingHints(hintsTemp);
        try {
            prev = g2.getComposite();
            // Clears to fully transparent pixels, one pixel beyond each edge, before painting.
            g2.setComposite(AlphaComposite.Clear);
            g2.fillRect(-1, -1, width + 2, height + 2);
            g2.setComposite(prev);
            paintContent(g2, affine);
            return image;
        } catch (SyncException syncexception) {
            return null;
        }
    }

    /**
     * Handler for the method on super class. This method
     * calls the {@link Image2#process} method on this class.
     */
    @Override
    protected void encodeInto(AbstractStream out) {
        process(out);
    }


    public final RenderingHints getHints() {
        return hints;
    }

    @Override
    public Object clone() {
        RenderedVectorImage vfi = null;
        try {
            // On CloneNotSupportedException vfi stays null and the hints line below throws
            // NullPointerException.
            vfi = (RenderedVectorImage) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        if (hints != null) {
            // Gives the clone its own hints so changing them does not affect this image.
            vfi.hints = (RenderingHints) vfi.hints.clone();
        }
        return vfi;
    }

    @Override
    public int getHeight() {
        // Rounds the float bounds to whole pixels.
        return Math.round(bounds.height);
    }

    @Override
    public int getWidth() {
        return Math.round(bounds.width);
    }

    @Override
    public void process(AbstractStream out) {
        checkNotDisposed();
        encodeInto(out);
    }

    /**
     * Paints the content of this image onto the supplied graphics
     * context using the provided transform.
     *
     * @param g2        graphics context for painting content
     * @param transform affine transform to apply to rendered shapes
     * @throws SyncException if any error occurs during rendering
     */
    public abstract void paintContent(Graphics2D g2, AffineTransform transform)
            throws SyncException;

    /**
     * Returns this image rendered at its own size, scaled down so that
     * its pixel count does not exceed {@link #maxArea}.
     * @return the rendered image, or {@code null} if rendering failed
     */
    public final RenderedImage renderFit() {
        // The image is translated so bounds.x, bounds.y lands at the output origin.
        int dstWidth = getWidth();
        int dstHeight = getHeight();
        float oX = -bounds.x;
        float oY = -bounds.y;
        float bA;
        double area = (double) dstWidth * dstHeight;
        if (area != 0.0D) {
            // Above about 214,748,365 pixels, maxArea is permanently raised to 0xccccccc for this
            // instance.
            if (area > 2.147483647E8) {
                maxArea = 0xccccccc;
            }
            // Scales both axes by sqrt(maxArea / area) so the pixel count stays under maxArea;
            // e.g. 4000x5000 with maxArea 10,000,000 gives a factor of about 0.707 and roughly
            // 2828x3536.
            if (area < 0.0D)
                bA = (float) Math.sqrt(0.0D / area);
            else if (area > (double) maxArea)
                bA = (float) Math.sqrt((double) maxArea / area);
            else
                bA = 1.0F;
        } else {
            bA = 1.0F;
        }
        AffineTransform scaleffine = AffineTransform.getScaleInstance(bA, bA);
        scaleffine.translate(oX, oY);
        return renderImage(Math.round((float) dstWidth * bA), Math.round((float) dstHeight * bA), null, scaleffine);
    }

    /**
     * Not supported; always throws {@code UnsupportedOperationException}.
     */
    @Override
    public void flushBuffer() {
        throw new UnsupportedOperationException(
                "This method is not applicable for this implementation.");
    }

    /**
     * Not supported; always throws {@code UnsupportedOperationException}.
     */
    @Override
    public int getFrameCount() {
        throw new UnsupportedOperationException(
                "This method is not applicable for this implementation.");
    }

    /**
     * Always returns {@code true}.
     */
    @Override
    public boolean isBufferEmpty() {
        return true;
    }

    @Override
    public void processRegion(int i, int j, int k) {
        throw new UnsupportedOperationException(
                "This method is not applicable for this implementation.");
    }

    /**
     * Returns a resized instance of this image as a java.awt.image.RenderedImage.
     * If only one of the width or height parameter is to be constrained, specify
     * zero as the value of the other parameter.
     * @param dstWidth width in pixels for rendered image, or zero to constrain with height
     * parameter to maintain aspect ratio
     * @param dstHeight height in pixels for rendered image, or zero to constrain with width
     * parameter to maintain aspect ratio
     * @param addHints additional rendering hints, or {@code null}
     * @return image resized to fit specified width and height
     */
    public final RenderedImage renderScaled(int dstWidth, int dstHeight,
                                            RenderingHints addHints) {
        // At least one dimension must be given; a zero one is derived from the aspect ratio.
        if (dstWidth == 0 && dstHeight == 0) {
            throw new IllegalArgumentException("width and height cannot be zero both");
        }
        if (dstWidth == 0) {
            // E.g. a 200x100 image with dstHeight 50 gives dstWidth 100.
            dstWidth = Math.round((float) dstHeight * ((float) getWidth() / (float) getHeight()));
        }
        if (dstHeight == 0) {
            dstHeight = Math.round((float) dstWidth * ((float) getHeight() / (float) getWidth()));
        }
        // Scale and translate may differ per axis when both dimensions are given, so the aspect
        // ratio can change.
        AffineTransform affine = AffineTransform.getScaleInstance(
                (double) dstWidth / (double) getWidth(),
                (double) dstHeight / (double) getHeight());
        affine.translate(-bounds.x, -bounds.y);
        return renderImage(dstWidth, dstHeight, addHints, affine);
    }

    static {
        HINT_KEY = new HintKey(3, "");
    }
}
