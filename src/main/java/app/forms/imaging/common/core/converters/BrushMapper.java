/*
 * Turns a drawing brush into a record object, picking the record kind from the brush's runtime
 * type. Color brushes become BoxBounds records with an ARGB value in bottom and a kind code in
 * right. Image brushes become Frame records whose target is a texture cut by ImageConverter.
 */
package app.forms.imaging.common.core.converters;

import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.core.records.Texture;
import app.forms.graphics.brushes.ImagePaint;
import app.forms.graphics.brushes.PathGradient;
import app.forms.graphics.brushes.LinearGradient2;
import app.forms.graphics.brushes.ColorStopList;
import app.forms.graphics.brushes.ColorStopSet;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.core.assets.format.io.records.frames.Frame;
import app.forms.imaging.drawing.ZoomLevel;
import app.forms.imaging.emf.Prototype;
import app.forms.imaging.records.BoxBounds;

public final class BrushMapper {

    // Преобразует стиль штриховки в код стиля записи; неизвестные стили дают 0.
    public static int mapStyleCode(final int style) {
        int type = 0;

        // For example, 24, 26, 28 and 33 all collapse into code 1 together with 1, while 2 through
        // 5 keep their own value.
        switch(style) {
            case 1:
            case 24:
            case 26:
            case 28:
            case 33:
                type = 1;
                break;

            case 2:
                type = 2;
                break;

            case 3:
                type = 3;
                break;

            case 4:
                type = 4;
                break;

            case 5:
                type = 5;
                break;

            default:
                type = 0;
                break;
        }

        return type;
    }

    /**
     * The type checks run in a fixed order and anything unmatched throws
     * ArgumentOutOfRangeException, so a new brush type needs its own branch here.
     */
    public static Prototype toBrush(final ZoomLevel brush) {
        // type stays 0 in every branch except ColorStopSet, which sets it to 2 before writing it
        // to right.
        int type = 0;
        int clrRef = 0;

        Prototype resultObject;
        if (brush instanceof ColorStopList) {
            clrRef =  ((ColorStopList) brush).getStops().getArgb();
            BoxBounds resultRecord = new BoxBounds();
            resultRecord.setBottom(clrRef);
            resultRecord.setRight(type);
            resultObject = resultRecord;

        } else if (brush instanceof ColorStopSet) {
            ColorStopSet solidBrush = (ColorStopSet) brush;
            // getSize is read as a hatch style, so a size of 3 gives top 3 and a size of 7 gives
            // top 0.
            int stype = mapStyleCode(solidBrush.getSize());
            clrRef = solidBrush.getExtraStops().getArgb();
            BoxBounds resultRecord = new BoxBounds();
            resultRecord.setBottom(clrRef);
            type = 2;
            resultRecord.setRight(type);
            resultRecord.setTop(stype);
            resultObject = resultRecord;

        } else if (brush instanceof ImagePaint) {
            ImagePaint texture = (ImagePaint) brush;

            // Only the paint's destination rectangle of the image goes into the texture, and a
            // non-raster image makes convertImage throw.
            Texture source = ImageConverter.convertImage(texture.getImage(), texture.getDestRect());
            Frame resultRecord = new Frame();
            resultRecord.setTarget(source);
            resultRecord.setSize(type);
            resultObject = resultRecord;

        } else if (brush instanceof LinearGradient2) {
            // Only the first segment's color is kept, so the gradient becomes one flat color, and
            // an empty segment array throws ArrayIndexOutOfBoundsException.
            clrRef = ((LinearGradient2) brush).getStops().getSegments()[0].getArgb();
            BoxBounds resultRecord = new BoxBounds();
            resultRecord.setBottom(clrRef);
            resultRecord.setRight(type);
            resultObject = resultRecord;

        } else if (brush instanceof PathGradient) {
            // Uses the same first-segment rule as the linear case.
            clrRef = ((PathGradient) brush).getStops().getSegments()[0].getArgb();
            BoxBounds resultRecord = new BoxBounds();
            resultRecord.setBottom(clrRef);
            resultRecord.setRight(type);
            resultObject = resultRecord;

        } else {
            throw new ArgumentOutOfRangeException("brush", "Support only SolidBrush, HatchBrush and TextureBrush.");
        }

        return resultObject;
    }
}
