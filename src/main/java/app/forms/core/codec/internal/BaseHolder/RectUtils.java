package app.forms.core.codec.internal.BaseHolder;

import app.forms.imaging.drawing.FloatRectangle;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;

public final class RectUtils {

    /**
     * Applies a crop and buffers the result.
     *
     * @param state The stream state to apply this rectangle to.
     * @param rect An instance of <tt>Rect2</tt> representing the cropped area.
     * @param boundsCheck Indicates whether to verify that the rectangle lies within the image bounds.
     */
    public static void applyCrop(final app.forms.imaging.records.StreamState state, app.forms.imaging.drawing.Rect2 rect, boolean boundsCheck) {
        // The pixel rectangle is moved to the origin so the bounds check compares sizes only, not
        // position.
        final app.forms.imaging.drawing.FloatRectangle intersection = toPixelRect(state);

        intersection.setX(0f);
        intersection.setY(0f);
        if (boundsCheck) {
            if (!intersection.containsRect(app.forms.imaging.drawing.FloatRectangle.fromRectangle(rect))) {
                throw new ArgumentOutOfRangeException("rectangle", "The rectangle must entirely contained within the image bounds.");
            }
        }

        app.forms.imaging.drawing.Rect2 parentRegion = state.getPrimaryBuffer();
        // The new region is offset by the parent's left and top, so it is in parent coordinates.
        app.forms.imaging.drawing.Rect2 newRegion = new app.forms.imaging.drawing.Rect2(
                parentRegion.getLeft() + rect.getLeft(),
                parentRegion.getY() + rect.getY(),
                rect.getWidth(),
                rect.getHeight()
        );

        app.forms.imaging.drawing.SizeF imageSize = state.getPrimaryTable();
        app.forms.imaging.drawing.SizeF displaySize = state.getSecondaryTable();

        // Ratio of image table to display table, e.g. 200 / 100 gives 2.0 for both axes.
        double widthRatio = (double) imageSize.getWidth() / (double) displaySize.getWidth();
        double heightRatio = (double) imageSize.getHeight() / (double) displaySize.getHeight();

        // Converts back to state units. With ratio 2.0, left 50 becomes 50 * 100 / 2 = 2500. Width
        // stores one less than the pixel count, e.g. width 11 gives (10 * 100) / 2 = 500.
        app.forms.imaging.drawing.Rect2 stateRegion = new app.forms.imaging.drawing.Rect2(
                Conversions.doubleToInt(newRegion.getLeft() * 100 / widthRatio),
                Conversions.doubleToInt(newRegion.getY() * 100 / heightRatio),
                Conversions.doubleToInt(MathUtils.roundHalfEven((newRegion.getWidth() - 1) * 100d / widthRatio)),
                Conversions.doubleToInt(MathUtils.roundHalfEven((newRegion.getHeight() - 1) * 100d / heightRatio))
        );

        // Both regions are appended together, keeping the primary and secondary lists in step.
        state.appendPrimaryTo(newRegion);
        state.appendSecondaryTo(stateRegion);
    }

    /**
     * Scales the specified rectangle.
     *
     * @param rect The rectangle to scale.
     * @param currentSize The picture size the rectangle is taken from.
     * @param newSize The picture size the rectangle is being scaled to.
     * @return The scaled rectangle.
     */
    public static app.forms.imaging.drawing.Rect2 scaleRect(app.forms.imaging.drawing.Rect2 rect, app.forms.imaging.drawing.SizeF currentSize, app.forms.imaging.drawing.SizeF newSize) {
        // Ratio of current size to new size, computed in floating point so fractional ratios are
        // kept.
        double wRatio = (double) currentSize.getWidth() / (double) newSize.getWidth();
        double hRatio = (double) currentSize.getHeight() / (double) newSize.getHeight();

        return new app.forms.imaging.drawing.Rect2(
                Conversions.doubleToInt(rect.getLeft() / 100d * wRatio),
                Conversions.doubleToInt(rect.getY() / 100d * hRatio),
                Conversions.doubleToInt(MathUtils.roundHalfEven((rect.getWidth() - 1) / 100d * wRatio)),
                Conversions.doubleToInt(MathUtils.roundHalfEven((rect.getHeight() - 1) / 100d * hRatio))
        );
    }

    /**
     * Converts the stream state rectangle to a pixel rectangle.
     *
     * @param state The stream state to read from.
     * @return A pixel rectangle.
     */
    public static app.forms.imaging.drawing.FloatRectangle toPixelRect(app.forms.imaging.records.StreamState state) {
        app.forms.imaging.drawing.Rect2 region = state.getSecondaryBuffer();
        app.forms.imaging.drawing.SizeF imageSize = state.getPrimaryTable();
        app.forms.imaging.drawing.SizeF displaySize = state.getSecondaryTable();

        return new app.forms.imaging.drawing.FloatRectangle(
                toPixels(region.getX(), imageSize.getWidth(), displaySize.getWidth()),
                toPixels(region.getTop(), imageSize.getHeight(), displaySize.getHeight()),
                toPixels(region.getWidth() + 1, imageSize.getWidth(), displaySize.getWidth()),
                toPixels(region.getHeight() + 1, imageSize.getHeight(), displaySize.getHeight())
        );
    }

    private static int toPixels(float value, int imageTable, int displayTable) {
        // Example: value 2500, image 200, display 100 gives 2500 * 200 / 10000 = 50, then rounded
        // up.
        double percent = value * imageTable / (displayTable * 100d);
        return Conversions.doubleToInt(MathUtils.ceil(percent));
    }
}
