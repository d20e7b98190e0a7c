package app.forms.imaging.layers;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.BlendModeBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ByteValueResource;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.BytesResource;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.DoublePairBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerEffects;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.PattResource;
import app.forms.core.collections.ResizableList;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.ImageEffect;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.effects.EffectFactory;
import app.forms.core.exceptions.AppException;
import app.forms.psd.Visitable.PsdImage;
import app.forms.imaging.internal.runtime.helpers.PointsAccessor;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import lib.internal.imaging.core.fileformats.psd.layers.ImageDecoder;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.shapes.ImageFormatInfo;

public class LayerGroup extends ImageEffect implements FrameSource {
    private IndexHeader mask;
    private ShapeAnchor blendInfo;
    private ImageFormatInfo raster;
    private int left;
    private String name = StringUtils2.EMPTY;
    private byte opacity;
    private Segmented context;
    private PsdResource[] children;
    private int right;
    private int top;
    private int offsetX;
    private int offsetY;
    private int bottom;
    private byte flags;
    private long timestamp = 1852797549L;
    private PsdBlock[] channels;
    private int bitIndex = 1;
    private byte blendMode;
    private PsdHeader header;
    private byte clipFlag;
    private EffectFactory adjuster;
    private final Object emptyValue = new Object();
    private boolean layerVisible;
    private final Object lock = this.streamLock;

    public LayerGroup() {
        this(createDefaultHeader(), null);
    }

    private static PsdHeader createDefaultHeader() {
        PsdHeader header = new PsdHeader();
        header.setColorMode((short) 3);
        return header;
    }

    private LayerGroup(PsdHeader header, Segmented context) {
        this.header = header;
        this.context = context;
        this.setDataSource(new ImageDecoder(this, context, header));
    }

    protected LayerGroup(LayerGroup layer) {
        mask = layer.mask;
        blendInfo = layer.blendInfo;
        raster = layer.raster;
        left = layer.left;
        name = layer.name;
        opacity = layer.opacity;
        context = layer.context;
        children = layer.children;
        right = layer.right;
        top = layer.top;
        offsetX = layer.offsetX;
        bitIndex = layer.bitIndex;
        offsetY = layer.offsetY;
        flags = layer.flags;
        timestamp = layer.timestamp;
        channels = layer.channels;
        blendMode = layer.blendMode;
        clipFlag = layer.clipFlag;
        header = layer.header;
        bottom = layer.bottom;
        adjuster = layer.adjuster;
    }


    public static LayerGroup create(PsdHeader header, Segmented context) {
        return new LayerGroup(header, context);
    }

    private byte getClipFlag() {
        synchronized (lock) {
            return this.clipFlag;
        }
    }


    public static int scaleForDepth(int depth, int value) {
        switch (depth) {
            case 1:
                break;
            case 8:
                break;
            case 16: value = (value << 1);
            break;
            case 24: value *= 3;
            break;
            case 32: value <<= 2;
            break;
            default: value = 0;
        }
        return value;

    }

    private int calculateDataSize() {
        synchronized (lock) {
            int size = (getBlendInfo() == null) ? 9 : (9 + getBlendInfo().getDataSize());
            if (getMask() != null) {
                size += getMask().computeSize();
            }
            if (getName() != null) {
                int nameLength = Encoding.getAscii().getByteCount(getName());
                // name plus its length byte, padded to a multiple of 4
                size = ((((nameLength + 1) % 4) != 0) ? (nameLength + (4 - ((nameLength + 1) % 4))) : nameLength) + size;
            }
            if (getChildren() != null) {
                for (PsdResource resource : getChildren()) {
                    size += resource.getDataLength() + resource.sizeFor(header.getVersion());
                    if ((resource.getDataLength() % 4) != 0) {
                        size += (4 - (resource.getDataLength() % 4));
                    }
                }

            }
            return size;
        }
    }

    private void updateChannelOffsets() {
        if (getChildren() == null) {
            return;
        }
        for (PsdResource resource : children) {
            if (Conversions.isInstanceOf(resource, DoublePairBlock.class)) {
                DoublePairBlock offsetBlock = (DoublePairBlock) resource;
                offsetBlock.setHorizontal(left);
                offsetBlock.setVertical(top);
                return;
            }
        }
    }

