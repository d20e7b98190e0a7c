/*
 * Converts a document-model brush into a rendering paint object by switching on an integer type
 * code from 0 to 4 and casting the brush to the matching model class. Colors pass through
 * ModelConverter.toColorSpace, rectangles through toSegment, points through toPoint and transforms
 * through toStruct. Gradient stop arrays are copied pairwise into a SegmentData by a shared
 * helper. Two static validators check stop and blend data against the 0-to-1 position rules, and
 * two factories build default blend and gradient values.
 */
package app.forms.drawing.internal.core.converters;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import imaging.sdk.core.framework.internal.shared.processing.ModelConverter;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.lib.common.graphics.core.drawing.Border;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.ColorStop;
import app.forms.lib.common.graphics.core.drawing.Gradient;
import app.forms.lib.common.graphics.core.drawing.ColorTheme;
import app.forms.lib.common.graphics.core.drawing.RangeSpan;
import app.forms.imaging.drawing.core.image.ColorMatrix;
import app.forms.imaging.drawing.core.image.RenderContext;
import app.forms.imaging.drawing.core.image.TransformStack;
import app.forms.core.runtime.platform.system.drawing.ArgbColor;
import app.forms.graphics.vector.records.rendering.PathLayer;
import app.forms.graphics.brushes.MultiPointGradient;
import app.forms.graphics.brushes.PathGradient;
import app.forms.graphics.brushes.LinearGradient2;
import app.forms.graphics.brushes.StopListGradient;
import app.forms.graphics.brushes.ColorStopList;
import app.forms.graphics.brushes.ColorStopSet;
import app.forms.graphics.brushes.TransformedPaint;
import app.forms.graphics.brushes.ImagePaint;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.drawing.ZoomLevel;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.FloatArrayPair;
import app.forms.imaging.drawing.MacroblockInfo;
import app.forms.imaging.drawing.SegmentData;
import app.forms.imaging.drawing.DualPath;
import app.forms.imaging.drawing.Matrix5;
import app.forms.imaging.drawing.Image2;

public final class BrushConverter
{
    /**
     * Copies each stop's color and position into parallel arrays at the same index, so a
     * three-stop gradient yields three colors and three weights in stop order. Nothing is sorted
     * or range-checked here. The stop array must not be null, and both callers in convertBrush
     * check for that first.
     */
    private static SegmentData createGradient(Gradient gradient)
    {
        ColorStop[] stops = gradient.getStops();
        Color2[] segments = new Color2[stops.length];
        float[] weights = new float[stops.length];
        for (int i = 0; i < stops.length; i++)
        {
            segments[i] = ModelConverter.toColorSpace(stops[i].getColor());
            weights[i] = stops[i].getPosition();
        }

        SegmentData blend = new SegmentData();
        blend.setSegments(segments);
        blend.setWeights(weights);
        return blend;
    }

    /**
     * Holds one factor of 1 at one position of 1. validateBlend accepts this, because its 0 and 1
     * endpoint checks apply only when there are two or more positions.
     */
    public static FloatArrayPair createDefaultBlend()
    {
        FloatArrayPair result = new FloatArrayPair();
        result.setFirst(new float[]{1});
        result.setSecond(new float[]{1});
        return result;
    }

