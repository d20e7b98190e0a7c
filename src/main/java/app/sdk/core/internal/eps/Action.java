package app.sdk.core.internal.eps;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.ImageEffect;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import imaging.sdk.core.graphics.jfif.JpegImage;
import app.forms.core.collections.ResizableList;
import app.core.lib.engine.exceptions.PdfRuntimeException;

public abstract class Action extends ImageEffect {
    private String timestamp;
    private String creator;
    private String copyright;
    private String description;
    private String header;
    private long fileOffset;
    private JpegImage owner;
    private byte[] rawData;
    private int mode;
    /**
     * Starts as a fresh codec and is replaced by initDefaults or setCreationTime; the timestamp
     * text is taken from it only when timestamp is empty.
     */
    private BlockCodec creationTime = new BlockCodec();
    private Point2 position = new Point2();
    private Point2 size = new Point2();
    /**
     * Null until setResolution is called, and getResolution hands back null in that case.
     */
    private Integer resolution = null;
    private Integer quality = null;

    protected Action(boolean initFields) {
        // With false, every text field stays null until a setter or a later initDefaults call
        // fills it.
        if (initFields)
            this.initDefaults();
    }

    public final byte[] getRawData() {
        return rawData;
    }

    public abstract int getDataType();

    public final void setOwner(JpegImage value) {
        this.owner = value;
    }

    public final String getCreator() {
        return this.creator;
    }

    @Override
    protected final void encodeInto(AbstractStream stream) {
        // Direct encoding is not supported; saveWithBounds does not reach this path because it
        // delegates to the selected preview.
        throw new NotImplementedException("Aspose.Imaging doesn't support export to EPS for now");
    }

    // Images with memory estimate 32768 or several frames are preferred; among the candidates the widest one is returned.
    public final Image2 selectBestImage()
    {
        ResizableList<Image2> images = this.getImages();
        if (images.size() == 0) {
            return null;
        }

        // wmax tracks the widest plain image until the first preferred image appears, and from
        // then on only the widest preferred one.
        int wmax = 0;
        ResizableList<Image2> goodImages = new ResizableList<Image2>();
        ResizableList.Enumerator<Image2> enumerator = images.enumerator();
        try
        {
            while (enumerator.hasNext())
            {
                Image2 img = enumerator.next();
                if (img.getMemoryEstimate() == 32768 || img.getFrameCount() > 1)
                {
                    if (goodImages.size() == 0)
                    {
                        // The reset on the first preferred image stops a wider plain image seen
                        // earlier from setting the target width.
                        wmax = 0;
                    }

                    goodImages.add(img);
                    if (wmax < img.getWidth())
                    {
                        wmax = img.getWidth();
                    }
                }
                else if (goodImages.size() == 0 && wmax < img.getWidth())
                {
                    wmax = img.getWidth();
                }
            }
        }
        finally
        {
            // An enumerator is disposed only when it implements Disposable2, and the finally block
            // runs even if an image accessor throws.
            if (Conversions.isInstanceOf(enumerator, Disposable2.class))
            {
                enumerator.dispose();
            }
        }

        // A single preferred image wins regardless of its width.
        if (goodImages.size() == 1)
        {
            return goodImages.get(0);
        }
        else
        {
            // Example: widths 100 (single frame, other estimate), then 50 and 80 (both
            // multi-frame), make wmax 100, then reset and 50, then 80. Two preferred images exist,
            // so this scan runs over them and returns the 80-wide one. With no preferred image,
            // the scan runs over all images and returns the first of the widest.
            ResizableList.Enumerator<Image2> candidates = (goodImages.size() > 1 ? goodImages : images).enumerator();
            try
            {
                while (candidates.hasNext())
                {
                    Image2 img = candidates.next();
                    if (img.getWidth() == wmax)
                    {
                        return img;
                    }
                }
            }
            finally
            {
                if (Conversions.isInstanceOf(candidates, Disposable2.class))
                {
                    candidates.dispose();
                }
            }

            return null;
        }
    }