    private LayerEffects findLayerInfo() {
        return (LayerEffects) findChildByType(Conversions.getTypeInfo(LayerEffects.class));
    }

    private PsdResource findChildByType(TypeWrapper type) {
        if (children != null) {
            PsdResource[] resources = children;
            for (PsdResource resource : resources) {
                if (resource != null && (ReferenceUtil.classOf(resource) == type)) {
                    return resource;
                }
            }
        }
        return null;
    }

    private String getDisplayName() {
        synchronized (lock) {
            BytesResource nameResource = (BytesResource) findChildByType(Conversions.getTypeInfo(BytesResource.class));
            if (nameResource == null) {
                return name;
            }
            boolean isEmpty = (getWidth() == 0) && (getHeight() == 0);
            String displayName = nameResource.getText();
            if (isEmpty) {
                BlendModeBlock sectionBlock = (BlendModeBlock) findChildByType(Conversions.getTypeInfo(BlendModeBlock.class));
                if ((sectionBlock != null) && sectionBlock.getFlags() == 3) {
                    displayName = "<End of layer group> (Service psd layer)";
                } else {
                    displayName = StringUtils2.concatAll("Layer group: ", nameResource.getText());
                }
            }
            if ((displayName.length() > 2) && StringUtils2.equalsSafe(StringUtils2.substringRange(displayName, displayName.length() - 2, 2), "\u0000")) {
                displayName = StringUtils2.substringRange(displayName, 0, displayName.length() - 1);
            }
            return displayName;
        }
    }

    private PattResource findLayerFilter() {
        PsdImage image = (PsdImage) getContainer();
        if ((image != null) && (image.getImageResources() != null)) {
            for (PsdResource resource : image.getImageResources()) {
                if (Conversions.isInstanceOf(resource, PattResource.class)) {
                    return (PattResource) resource;
                }
            }
        }
        return null;
    }

    // Adds the given pattern resource to the image resources.
    static void replacePattern(LayerGroup layer, Object pattern, DefaultInstance eventArgs) {
        PsdImage image = (PsdImage) layer.getContainer();
        for (PsdResource resource : image.getImageResources()) {
            if (Conversions.isInstanceOf(resource, PattResource.class)) {
                ResizableList<PsdResource> remainingResources = new ResizableList<>(image.getImageResources());
                remainingResources.remove(resource);
                image.setImageResources(remainingResources.toArray(new PsdResource[0]));
                break;
            }
        }
        ResizableList<PsdResource> imageResources = new ResizableList<>(image.getImageResources());
        imageResources.addItem((PattResource) pattern);
        image.setImageResources(imageResources.toArray(new PsdResource[0]));
    }

    private void checkExportable() {
        if (((getBottom() == 0) || (getRight() == 0)) || StringUtils2.contains(name, "<Layer group>")) {
            throw new AppException("Current layer can not be exported to raster format. This could be caused the reason: it is grouping layer.");
        }
    }

    private ImageFormatInfo getRaster() {
        synchronized (lock) {
            return this.raster;
        }
    }

    private int getMagic() {
        synchronized (lock) {
            return 943868237;
        }
    }


    public final void setName(String name) {
        this.name = name;
    }


    public final void setBlendMode(byte blendMode) {
        synchronized (lock) {
            this.blendMode = blendMode;
        }
    }

    public final void setBottom(int bottom) {
        synchronized (lock) {
            this.bottom = bottom;
            writeToStream(true);
        }
    }

    public final int getChannelCount() {
        synchronized (lock) {
            int count = 0;
            PsdBlock[] blocks = getChannels();
            if (blocks != null) {
                count = blocks.length;
            }
            return count;
        }
    }

    public final void setHeader(PsdHeader header) {
        synchronized (lock) {
            this.header = header;
        }
    }

    public final void setSegmented(Segmented context) {
        synchronized (lock) {
            this.context = context;
        }
    }

    public void onChildrenChanged() {
    }

