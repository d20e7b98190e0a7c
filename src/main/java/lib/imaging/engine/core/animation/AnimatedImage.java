/*
 * Holds an ordered list of frames and answers size, indexing and processing queries through the
 * current frame, which is always the first one added. An instance is built in one of two ways:
 * from a width and height, which gives one blank Frame, or by decoding a stream with
 * LosslessImage, which gives one Frame per decoded PixelBuffer and copies the header's values into
 * options. Writing goes through WebpEncoder. One frame is written as a single pixel array, and
 * several frames are written as one PixelBuffer each, carrying offsets and delay. Every
 * constructor must add a frame before calling initialize.
 */
package lib.imaging.engine.core.animation;

import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import app.forms.imaging.core.internal.impl.filters.BitmapSurface;
import imaging.sdk.core.framework.internal.shared.processing.CallerGuard;
import imaging.sdk.core.framework.internal.shared.processing.PaletteDitherer;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.formats.webp.codec.LosslessImage;
import app.forms.imaging.formats.webp.codec.LosslessHeader;
import app.forms.imaging.formats.webp.codec.WebpEncoder;
import app.forms.imaging.formats.webp.codec.ForwardingHandler;
import app.core.media.video.render.pipeline.image.PixelBuffer;
import app.forms.core.shapes.FrameStats;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.ImageEffect;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.core.collections.ResizableList;

/**
 * 动画图片渲染类
 */
public final class AnimatedImage extends ImageEffect {
    
    /**
     * Animation settings: a new FrameStats replaces null, the stream constructor fills it from the
     * decoded header, and encodeInto reads it.
     */
    private FrameStats options;
    /**
     * Frames in insertion order; addFrame only admits entries that are Image2, and entry 0 becomes
     * currentFrame.
     */
    private final ResizableList<FrameHeader> frames;
    /**
     * Read once from CallerGuard at construction; when true, the stream constructor skips the
     * cache monitor call.
     */
    private final boolean useFastPath;
    /**
     * Null until initialize runs, which is why the getters below fall back to 0 or false.
     */
    private Frame currentFrame;
    
    public AnimatedImage(int width, int height, FrameStats options) {
        this(width, height, options, (PaintState) null);
    }
    
    /**
     * addFrame has to come before initialize, because initialize reads frame 0.
     */
    private AnimatedImage(int width, int height, FrameStats options, PaintState role) {
        this(options, null);
        addFrame(new Frame(width, height));
        initialize();
    }
    
    /**
     * Shared base for both paths; a null role leaves the tag untouched.
     */
    private AnimatedImage(FrameStats options, PaintState role) {
        this.frames = new ResizableList<>();
        this.useFastPath = CallerGuard.isCallerProtected();
        this.options = options == null ? new FrameStats() : options;
        if (role != null) {
            setTag(role);
        }
    }
    
    /**
     * Each transform index becomes its own Frame sharing the same transforms array, so frame order
     * follows decoder order.
     */
    private AnimatedImage(AbstractStream stream, PaintState arguments) {
        this(new FrameStats(), arguments);
        
        LosslessImage decoder = new LosslessImage(stream, this);
        decoder.setInput(this);
        PixelBuffer[] transforms = decoder.getTransforms();
        
        for (int i = 0; i < transforms.length; i++) {
            addFrame(new Frame(transforms, i));
        }
        
        FrameStats options = this.options;
        LosslessHeader header = decoder.getHeader();
        // The masks read the values as unsigned: an int of -1 becomes 4294967295, and the tick
        // count stays within 0..65535.
        options.setTimestamp(header.getFrameX() & 0xFFFFFFFFL);
        options.setFrameIndex(header.getFrameTicks() & 0xFFFF);
        options.setDropped(header.isAnimation());
        options.setRatio(header.getScale());
        
        if (!useFastPath) {
            // The one-element array lets Image2.notifyCacheMonitor replace the stream position, which is then
            // copied back into the field.
            long[] owner = new long[]{ position };
            Image2.notifyCacheMonitor(owner, stream);
            position = owner[0];
        }
        
        initialize();
    }
    
