/*
 * Converts rectangle data of two drawing types, Rectangle2 and FloatRect, into FloatRectangle
 * values built from their corner coordinates. fromData inspects untyped ArrayBase content and
 * passes it to copyArray or fromSources, while fromSource handles a single FloatRect. The array
 * methods allocate the result through ArrayBase.newArray and write each converted rectangle into
 * its slot with copyTo rather than assigning a new reference.
 */
package app.shared.lib.graphics.internal.core.series;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.system.core.drawing.FloatRect;
import app.forms.runtime.system.core.drawing.Rectangle2;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class SeriesConverter {
    public static FloatRectangle[] copyArray(Rectangle2[] rects) {
        // Rectangle2 gives its far corner through getMaxX and getMaxY, which become the right and
        // bottom corner of each FloatRectangle.
        FloatRectangle[] result = (FloatRectangle[]) ArrayBase.getInnerArray(ArrayBase.<FloatRectangle>newArray(Conversions.<FloatRectangle>getTypeInfo(FloatRectangle.class), rects.length));
        for (int i = 0; i < rects.length; i++) {
            FloatRectangle.fromCorners(rects[i].getX(), rects[i].getY(), rects[i].getMaxX(), rects[i].getMaxY()).copyTo(result[i]);
        }
        return result;
    }

    public static FloatRectangle fromSource(FloatRect rect) {
        return FloatRectangle.fromCorners(rect.getX(), rect.getY(), rect.getRight(), rect.getBottom());
    }

    public static FloatRectangle[] fromData(ArrayBase data) {
        // Rectangle2 arrays are tried first. If the inner array is neither type, an
        // ArgumentException naming both supported types is thrown with parameter name pointsArray.
        Rectangle2[] pointsArray = Conversions.castNullable(ArrayBase.getInnerArray(data), Rectangle2[].class);
        if (pointsArray != null) {
            return copyArray(pointsArray);
        }
        FloatRect[] source = Conversions.castNullable(ArrayBase.getInnerArray(data), FloatRect[].class);
        if (source == null) {
            throw new ArgumentException(StringUtils2.format("Support only {0} or {1} arrays.", Conversions.getTypeInfo(Rectangle2.class).getName(), Conversions.getTypeInfo(FloatRect.class).getName()), "pointsArray");
        }
        return fromSources(source);
    }

    public static FloatRectangle[] fromSources(FloatRect[] source) {
        FloatRectangle[] result = (FloatRectangle[]) ArrayBase.getInnerArray(ArrayBase.<FloatRectangle>newArray(Conversions.<FloatRectangle>getTypeInfo(FloatRectangle.class), source.length));
        for (int i = 0; i < source.length; i++) {
            FloatRectangle.fromCorners(source[i].getX(), source[i].getY(), source[i].getRight(), source[i].getBottom()).copyTo(result[i]);
        }
        return result;
    }

}