    @Override
    final protected void encodeInto(AbstractStream stream) {
        checkNotDisposed();
        PixelStreamWrapper wrapper = new PixelStreamWrapper(stream);
        try {
            ImageFormatInfo rasterInfo = getRaster();
            int version = rasterInfo.getVersion();
            rasterInfo.getBitsPerSample();
            writeTo(wrapper, version);
        } finally {
            wrapper.close();
        }
    }

    public final int scaleToMaskWidth(int depth) {
        return scaleForDepth(depth, blendInfo.getRight() - blendInfo.getLeft());
    }

    public final int getBottom() {
        synchronized (lock) {
            return bottom;
        }
    }

    public final int getLeft() {
        synchronized (lock) {
            return left;
        }
    }

    public final int getTop() {
        synchronized (lock) {
            return top;
        }
    }


    @Override
    public void saveToFileArea(String path, AbstractImageOptions options, Rect2 area) {
        checkExportable();
        super.saveToFileArea(path, options, area.copy());
    }

    public final Object getValue() {
        return (this.getContainer() != null) ? this.getContainer().getTag() : emptyValue;
    }

    public final int getRight() {
        synchronized (lock) {
            return this.right;
        }
    }

    public final void setTop(int top) {
        synchronized (lock) {
            this.top = top;
            writeToStream(true);
            updateChannelOffsets();
        }
    }

    public final ShapeAnchor getBlendInfo() {
        synchronized (lock) {
            return this.blendInfo;
        }
    }

    public final void setClipFlag(byte tag) {
        synchronized (lock) {
            this.clipFlag = tag;
        }
    }

    public final void setNameChecked(String value) {
        synchronized (lock) {
            if (value == null) {
                throw new ArgumentNullException("value");
            }
            PsdIo.checkPascalLength(value);
            this.name = value;
        }
    }

    public final long getTimestamp() {
        synchronized (lock) {
            return this.timestamp;
        }
    }

    protected Object copyObject() {
        return new LayerGroup(this);
    }

    @Override
    public void saveToFile(String path, AbstractImageOptions options) {
        checkExportable();
        super.saveToFile(path, options);
    }

    @Override
    final protected void processData(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
        bottom = top + y;
        right = left + x;
    }

    public final LayerGroup cloneLayer() {
        return (LayerGroup) copyObject();
    }

    public final void setTimestamp(long v) {
        synchronized (lock) {
            this.timestamp = v;
        }
    }

    public final void setVisible(boolean visible) {
        layerVisible = visible;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        if (this == obj) return true;
        LayerGroup other = (LayerGroup) obj;
        if ((other.channels != null) && (channels != null)) {
            if (other.channels.length != channels.length) return false;
        }
        if (((other.channels != null) || (channels == null)) &&
                ((other.channels == null) || (channels != null))) {
            if ((other.children == null) || (children == null) || (other.children.length == children.length)) {
                if (((other.children != null) || (children == null)) &&
                        ((other.children == null) || (children != null))) {
                    return StringUtils2.equalsSafe(other.getName(), getName()) && StringUtils2.equalsSafe(other.getDisplayName(), getDisplayName());
                }
            }
        }
        return false;
    }

    @Override
    public int getHeight() {
        synchronized (lock) {
            return bottom - top;
        }
    }

    public String getName() {
        synchronized (lock) {
            return this.name;
        }
    }

    @Override
    public int getWidth() {
        synchronized (lock) {
            return right - left;
        }
    }

    @Override
    public int hashCode() {
        if (isDisposed()) return 0;
        int hash = getName().hashCode() ^ getDisplayName().hashCode();
        if (channels != null) {
            hash ^= channels.length;
        }
        if (children != null) {
            hash ^= children.length;
        }
        return hash;
    }


    public final IndexHeader getMask() {
        synchronized (lock) {
            return mask;
        }
    }

    public final byte getEffectiveOpacity() {
        synchronized (lock) {
            double opacityFraction = (double) (getOpacity() & 255) / 255.0D;
            ByteValueResource opacityResource = (ByteValueResource) findChildByType(Conversions.getTypeInfo(ByteValueResource.class));
            int percent = 100;
            if (opacityResource != null) {
                percent = ByteStream.toInt32FromDouble((double) (opacityResource.getValue() & 255) / 255.0D * 100.0D);
            }
            opacityFraction *= (double) percent / 100.0D;
            return Conversions.doubleToByteSafe(opacityFraction * 255.0D);
        }
    }

