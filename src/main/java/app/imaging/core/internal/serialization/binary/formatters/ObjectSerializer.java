/*
 * Converts a fixed set of brush and paint objects to a binary stream and rebuilds them from it.
 * write emits a presence flag, then the runtime type's description string, then that type's
 * fields; read consumes the flag, resolves the type from the string and reads the fields back in
 * the same order. Nested values such as colors, rectangles, boxes, point arrays, paths and images
 * go through codecs looked up from Registry by type. Shared tails come from paired helpers for the
 * TransformedPaint fields, the AbstractLinearGradient fields and the multi-point gradient fields.
 * The stream has no field tags, so any change to one side's order must be mirrored on the other.
 */
package app.imaging.core.internal.serialization.binary.formatters;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.brushes.ImagePaint;
import app.forms.graphics.brushes.AbstractLinearGradient;
import app.forms.graphics.brushes.ColorStopList;
import app.forms.graphics.brushes.ColorStopSet;
import app.forms.graphics.brushes.GradientStyle;
import app.forms.graphics.brushes.MultiPointGradient;
import app.forms.graphics.brushes.PathGradient;
import app.forms.graphics.brushes.LinearGradient2;
import app.forms.graphics.brushes.StopListGradient;
import app.forms.graphics.brushes.TransformedPaint;
import app.forms.imaging.drawing.ZoomLevel;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.FloatArrayPair;
import app.forms.imaging.drawing.KerningPairAdjuster;
import app.forms.imaging.drawing.MacroblockInfo;
import app.forms.imaging.drawing.SegmentData;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Path2;

/**
 * Codec whose write and read each walk the same if/else chain of handled types; the branch order
 * does not affect the stream, but each branch's field order must match its counterpart in the
 * other method.
 */
public class ObjectSerializer implements Codec {

    /**
     * Writes a boolean presence flag, then both arrays through the float[] codec; a null pair
     * produces just the false flag, which readFloatArrayPair turns back into null.
     */
    private static void writeFloatArrayPair(FloatArrayPair pair, BinaryWriter writer) {
        writer.writeBoolean(pair != null);
        if (pair == null) {
            return;
        }

        // One codec instance serves both arrays; readFloatArrayPair resolves the same float[]
        // codec and reads first, then second.
        Codec codec = Registry.resolveCodec(Conversions.getTypeInfo(float[].class));
        codec.write(pair.getFirst(), writer);
        codec.write(pair.getSecond(), writer);
    }