    /**
     * The cast in each case assumes getType agrees with the concrete class; if it does not, a
     * ClassCastException is thrown. Any other type code throws InvalidStateException.
     */
    public static ZoomLevel convertBrush(Brush brush)
    {
        ZoomLevel result;
        switch (brush.getType()) {
            case 0: // solid
                result = new ColorStopList(ModelConverter.toColorSpace(((SolidBrush) brush).getColor()));
                break;
            case 1: // color span
                RangeSpan filter = (RangeSpan)brush;
                ColorStopSet stopSet = new ColorStopSet();
                // The level sets the stop set's size before the start and end colors are appended.
                stopSet.setSize(filter.getLevel());
                stopSet.appendExtraStopsTo(ModelConverter.toColorSpace(filter.getStart()));
                stopSet.appendStopsTo(ModelConverter.toColorSpace(filter.getEnd()));
                result = stopSet;
                break;
            case 2: // tiled image
                EmbeddedFont image = (EmbeddedFont) brush;

                MacroblockInfo extraData = new MacroblockInfo();
                // Colors come in consecutive pairs, one pair per remapping entry.
                app.forms.lib.common.graphics.core.drawing.Color2[] paint = image.getGlyphs();
                if (paint != null)
                {
                    // Integer division drops a trailing unpaired color, so five colors give two
                    // entries.
                    DualPath[] path = new DualPath[paint.length / 2];
                    for (int i = 0; i < path.length; i++)
                    {
                        path[i] = new DualPath();
                        // The even-index color goes into the second slot and the odd-index color
                        // into the first.
                        path[i].concatSecond(ModelConverter.toColorSpace(paint[2 * i]));
                        path[i].concatFirst(ModelConverter.toColorSpace(paint[2 * i + 1]));
                    }
                    RenderContext root = extraData.context;
                    TransformStack[] colorMaps = new TransformStack[path.length];
                    for (int i = 0; i < path.length; i++)
                    {
                        DualPath pathColor = path[i];
                        TransformStack colorMap = new TransformStack();
                        // Each pair is rebuilt from its packed ARGB values and keeps the same
                        // second/first orientation.
                        colorMap.copySecondaryInto(app.forms.core.internal.port.system.geometry.Color2.fromPacked(pathColor.getSecond().getArgb()));
                        colorMap.copyPrimaryInto(app.forms.core.internal.port.system.geometry.Color2.fromPacked(pathColor.getFirst().getArgb()));
                        colorMaps[i] = colorMap;
                    }
                    // The maps are installed only when glyph colors exist. With null colors, no
                    // default paths are set on the context.
                    root.setDefaultPaths(colorMaps);
                }

                // -Float.MAX_VALUE means no value is set.
                if (image.getLowestY() != -Float.MAX_VALUE)
                {
                    Matrix5 values = new Matrix5();
                    // Only the (3,3) entry is set. The other entries stay as the new Matrix5
                    // creates them.
                    values.setM33(3, 3, image.getLowestY());
                    extraData.context.setStateValue(new ColorMatrix(values.toMatrix()), 0, 1);
                }

                // The image bytes are decoded from offset 0 with a paint state that has
                // anti-aliasing on.
                Image2 imageData = Image2.loadFromSourceAt(new ByteArraySource(image.getData()), 0L, new DefaultFlagBrush());
                // An empty default-style rectangle means the whole image is used, so a 64x32 image
                // gives the rectangle 0,0,64,32.
                FloatRectangle rect = FloatRectangle.areEqual(ModelConverter.toSegment(image.getDefaultStyle()), FloatRectangle.empty()) ?
                        new FloatRectangle(0, 0, imageData.getWidth(), imageData.getHeight()) :
                        ModelConverter.toSegment(image.getDefaultStyle());
                TransformedPaint tiled = new ImagePaint(imageData, rect, extraData);
                // The style transform and depth order are applied to the tiled paint after it is
                // constructed.
                tiled.setTransform(ModelConverter.toStruct(image.getStyle()));
                tiled.setOrder(image.getDepth());

                result = tiled;
                break;
            case 3: // linear gradient
                Border gradient = (Border) brush;

                LinearGradient2 line;
                // If both end effects are none, the gradient is built from the style rectangle,
                // width and dash flag instead of the two effects.
                if (gradient.getStartEffect().isZero() && gradient.getEndEffect().isZero())
                {
                    FloatRectangle segment = ModelConverter.toSegment(gradient.getDefaultStyle());
                    line = new LinearGradient2(segment, (float) gradient.getWidth(), gradient.isDashed());
                }
                else
                {
                    // Both end effects become the gradient's start and end points. This branch
                    // also runs when only one of the two effects is zero.
                    line = new LinearGradient2(ModelConverter.toPoint(gradient.getStartEffect()), ModelConverter.toPoint(gradient.getEndEffect()));
                }
                // The style transform is concatenated after construction, so it applies whichever
                // branch built the line.
                line.concatenate(ModelConverter.toStruct(gradient.getStyle()));
                line.setOrder(gradient.getDepth());
                // Without stops, the line keeps whatever its constructor set.
                if (gradient.getStops() != null)
                {
                    line.setStops(createGradient(gradient));
                }
                result = line;
                break;
            case 4: // circular gradient
                ColorTheme circular = (ColorTheme) brush;
                PathLayer pathLayer = new PathLayer();
                // The owner accepts the path layer, and the layer's resulting path then gives the
                // radial gradient its shape.
                circular.getOwner().accept(pathLayer);
                MultiPointGradient gradient1;
                // Explicit stops take priority. Only when they are null are the color list and the
                // accent used.
                if (circular.getStops() != null)
                {
                    PathGradient radial = new PathGradient(pathLayer.getLayer());
                    radial.setStops(createGradient(circular));
                    gradient1 = radial;
                }
                else
                {
                    app.forms.lib.common.graphics.core.drawing.Color2[] colors = circular.getColors();
                    // Colors are converted one by one at the same index, and a null colors array
                    // would throw here.
                    Color2[] starts = new Color2[colors.length];
                    for (int i = 0; i < starts.length; i++)
                    {
                        starts[i] = ModelConverter.toColorSpace(colors[i]);
                    }

                    StopListGradient radial = new StopListGradient(pathLayer.getLayer());
                    // The accent color goes to the default stops, and the converted colors become
                    // the stop lists.
                    radial.copyDefaultStopsTo(ModelConverter.toColorSpace(circular.getAccent()));
                    radial.setStopLists(starts);
                    gradient1 = radial;
                }
                gradient1.concatenate(ModelConverter.toStruct(circular.getStyle()));
                gradient1.setOrder(circular.getDepth());
                // The start point is the primary palette point.
                gradient1.copyStartPointTo(ModelConverter.toPoint(circular.getPrimaryPalette()));
                result = gradient1;
                break;
            default:
                throw new InvalidStateException("Unknown brush type.");
        }
        return result;
    }

