/*
 * Converts a parsed brush record into a paint object by checking the runtime type of its shape.
 * StyleRecord yields a LinearGradientPaint, IndexedRecord a MultiStopGradientPaint, Counter a
 * solid paint, AuthParams a RawFilter and EmptyCredentials a TextureBrush; anything else throws.
 * Gradient stops are built by convertBlend and convertLinePen. Packed colours go through
 * EmfPlusUtils.toEnumMode and matrices through EmfPlusUtils.toBrushRecord. Boundary paths come
 * from PathConverter and texture images from ImageConverter. All members are static and keep no
 * state between calls.
 */
package app.forms.graphics.metafile.emfplus.PaintBridge;

import app.forms.system.graphics.core.drawing2d.GradientBlend;
import app.forms.core.drawing.graphics.paint.hatch.RawFilter;
import app.forms.system.graphics.core.drawing2d.InterpolationColors;
import app.forms.system.graphics.core.drawing2d.LinearGradientPaint;
import app.forms.system.graphics.core.drawing2d.MultiStopGradientPaint;
import app.forms.graphics.vector.format.records.ColorData;
import app.forms.graphics.vector.format.records.ShapeBase;
import app.forms.graphics.vector.format.records.Counter;
import app.forms.graphics.vector.format.records.ChunkHolder;
import app.forms.graphics.vector.format.records.EmptyCredentials;
import app.forms.graphics.vector.format.records.FormatProvider;
import app.forms.graphics.vector.format.records.FormattableValue;
import app.forms.graphics.vector.format.records.Group;
import app.forms.graphics.vector.format.records.MarkerRef;
import app.forms.graphics.vector.format.records.AuthParams;
import app.forms.graphics.vector.format.records.IccProfile;
import app.forms.graphics.vector.format.records.IndexedRecord;
import app.forms.graphics.vector.format.records.Link;
import app.forms.graphics.vector.format.records.PdfObject;
import app.forms.graphics.vector.format.records.StyleRecord;
import app.forms.graphics.vector.format.records.Vector2Data;
import app.shared.lib.graphics.internal.core.series.SeriesConverter;
import app.shared.lib.graphics.internal.core.series.SeriesPoints;
import app.forms.runtime.system.core.drawing.PointF;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.ArithmeticDecoder;
import app.forms.core.internal.port.system.geometry.TextureBrush;
import app.forms.core.internal.port.system.geometry.TransformablePaint;

/**
 * Converts brushes.
 */
public class BrushConverter
{

    /**
     * The count sizes the blend; the factors are the record's values and the positions are the
     * floats of its base.
     */
    private static GradientBlend convertBlend(ColorData blend)
    {
        GradientBlend color = new GradientBlend(blend.getCount());
        color.setFactors(blend.getValues());
        float[] positions = blend.getFloats();
        // Snaps a last position within 0.00001 of 1 to exactly 1f, so 0.999995 becomes 1f while
        // 0.9999 stays. The assignment writes into the array getFloats returned before it is
        // handed to setPositions. An empty positions array makes the index -1 and throws
        // ArrayIndexOutOfBoundsException.
        if (Math.abs(positions[positions.length - 1] - 1f) < 0.00001) {
            positions[positions.length - 1] = 1f;
        }

        color.setPositions(positions);
        return color;
    }