    public final int computeTotalSize() {
        synchronized (lock) {
            int size = 0;
            if (getChannelCount() > 0) {
                PsdBlock[] blocks = channels;
                for (PsdBlock block : blocks) {
                    size += block.getLength() + 6;
                    if (header.getVersion() == 2) {
                        size += 4;
                    }
                }

            }
            LayerEffects effects = findLayerInfo();
            if (effects != null) {
                effects.refreshEffects();
            }
            size += 34;
            return size + calculateDataSize();
        }
    }

    public final void writeTo(PixelStreamWrapper stream, int version) {
        if (stream == null) {
            throw new ArgumentNullException("streamContainer is empty");
        }
        stream.writeBytes(ByteUtils.intToBytes(this.top));
        stream.writeBytes(ByteUtils.intToBytes(this.left));
        stream.writeBytes(ByteUtils.intToBytes(this.bottom));
        stream.writeBytes(ByteUtils.intToBytes(this.right));
        stream.writeBytes(ByteUtils.intToShortBytes(this.getChannelCount()));
        if (Conversions.toUnsignedShort(getChannelCount(), 8) > 0) {
            PsdBlock[] blocks = getChannels();
            for (PsdBlock block : blocks) {
                block.writeVersioned(stream, this.header.getVersion());
            }
        }
        stream.writeBytes(ByteUtils.intToBytes(this.getMagic()));
        stream.writeBytes(ByteUtils.lowIntToBytes(this.getTimestamp()));
        stream.writeByte((this.getOpacity()));
        stream.writeByte(this.getBlendMode());
        stream.writeByte(this.getFlags());
        stream.writeByte(this.getClipFlag());
        stream.writeBytes(ByteUtils.intToBytes(this.calculateDataSize()));
        if (this.getBlendInfo() != null) {
            this.getBlendInfo().write(stream);
        } else {
            stream.writeBytes(new byte[4]);
        }
        if (this.getMask() != null) {
            this.getMask().writeTo(stream);
        } else {
            stream.writeBytes(new byte[4]);
        }
        int nameLength = PsdIo.writePascalString(stream, this.name);
        if (nameLength % 4 != 0) {
            stream.writeBytes(new byte[4 - nameLength % 4]);
        }

        if (this.getChildren() != null) {
            PsdResource[] resources = this.getChildren();
            for (PsdResource resource : resources) {
                int remainder = resource.getDataLength() % 4;
                resource.write(stream, version);
                if (remainder != 0) {
                    stream.writeBytes(new byte[4 - remainder]);
                }
            }
        }

    }

    @Override
    public int getFrameCount() {
        synchronized (lock) {
            checkNotDisposed();
            return getRaster().getBitsPerSample();
        }
    }

    public final byte getOpacity() {
        synchronized (lock) {
            return this.opacity;
        }
    }

    public final int scaleToChannelWidth(int depth) {
        return scaleForDepth(depth, ((PsdImageInfo) blendInfo).getHeight7() - ((PsdImageInfo) blendInfo).createCanvas());
    }

    public final void checkRectangleSize(Rect2 rect) {
        left = rect.getX();
        top = rect.getTop();
        right = rect.getRight();
        bottom = rect.getBottom();
    }

    public final PsdResource[] getChildren() {
        synchronized (lock) {
            return children;
        }
    }

    public final void setRight(int right) {
        synchronized (lock) {
            this.right = right;
            writeToStream(true);
        }
    }

    public final void setLeft(int left) {
        synchronized (lock) {
            this.left = left;
            writeToStream(true);
            updateChannelOffsets();
        }
    }

    public final void refreshChannels() {
        for (PsdBlock block : channels) {
            block.setData(block.getData());
        }
    }

    public final PsdBlock[] getChannels() {
        synchronized (lock) {
            return this.channels;
        }
    }

    /** The object the layer's state is guarded by; decoders reading the channels hold it too. */
    public final Object getLock() {
        return lock;
    }

