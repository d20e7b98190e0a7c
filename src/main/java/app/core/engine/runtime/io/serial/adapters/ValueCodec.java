/*
 * Serializes six model types to a binary stream and reads them back. write emits a presence flag,
 * then the runtime type name, then the fields of the first branch that matches. read takes the
 * flag and name and rebuilds an object of that type, so each read branch must consume the same
 * fields, in the same order, as its write branch. Element arrays go through the shared readItems
 * and writeItems pair, and nested values such as rectangles, boxes, arrays and strings are handed
 * to codecs looked up in Registry by type. A type with no branch ends in NotSupportedException.
 */
package app.core.engine.runtime.io.serial.adapters;

import app.forms.core.common.lang.base.types.Conversions;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.media.model.Bounds;
import app.forms.core.media.model.DataRecord;
import app.forms.core.media.model.EncodingSourceBase;
import app.forms.core.media.model.ElementList;
import app.forms.core.media.model.FloatAttributes;
import app.forms.core.media.model.FloatValueNode;
import app.forms.core.media.model.Marker;
import app.forms.core.media.model.DctTransform;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.core.collections.ResizableList;

/**
 * Holds no fields, so the only state the methods share is the position of the stream they are
 * given.
 */
public class ValueCodec implements Codec
{
    /**
     * Reads the element array that writeItems writes: an Int32 count, then one presence flag per
     * slot and, for present slots, five DctTransform fields.
     */
    private void readItems(ElementList v, BinaryReader reader)
    {
        int len;
        DctTransform[] n;
        len=reader.readInt32();
        // a negative count means the element array was null
        if(len<0)
        {
            // Returning here leaves v's elements as they were, so a freshly built object keeps
            // whatever its constructor set.
            return;
        }
        // Slots are appended in stream order, so index i of the result matches index i of the
        // written array.
        ResizableList<DctTransform> items=new ResizableList<>(len);
        // Post-decrement runs the body exactly len times: a count of 0 yields an empty array, and
        // a count of 2 runs twice.
        while (len-- > 0)
        {
            // When the flag is false the slot stays null and is still added, so null entries keep
            // their positions across a round trip.
            DctTransform item=null;
            if(reader.readBoolean())
            {
                // These five reads must keep the writeItems order: weight, angle, count, enabled,
                // level.
                float weight = reader.readFloat();
                float angle = reader.readFloat();
                int count = reader.readInt32();
                boolean enabled = reader.readBoolean();
                int level = reader.readInt32();
                item=new DctTransform();
                item.setWeight(weight);
                item.setAngle(angle);
                item.setCount(count);
                item.setEnabled(enabled);
                item.setLevel(level);
            }
            items.addItem(item);
        }
        {
            // Produces a typed array of the same length, null slots included.
            n = items.toArray(new DctTransform[0]);
        }
        v.setElements(n);
    }

    private void writeItems(ElementList v,BinaryWriter writer)
    {
        if(v.getElements()==null)
        {
            // readItems treats any negative count as this null marker and returns early.
            writer.writeInt32(-1);
            return;
        }
        // For elements [a, null] this writes 2, then true and a's five fields, then false with
        // nothing after it.
        writer.writeInt32(v.getElements().length);
        for(int i=0;i<v.getElements().length;i++)
        {
            DctTransform item=v.getElements()[i];
            // The flag tells readItems whether five fields follow for this slot.
            writer.writeBoolean(item!=null);
            if(item!=null)
            {
                writer.writeFloat(item.getWeight());
                writer.writeFloat(item.getAngle());
                writer.writeInt32(item.getCount());
                writer.writeBoolean(item.isEnabled());
                writer.writeInt32(item.getLevel());
            }
        }
    }


