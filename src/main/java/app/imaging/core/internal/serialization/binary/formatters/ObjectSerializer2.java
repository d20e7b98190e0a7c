/*
 * Converts render effects and render tasks to and from a binary stream, acting as a Codec. write
 * emits a presence flag, then the description string of the object's runtime type, then that
 * type's own fields. Each field is written as a primitive, through the codec Registry resolves for
 * the field's class, or, for the owner, through ReferenceResolver. read consumes the flag and type
 * string, constructs a fresh instance of that type and reads the fields back in the same sequence.
 * Private helpers append trailers shared by many types: a Pen or an owner, then origin, depth,
 * channels, pixel type and layout. The stream carries no field names or lengths, so each write
 * branch and its read branch must keep exactly the same order.
 */
package app.imaging.core.internal.serialization.binary.formatters;

import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.core.common.lang.base.types.Conversions;
import imaging.engine.core.graphics.render.pipeline.effects.AbstractRenderTask;
import imaging.engine.core.graphics.render.pipeline.effects.ArrayNode;
import imaging.engine.core.graphics.render.pipeline.effects.BinaryValue;
import imaging.engine.core.graphics.render.pipeline.effects.BoundedEffect;
import imaging.engine.core.graphics.render.pipeline.effects.ClipRenderTask;
import imaging.engine.core.graphics.render.pipeline.effects.ContainerValue;
import imaging.engine.core.graphics.render.pipeline.effects.DrawEffect;
import imaging.engine.core.graphics.render.pipeline.effects.FillRenderTask;
import imaging.engine.core.graphics.render.pipeline.effects.ImageEffect;
import imaging.engine.core.graphics.render.pipeline.effects.ImageRenderTask;
import imaging.engine.core.graphics.render.pipeline.effects.KernelEffect;
import imaging.engine.core.graphics.render.pipeline.effects.LayerEffect;
import imaging.engine.core.graphics.render.pipeline.effects.ListValue;
import imaging.engine.core.graphics.render.pipeline.effects.LookupEffect;
import imaging.engine.core.graphics.render.pipeline.effects.MapNode;
import imaging.engine.core.graphics.render.pipeline.effects.MaskEffect;
import imaging.engine.core.graphics.render.pipeline.effects.NodeRenderTask;
import imaging.engine.core.graphics.render.pipeline.effects.ObjectRef;
import imaging.engine.core.graphics.render.pipeline.effects.OffsetEffect;
import imaging.engine.core.graphics.render.pipeline.effects.OutlineRenderTask;
import imaging.engine.core.graphics.render.pipeline.effects.PairValue;
import imaging.engine.core.graphics.render.pipeline.effects.RecordValue;
import imaging.engine.core.graphics.render.pipeline.effects.ReferenceValue;
import imaging.engine.core.graphics.render.pipeline.effects.PaintEffect;
import imaging.engine.core.graphics.render.pipeline.effects.ScaleEffect;
import imaging.engine.core.graphics.render.pipeline.effects.SimpleRenderTask;
import imaging.engine.core.graphics.render.pipeline.effects.StyleRenderTask;
import imaging.engine.core.graphics.render.pipeline.effects.TextRenderTask;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.serialization.ReferenceResolver;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.imaging.drawing.Area2;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.Path2;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.KerningPairAdjuster;
import app.forms.imaging.drawing.Pen;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.TabStopFormat;
import app.forms.imaging.drawing.ZoomLevel;

/**
 * Declares no fields, so nothing is shared between calls; all progress lives in the BinaryWriter
 * or BinaryReader passed in.
 */
public class ObjectSerializer2 implements Codec {