    /**
     * Checks run in this order: non-null name and blend, at least two colors, at least two
     * positions, equal counts, first position exactly 0 and last exactly 1. Interior positions are
     * not checked for order or range, so the weights 0, 0.8, 0.3, 1 pass. The parameter name is
     * only null-checked and does not appear in any message.
     */
    public static void validateStops(SegmentData blend, String blendParameterName)
    {
        if (blendParameterName == null)
        {
            throw new ArgumentNullException("blendParameterName");
        }

        if (blend == null)
        {
            throw new ArgumentNullException("blend");
        }

        // A null segments or weights array throws NullPointerException instead of
        // ArgumentException.
        if (blend.getSegments().length < 2)
        {
            throw new ArgumentException("The colors array should contain at least 2 elements.");
        }

        float[] positions = blend.getWeights();
        if (positions.length < 2)
        {
            throw new ArgumentException("The positions array should contain at least 2 elements.");
        }

        if (positions.length != blend.getSegments().length)
        {
            throw new ArgumentException("The positions and colors arrays should contain the same number of elments.");
        }

        // The comparison is exact, so a first weight of 0.0001 is rejected.
        if (positions[0] != 0)
        {
            throw new ArgumentException("The first element in the positions array should be 0.");
        }

        if (positions[positions.length - 1] != 1)
        {
            throw new ArgumentException("The last element in the positions array should be 1.0.");
        }
    }

    /**
     * Unlike validateStops, a single entry is allowed. The endpoint rules apply only to two or
     * more positions, and factor values are never range-checked.
     */
    public static void validateBlend(FloatArrayPair blend, String blendParameterName)
    {
        if (blendParameterName == null)
        {
            throw new ArgumentNullException("blendParameterName");
        }

        if (blend == null)
        {
            throw new ArgumentNullException("blend");
        }

        // A null factors or positions array throws NullPointerException instead of
        // ArgumentException.
        if (blend.getFirst().length == 0)
        {
            throw new ArgumentException("Expected non empty Factors array.");
        }

        float[] positions = blend.getSecond();
        if (positions.length == 0)
        {
            throw new ArgumentException("Expected non empty Positions array.");
        }

        if (blend.getFirst().length != positions.length)
        {
            throw new ArgumentException("The Factors and Positions array should be equal in size.");
        }

        // With one position, such as createDefaultBlend's {1}, that value does not have to be 0 or
        // 1.
        if (positions.length >= 2)
        {
            if (positions[0] != 0)
            {
                throw new ArgumentException("The first Positions array element should be 0.");
            }
            if (positions[positions.length - 1]  != 1)
            {
                throw new ArgumentException("The last Positions array element should be 1.0.");
            }
        }
    }

    /**
     * Builds a two-stop gradient at weights 0 and 1, which satisfies every validateStops rule.
     */
    public static SegmentData createDefaultGradient()
    {
        SegmentData result = new SegmentData();
        // The preset C color sits at weight 0 and the preset A color at weight 1.
        result.setSegments(new Color2[]{Color2.fromPresetC(), Color2.fromPresetA()});
        result.setWeights(new float[]{0, 1});
        return result;
    }
}