    /**
     * Points, path, start point, end point, then the TransformedPaint fields. The read side for
     * StopListGradient and PathGradient reads these in the same sequence after its own
     * type-specific fields.
     */
    private void writeMultiPointGradient(MultiPointGradient gradient, BinaryWriter writer) {
        Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint[].class)).write(gradient.getPoints(), writer);
        Registry.resolveCodec(Conversions.getTypeInfo(Path2.class)).write(gradient.getPath(), writer);
        Codec pointCodec = Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint.class));
        // Start and end points are written as two separate FloatPoint values; the reader passes
        // each through requireValue before copying it into the rebuilt gradient.
        pointCodec.write(gradient.getStartPoint().copy(), writer);
        pointCodec.write(gradient.getEndPoint().copy(), writer);
        this.writeTransformedPaint(gradient, writer);
    }

    /**
     * A ZoomLevel contributes one float, its scale; the paint and stop types are passed here
     * directly as ZoomLevel values.
     */
    private static void writeZoomLevel(ZoomLevel zoomLevel, BinaryWriter writer) {
        writer.writeFloat(zoomLevel.getScale());
    }

    private static void readZoomLevel(ZoomLevel zoomLevel, BinaryReader reader) {
        zoomLevel.setScale(reader.readFloat());
    }

    /**
     * Shared tail for every paint branch: int32 order, the transform through the Box codec, then
     * the scale float from writeZoomLevel.
     */
    private void writeTransformedPaint(TransformedPaint paint, BinaryWriter writer) {
        writer.writeInt32(paint.getOrder());
        Registry.resolveCodec(Conversions.getTypeInfo(Box.class)).write(paint.getTransform(), writer);
        writeZoomLevel(paint, writer);
    }

    /**
     * Mirror of writeFloatArrayPair: a false flag returns null without reading further; otherwise
     * two float arrays are read and wrapped in a new pair.
     */
    private static FloatArrayPair readFloatArrayPair(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        Class arrayType = float[].class;
        Codec codec = Registry.resolveCodec(Conversions.getTypeInfo(arrayType));
        // The codec returns Object, so each array is cast back to float[] through
        // Conversions.cast.
        float[] first = (float[])Conversions.cast(codec.read(reader), arrayType);
        float[] second = (float[])Conversions.cast(codec.read(reader), arrayType);
        FloatArrayPair pair = new FloatArrayPair();
        pair.setFirst(first);
        pair.setSecond(second);
        return pair;
    }

    /**
     * Reads in the order writeAbstractLinearGradient writes: bounds rectangle, angle, proportional
     * flag, cyclic flag, then the transformed-paint tail.
     */
    private void readAbstractLinearGradient(AbstractLinearGradient gradient, BinaryReader reader) {
        // requireValue unwraps the decoded rectangle to FloatRectangle before it is set as the
        // bounds.
        gradient.setBounds(Conversions.requireValue(Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).read(reader), FloatRectangle.class));
        gradient.setAngle(reader.readFloat());
        gradient.setProportional(reader.readBoolean());
        gradient.setCyclic(reader.readBoolean());
        this.readTransformedPaint(gradient, reader);
    }

    /**
     * Reads order, transform and scale in that sequence, matching writeTransformedPaint.
     */
    private void readTransformedPaint(TransformedPaint paint, BinaryReader reader) {
        paint.setOrder(reader.readInt32());
        Box transform = (Box)Registry.resolveCodec(Conversions.getTypeInfo(Box.class)).read(reader);
        // When the Box codec decodes null, setTransform is skipped, so the paint keeps whatever
        // transform its constructor gave it.
        if (transform != null) {
            paint.setTransform(transform);
        }

        readZoomLevel(paint, reader);
    }

    /**
     * A false presence flag yields null; otherwise the Color2[] segments are read before the
     * float[] weights, the order writeSegmentData uses.
     */
    private static SegmentData readSegmentData(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        Class weightsType = float[].class;
        Color2[] segments = Conversions.cast(Registry.resolveCodec(Conversions.getTypeInfo(Color2[].class)).read(reader), Color2[].class);
        float[] weights = (float[])Conversions.cast(Registry.resolveCodec(Conversions.getTypeInfo(weightsType)).read(reader), weightsType);
        SegmentData segmentData = new SegmentData();
        segmentData.setSegments(segments);
        segmentData.setWeights(weights);
        return segmentData;
    }

    /**
     * Null segment data writes only the false flag; otherwise segments, then weights.
     */
    private static void writeSegmentData(SegmentData segmentData, BinaryWriter writer) {
        writer.writeBoolean(segmentData != null);
        if (segmentData == null) {
            return;
        }

        Registry.resolveCodec(Conversions.getTypeInfo(Color2[].class)).write(segmentData.getSegments(), writer);
        Registry.resolveCodec(Conversions.getTypeInfo(float[].class)).write(segmentData.getWeights(), writer);
    }

    /**
     * Layout: bounds rectangle, angle float, proportional and cyclic booleans, then the
     * transformed-paint fields.
     */
    private void writeAbstractLinearGradient(AbstractLinearGradient gradient, BinaryWriter writer) {
        Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).write(gradient.getBounds().copy(), writer);
        writer.writeFloat(gradient.getAngle());
        writer.writeBoolean(gradient.getProportional());
        writer.writeBoolean(gradient.getCyclic());
        this.writeTransformedPaint(gradient, writer);
    }

    @Override
    public final void write(Object value, BinaryWriter writer) {
        // A null value is stored as a single false boolean, which read turns back into null.
        writer.writeBoolean(value != null);
        if (value == null) {
            return;
        }

        // The type name precedes the payload so that read() can pick the matching branch.
        TypeWrapper type = ReferenceUtil.classOf(value);
        writer.writeString(type.describe());
        // Each branch compares the value's TypeWrapper by reference with the TypeWrapper of one
        // handled class; the first match decides the layout.
        if (type == Conversions.getTypeInfo(ColorStopList.class)) {
            ColorStopList stopList = (ColorStopList)value;
            // ColorStopList layout: one Color2 for the stops, then the scale float.
            Registry.resolveCodec(Conversions.getTypeInfo(Color2.class)).write(stopList.getStops().copy(), writer);
            writeZoomLevel(stopList, writer);
        } else {
            int size;
            // ColorStopSet layout: extra stops, stops, int32 size, scale. read restores them
            // through appendExtraStopsTo, appendStopsTo and setSize.
            if (type == Conversions.getTypeInfo(ColorStopSet.class)) {
                ColorStopSet stopSet = (ColorStopSet)value;
                Codec colorCodec = Registry.resolveCodec(Conversions.getTypeInfo(Color2.class));
                colorCodec.write(stopSet.getExtraStops().copy(), writer);
                colorCodec.write(stopSet.getStops().copy(), writer);
                size = stopSet.getSize();
                writer.writeInt32(size);
                writeZoomLevel(stopSet, writer);
            } else if (type == Conversions.getTypeInfo(GradientStyle.class)) {
                GradientStyle gradientStyle = (GradientStyle)value;
                Codec colorCodec = Registry.resolveCodec(Conversions.getTypeInfo(Color2.class));
                colorCodec.write(gradientStyle.getStartStops().copy(), writer);
                colorCodec.write(gradientStyle.getEndStops().copy(), writer);
                writeFloatArrayPair(gradientStyle.getSpread(), writer);
                this.writeAbstractLinearGradient(gradientStyle, writer);
            } else if (type == Conversions.getTypeInfo(LinearGradient2.class)) {
                LinearGradient2 segmentedGradient = (LinearGradient2)value;
                writeSegmentData(segmentedGradient.getStops(), writer);
                this.writeAbstractLinearGradient(segmentedGradient, writer);
            } else if (type == Conversions.getTypeInfo(StopListGradient.class)) {
                StopListGradient surroundGradient = (StopListGradient)value;
                Registry.resolveCodec(Conversions.getTypeInfo(Color2.class)).write(surroundGradient.getDefaultStops().copy(), writer);
                Registry.resolveCodec(Conversions.getTypeInfo(Color2[].class)).write(surroundGradient.getStopLists(), writer);
                writeFloatArrayPair(surroundGradient.getMode(), writer);
                this.writeMultiPointGradient(surroundGradient, writer);
            } else if (type == Conversions.getTypeInfo(PathGradient.class)) {
                PathGradient pathGradient = (PathGradient)value;
                writeSegmentData(pathGradient.getStops(), writer);
                this.writeMultiPointGradient(pathGradient, writer);
            } else {
                // ImagePaint is the last handled type; for any other type the presence flag and
                // type name are already in the stream when the exception is thrown.
                if (type != Conversions.getTypeInfo(ImagePaint.class)) {
                    throw new NotSupportedException(StringUtils2.format("The {0} does not supported serialize operation for objects with type {1}.", ReferenceUtil.classOf(this).getFullName(), type.getFullName()));
                }

                ImagePaint imagePaint = (ImagePaint)value;
                Registry.resolveCodec(Conversions.getTypeInfo(Image2.class)).write(imagePaint.getImage(), writer);
                // The attributes' context is wrapped in a new KerningPairAdjuster for writing;
                // read decodes a KerningPairAdjuster and builds a MacroblockInfo from its kerning
                // field.
                Registry.resolveCodec(Conversions.getTypeInfo(KerningPairAdjuster.class)).write(new KerningPairAdjuster(imagePaint.getAttributes().context), writer);
                Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).write(imagePaint.getDestRect().copy(), writer);
                this.writeTransformedPaint(imagePaint, writer);
            }
        }
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        // The type is resolved from the description string written by write, so that string must
        // resolve back to the same TypeWrapper for any branch to match.
        TypeWrapper type = TypeWrapper.getType(reader.readString());
        if (type == Conversions.getTypeInfo(ColorStopList.class)) {
            // The decoded value must be present; requireValue unwraps it before it is copied into
            // the new list.
            Color2 stops = Conversions.requireValue(Registry.resolveCodec(Conversions.getTypeInfo(Color2.class)).read(reader), Color2.class).copy();
            ColorStopList stopList = new ColorStopList(stops.copy());
            readZoomLevel(stopList, reader);
            return stopList;
        } else if (type == Conversions.getTypeInfo(ColorStopSet.class)) {
            Codec colorCodec = Registry.resolveCodec(Conversions.getTypeInfo(Color2.class));
            Color2 extraStops = Conversions.requireValue(colorCodec.read(reader), Color2.class).copy();
            Color2 stops = Conversions.requireValue(colorCodec.read(reader), Color2.class).copy();
            // The size is read after both color values, matching its position in the write branch.
            int size = reader.readInt32();
            ColorStopSet stopSet = new ColorStopSet();
            stopSet.appendExtraStopsTo(extraStops.copy());
            stopSet.appendStopsTo(stops.copy());
            stopSet.setSize(size);
            readZoomLevel(stopSet, reader);
            return stopSet;
        } else {
            if (type == Conversions.getTypeInfo(GradientStyle.class)) {
                Codec colorCodec = Registry.resolveCodec(Conversions.getTypeInfo(Color2.class));
                Color2 startStops = Conversions.requireValue(colorCodec.read(reader), Color2.class).copy();
                Color2 endStops = Conversions.requireValue(colorCodec.read(reader), Color2.class).copy();
                FloatArrayPair spread = readFloatArrayPair(reader);
                GradientStyle gradientStyle = new GradientStyle();
                gradientStyle.copyStartStopsFrom(startStops.copy());
                gradientStyle.copyEndStopsFrom(endStops.copy());
                gradientStyle.setSpread(spread);
                this.readAbstractLinearGradient(gradientStyle, reader);
                return gradientStyle;
            } else {
                // Shared by the LinearGradient2 and PathGradient branches, which both start with
                // segment data.
                SegmentData segmentData;
                if (type == Conversions.getTypeInfo(LinearGradient2.class)) {
                    // May be null when the writer stored a false presence flag; setStops receives
                    // that null as is.
                    segmentData = readSegmentData(reader);
                    LinearGradient2 segmentedGradient = new LinearGradient2();
                    segmentedGradient.setStops(segmentData);
                    this.readAbstractLinearGradient(segmentedGradient, reader);
                    return segmentedGradient;
                } else {
                    FloatPoint[] points;
                    FloatPoint startPoint;
                    Path2 path;
                    // Fields are read in write order: default stops, stop lists, mode, then the
                    // multi-point fields, which are read inline here rather than through a helper.
                    if (type == Conversions.getTypeInfo(StopListGradient.class)) {
                        Color2 defaultStops = Conversions.requireValue(Registry.resolveCodec(Conversions.getTypeInfo(Color2.class)).read(reader), Color2.class).copy();
                        Color2[] stopLists = Conversions.cast(Registry.resolveCodec(Conversions.getTypeInfo(Color2[].class)).read(reader), Color2[].class);
                        FloatArrayPair mode = readFloatArrayPair(reader);
                        points = Conversions.cast(Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint[].class)).read(reader), FloatPoint[].class);
                        path = (Path2)Registry.resolveCodec(Conversions.getTypeInfo(Path2.class)).read(reader);
                        Codec pointCodec = Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint.class));
                        startPoint = Conversions.requireValue(pointCodec.read(reader), FloatPoint.class).copy();
                        FloatPoint endPoint = Conversions.requireValue(pointCodec.read(reader), FloatPoint.class).copy();
                        StopListGradient surroundGradient;
                        // A non-null points array selects the points constructor and the decoded
                        // path is left unused; otherwise the path constructor is used.
                        if (points != null) {
                            surroundGradient = new StopListGradient(points);
                        } else {
                            surroundGradient = new StopListGradient(path);
                        }

                        surroundGradient.copyStartPointTo(startPoint.copy());
                        surroundGradient.copyEndPointTo(endPoint.copy());
                        surroundGradient.copyDefaultStopsTo(defaultStops.copy());
                        // Null stop lists skip setStopLists, leaving the gradient's own value in
                        // place.
                        if (stopLists != null) {
                            surroundGradient.setStopLists(stopLists);
                        }

                        surroundGradient.setMode(mode);
                        this.readTransformedPaint(surroundGradient, reader);
                        return surroundGradient;
                    } else if (type == Conversions.getTypeInfo(PathGradient.class)) {
                        segmentData = readSegmentData(reader);
                        points = Conversions.cast(Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint[].class)).read(reader), FloatPoint[].class);
                        path = (Path2)Registry.resolveCodec(Conversions.getTypeInfo(Path2.class)).read(reader);
                        Codec pointCodec = Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint.class));
                        startPoint = Conversions.requireValue(pointCodec.read(reader), FloatPoint.class).copy();
                        FloatPoint endPoint = Conversions.requireValue(pointCodec.read(reader), FloatPoint.class).copy();
                        PathGradient pathGradient;
                        // Same choice as above: points take precedence over the decoded path.
                        if (points != null) {
                            pathGradient = new PathGradient(points);
                        } else {
                            pathGradient = new PathGradient(path);
                        }

                        pathGradient.copyStartPointTo(startPoint.copy());
                        pathGradient.copyEndPointTo(endPoint.copy());
                        pathGradient.setStops(segmentData);
                        this.readTransformedPaint(pathGradient, reader);
                        return pathGradient;
                    } else if (type != Conversions.getTypeInfo(ImagePaint.class)) {
                        throw new NotSupportedException(StringUtils2.format("The {0} does not supported deserialize operation for objects with type {1}.", ReferenceUtil.classOf(this).getFullName(), type.getFullName()));
                    } else {
                        Image2 image = (Image2)Registry.resolveCodec(Conversions.getTypeInfo(Image2.class)).read(reader);
                        // The adjuster may decode as null, in which case the ImagePaint
                        // constructor receives null attributes.
                        KerningPairAdjuster attributes = (KerningPairAdjuster)Registry.resolveCodec(Conversions.getTypeInfo(KerningPairAdjuster.class)).read(reader);
                        // The destination rectangle must be present; requireValue unwraps it
                        // before it is copied.
                        FloatRectangle destRect = Conversions.requireValue(Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).read(reader), FloatRectangle.class).copy();
                        ImagePaint imagePaint = new ImagePaint(image, destRect.copy(), attributes == null ? null : new MacroblockInfo(attributes.kerning));
                        // The transformed-paint tail comes last, after the image, attributes and
                        // rectangle, matching the write branch.
                        this.readTransformedPaint(imagePaint, reader);
                        return imagePaint;
                    }
                }
            }
        }
    }
}