    /**
     * Writes the header and then dispatches on the runtime type. Each branch writes its
     * type-specific fields first and ends with one of the shared trailer helpers, matching what
     * the corresponding read branch consumes.
     */
    @Override
    public final void write(Object obj, BinaryWriter writer) {
        // The leading boolean lets read tell null apart from an object. A null obj produces only a
        // single false, and read then returns null after consuming just that flag.
        writer.writeBoolean(obj != null);
        if (obj == null) {
            return;
        }

        // The description of the runtime class is written before any field, because read passes
        // this string to TypeWrapper.getType to decide which class to construct.
        TypeWrapper type = ReferenceUtil.classOf(obj);
        writer.writeString(type.describe());

        // Branches compare wrappers with == against the wrapper of each listed class rather than
        // using an instanceof test. The object's exact runtime class must therefore appear in some
        // branch, or it reaches the exception at the end. This branch casts to DrawEffect and
        // writes its state through the Color2 codec.
        if (type == Conversions.getTypeInfo(SimpleRenderTask.class)) {
            DrawEffect drawEffect = (DrawEffect) obj;
            Codec colorCodec = Registry.resolveCodec(Conversions.getTypeInfo(Color2.class));

            colorCodec.write(drawEffect.getState().copy(), writer);
            // Image fields follow the colour with no Pen or owner between them, matching read,
            // which calls readCommonFields straight after applyStateTo.
            writeImageFields(drawEffect, writer);
        } else if (type == Conversions.getTypeInfo(RecordValue.class)) {
            RecordValue record = (RecordValue) obj;
            Codec rectCodec = Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class));

