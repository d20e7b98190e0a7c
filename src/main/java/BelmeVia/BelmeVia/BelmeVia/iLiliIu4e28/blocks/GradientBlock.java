package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.core.collections.ResizableList;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.core.PixelStreamWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.BooleanNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.EnumNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.TaggedDoubleNode;
import app.forms.core.exceptions.LoadException;
import pdf.engine.core.model.shapes.ColorLocated;
import pdf.engine.core.model.shapes.ColoredLocation;
import pdf.engine.core.model.shapes.Locatable;
import pdf.engine.core.model.shapes.PageInfo;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.core.common.lang.base.types.Conversions;
import app.psd.core.imaging.fileformats.psd.helpers.DescriptorUtil;
import app.forms.imaging.internal.runtime.helpers.Alignment;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.GradientFill;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.OffsetEffect;
import app.forms.core.graphics.engine.numerics.MathHelper;

import java.util.Iterator;

public class GradientBlock extends AbstractChunk {
    private boolean reverse;
    private double angle;
    private boolean dither;
    private boolean align;
    private int interpolation;
    private int cachedSize;
    private ResizableList<KeyedEntry> extraBlocks = new ResizableList<>();
    private final Color2 defaultColor = new Color2();
    private boolean dirty = true;
    private double interval = 4096.0D;
    private String gradientName = "Gradient\u0000";
    private OffsetEffect gradientTransform = new OffsetEffect();
    private ColorLocated[] colorStops = {
            ColoredLocation.create(Color2.fromPresetA(), 0, 50)
            , ColoredLocation.create(Color2.fromPresetC(), Conversions.doubleToInt(interval), 50)
    };
    private Locatable[] opacityStops = {PageInfo.create(100.0D, 0, 50)
            , PageInfo.create(0.0D, Conversions.doubleToInt(interval), 50)
    };

    private ResizableList<KeyedEntry> buildBlockList() {
        GradientFill gradient = new GradientFill();
        gradient.setColorStops(this.colorStops);
        gradient.setAlphaStops(this.opacityStops);
        gradient.setName(this.gradientName);
        gradient.setColorSpace("CstS");
        gradient.setIntensity(this.interval);
        ResizableList<KeyedEntry> blocks = new ResizableList<>();
        if (this.reverse) {
            blocks.addItem(BooleanNode.create(new ClassId("Rvrs"), this.reverse));
        }

        if (this.dither) {
            blocks.addItem(BooleanNode.create(new ClassId("Dthr"), this.dither));
        }

        // 591490663 is the '#Ang' unit
        blocks.appendAll(new KeyedEntry[]{new EnumNode(new ClassId("Type"), new ClassId("GrdT"), DescriptorUtil.gradientStyleKey(this.interpolation))
                , BooleanNode.create(new ClassId("Algn"), this.align)
                , gradient.toGradient()
                , TaggedDoubleNode.create(new ClassId("Angl"), 591490663, this.angle)
        });
        OffsetEffect transform = this.gradientTransform;
        if (transform != null && (MathHelper.abs(transform.getHorizontal()) > 1.0E-4D || MathHelper.abs(this.gradientTransform.getVertical()) > 1.0E-4D)) {
            blocks.addItem(this.gradientTransform.toDescriptor());
        }

        Iterator iterator = this.extraBlocks.iterator();

        while(iterator.hasNext()) {
            KeyedEntry extraBlock = (KeyedEntry)iterator.next();
            blocks.addItem(extraBlock);
        }

        return blocks;
    }

    public final void addBlock(KeyedEntry block) {
        this.extraBlocks.addItem(block);
        this.dirty = true;
    }

    @Override
    public final void write(PixelStreamWrapper output, int requestedHdr) {
        this.writeHeader(output);
        long startPosition = output.getPosition();
        output.writeBytes(ByteUtils.intToBytes(16));
        PsdIo.writeUnicodeWithLength(output, "\u0000");
        (new ClassId("null")).writeTo(output);
        ResizableList<KeyedEntry> blockList = this.buildBlockList();
        int count = blockList.size();
        output.writeBytes(ByteUtils.intToBytes(count));

        for(int index = 0; index < count; ++index) {
            KeyedEntry entry = blockList.get(index);
            entry.writeTo(output);
        }

        Alignment.padTo(output, startPosition);
    }

    public final Color2 getDefaultColor() {
        return this.defaultColor.copy();
    }

    // '8BIM'
    @Override
    public final int getSignature() {
        return 943868237;
    }

    public final void setInterpolation(int interpolation) {
        this.interpolation = interpolation;
        this.dirty = true;
    }

    public final void setName(String name) {
        this.gradientName = name;
        this.dirty = true;
    }

    public final ColorLocated[] getColorStops() {
        return this.colorStops;
    }

    public final boolean isDither() {
        return this.dither;
    }

    public final boolean isAlign() {
        return this.align;
    }

    public final void setColorStops(ColorLocated[] colorStops) {
        this.colorStops = colorStops;
        this.dirty = true;
    }

    public final Locatable[] getOpacityStops() {
        return this.opacityStops;
    }

    public final void setGradientTransform(OffsetEffect transform) {
        this.gradientTransform = transform;
        this.dirty = true;
    }

    @Override
    public final int getDataLength() {
        if (this.dirty) {
            ResizableList<KeyedEntry> blocks = this.buildBlockList();
            int payloadSize = 22;

            KeyedEntry keyedEntry;
            for(Iterator iterator = blocks.iterator(); iterator.hasNext(); payloadSize += keyedEntry.payloadSize()) {
                keyedEntry = (KeyedEntry)iterator.next();
            }

            this.cachedSize = Alignment.align(payloadSize);
            this.dirty = false;
        }

        return this.cachedSize;
    }

    public final void setTransformScale(double value) {
        this.gradientTransform.setHorizontal(value);
        this.dirty = true;
    }

    public final double getAngle() {
        return this.angle;
    }

    public final void setDither(boolean dither) {
        this.dither = dither;
        this.dirty = true;
    }

    public final boolean isReverse() {
        return this.reverse;
    }

    public final void setOpacityStops(Locatable[] opacityStops) {
        this.opacityStops = opacityStops;
        this.dirty = true;
    }

    public final void setInterval(double interval) {
        if (interval <= 0.0D) {
            throw new LoadException("Gradient interval can not be less than 0. Default value is 4096");
        } else {
            this.interval = interval;
        }
    }

    public final int getInterpolation() {
        return this.interpolation;
    }

    // 'GdFl'
    @Override
    public final int getId() {
        return 1197753964;
    }

    public final OffsetEffect getGradientTransform() {
        return this.gradientTransform;
    }

    public final void setAlign(boolean align) {
        this.align = align;
    }

    public final void setReverse(boolean reverse) {
        this.reverse = reverse;
        this.dirty = true;
    }

    public final void setTransformOffset(double value) {
        this.gradientTransform.setVertical(value);
        this.dirty = true;
    }

    public final void setAngle(double angle) {
        if (!(angle < -180.0D) && !(angle > 180.0D)) {
            this.angle = angle;
        } else {
            throw new LoadException("Angle must be in range from -180 to 180");
        }
    }
}