    /**
     * Each call builds a new paint from the record. A null shape matches none of the instanceof
     * checks and reaches the IllegalArgumentException at the end, as does any type other than the
     * five handled ones.
     */
    public static TransformablePaint convertBrush(PdfObject brush)
    {
        ShapeBase bk = brush.getShape();
        if (bk instanceof StyleRecord) {
            StyleRecord b = (StyleRecord) bk;
            // The points come from getCursor, and the two packed colours from getAlpha and getTop
            // go through toEnumMode; the final argument is passed as 0.
            LinearGradientPaint lb = LinearGradientPaint.create(SeriesConverter.fromSource(b.getCursor()), EmfPlusUtils.toEnumMode(b.getAlpha()), EmfPlusUtils.toEnumMode(b.getTop()), 0);

            lb.setCycleMethod(b.getRotation());

            Group transform = b.getMatrix();

            // The matrix group is optional; when it is null the paint keeps whatever blend and
            // transform create gave it.
            if (transform != null) {
                FormatProvider[] objs = transform.getProviders();
                if (objs != null && objs.length > 0) {
                    // Providers are applied in array order: FormattableValue sets the colour blend
                    // and ColorData sets the factors. Any other provider type is skipped.
                    for (FormatProvider obj : objs) {
                        if (obj instanceof FormattableValue) {
                            lb.setColorBlend(convertLinePen((FormattableValue) obj));
                        }
                        else if (obj instanceof ColorData) {
                            lb.setFactors(convertBlend((ColorData) obj));
                        }
                    }
                }

                if (transform.getTransform() != null) {
                    // The transform is applied only when the group carries one, converted to an
                    // AffineMatrix with toBrushRecord.
                    lb.setTransform(EmfPlusUtils.toBrushRecord(transform.getTransform()));
                }
            }

            return lb;
        }
        else if (bk instanceof IndexedRecord) {
            IndexedRecord b = (IndexedRecord) bk;

            // path based gradient
            MultiStopGradientPaint lb;
            // The boundary is either glyph path data or a plain point list. Anything that is not
            // MarkerRef is cast to IccProfile and fails with ClassCastException if it is neither.
            if (b.getMarker() instanceof MarkerRef) {
                MarkerRef lpa = (MarkerRef) b.getMarker();
                lb = new MultiStopGradientPaint(PathConverter.convertPathData(lpa.getEntry()));

            }
            else {
                PointF[] mpts = ((IccProfile) b.getMarker()).getPoints();
                // The whole point array, from index 0 to its length, is converted, with both flags
                // passed as false.
                lb = new MultiStopGradientPaint(SeriesPoints.toPointsFromPoints(mpts, 0, mpts.length, false, false));
            }

            lb.setWrapMode(b.getLimit());
            lb.setSingleColor(EmfPlusUtils.toEnumMode(b.getTagCount()));
            lb.setCenterPoint(SeriesPoints.toPoint(b.getWriter()));
            // Each packed int in getIndices becomes one colour, in the same order.
            lb.setColors(EmfPlusUtils.toEnumModes(b.getIndices()));

            // The clip link is optional. Inside it the transform, the provider and the vector are
            // each applied only when non-null, so any of them may be absent.
            Link transform = b.getClip();
            if (transform != null) {
                if (transform.getTransform() != null) {
                    lb.setTransform(EmfPlusUtils.toBrushRecord(transform.getTransform()));
                }
                if (transform.getProvider() != null) {
                    if (transform.getProvider() instanceof FormattableValue) {
                        // A FormattableValue provider sets interpolation colours and a ColorData
                        // provider sets the blend; a provider of any other type is ignored.
                        lb.setInterpolationColors(convertLinePen((FormattableValue) transform.getProvider()));
                    }
                    else if (transform.getProvider() instanceof ColorData) {
                        lb.setBlend(convertBlend((ColorData) transform.getProvider()));
                    }
                }

                if (transform.getVector() != null) {
                    Vector2Data fpoint = transform.getVector();
                    // The record's X and Y are copied into a new FloatPoint used as the origin.
                    lb.setOriginPoint(new FloatPoint(fpoint.getX(), fpoint.getY()));
                }
            }

            return lb;
        }
        else if (bk instanceof Counter) {
            return convertSolidBrush((Counter) bk);
        }
        else if (bk instanceof AuthParams) {
            // hatch brush: style, foreground colour, background colour
            AuthParams b = (AuthParams) bk;
            return new RawFilter(b.getFlags(), EmfPlusUtils.toEnumMode(b.getLevel()), EmfPlusUtils.toEnumMode(b.getCode()));
        }
        else if (bk instanceof EmptyCredentials) {

            EmptyCredentials b = (EmptyCredentials) bk;
            ChunkHolder bitmap = b.getHolder();
            // The texture image comes from the holder's sink through ImageConverter, which throws
            // for content types it does not handle.
            AbstractImageEncoder im =  ImageConverter.convertImage(bitmap.getSink());
            TextureBrush tb = new TextureBrush(im, b.getKind());

            if (bitmap.getSource() != null) {
                // The holder's source matrix, when present, is applied to the texture after the
                // brush is built.
                tb.applyTransform(EmfPlusUtils.toBrushRecord(bitmap.getSource()));
            }

            return tb;
        }
        else {
            // Also reached when getShape returns null.
            throw new IllegalArgumentException("Unknown type of EMF+ brush");
        }

    }

    /**
     * A solid brush paints with the record's packed colour.
     */
    public static ArithmeticDecoder convertSolidBrush(Counter b)
    {
        return new ArithmeticDecoder(EmfPlusUtils.toEnumMode(b.getValue()));
    }


    /**
     * Sizes the result by getCount, converts each packed colour with toEnumModes, and passes the
     * positions on unchanged. Unlike convertBlend, it does not snap the last position to 1.
     */
    public static InterpolationColors convertLinePen(FormattableValue pen)
    {
        InterpolationColors colorBlend = new InterpolationColors(pen.getCount());
        colorBlend.setColors(EmfPlusUtils.toEnumModes(pen.getValues()));
        colorBlend.setPositions(pen.getFloats());
        return colorBlend;
    }

}