            // The rectangle comes first, then width and height as raw floats, then the Pen and
            // image fields. read restores them through copyValueInto, setWidth, setHeight and
            // readContainerFields in that order.
            rectCodec.write(record.copy().copy(), writer);
            writer.writeFloat(record.getWidth());
            writer.writeFloat(record.getHeight());
            writeContainerFields(record, writer);
        } else if (type == Conversions.getTypeInfo(MapNode.class)) {
            MapNode mapNode = (MapNode) obj;
            Codec pointCodec = Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint.class));

            // The four points share one codec and carry no tags, so only their position tells them
            // apart. read copies them into points 1 to 4 in this same order.
            pointCodec.write(mapNode.getPoint1().duplicate(), writer);
            pointCodec.write(mapNode.getPoint2().duplicate(), writer);
            pointCodec.write(mapNode.getPoint3().duplicate(), writer);
            pointCodec.write(mapNode.getPoint4().duplicate(), writer);
            writeContainerFields(mapNode, writer);
        } else if (type == Conversions.getTypeInfo(KernelEffect.class) || type == Conversions.getTypeInfo(BinaryValue.class)) {
            KernelEffect arr = (KernelEffect) obj;
            Codec kernelsCodec = Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint[].class));
            // The kernels array comes first, then strength as a float, then the Pen and image
            // fields, which is the order readArrayFields consumes.
            kernelsCodec.write(arr.getKernels(), writer);
            writer.writeFloat(arr.getStrength());
            writeContainerFields(arr, writer);
        } else if (type == Conversions.getTypeInfo(PairValue.class)) {
            PairValue pairValue = (PairValue) obj;
            Codec rectCodec = Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class));
            // Only the rectangle precedes the container trailer; read restores it with
            // copyValueInto.
            rectCodec.write(pairValue.copy().copy(), writer);
            writeContainerFields(pairValue, writer);
        } else if (type == Conversions.getTypeInfo(BoundedEffect.class)
                || type == Conversions.getTypeInfo(ImageRenderTask.class)
                || type == Conversions.getTypeInfo(ClipRenderTask.class)) {
            BoundedEffect boundedEffect = (BoundedEffect) obj;
            // The order is shader, radius as an int32, inner bounds, outer bounds, source image,
            // then image fields. readCompositeFields mirrors this exactly.
            Registry.resolveCodec(Conversions.getTypeInfo(KerningPairAdjuster.class)).write(boundedEffect.getShader(), writer);
            writer.writeInt32(boundedEffect.getRadius());

            Codec rectCodec = Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class));
            // Both rectangles go through the same codec one after the other, so swapping these two
            // lines would swap inner and outer bounds on the next read.
            rectCodec.write(boundedEffect.getInnerBounds().copy(), writer);
            rectCodec.write(boundedEffect.getOuterBounds().copy(), writer);
            Registry.resolveCodec(Conversions.getTypeInfo(Image2.class)).write(boundedEffect.getSource(), writer);

            writeImageFields(boundedEffect, writer);
        } else if (type == Conversions.getTypeInfo(TextRenderTask.class)) {
            TextRenderTask textRenderTask = (TextRenderTask) obj;
            // The order is target, flags, state, nodes, style, then image fields, with no Pen or
            // owner in between. The TextRenderTask read branch follows the same sequence.
            Registry.resolveCodec(Conversions.getTypeInfo(KerningPairAdjuster.class)).write(textRenderTask.getTarget(), writer);
            writer.writeInt32(textRenderTask.getFlags());
            // State is written with the FloatRectangle codec, and read applies it back through
            // applyState.
            Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).write(textRenderTask.getState().copy(), writer);
            Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint[].class)).write(textRenderTask.getNodes(), writer);
            Registry.resolveCodec(Conversions.getTypeInfo(Image2.class)).write(textRenderTask.getStyle(), writer);

            writeImageFields(textRenderTask, writer);
        } else if (type == Conversions.getTypeInfo(StyleRenderTask.class)) {
            StyleRenderTask styleRenderTask = (StyleRenderTask) obj;
            Codec codec = Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint.class));
            // From is written before to, and read applies them with applyFrom then applyTo.
            codec.write(styleRenderTask.getFrom().duplicate(), writer);
            codec.write(styleRenderTask.getTo().duplicate(), writer);

            writeContainerFields(styleRenderTask, writer);
        } else if (type == Conversions.getTypeInfo(ReferenceValue.class)) {
            ReferenceValue referenceValue = (ReferenceValue) obj;
            // The path goes through the Path2 codec, followed by the container trailer.
            Registry.resolveCodec(Conversions.getTypeInfo(Path2.class)).write(referenceValue.getPath(), writer);
            writeContainerFields(referenceValue, writer);
        } else if (type == Conversions.getTypeInfo(ScaleEffect.class)) {
            ScaleEffect scaleEffect = (ScaleEffect) obj;
            // For a ScaleEffect with scale 2 by 0.5, the stream holds: true, the type string, the
            // bounds rectangle, 2.0, 0.5, the Pen, originX, originY, depth, channels, pixel type,
            // layout.
            Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).write(scaleEffect.getBounds().copy(), writer);
            writer.writeFloat(scaleEffect.getScaleX());
            writer.writeFloat(scaleEffect.getScaleY());
            writeContainerFields(scaleEffect, writer);
        } else if (type == Conversions.getTypeInfo(NodeRenderTask.class)) {
            NodeRenderTask nodeRenderTask = (NodeRenderTask) obj;
            // The nodes array is the only type-specific field; the Pen and image fields follow it.
            Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint[].class)).write(nodeRenderTask.getNodes(), writer);
            writeContainerFields(nodeRenderTask, writer);
        } else if (type == Conversions.getTypeInfo(PaintEffect.class)) {
            PaintEffect regionValue = (PaintEffect) obj;
            // read restores the region with setRegion rather than an apply or copy-into method.
            Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).write(regionValue.getRegion().copy(), writer);
            writeContainerFields(regionValue, writer);
        } else if (type == Conversions.getTypeInfo(ObjectRef.class) || type == Conversions.getTypeInfo(OutlineRenderTask.class)) {
            ObjectRef objectRef = (ObjectRef) obj;
            // The order is bounds, font, format and text, each through its own codec.
            // readBeanFields reads them in this order before the owner.
            Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).write(objectRef.getBounds().copy(), writer);
            Registry.resolveCodec(Conversions.getTypeInfo(Font2.class)).write(objectRef.getFont(), writer);
            Registry.resolveCodec(Conversions.getTypeInfo(TabStopFormat.class)).write(objectRef.getFormat(), writer);
            Registry.resolveCodec(Conversions.getTypeInfo(String.class)).write(objectRef.getText(), writer);

            writeTypedFields(objectRef, writer);
        } else if (type == Conversions.getTypeInfo(LookupEffect.class)) {
            LookupEffect lookupEffect = (LookupEffect) obj;
            // The channel is a raw int32 written before the tables, and the threshold float comes
            // after them. read uses setChannel, setLookupTables and setThreshold in the same
            // order.
            writer.writeInt32(lookupEffect.getChannel());
            Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint[].class)).write(lookupEffect.getLookupTables(), writer);
            writer.writeFloat(lookupEffect.getThreshold());

            writeTypedFields(lookupEffect, writer);
        } else if (type == Conversions.getTypeInfo(FillRenderTask.class)) {
            FillRenderTask fillRenderTask = (FillRenderTask) obj;
            // Only the fill rectangle precedes the owner trailer; read applies it with applyFill.
            Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).write(fillRenderTask.getFill().copy(), writer);

            writeTypedFields(fillRenderTask, writer);
        } else if (type == Conversions.getTypeInfo(MaskEffect.class)) {
            MaskEffect maskEffect = (MaskEffect) obj;
            // The mask goes through the same Path2 codec as ReferenceValue's path, but it is
            // followed by the owner trailer rather than a Pen.
            Registry.resolveCodec(Conversions.getTypeInfo(Path2.class)).write(maskEffect.getMask(), writer);
            writeTypedFields(maskEffect, writer);
        } else if (type == Conversions.getTypeInfo(OffsetEffect.class)) {
            OffsetEffect offsetEffect = (OffsetEffect) obj;
            // Bounds, offsetX and offsetY precede the owner trailer, so the layout matches
            // ScaleEffect except for that trailer.
            Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).write(offsetEffect.getBounds().copy(), writer);
            writer.writeFloat(offsetEffect.getOffsetX());
            writer.writeFloat(offsetEffect.getOffsetY());
            writeTypedFields(offsetEffect, writer);
        } else if (type == Conversions.getTypeInfo(ArrayNode.class)) {
            ArrayNode arrayNode = (ArrayNode) obj;
            // The count is written as its own int32 ahead of the points array. read sets it with
            // setCount before setPoints.
            writer.writeInt32(arrayNode.getCount());
            Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint[].class)).write(arrayNode.getPoints(), writer);
            writeTypedFields(arrayNode, writer);
        } else if (type == Conversions.getTypeInfo(ListValue.class)) {
            ListValue listValue = (ListValue) obj;
            // read restores this rectangle through copyValueInto, as it does for RecordValue and
            // PairValue.
            Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).write(listValue.copy().copy(), writer);
            writeTypedFields(listValue, writer);
        } else if (type == Conversions.getTypeInfo(LayerEffect.class)) {
            LayerEffect layerEffect = (LayerEffect) obj;
            // The filter source uses the Area2 codec, the same codec the image trailer uses for
            // pixel type.
            Registry.resolveCodec(Conversions.getTypeInfo(Area2.class)).write(layerEffect.getFilterSource(), writer);
            writeTypedFields(layerEffect, writer);
        } else {
            // By the time this is thrown, the presence flag and type string are already in the
            // writer.
            throw new NotSupportedException(StringUtils2.format("The {0} does not supported serialize operation for objects with type {1}.", ReferenceUtil.classOf(this).getFullName(), type.getFullName()));
        }
    }

    /**
     * This trailer ends every layout: four int32 values (originX, originY, depth, channels), then
     * pixel type through the Area2 codec and layout through the Box codec. readCommonFields
     * consumes the same six values in the same order.
     */
    private static void writeImageFields(ImageEffect object, BinaryWriter writer) {
        writer.writeInt32(object.getOriginX());
        writer.writeInt32(object.getOriginY());
        writer.writeInt32(object.getDepth());
        writer.writeInt32(object.getChannels());
        Registry.resolveCodec(Conversions.getTypeInfo(Area2.class)).write(object.getPixelType(), writer);
        Registry.resolveCodec(Conversions.getTypeInfo(Box.class)).write(object.getLayout(), writer);
    }

    /**
     * This is the read half of writeImageFields. It assigns the values through setters on an
     * already constructed object, so each caller reads its own fields first and calls this last.
     */
    private static void readCommonFields(ImageEffect object, BinaryReader reader) {
        object.setOriginX(reader.readInt32());
        object.setOriginY(reader.readInt32());
        object.setDepth(reader.readInt32());
        object.setChannels(reader.readInt32());
        object.setPixelType((Area2) Registry.resolveCodec(Conversions.getTypeInfo(Area2.class)).read(reader));
        object.setLayout((Box) Registry.resolveCodec(Conversions.getTypeInfo(Box.class)).read(reader));
    }

    /**
     * The Pen is written before the image trailer; readContainerFields reads it back first for the
     * same reason.
     */
    private void writeContainerFields(ContainerValue container, BinaryWriter writer) {
        Registry.resolveCodec(Conversions.getTypeInfo(Pen.class)).write(container.getPen(), writer);
        writeImageFields(container, writer);
    }

    private void readContainerFields(ContainerValue container, BinaryReader reader) {
        container.setPen((Pen) Registry.resolveCodec(Conversions.getTypeInfo(Pen.class)).read(reader));
        readCommonFields(container, reader);
    }

    /**
     * The owner is written through ReferenceResolver with the ZoomLevel type rather than through a
     * Registry codec. readTypedFields must use ReferenceResolver.read with the same type to stay
     * aligned.
     */
    private void writeTypedFields(AbstractRenderTask renderTask, BinaryWriter writer) {
        ReferenceResolver.write(renderTask.getOwner(), Conversions.getTypeInfo(ZoomLevel.class), writer);
        writeImageFields(renderTask, writer);
    }

    /**
     * The owner is restored before the image fields, mirroring writeTypedFields.
     */
    private void readTypedFields(AbstractRenderTask renderTask, BinaryReader reader) {
        renderTask.setOwner((ZoomLevel) ReferenceResolver.read(Conversions.getTypeInfo(ZoomLevel.class), reader));
        readCommonFields(renderTask, reader);
    }

    /**
     * Reads kernels, strength and then the container trailer for both KernelEffect and
     * BinaryValue, matching the shared write branch.
     */
    private void readArrayFields(KernelEffect object, BinaryReader reader) {
        Codec codec = Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint[].class));
        object.setKernels(Conversions.cast(codec.read(reader), FloatPoint[].class));
        object.setStrength(reader.readFloat());
        readContainerFields(object, reader);
    }

    /**
     * Called for both ObjectRef and OutlineRenderTask. It reads bounds, font, format and text,
     * then hands off to readTypedFields for the owner and image fields.
     */
    private void readBeanFields(ObjectRef object, BinaryReader reader) {
        // requireValue demands a non-null FloatRectangle from the codec before copy is called on it,
        // unlike font, format and name, which are cast and may be null.
        object.copyBoundsInto(Conversions.requireValue(Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).read(reader), FloatRectangle.class).copy());
        object.setFont((Font2) Registry.resolveCodec(Conversions.getTypeInfo(Font2.class)).read(reader));
        object.setFormat((TabStopFormat) Registry.resolveCodec(Conversions.getTypeInfo(TabStopFormat.class)).read(reader));
        object.setText((String) Registry.resolveCodec(Conversions.getTypeInfo(String.class)).read(reader));

        readTypedFields(object, reader);
    }

    /**
     * Shared by BoundedEffect, ImageRenderTask and ClipRenderTask. The order is shader, radius,
     * inner bounds, outer bounds, source, then image fields.
     */
    private void readCompositeFields(BoundedEffect object, BinaryReader reader) {
        object.setShader((KerningPairAdjuster) Registry.resolveCodec(Conversions.getTypeInfo(KerningPairAdjuster.class)).read(reader));
        object.setRadius(reader.readInt32());

        Codec rectangleCodec = Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class));
        // Inner bounds must be read before outer bounds because write emitted them in that order
        // through one codec. requireValue demands a non-null rectangle before copy is called on
        // it.
        object.applyInnerBoundsTo(Conversions.requireValue(rectangleCodec.read(reader), FloatRectangle.class).copy());
        object.applyOuterBoundsTo(Conversions.requireValue(rectangleCodec.read(reader), FloatRectangle.class).copy());
        object.setSource((Image2) Registry.resolveCodec(Conversions.getTypeInfo(Image2.class)).read(reader));

        readCommonFields(object, reader);
    }

    /**
     * Reads the header, then constructs the named type with its no-argument constructor and fills
     * it field by field. Branches are checked in sequence, and each returns as soon as its type
     * matches.
     */
    @Override
    public final Object read(BinaryReader reader) {
        // A false flag means write received null. Nothing else was written for it, so nothing more
        // is consumed.
        if (!reader.readBoolean()) {
            return null;
        }

        // The wrapper resolved from the stored description is compared with == against each
        // supported class, mirroring the checks in write.
        TypeWrapper wrapper = TypeWrapper.getType(reader.readString());
        if (wrapper == Conversions.getTypeInfo(SimpleRenderTask.class)) {
            // A SimpleRenderTask is constructed, while the write branch only accessed it as a
            // DrawEffect. The Color2 value is applied through applyStateTo and then the image
            // trailer is read.
            DrawEffect drawEffect = new SimpleRenderTask();
            drawEffect.applyStateTo(Conversions.requireValue(Registry.resolveCodec(Conversions.getTypeInfo(Color2.class)).read(reader), Color2.class).copy());

            readCommonFields(drawEffect, reader);
            return drawEffect;
        }

        if (wrapper == Conversions.getTypeInfo(RecordValue.class)) {
            RecordValue recordValue = new RecordValue();
            // The rectangle, width and height are read in the order the RecordValue write branch
            // produced them, before the container trailer.
            recordValue.copyValueInto(Conversions.requireValue(Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).read(reader), FloatRectangle.class).copy());
            recordValue.setWidth(reader.readFloat());
            recordValue.setHeight(reader.readFloat());

            readContainerFields(recordValue, reader);
            return recordValue;
        }

        if (wrapper == Conversions.getTypeInfo(MapNode.class)) {
            MapNode mapNode = new MapNode();
            Codec codec = Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint.class));
            // Each point must be non-null because duplicate is called on it. The points arrive in
            // the order 1 to 4 in which write emitted them.
            mapNode.copyPoint1Into(Conversions.requireValue(codec.read(reader), FloatPoint.class).duplicate());
            mapNode.copyPoint2Into(Conversions.requireValue(codec.read(reader), FloatPoint.class).duplicate());
            mapNode.copyPoint3Into(Conversions.requireValue(codec.read(reader), FloatPoint.class).duplicate());
            mapNode.copyPoint4Into(Conversions.requireValue(codec.read(reader), FloatPoint.class).duplicate());

            readContainerFields(mapNode, reader);
            return mapNode;
        }

        // BinaryValue and KernelEffect were written by one shared branch. The stored type string
        // alone decides which class is built here, and readArrayFields fills either one.
        if (wrapper == Conversions.getTypeInfo(BinaryValue.class)) {
            BinaryValue binaryValue = new BinaryValue();
            readArrayFields(binaryValue, reader);
            return binaryValue;
        }

        if (wrapper == Conversions.getTypeInfo(KernelEffect.class)) {
            KernelEffect kernelEffect = new KernelEffect();
            readArrayFields(kernelEffect, reader);
            return kernelEffect;
        }

        if (wrapper == Conversions.getTypeInfo(PairValue.class)) {
            PairValue pairValue = new PairValue();
            pairValue.copyValueInto(Conversions.requireValue(Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).read(reader), FloatRectangle.class).copy());
            readContainerFields(pairValue, reader);
            return pairValue;
        }

        // BoundedEffect, ImageRenderTask and ClipRenderTask each get their own constructor but the
        // same readCompositeFields.
        if (wrapper == Conversions.getTypeInfo(BoundedEffect.class)) {
            BoundedEffect boundedEffect = new BoundedEffect();
            readCompositeFields(boundedEffect, reader);
            return boundedEffect;
        }

        if (wrapper == Conversions.getTypeInfo(TextRenderTask.class)) {
            TextRenderTask renderTask = new TextRenderTask();
            // The target is read first and the flags second, mirroring the TextRenderTask write
            // branch; the style image comes last before readCommonFields.
            renderTask.setTarget((KerningPairAdjuster) Registry.resolveCodec(Conversions.getTypeInfo(KerningPairAdjuster.class)).read(reader));
            renderTask.setFlags(reader.readInt32());

            renderTask.applyState(Conversions.requireValue(Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).read(reader), FloatRectangle.class).copy());
            renderTask.setNodes(Conversions.cast(Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint[].class)).read(reader), FloatPoint[].class));
            renderTask.setStyle((Image2) Registry.resolveCodec(Conversions.getTypeInfo(Image2.class)).read(reader));

            readCommonFields(renderTask, reader);
            return renderTask;
        }

        if (wrapper == Conversions.getTypeInfo(ImageRenderTask.class)) {
            ImageRenderTask renderTask = new ImageRenderTask();
            readCompositeFields(renderTask, reader);
            return renderTask;
        }

        if (wrapper == Conversions.getTypeInfo(ClipRenderTask.class)) {
            ClipRenderTask renderTask = new ClipRenderTask();
            readCompositeFields(renderTask, reader);
            return renderTask;
        }

        if (wrapper == Conversions.getTypeInfo(StyleRenderTask.class)) {
            StyleRenderTask renderTask = new StyleRenderTask();
            Codec codec = Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint.class));
            // The from point precedes the to point, as in write, and both must be non-null for
            // duplicate.
            renderTask.applyFrom(Conversions.requireValue(codec.read(reader), FloatPoint.class).duplicate());
            renderTask.applyTo(Conversions.requireValue(codec.read(reader), FloatPoint.class).duplicate());

            readContainerFields(renderTask, reader);
            return renderTask;
        }

        if (wrapper == Conversions.getTypeInfo(ReferenceValue.class)) {
            ReferenceValue referenceValue = new ReferenceValue();
            // The path is cast directly, so the Path2 codec's result is accepted without a
            // requireValue check.
            referenceValue.setPath((Path2) Registry.resolveCodec(Conversions.getTypeInfo(Path2.class)).read(reader));
            readContainerFields(referenceValue, reader);
            return referenceValue;
        }

        if (wrapper == Conversions.getTypeInfo(ScaleEffect.class)) {
            ScaleEffect scaleEffect = new ScaleEffect();
            // The bounds rectangle must be non-null; the two scale floats follow it in X, Y order.
            scaleEffect.applyBoundsTo(Conversions.requireValue(Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).read(reader), FloatRectangle.class).copy());
            scaleEffect.setScaleX(reader.readFloat());
            scaleEffect.setScaleY(reader.readFloat());

            readContainerFields(scaleEffect, reader);
            return scaleEffect;
        }

        if (wrapper == Conversions.getTypeInfo(NodeRenderTask.class)) {
            NodeRenderTask renderTask = new NodeRenderTask();
            // The nodes come through Conversions.cast rather than requireValue, as the other
            // FloatPoint[] fields are handled.
            renderTask.setNodes(Conversions.cast(Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint[].class)).read(reader), FloatPoint[].class));
            readContainerFields(renderTask, reader);
            return renderTask;
        }

        if (wrapper == Conversions.getTypeInfo(PaintEffect.class)) {
            PaintEffect regionValue = new PaintEffect();
            // The region is passed to setRegion after copy, mirroring the write side, which copied
            // it before encoding.
            regionValue.setRegion(Conversions.requireValue(Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).read(reader), FloatRectangle.class).copy());
            readContainerFields(regionValue, reader);
            return regionValue;
        }

        // ObjectRef and OutlineRenderTask differ only in the class constructed; readBeanFields
        // reads the same layout for both.
        if (wrapper == Conversions.getTypeInfo(ObjectRef.class)) {
            ObjectRef objectRef = new ObjectRef();
            readBeanFields(objectRef, reader);
            return objectRef;
        }

        if (wrapper == Conversions.getTypeInfo(OutlineRenderTask.class)) {
            OutlineRenderTask renderTask = new OutlineRenderTask();
            readBeanFields(renderTask, reader);
            return renderTask;
        }

        if (wrapper == Conversions.getTypeInfo(LookupEffect.class)) {
            LookupEffect lookupEffect = new LookupEffect();
            // The channel int32 is consumed before the tables array and the threshold float,
            // matching the LookupEffect write branch.
            lookupEffect.setChannel(reader.readInt32());
            lookupEffect.setLookupTables(Conversions.cast(Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint[].class)).read(reader), FloatPoint[].class));
            lookupEffect.setThreshold(reader.readFloat());
            readTypedFields(lookupEffect, reader);
            return lookupEffect;
        }

        if (wrapper == Conversions.getTypeInfo(FillRenderTask.class)) {
            FillRenderTask fillRenderTask = new FillRenderTask();
            // The fill rectangle must be non-null and is applied with applyFill before the owner
            // trailer is read.
            fillRenderTask.applyFill(Conversions.requireValue(Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).read(reader), FloatRectangle.class).copy());
            readTypedFields(fillRenderTask, reader);
            return fillRenderTask;
        }

        if (wrapper == Conversions.getTypeInfo(MaskEffect.class)) {
            MaskEffect maskEffect = new MaskEffect();
            // The mask is cast directly from the Path2 codec, then the owner and image fields
            // follow.
            maskEffect.setMask((Path2) Registry.resolveCodec(Conversions.getTypeInfo(Path2.class)).read(reader));
            readTypedFields(maskEffect, reader);
            return maskEffect;
        }

        if (wrapper == Conversions.getTypeInfo(OffsetEffect.class)) {
            OffsetEffect offsetEffect = new OffsetEffect();
            // The bounds are followed by offsetX and offsetY floats, then the owner trailer, which
            // matches OffsetEffect's write order.
            offsetEffect.applyBoundsTo(Conversions.requireValue(Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).read(reader), FloatRectangle.class).copy());
            offsetEffect.setOffsetX(reader.readFloat());
            offsetEffect.setOffsetY(reader.readFloat());
            readTypedFields(offsetEffect, reader);
            return offsetEffect;
        }

        if (wrapper == Conversions.getTypeInfo(ArrayNode.class)) {
            ArrayNode arrayNode = new ArrayNode();
            // The count is set from its own int32 before the points array is read, matching
            // write's order.
            arrayNode.setCount(reader.readInt32());
            arrayNode.setPoints(Conversions.cast(Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint[].class)).read(reader), FloatPoint[].class));
            readTypedFields(arrayNode, reader);
            return arrayNode;
        }

        if (wrapper == Conversions.getTypeInfo(ListValue.class)) {
            ListValue listValue = new ListValue();
            // The rectangle is copied into the ListValue before the owner and image fields are
            // read.
            listValue.copyValueInto(Conversions.requireValue(Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).read(reader), FloatRectangle.class).copy());
            readTypedFields(listValue, reader);
            return listValue;
        }

        // The last supported type is tested in reverse: any wrapper that is not LayerEffect throws
        // here. A new type must therefore get its branch above this check.
        if (wrapper != Conversions.getTypeInfo(LayerEffect.class)) {
            throw new NotSupportedException(StringUtils2.format("The {0} does not supported deserialize operation for objects with type {1}.", ReferenceUtil.classOf(this).getFullName(), wrapper.getFullName()));
        }

        LayerEffect layerEffect = new LayerEffect();
        // The filter source is read through the Area2 codec, then the owner trailer completes the
        // LayerEffect layout.
        layerEffect.setFilterSource((Area2) Registry.resolveCodec(Conversions.getTypeInfo(Area2.class)).read(reader));
        readTypedFields(layerEffect, reader);
        return layerEffect;
    }
}