    /**
     * FloatValueNode is tested before ElementList because it is passed to writeItems as an
     * ElementList. Tested the other way round, it would match the ElementList branch and lose its
     * value, while its type name would still make read expect a float first.
     */
    @Override
    public final void write(Object value, BinaryWriter writer)
    {
        Marker v;
        TypeWrapper t;
        // The presence flag comes first so that read can return null without reading a type name.
        writer.writeBoolean(value!=null);
        if(value==null)
        {
            return;
        }
        // The name comes from the runtime class, not from the branch that matches, and read
        // dispatches on it.
        t=ReferenceUtil.classOf(value);
        {
            String typeName = t.describe();
            writer.writeString(typeName);
        }
        // A value that is not a Marker fails this cast with ClassCastException, after the flag and
        // type name are already in the stream.
        v = (Marker) value;
        {
            if(Conversions.isInstanceOf(v,FloatValueNode.class))
            {
                FloatValueNode v2 = (FloatValueNode) v;
                {
                    float nodeValue = v2.getValue();
                    writer.writeFloat(nodeValue);
                    // Value first, then the element array, the same order the FloatValueNode
                    // branch in read uses.
                    writeItems(v2,writer);
                    return;
                }
            }
            if(Conversions.isInstanceOf(v,FloatAttributes.class))
            {
                FloatAttributes v2=(FloatAttributes)v;
                {
                    {
                        float rotation = v2.getRotation();
                        float scaleX = v2.getScaleX();
                        float opacity = v2.getOpacity();
                        boolean visible = v2.isVisible();
                        float scaleY = v2.getScaleY();
                        float skew = v2.getSkew();
                        float offsetY = v2.getOffsetY();
                        float offsetX = v2.getOffsetX();

                        // Stream order is rotation, scaleX, opacity, visible, scaleY, skew,
                        // offsetY, offsetX, and read's FloatAttributes branch must consume exactly
                        // this sequence.
                        writer.writeFloat(rotation);
                        writer.writeFloat(scaleX);
                        writer.writeFloat(opacity);
                        writer.writeBoolean(visible);
                        writer.writeFloat(scaleY);
                        writer.writeFloat(skew);
                        writer.writeFloat(offsetY);
                        writer.writeFloat(offsetX);
                    }
                    return;
                }
            }
            if(Conversions.isInstanceOf(v,Bounds.class))
            {
                Bounds v2=(Bounds)v;
                // The getter order in these calls, not any field order inside Bounds, defines the
                // stream layout.
                writer.writeFloat(v2.getTop());
                writer.writeFloat(v2.getBottom());
                writer.writeFloat(v2.getLeft());
                writer.writeFloat(v2.getSpacing());
                writer.writeFloat(v2.getRight());
                writer.writeFloat(v2.getMargin());
                return;
            }
            if(Conversions.isInstanceOf(v,ElementList.class))
            {
                writeItems((ElementList)v,writer);
                return;
            }
            if(Conversions.isInstanceOf(v,DataRecord.class))
            {
                DataRecord v2=(DataRecord)v;
                // The four fixed-width header fields precede every nested value, and read expects
                // them in this same order.
                writer.writeInt16(v2.getType());
                writer.writeInt16(v2.getFlags());
                writer.writeUInt32(v2.getStartOffset());
                writer.writeUInt32(v2.getEndOffset());
                // Copies of headers and trailers are passed, so the FloatRectangle codec never
                // receives the record's own instances.
                Codec rectangleCodec = Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class));
                rectangleCodec.write(v2.getHeaders().copy(),writer);
                rectangleCodec.write(v2.getTrailers().copy(),writer);
                // The Box, int[] and byte[] values are laid out by their registered codecs, with
                // the record's index, size and mark placed between the Box and the int array.
                Registry.resolveCodec(Conversions.getTypeInfo(Box.class)).write(v2.getParent(),writer);
                writer.writeInt16(v2.getIndex());
                writer.writeUInt32(v2.getSize());
                // Read restores the mark through a local named zOrder and setMark.
                writer.writeUInt32(v2.getMark());
                Registry.resolveCodec(Conversions.getTypeInfo(int[].class)).write(v2.getInts(),writer);
                Registry.resolveCodec(Conversions.getTypeInfo(byte[].class)).write(v2.getData(),writer);
                return;
            }
            if(Conversions.isInstanceOf(v,EncodingSourceBase.class))
            {
                EncodingSourceBase v2=(EncodingSourceBase)v;
                // Options use the Bounds type from imaging.internal.core.formats.model, not the
                // imported Bounds handled by this codec's own branch. All five members go out in
                // the order read expects: options, delegate, root, name, children.
                Registry.resolveCodec(Conversions.getTypeInfo(imaging.internal.core.formats.model.Bounds.class)).write(v2.getOptions(),writer);
                Registry.resolveCodec(Conversions.getTypeInfo(Font2.class)).write(v2.getDelegate(),writer);
                Registry.resolveCodec(Conversions.getTypeInfo(Box.class)).write(v2.getRoot(),writer);
                Registry.resolveCodec(Conversions.getTypeInfo(String.class)).write(v2.getName(),writer);
                Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint[].class)).write(v2.getChildren(),writer);
                return;
            }
        }
        // Reached only when no branch matched, so t still names the unsupported type for the
        // message.
        throw new NotSupportedException(StringUtils2.format("The {0} does not supported serialize operation for objects with type {1}.",ReferenceUtil.classOf(this).getFullName(), t.getFullName()));
    }

    /**
     * Unlike write, which tests with isInstanceOf, each branch here compares t with == against one
     * type's info. The name in the stream must therefore resolve to one of these exact entries.
     */
    @Override
    public final Object read(BinaryReader reader)
    {
        TypeWrapper t;
        // A false flag is the whole encoding of null, and nothing else follows it.
        if(!reader.readBoolean())
        {
            return null;
        }
        // Resolves the name that write stored back to a TypeWrapper for the comparisons below.
        t=TypeWrapper.getType(reader.readString());
        {
            if(t==Conversions.getTypeInfo(FloatValueNode.class))
            {
                {
                    float nodeValue = reader.readFloat();

                    {
                        // The value is set before readItems consumes the element array that
                        // follows it in the stream.
                        FloatValueNode v = new FloatValueNode();
                        {
                            v.setValue(nodeValue);
                        }
                        readItems(v,reader);
                        return v;
                    }
                }
            }
            if(t==Conversions.getTypeInfo(FloatAttributes.class))
            {
                {
                    // Each read is held in a local before the object exists, so only the position
                    // of each read in this sequence matters to the stream.
                    float rotation = reader.readFloat();
                    float scaleX = reader.readFloat();
                    float opacity = reader.readFloat();
                    boolean visible = reader.readBoolean();
                    float scaleY = reader.readFloat();
                    float skew = reader.readFloat();
                    float offsetY = reader.readFloat();
                    float offsetX = reader.readFloat();

                    {
                        FloatAttributes v = new FloatAttributes();
                        {
                            v.setRotation(rotation);
                            v.setScaleX(scaleX);
                            v.setOpacity(opacity);
                            v.setVisible(visible);
                            v.setScaleY(scaleY);
                            v.setSkew(skew);
                            v.setOffsetY(offsetY);
                            v.setOffsetX(offsetX);
                        }
                        return v;
                    }
                }
            }
            if(t==Conversions.getTypeInfo(Bounds.class))
            {
                {
                    // The read order here is top, bottom, left, spacing, right, margin, the order
                    // write emits them, and it is fixed by the sequence of reads below.
                    float top = reader.readFloat();
                    float bottom = reader.readFloat();
                    float left = reader.readFloat();
                    float spacing = reader.readFloat();
                    float right = reader.readFloat();
                    float margin = reader.readFloat();

                    {
                        // The setters run in a different order than the reads. That does no harm
                        // because each value already sits in its own local.
                        Bounds v = new Bounds();
                        {
                            v.setTop(top);
                            v.setRight(right);
                            v.setLeft(left);
                            v.setSpacing(spacing);
                            v.setBottom(bottom);
                            v.setMargin(margin);
                        }
                        return v;
                    }
                }
            }
            if(t==Conversions.getTypeInfo(ElementList.class))
            {
                {
                    ElementList v=new ElementList();
                    readItems(v,reader);
                    return v;
                }
            }
            if(t==Conversions.getTypeInfo(DataRecord.class))
            {
                {
                    // The 16-bit fields come back as int and the UInt32 offsets as long, so
                    // offsets above Integer.MAX_VALUE stay positive.
                    int type = reader.readUInt16();
                    int flags = reader.readUInt16();
                    long startOffset = reader.readUInt32();
                    long endOffset = reader.readUInt32();

                    FloatRectangle headers;
                    FloatRectangle trailers;
                    Box parent;
                    int index;
                    long zOrder;
                    long size;
                    int[] ints;
                    byte[] data;

                    Codec rectangleCodec = Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class));
                    // requireValue makes sure the stream holds a FloatRectangle here. The result is
                    // copied, and copied again when it is set on the record.
                    headers=Conversions.requireValue(rectangleCodec.read(reader),FloatRectangle.class).copy();
                    trailers=Conversions.requireValue(rectangleCodec.read(reader),FloatRectangle.class).copy();
                    // Unlike requireValue above, a plain cast accepts null, so whatever the Box
                    // codec returns, null included, becomes the parent.
                    parent=(Box)Registry.resolveCodec(Conversions.getTypeInfo(Box.class)).read(reader);
                    index=reader.readUInt16();
                    size=reader.readUInt32();
                    // Read order is index, size, then mark, matching write, and the mark lands in
                    // zOrder.
                    zOrder=reader.readUInt32();


                    Class<int[]> intArrayType=int[].class;
                    // Passing the array class lets Conversions.cast return the result already
                    // typed as int[].
                    ints=Conversions.cast(Registry.resolveCodec(Conversions.getTypeInfo(intArrayType)).read(reader),intArrayType);

                    Class<byte[]> byteArrayType=byte[].class;
                    data=Conversions.cast(Registry.resolveCodec(Conversions.getTypeInfo(byteArrayType)).read(reader),byteArrayType);

                    {
                        DataRecord v=new DataRecord();
                        {
                            v.setType(type);
                            v.setFlags(flags);
                            v.setStartOffset(startOffset);
                            v.setEndOffset(endOffset);
                            v.setHeaders(headers.copy());
                            v.setTrailers(trailers.copy());
                            v.setParent(parent);
                            v.setIndex(index);
                            v.setSize(size);
                            v.setMark(zOrder);
                            v.setInts(ints);
                            v.setData(data);
                        }
                        return v;
                    }
                }
            }
            if(t==Conversions.getTypeInfo(EncodingSourceBase.class))
            {
                {
                    imaging.internal.core.formats.model.Bounds options;
                    Font2 delegate;
                    Box root;
                    String name;
                    FloatPoint[] children;

                    // The order must match write: options, delegate, root, name, children, each
                    // taken by the codec registered for that type.
                    options=(imaging.internal.core.formats.model.Bounds) Registry.resolveCodec(Conversions.getTypeInfo(imaging.internal.core.formats.model.Bounds.class)).read(reader);
                    delegate=(Font2) Registry.resolveCodec(Conversions.getTypeInfo(Font2.class)).read(reader);
                    root=(Box) Registry.resolveCodec(Conversions.getTypeInfo(Box.class)).read(reader);
                    name=(String) Registry.resolveCodec(Conversions.getTypeInfo(String.class)).read(reader);

                    Class<FloatPoint[]> pointArrayType=FloatPoint[].class;
                    children= Conversions.cast(Registry.resolveCodec(Conversions.getTypeInfo(pointArrayType)).read(reader),pointArrayType);

                    {
                        EncodingSourceBase v = new EncodingSourceBase();
                        {
                            v.setOptions(options);
                            v.setDelegate(delegate);
                            v.setRoot(root);
                            v.setName(name);
                            v.setChildren(children);
                        }
                        return v;
                    }
                }
            }
        }
        // Reached when the type name resolves to none of the six handled types.
        throw new NotSupportedException(StringUtils2.format("The {0} does not supported deserialize operation for objects with type {1}.",ReferenceUtil.classOf(this).getFullName(), t.getFullName()));
    }
}