    public final PsdHeader getHeader() {
        synchronized (lock) {
            return this.header;
        }
    }

    public final Rect2 getLayerBounds() {
        return new Rect2(getLeft(), getTop(), getWidth(), getHeight());
    }

    public final void setChildren(PsdResource[] resources) {
        synchronized (lock) {
            this.children = resources;
            onChildrenChanged();
            LayerEffects effects = findLayerInfo();
            if (effects == null) {
                return;
            }
            if (adjuster == null) {
                LayerEffects layerInfo = findLayerInfo();
                if (layerInfo == null) {
                    layerInfo = LayerEffects.createDefault();
                    layerInfo.setEnabled(true);
                    ResizableList<PsdResource> resourceList = new ResizableList<>(getChildren());
                    resourceList.addItem(layerInfo);
                    setChildren(resourceList.toArray(new PsdResource[0]));
                }
                adjuster = EffectFactory.create(layerInfo, findLayerFilter());
                adjuster.listeners.add(new PropertyWriter(this));
            }

            adjuster.bind(effects, findLayerFilter());
        }
    }

    public final boolean isEnabled() {
        synchronized (lock) {
            return ((flags & 255) & (1 << bitIndex)) == 0;
        }
    }

    public final Segmented getContext() {
        synchronized (lock) {
            return this.context;
        }
    }

    public final void setFlags(byte flags) {
        synchronized (lock) {
            this.flags = flags;
        }
    }

    public final boolean isLayerVisible() {
        return this.layerVisible;
    }

    public final void setMask(IndexHeader mask) {
        synchronized (lock) {
            this.mask = mask;
        }
    }

    @Override
    public boolean isIndexed() {
        synchronized (lock) {
            if (channels == null) {
                return false;
            }
            for (int index = 0; index < channels.length; ++index) {
                if (channels[index].getCount() == -1) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    protected void onRelease() {
        if (raster != null) {
            raster.dispose();
        }
        raster = null;
        if (children != null) {
            PsdResource[] resources = children;
            for (PsdResource resource : resources) {
                PointsAccessor accessor = Conversions.castNullable(resource, PointsAccessor.class);
                if (accessor != null) {
                    if (accessor.getPoints() != null) {
                        LayerGroup[] layers = accessor.getPoints();
                        int layerCount = layers.length;
                        for (int index = 0; index < layerCount; ++index) {
                            DisposableResource layer = layers[index];
                            if ((layer != null) && !layer.isDisposed()) {
                                layer.dispose();
                            }
                        }
                    }
                }
            }
        }
        children = null;
        channels = null;
        super.onRelease();
    }

    public final void setOpacity(byte opacity) {
        synchronized (lock) {
            this.opacity = opacity;
        }
    }

    public final void setBlendInfo(ShapeAnchor blendInfo) {
        synchronized (lock) {
            this.blendInfo = blendInfo;
            if ((this.blendInfo == null) && (channels != null)) {
                int channelCount = channels.length;
                int[] maskIndices = new int[]{-1, 1};
                int maskCount = 0;
                for (int index = 0; index < channelCount; ++index)
                    if ((channels[index].getCount() == -2) || (channels[index].getCount() == -3)) {
                        maskIndices[maskCount++] = index;
                    }
                ResizableList<PsdBlock> channelList = new ResizableList<>();
                channelList.addAllEnumerable(ArrayBase.asList(channels));
                // remove from the highest index so earlier removals do not shift later ones
                for (int index = maskCount - 1; index >= 0; --index) {
                    channelList.removeAt(maskIndices[index]);
                }
                channels = channelList.toArray(new PsdBlock[0]);
            }
        }
    }

    public final byte getFlags() {
        synchronized (lock) {
            return this.flags;
        }
    }

    public final int scaleToWidth(int depth) {
        return scaleForDepth(depth, getWidth());
    }

    public final void setChannels(PsdBlock[] value) {
        synchronized (lock) {
            this.channels = value;
            this.writeToStream(true);
        }
    }

    public final byte getBlendMode() {
        synchronized (lock) {
            return this.blendMode;
        }
    }

}