    /**
     * 编码动画图片
     */
    public static void encode(RasterImage image, AbstractStream destination, 
                            Rect2 region, FrameStats options) {
        // The timestamp is narrowed to int and the frame index to short, so larger values wrap;
        // for example, a frame index of 70000 is written as 4464.
        LosslessHeader header = new LosslessHeader();
        header.setAnimation(options.isDropped());
        header.setWidth(region.getWidth());
        header.setHeight(region.getHeight());
        header.setScale(options.getRatio());
        header.setFrameX((int) options.getTimestamp());
        header.setFrameTicks((short) options.getFrameIndex());
        
        Rect2 roiRect = new Rect2(0, 0, region.getWidth(), region.getHeight());
        // Any image that is not an AnimatedImage yields null here and takes the single-array path.
        AnimatedImage animated = Conversions.castNullable(image, AnimatedImage.class);
        
        FrameHeader[] frameInfos = null;
        if (animated != null) {
            frameInfos = animated.getFrames();
        }
        
        WebpEncoder encoder;
        // With at most one frame, only the requested region is read, and it is dithered against
        // roiRect, a rectangle of the same size placed at the origin.
        if (animated == null || frameInfos.length <= 1) {
            int[] pixels = image.readIntRegion(region);
            PaletteDitherer.dither(image, pixels, roiRect);
            encoder = new WebpEncoder(destination, pixels, header);
        } else {
            header.setEndOfStream(true);
            header.setBitCount(1448097880);
            
            // The array is sized by frame count, but index only advances for frames that are
            // ImageEffect, so skipped frames leave null slots at the end.
            PixelBuffer[] pixelBuffers = new PixelBuffer[frameInfos.length];
            int index = 0;
            
            for (FrameHeader frameInfo : frameInfos) {
                ImageEffect frameImage = Conversions.castNullable(frameInfo, ImageEffect.class);
                if (frameImage != null) {
                    pixelBuffers[index] = new PixelBuffer();
                    pixelBuffers[index].allocate(frameImage.getWidth(), frameImage.getHeight(), 0);
                    // Every frame is read with its own bounds, so the pixel count matches the
                    // buffer allocated for it.
                    Rect2 frameRect = new Rect2(0, 0, frameImage.getWidth(), frameImage.getHeight());
                    int[] framePixels = frameImage.readIntRegion(frameRect);
                    PaletteDitherer.dither(frameImage, framePixels, frameRect);
                    pixelBuffers[index].setPixels(framePixels);
                    pixelBuffers[index].setOffsetX(frameInfo.getOffsetY());
                    pixelBuffers[index].setOffsetY(frameInfo.getOffsetX());
                    pixelBuffers[index].setRotation(frameInfo.getDelay());
                    index++;
                }
            }
            
            encoder = new WebpEncoder(destination, pixelBuffers, header);
        }
        
        encoder.encode();
    }
    
    /**
     * Refused once the image is disposed. Entries that are not Image2 are dropped silently, and
     * accepted frames get this image as their container.
     */
    private void addFrame(FrameHeader frame) {
        checkNotDisposed();
        Image2 image = Conversions.castNullable(frame, Image2.class);
        if (image != null) {
            frames.addItem(frame);
            image.setContainer(this);
        }
    }
    
    private FrameHeader[] getFrames() {
        return frames.toArray(new FrameHeader[0]);
    }
    
    /**
     * 加载动画图片
     */
    public static AnimatedImage load(AbstractStream stream, PaintState arguments) {
        return new AnimatedImage(stream, arguments);
    }
    
    /**
     * Binds frame 0 as currentFrame and wraps it in a ForwardingHandler, so reads on this image
     * reach that frame until onPrepare replaces the source.
     */
    private void initialize() {
        if (frames.get(0) == null) {
            throw new NullReferenceException("The image don't contain frames");
        }
        currentFrame = (Frame) frames.get(0);
        setDataSource(new ForwardingHandler(currentFrame));
    }
    
