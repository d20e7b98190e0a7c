/*
 * Holds a text and caption pair plus scale, link, alignment and offset settings, and writes them
 * as a block whose body is a label followed by a counted list of descriptor nodes. Every mutator
 * stores its value and then calls updateLayout, which rebuilds the nodes and the aligned size that
 * getDataLength reports. As a result, write and getDataLength agree only while changes go through
 * these methods. Optional nodes exist only when a setting leaves its default: an offset away from
 * origin, a scale other than 100, or alignment or linking turned off.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.imaging.internal.runtime.helpers.Alignment;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.psd.core.imaging.fileformats.psd.helpers.DescriptorUtil;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.OffsetEffect;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.Point2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.BooleanNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.TaggedDoubleNode;

public class FontCacheEntry extends AbstractChunk {
    private BooleanNode linkBlock;
    private int cachedSize;
    private BooleanNode alignBlock;
    private ObjectNode phaseBlock;
    private ObjectNode headerBlock;
    private TaggedDoubleNode scaleBlock;
    /**
     * getPayload hands out this same instance, so changing its coordinates directly does not rerun
     * updateLayout, and phaseBlock and cachedSize keep their old values.
     */
    private Point2 payload = new Point2();
    private double scale = 100;
    private boolean linked = true, aligned = true;
    private String text, caption;
    private String padding = "\0";
    /**
     * Field initializers run before the constructor body, so label is already set when the
     * constructor's updateLayout call reads label.length().
     */
    private ClassId label = new ClassId("null");

    public FontCacheEntry(String text, String caption) {
        this.text = text;
        this.caption = caption;
        updateLayout();
    }

    public final String getText() {
        return text;
    }

    public final Point2 getPayload() {
        return payload;
    }

    public final String getCaption() {
        return caption;
    }

    public final boolean isAligned() {
        return aligned;
    }

    public final double getScale() {
        return scale;
    }

    public final void setScale(double scale) {
        this.scale = scale;
        updateLayout();
    }

    public final void setLinked(boolean linked) {
        this.linked = linked;
        updateLayout();
    }

    public final void setAligned(boolean aligned) {
        this.aligned = aligned;
        updateLayout();
    }

    public final void attachTo(Point2 payload) {
        payload.copyTo(this.payload);
        updateLayout();
    }

    @Override
    public final void write(PixelStreamWrapper stream, int descriptorVers) {
        writeHeader(stream); // Write block header
        long start = stream.getPosition(); // Record start position for padding

        ll_writeVersion:
        stream.writeBytes(ByteUtils.intToBytes(16));

        // Write padding string
        PsdIo.writeUnicodeWithLength(stream, padding);

        // Write label (ClassId)
        label.writeTo(stream);

        // Calculate number of descriptors
        int descriptorCount = 1; // headerBlock is always required
        // This count must equal the number of nodes written below; each optional node adds one
        // exactly when the matching null check below writes it.
        if (linkBlock != null) descriptorCount++;
        if (alignBlock != null) descriptorCount++;
        if (scaleBlock != null) descriptorCount++;
        if (phaseBlock != null) descriptorCount++;

        // Write descriptor count (4 bytes)
        stream.writeBytes(ByteUtils.intToBytes(descriptorCount));

        // Write descriptors
        if (alignBlock != null) {
            alignBlock.writeTo(stream); // If aligned is false
        }
        if (linkBlock != null) {
            linkBlock.writeTo(stream); // If linked is false
        }
        if (phaseBlock != null) {
            phaseBlock.writeTo(stream); // If payload is not origin
        }
        if (scaleBlock != null) {
            scaleBlock.writeTo(stream); // If scale is not 100%
        }
        // headerBlock is assigned by every updateLayout call, including the one in the
        // constructor, so it is never null here.
        headerBlock.writeTo(stream); // Always required
        // Padding is measured from the start of the body, matching the Alignment.align rounding
        // that updateLayout used for cachedSize.
        Alignment.padTo(stream, start);
    }

    private void updateLayout() {
        // The header node is rebuilt from text and caption on every call, so it always reflects
        // the current pair.
        headerBlock = DescriptorUtil.createPatternDescriptor(text, caption);

        // The base size is the label length plus the constants 10 and 4 plus the header node's
        // payload; each optional node created below adds its own payloadSize.
        int dataSize = label.length() + 10 + 4 + headerBlock.payloadSize();
        // If payload is origin, don't create phaseBlock
        if (!payload.isOrigin()) {
            phaseBlock = OffsetEffect.createWithUnits("phase", payload.getCoordX(), payload.getCoordY(), true);
            dataSize += phaseBlock.payloadSize();
        } else {
            phaseBlock = null;
        }

        // If scale is 100%, don't create scaleBlock
        if (MathUtils.absDouble(scale - 100) > 0.0001) {
            // An existing scale node is reused, and only its value changes; its tag id is set once
            // when it is created.
            if (scaleBlock == null) {
                scaleBlock = new TaggedDoubleNode(new ClassId("Scl "));
                scaleBlock.setValue(this.scale);
                scaleBlock.setTagId(0x23507263);
            } else {
                scaleBlock.setValue(scale);
            }

            dataSize += scaleBlock.payloadSize();
        } else {
            scaleBlock = null;
        }

        // If aligned is false, create alignBlock
        if (!aligned) {
            alignBlock = new BooleanNode(new ClassId("Algn"));
            // The node is only built when aligned is false, so the flag it carries is always
            // false; the same holds for the link node below.
            alignBlock.setFlag(aligned);
            dataSize += alignBlock.payloadSize();
        } else {
            alignBlock = null;
        }

        // If linked is false, create linkBlock
        if (!linked) {
            linkBlock = new BooleanNode(new ClassId("Lnkd"));
            linkBlock.setFlag(linked);
            dataSize += linkBlock.payloadSize();
        } else {
            linkBlock = null;
        }

        // Only the rounded size is cached, and getDataLength returns it without recomputing.
        this.cachedSize = Alignment.align(dataSize);
    }

    @Override
    public final int getId() {
        return 0x5074466C;
    }

    @Override
    public final int getSignature() {
        return 0x3842494D;
    }

    @Override
    public final int getDataLength() {
        return cachedSize;
    }
}