    public final void initDefaults() {
        // Each default is applied only when its field is null or empty, so earlier values are kept
        // and a second call changes nothing.
        if (StringUtils2.isNullOrEmpty(copyright)) {
            copyright = "Aspose.Imaging (c) Example Software Inc.";
        }

        if (StringUtils2.isNullOrEmpty(timestamp)) {
            // The creation time is refreshed only together with an empty timestamp, and the
            // timestamp text is that time's string form.
            this.setCreationTime(BlockCodec.now());
            this.timestamp = this.creationTime.copy().toString();
        }

        if (StringUtils2.isNullOrEmpty(header)) {
            // Standard EPS header value, used when none was read or set.
            header = "PS-Adobe-3.0 EPSF-3.0";
        }

    }

    public final void setHeader(String value) {
        this.header = value;
    }

    public final void setCreator(String value) {
        this.creator = value;
    }

    public final void setTimestamp(String value) {
        this.timestamp = value;
    }

    public final void setCopyright(String value) {
        this.copyright = value;
    }

    public final Point2 getSize() {
        return this.size.duplicate();
    }

    public final void setDescription(String value) {
        this.description = value;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setFileOffset(long value) {
        this.fileOffset = value;
    }

    @Override
    public int getHeight() {
        // Size and frame count come from the preview that selectBestImage chooses; without a
        // raster preview the call fails instead of returning a guess.
        if(this.hasRasterPreview()) {
            return this.selectBestImage().getHeight();
        }else {
            throw new NotImplementedException("Currently only raster preview is supported, which is absent in the current image");
        }
    }

    @Override
    public int getWidth() {
        if(this.hasRasterPreview()) {
            return this.selectBestImage().getWidth();
        }else {
            throw new NotImplementedException("Currently only raster preview is supported, which is absent in the current image");
        }
    }

    public final void setRawData(byte[] value) {
        this.rawData = value;
    }

    public final void setMode(int value) {
        this.mode = value;
    }

    public final void setCreationTime(BlockCodec value) {
        // Stores value.copy() rather than the argument itself; a null value throws
        // NullPointerException here.
        this.creationTime = value.copy();
    }

    public final String getHeader() {
        return this.header;
    }

    public final String getDescription() {
        return this.description;
    }

    public final JpegImage getOwner() {
        return owner;
    }

    public final String getCopyright() {
        return this.copyright;
    }

    @Override
    public void saveWithBounds(AbstractStream stream, AbstractImageOptions imageOptions, Rect2 boundsRectangle) {
        Image2 preview = this.selectBestImage();
        // A null preview (empty image list or no width match) raises PdfRuntimeException, not the
        // NotImplementedException used by the size getters.
        if(preview != null)
        {
            preview.saveWithBounds(stream, imageOptions, boundsRectangle);
        }
        else
        {
            throw new PdfRuntimeException("Currently only raster preview is supported, which is absent in the current image");
        }
    }

    public final void setResolution(Integer value) {
        this.resolution = value;
    }

    @Override
    protected void onRelease() {
        // The owner is disposed before the base release and then cleared, so a repeated onRelease
        // does not dispose it again.
        if (this.owner != null) {
            this.owner.dispose();
            this.owner = null;
        }

        super.onRelease();
    }

    public abstract ResizableList<Image2> getImages();

    @Override
    public long getMemoryEstimate() {
        // Fixed at 256 × 1024 = 262144, whatever the payload or preview sizes.
        return 256 * 1024;
    }

    public final void setPosition(Point2 value) {
        // The setter and the getter both go through duplicate() instead of handing over the stored
        // Point2.
        this.position = value.duplicate();
    }

    public final long getFileOffset() {
        return this.fileOffset;
    }

    @Override
    public void setTag(Object value) {
        // The tag is set on this effect first and then on every image from getImages, so the
        // previews carry the same tag.
        super.setTag(value);

        ResizableList.Enumerator<Image2> enumerator = this.getImages().enumerator();
        try {
            while (enumerator.hasNext()) {
                enumerator.next().setTag(value);
            }
        } finally {
            if (Conversions.isInstanceOf(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }
    }

    @Override
    public int getFrameCount() {
        if (this.hasRasterPreview()) {
            return this.selectBestImage().getFrameCount();
        } else {
            throw new NotImplementedException("Currently only raster preview is supported, which is absent in the current image");
        }
    }

    public abstract boolean hasRasterPreview();

    public final Point2 getPosition() {
        return this.position.duplicate();
    }

    public final String getTimestamp() {
        return this.timestamp;
    }

    public final void setSize(Point2 value) {
        this.size = value.duplicate();
    }

    public final Integer getResolution() {
        return resolution;
    }
}