    @Override
    protected final void encodeInto(AbstractStream destination) {
        // Unlike the static encode, this path does no dithering and reads each whole canvas; its
        // single-frame header also leaves scale, timestamp and frame index unset.
        FrameStats opts = options;
        FrameHeader[] frameInfos = getFrames();
        WebpEncoder encoder;
        
        if (frameInfos.length <= 1) {
            int[] pixels = readIntRegion(createCanvas());
            LosslessHeader header = new LosslessHeader();
            header.setAnimation(opts.isDropped());
            header.setWidth(getWidth());
            header.setHeight(getHeight());
            encoder = new WebpEncoder(destination, pixels, header);
        } else {
            int index = 0;
            PixelBuffer[] pixelBuffers = new PixelBuffer[frameInfos.length];
            
            for (FrameHeader frameInfo : frameInfos) {
                ImageEffect frameImage = Conversions.castNullable(frameInfo, ImageEffect.class);
                if (frameImage != null) {
                    pixelBuffers[index] = new PixelBuffer();
                    pixelBuffers[index].allocate(frameImage.getWidth(), frameImage.getHeight(), 0);
                    pixelBuffers[index].setPixels(frameImage.readIntRegion(frameImage.createCanvas()));
                    pixelBuffers[index].setOffsetX(frameInfo.getOffsetY());
                    pixelBuffers[index].setOffsetY(frameInfo.getOffsetX());
                    pixelBuffers[index].setRotation(frameInfo.getDelay());
                    index++;
                }
            }
            
            LosslessHeader header = new LosslessHeader();
            header.setAnimation(opts.isDropped());
            header.setEndOfStream(true);
            header.setWidth(getWidth());
            header.setHeight(getHeight());
            header.setFrameX((int) opts.getTimestamp());
            header.setFrameTicks((short) opts.getFrameIndex());
            header.setBitCount(1448097880);
            encoder = new WebpEncoder(destination, pixelBuffers, header);
        }
        
        encoder.encode();
    }
    
    @Override
    protected final void processData(int width, int height) {
        // Only the current frame is resized; the other frames keep their sizes.
        currentFrame.processData(width, height);
    }
    
    @Override
    public final int getHeight() {
        return currentFrame != null ? currentFrame.getHeight() : 0;
    }
    
    @Override
    public final int getWidth() {
        return currentFrame != null ? currentFrame.getWidth() : 0;
    }
    
    @Override
    protected final boolean supportsFormatFlag(int flags) {
        // For flag 5 the answer depends only on the data access: true when one exists and is not a
        // BitmapSurface. Other flags go to the base class.
        if (flags == 5) {
            return getDataAccess() != null && 
                   !Conversions.isInstanceOf(getDataAccess(), BitmapSurface.class);
        }
        return super.supportsFormatFlag(flags);
    }
    
    @Override
    protected final void onPrepare() {
        // Hands this image's data access to the current frame, then makes that frame the data
        // source, replacing the ForwardingHandler set in initialize.
        currentFrame.setDataSource(getDataAccess());
        setDataSource(currentFrame);
    }
    
    @Override
    public final boolean isIndexed() {
        return currentFrame != null && currentFrame.isIndexed();
    }
    
    @Override
    public final long getMemoryEstimate() {
        // A fixed figure, independent of frame count or frame size.
        return 2048L;
    }
    
    @Override
    public final int getFrameCount() {
        return currentFrame != null ? currentFrame.getFrameCount() : 0;
    }
    
    @Override
    public final void processRegion(int srcWidth, int srcHeight, int destSize) {
        // Unlike the size queries, this is applied to every Frame in the list, not just the
        // current one.
        checkNotDisposed();
        FrameHeader[] frameInfos = getFrames();
        for (FrameHeader frameInfo : frameInfos) {
            if (Conversions.isInstanceOf(frameInfo, Frame.class)) {
                Conversions.castNullable(frameInfo, Frame.class)
                        .processRegion(srcWidth, srcHeight, destSize);
            }
        }
    }
}
