/*
 * Composites the layers of a PSD image into pixel buffers, one tile at a time. RenderSession is
 * the entry point: render and drawRegion run InterlacedTiler with a RenderTask, and each task
 * builds a LayerRenderer for its part of the area. The LayerRenderer walks the layers under the
 * image's locks and sends each one to a shape, adjustment, clipping or regular path that draws
 * into its own PixelCanvas. The result then goes either through an effect runner or through a
 * color conversion into a PixelConverter. EffectLayerRenderer renders one layer plus its effects,
 * which the clipping path needs, and ChannelWriter forwards merged pixels to an encoder.
 */
package app.forms.imaging.internal.core.export;

import app.forms.psd.layers.AdjustmentLayer;
import java.util.List;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.SizeF;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.BooleanNode;
import app.forms.core.imaging.internal.engine.adjustments.AdjustmentRenderer;
import imaging.engine.internal.graphics.formats.common.colorconversion.ColorConverter;
import imaging.engine.internal.graphics.formats.common.colorconversion.PixelConverters;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.GradientStop;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import lib.imaging.core.image.formats.internal.sections.PsdReader;
import app.forms.common.runtime.interop.system.core.MathUtils;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import app.imaging.engine.image.raster.base.pixels.Pair;
import app.forms.core.imaging.internal.engine.pixels.PixelCanvas;
import app.imaging.engine.image.raster.base.pixels.RasterOps;
import app.forms.core.imaging.internal.engine.processors.RegularLayerProcessor;
import app.forms.core.imaging.internal.engine.processors.ShapeLayerProcessor;
import app.forms.core.imaging.internal.engine.raster.CanvasWriter;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.RasterStepRunner;
import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import lib.internal.imaging.core.fileformats.psd.layers.BlendRenderer;
import lib.internal.imaging.core.fileformats.psd.layers.CompositeRenderer;
import lib.internal.imaging.core.fileformats.psd.layers.ImageDecoder;
import lib.internal.imaging.core.fileformats.psd.layers.LayerMaskProcessor;
import lib.internal.imaging.core.fileformats.psd.layers.MaskedRenderer;
import lib.internal.imaging.core.fileformats.psd.layers.ScanlineDecoder;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.layers.PsdBlock;
import app.forms.imaging.layers.PsdResource;
import app.forms.imaging.layers.ShapeElement;
import app.forms.psd.Visitable.PsdImage;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerEffects;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.TableChunk;

/**
 * Holds the static ARGB blending helper and the nested renderers and visitors that share the layer
 * compositing pipeline.
 */
public final class LayerBlender {
    // Blends the second ARGB color over the first, scaling the second's alpha by the given factor.
    public static int blendArgb(int i, int i2, float f) {
        // When the first color's alpha byte is zero, the second color is returned as it is, so the
        // factor is not applied to its alpha.
        byte maxByte = (byte) (i >>> 24);
        if ((maxByte & 255) == 0) {
            return i2;
        }
        // The second color's alpha is scaled before anything else. Example: alpha 200 with factor
        // 0.5 gives 100 before the byte conversion.
        byte floatToByte = Conversions.floatToByte((i2 >>> 24) * f);
        int i3 = floatToByte & 255;
        // A scaled alpha of zero means the second color contributes nothing, so the first color is
        // returned unchanged.
        if (i3 == 0) {
            return i;
        }
        // The result alpha comes from MathUtils.maxByte applied to the first alpha and the scaled
        // second alpha; it is not a weighted mix.
        byte maxByte2 = MathUtils.maxByte(maxByte, floatToByte);
        // The scaled alpha becomes the weight of the second color and its complement the weight of
        // the first. Example: scaled alpha 102 gives 0.4, so red 0 under red 255 becomes 102.
        float f2 = i3 / 255.0f;
        float f3 = 1.0f - f2;
        byte floatToByte2 = Conversions.floatToByte((((byte) (i >> 16)) & 255) * f3 + (((byte) (i2 >> 16)) & 255) * f2);
        byte floatToByte3 = Conversions.floatToByte((((byte) (i >> 8)) & 255) * f3 + (((byte) (i2 >> 8)) & 255) * f2);
        byte floatToByte4 = Conversions.floatToByte((((byte) i) & 255) * f3 + (((byte) i2) & 255) * f2);
        // The three mixed channels and the combined alpha are packed back into ARGB order, with
        // alpha in the top byte.
        return (floatToByte4 & 255) | (((maxByte2 & 255) << 24) | ((floatToByte2 & 255) << 16) | ((floatToByte3 & 255) << 8));
    }

    /**
     * Renders a single layer, with its layer effects, into a requested region. When the
     * constructor is given a RasterImage, the pixels come from that image. Otherwise the layer's
     * own pixels are rendered for an area that is offset by the stored bounds.
     */
    public static class EffectLayerRenderer implements GlyphRenderer {
        private LayerGroup layerRef;
        /**
         * Mask area copied in by the second and third constructors. In the image path it clips the
         * overlap and is the area passed to the effects.
         */
        private Rect2 maskBuffer = new Rect2();
        private PsdBlock[] channels;
        private RasterImage effect;
        private Point2 maskRect = new Point2();
        /**
         * Starts as the layer bounds, or as the explicit area in the third constructor. Its left
         * and top shift requested coordinates into source coordinates in the direct path.
         */
        private Rect2 areaBuffer = new Rect2();
        private int[] offsets;

        /**
         * Leaves the effect image null, so renderGlyphs takes the direct layer-render path.
         * buildClippingMask uses this constructor for clipped layers.
         */
        public EffectLayerRenderer(LayerGroup layerGroup) {
            layerGroup.getLayerBounds().copyTo(this.areaBuffer);
            this.layerRef = layerGroup;
        }

        /**
         * Setting the effect image switches renderGlyphs to the image path, which uses the mask
         * area given here.
         */
        public EffectLayerRenderer(RasterImage pageRenderer, LayerGroup layerGroup, int index, int[] offsets, Rect2 maskArea) {
            this.effect = pageRenderer;
            this.layerRef = layerGroup;
            this.offsets = offsets;
            maskArea.copyTo(this.maskBuffer);
            layerGroup.getLayerBounds().copyTo(this.areaBuffer);
        }

        /**
         * Builds a renderer for the direct path with an explicit area instead of the layer bounds.
         */
        public EffectLayerRenderer(LayerGroup layerGroup, Rect2 maskArea, Point2 maskPoint, Rect2 area, int[] offsets) {
            this.layerRef = layerGroup;
            maskArea.copyTo(this.maskBuffer);
            this.offsets = offsets;
            maskPoint.copyTo(this.maskRect);
            area.copyTo(this.areaBuffer);
        }

        // Runs the layer's effects in reverse order when the layer has enabled effects with the master switch on.
        private Pair<int[], Rect2> applyMasterFx(int[] pixels, Rect2 area, Point2 start, Point2 end, LayerGroup layerGroup) {
            LayerEffects layerEffects;
            boolean flag;
            // Effects live among the layer's child resources. Only LayerEffects entries are
            // considered, and the last one found supplies the block, the enabled flag and the
            // switch.
            PsdResource[] children = this.layerRef.getChildren();
            boolean enabled = false;
            if (children != null) {
                LayerEffects found = null;
                enabled = false;
                flag = false;
                for (int i = 0; i < children.length; i++) {
                    LayerEffects candidate = Conversions.castNullable(children[i], LayerEffects.class);
                    if (candidate != null) {
                        // A later LayerEffects entry with no masterFXSwitch descriptor keeps the
                        // switch value read from an earlier entry.
                        enabled = candidate.isEnabled();
                        KeyedEntry findDescriptor = candidate.findDescriptor("masterFXSwitch");
                        if (findDescriptor != null) {
                            // The descriptor is cast to BooleanNode, so any other node type here
                            // throws a ClassCastException.
                            flag = ((BooleanNode) findDescriptor).getFlag();
                        }
                        found = candidate;
                    }
                }
                layerEffects = found;
            } else {
                layerEffects = null;
                flag = false;
            }
            // Null means "no effects" to both callers: no LayerEffects child, a disabled block, or
            // the switch being off or absent.
            if (!enabled || !flag) {
                return null;
            }
            // The effects block is bound to the target layer before any effect creates its paint.
            layerEffects.initLayer(layerGroup);
            Rect2 copy = area.copy();
            Point2 duplicate = start.duplicate();
            Point2 duplicate2 = end.duplicate();
            List<GradientStop> effects = layerEffects.getEffects();
            int size = effects.size();
            Pair pair = new Pair<>(pixels, copy);
            // Each effect receives the pixel array and area returned by the one before it, so the
            // output of one effect is the input of the next.
            for (int i = size - 1; i >= 0; i--) {
                pair = effects.get(i).createPaint((int[]) pair.getFirst(), layerEffects, (Rect2) pair.getSecond(), duplicate, duplicate2, layerGroup);
            }
            return pair;
        }

        public final PsdBlock[] getChannels() {
            return this.channels;
        }

        /**
         * Takes one of two paths. With an effect image, the pixels are either written back into
         * layer channels or copied and composited with effects. Without one, the layer is rendered
         * for the shifted area and effects are composited over it.
         */
        @Override
        public final void renderGlyphs(Rect2 area, int[] pixels, Point2 start, Point2 end) {
            if (this.effect != null) {
                // The requested rectangle runs from start to end and is cut to the given area
                // before any pixel is touched.
                Rect2 requested = new Rect2(start, new SizeF(end.getCoordX() - start.getCoordX(), end.getCoordY() - start.getCoordY()));
                Rect2 overlap = Rect2.intersection(requested, area);
                // The channel branch runs when channels are present or when the layer's effective
                // opacity is zero. With no channels, that case simply returns.
                if (getChannels() != null || (this.layerRef.getEffectiveOpacity() & 255) <= 0) {
                    if (getChannels() != null) {
                        PsdBlock[] channels = getChannels();
                        byte[] data = channels[0].getData();
                        byte[] data2 = channels[1].getData();
                        byte[] data3 = channels[2].getData();
                        byte[] data4 = channels[3].getData();
                        // The overlap is turned into linear indices within the layer raster.
                        // Example: width 100, left 10, top 2, bottom 4 gives indices 210 to 410.
                        // The end index is clamped to width times height.
                        int left = overlap.getLeft() + (overlap.getTop() * this.layerRef.getWidth());
                        int left2 = overlap.getLeft() + (overlap.getBottom() * this.layerRef.getWidth());
                        if (left2 > this.layerRef.getWidth() * this.layerRef.getHeight()) {
                            left2 = this.layerRef.getWidth() * this.layerRef.getHeight();
                        }
                        int source = 0;
                        int target = left;
                        // Each ARGB pixel is split across the four channel arrays: channel 0 gets
                        // alpha, 1 red, 2 green and 3 blue. The source index runs from 0 in step
                        // with the target index.
                        while (target < left2) {
                            data2[target] = (byte) (pixels[source] >> 16);
                            data3[target] = (byte) (pixels[source] >> 8);
                            data4[target] = (byte) pixels[source];
                            data[target] = (byte) (pixels[source] >>> 24);
                            target++;
                            source++;
                        }
                        // The edited channels are stored back on the layer and refreshed before
                        // the overlap is processed again with the same pixels.
                        this.layerRef.setChannels(channels);
                        this.layerRef.refreshChannels();
                        this.layerRef.process(overlap, pixels);
                        return;
                    }
                    return;
                }
                // The overlap is shifted from layer-relative to document coordinates before it is
                // merged with the layer and mask areas.
                overlap.setX(overlap.getX() + this.layerRef.getLeft());
                overlap.setY(overlap.getY() + this.layerRef.getTop());
                Rect2 layerArea = new Rect2(this.layerRef.getLeft(), this.layerRef.getTop(), this.layerRef.getWidth(), this.layerRef.getHeight());
                overlap.intersectWith(layerArea);
                overlap.intersectWith(this.maskBuffer);
                // A negative layer offset is added to the start point, which moves it further left
                // or up by that amount.
                if (this.layerRef.getLeft() < 0) {
                    start.setCoordX(start.getCoordX() + this.layerRef.getLeft());
                }
                if (this.layerRef.getTop() < 0) {
                    start.setCoordY(start.getCoordY() + this.layerRef.getTop());
                }
                RasterImage image = this.effect;
                // Reads the whole canvas of the effect image as ARGB ints, which are the source
                // for the copy below.
                int[] readIntRegion = image.readIntRegion(image.createCanvas());
                // When the layer has blend info, it is drawn into the read pixels within the layer
                // bounds before they are copied.
                if (this.layerRef.getBlendInfo() != null) {
                    RasterOps.drawSprite(this.layerRef.getLayerBounds(), this.layerRef.getBlendInfo(), readIntRegion);
                }
                // The effect image pixels, located by the layer bounds, are copied into the mask
                // area of the output pixels. The destination comes first, as in the direct path
                // below.
                RasterOps.copyRegion(pixels, this.maskBuffer, readIntRegion, this.layerRef.getLayerBounds());
                Pair<int[], Rect2> applyMasterFx = applyMasterFx(pixels, this.maskBuffer, start, end, this.layerRef);
                // Without active effects, the output keeps the plain copied layer pixels.
                if (applyMasterFx == null) {
                    return;
                }
                // The effect result is composited onto the output over a copy of the area, using
                // the layer's timestamp and opacity values.
                RasterOps.compositeSource(pixels, area.copy(), (int[]) applyMasterFx.getFirst(), (Rect2) applyMasterFx.getSecond(), this.layerRef.getTimestamp(), this.layerRef.getOpacity());
                return;
            }
            // In the direct path, nothing is drawn when either the effective or the plain opacity
            // of the layer is zero.
            if ((this.layerRef.getEffectiveOpacity() & 255) <= 0 || (this.layerRef.getOpacity() & 255) <= 0) {
                return;
            }
            Rect2 requested = new Rect2(start.getCoordX(), start.getCoordY(), end.getCoordX() - start.getCoordX(), end.getCoordY() - start.getCoordY());
            LayerGroup layerGroup = this.layerRef;
            // Example: start (5,5) and end (15,25) with stored left 100 and top 40 give a source
            // area at (105,45) of size 10 by 20.
            Rect2 sourceArea = new Rect2(requested.getLeft() + this.areaBuffer.getLeft(), requested.getTop() + this.areaBuffer.getTop(), requested.getWidth(), requested.getHeight());
            // Renders the layer's own pixels for the shifted area. These pixels become the input
            // of the effect chain.
            int[] renderRegion = RasterOps.renderRegion(sourceArea, layerGroup);
            int[] rendered = renderRegion;
            Pair<int[], Rect2> applyMasterFx2 = applyMasterFx(renderRegion, sourceArea, start, end, layerGroup);
            if (applyMasterFx2 == null) {
                // When there are no effects, the rendered pixels are copied straight into the
                // output at the same area.
                RasterOps.copyRegion(pixels, sourceArea, rendered, sourceArea);
                return;
            }
            // Effects may return an area larger than the source, so the output is cut to the overlap
            // of both before compositing.
            Rect2 overlap2 = Rect2.intersection((Rect2) applyMasterFx2.getSecond(), sourceArea);
            RasterOps.compositeSource(pixels, sourceArea, RasterOps.cutIntArray((int[]) applyMasterFx2.getFirst(), (Rect2) applyMasterFx2.getSecond(), overlap2), overlap2, layerGroup.getTimestamp(), layerGroup.getOpacity());
        }
    }

    /**
     * Draws every layer of a PSD image into a document-sized PixelCanvas. In effect mode, the
     * canvas is then streamed through a RasterStepRunner. In raw mode, a LayerMaskProcessor's
     * bytes are color-converted or inverted and handed to a PixelConverter.
     */
    public static class LayerRenderer implements GlyphRenderer {
        private final PsdImage psdImage;
        private final PixelCanvas canvasRef;
        private final PixelCanvas canvas;
        /**
         * Optional render settings. Their tint overrides the header color model as the output
         * format, and their quality is set before conversion.
         */
        private RenderSettings mask;
        /**
         * Created lazily on the first raw-mode render from the first layer and reused afterwards.
         * Its data is the byte buffer converted at the end of renderGlyphs.
         */
        private LayerMaskProcessor rawLayerLoader;
        /**
         * The first layer, or the second one when the first has zero width and height. Only its
         * container settings are used, for the color converter.
         */
        private LayerGroup preview;
        /**
         * In raw mode this processor is rebuilt whenever the current layer differs from its page.
         * In effect mode it is built once and reused.
         */
        private RegularLayerProcessor regularProcessor;
        private PixelConverter rawLoader;
        private ShapeLayerProcessor plainProcessor;
        /**
         * Set only by the effect-mode constructor. When it is present, renderGlyphs ends by
         * visiting the area with it instead of running the raw conversion.
         */
        private RasterStepRunner effectRunner;
        private GlyphRenderer effectChain;

        /**
         * Raw-mode constructor: no effect chain or runner is set, so rendering ends in the byte
         * conversion path.
         */
        LayerRenderer(PsdImage psdImage, PixelConverter converter, RenderSettings settings) {
            this.psdImage = psdImage;
            this.rawLoader = converter;
            this.mask = settings;
            this.canvas = new PixelCanvas(psdImage.getWidth(), psdImage.getHeight());
            this.canvasRef = this.canvas;
            // The layer array is read under the image lock, the same lock renderGlyphs holds while
            // drawing.
            synchronized (psdImage.getLock()) {
                LayerGroup[] layerArray = psdImage.getLayerArray();
                if (layerArray != null && layerArray.length > 0) {
                    this.preview = layerArray[0];
                    // An empty first layer is skipped in favour of the next one.
                    if (this.preview.getWidth() == 0 && this.preview.getHeight() == 0 && layerArray.length > 1) {
                        this.preview = layerArray[1];
                    }
                }
            }
        }

        /**
         * Effect-mode constructor: the runner pairs the canvas with the given renderer so the
         * composited canvas can be streamed through it.
         */
        public LayerRenderer(PsdImage psdImage, GlyphRenderer renderer) {
            this.psdImage = psdImage;
            this.canvas = new PixelCanvas(psdImage.getWidth(), psdImage.getHeight());
            this.canvasRef = this.canvas;
            this.effectChain = renderer;
            this.effectRunner = new RasterStepRunner(this.canvasRef, this.effectChain);
            synchronized (psdImage.getLock()) {
                LayerGroup[] layerArray = psdImage.getLayerArray();
                if (layerArray != null && layerArray.length > 0) {
                    this.preview = layerArray[0];
                    if (this.preview.getWidth() == 0 && this.preview.getHeight() == 0 && layerArray.length > 1) {
                        this.preview = layerArray[1];
                    }
                }
            }
        }

        // Counts the layers following the given index until the next one with a zero blend mode.
        private int countHiddenAfter(int i) {
            // Scans forward from the layer after i. Example: 6 layers, i 1, layers 2 and 3
            // non-zero and layer 4 zero gives 2. When no zero mode is found, or layer i+1 itself
            // is zero, the count is every remaining layer (4 here).
            LayerGroup[] layers = this.psdImage.getLayers();
            int next = i + 1;
            int count = 0;
            while (true) {
                if (next >= layers.length) {
                    break;
                } else if ((layers[next].getBlendMode() & 255) == 0) {
                    int distance = next - i;
                    count = distance - 1;
                    break;
                } else {
                    next++;
                }
            }
            return count == 0 ? (layers.length - i) - 1 : count;
        }

        @Override
        public final void renderGlyphs(Rect2 area, int[] pixels, Point2 start, Point2 end) {
            // The incoming pixels are passed to the canvas for the area before any layer is drawn.
            this.canvas.process(area, pixels);
            // The caller's pixels are saved here and copied back after the layer loop, so the loop
            // leaves the caller's buffer as it found it.
            int[] savedPixels = new int[pixels.length];
            System.arraycopy(pixels, 0, savedPixels, 0, pixels.length);
            // The output format comes from the settings' tint when there is one; otherwise the
            // image header's color model is used.
            PixelFormat pixelFormat = this.mask != null ? this.mask.getTint() : null;
            if (pixelFormat == null) {
                pixelFormat = this.psdImage.getHeader().getColorModel();
            }
            LayerGroup[] layerArray = this.psdImage.getLayerArray();
            // Without a layer array, nothing is drawn and neither the effect runner nor the
            // converter is called.
            if (layerArray == null) {
                return;
            }
            // Only the first raw-mode call creates the shared loader, seeded with the first
            // layer's header and channels.
            if (this.rawLoader != null && this.rawLayerLoader == null) {
                this.rawLayerLoader = new LayerMaskProcessor(area);
                this.rawLayerLoader.setHeader(layerArray[0]);
                this.rawLayerLoader.setChannels(layerArray[0].getChannels());
            }
            // Both the image lock and the external lock are held, in this order, for the whole
            // layer loop.
            synchronized (this.psdImage.getLock()) {
                synchronized (this.psdImage.externalLock) {
                    for (int i = 0; i < layerArray.length; i++) {
                        LayerGroup layerGroup = layerArray[i];
                        if (this.regularProcessor == null || (this.regularProcessor.getPage() != layerGroup && this.rawLoader != null)) {
                            if (this.rawLoader != null) {
                                LayerMaskProcessor layerLoader;
                                // In raw mode, the previous processor's clip region is reused and
                                // given the current layer's channels and header before the new
                                // processor is built.
                                if (this.regularProcessor != null) {
                                    layerLoader = (LayerMaskProcessor) this.regularProcessor.getClipRegion();
                                } else {
                                    layerLoader = new LayerMaskProcessor(area);
                                }
                                layerLoader.setChannels(layerGroup.getChannels());
                                layerLoader.setHeader(layerGroup);
                            }
                            this.regularProcessor = new RegularLayerProcessor(this.psdImage, this.mask, this.rawLayerLoader, this.effectChain, layerGroup);
                        }
                        if (this.plainProcessor == null) {
                            this.plainProcessor = new ShapeLayerProcessor(this.psdImage, this.mask, this.rawLayerLoader, this.effectChain);
                        }
                        // Adjustment layers pass even with zero size, since they modify what is
                        // already on the canvas instead of adding pixels.
                        boolean drawable = layerGroup.isEnabled() && layerGroup.isLayerVisible() && ((layerGroup.getWidth() > 0 && layerGroup.getHeight() > 0) || Conversions.isInstanceOf(layerGroup, AdjustmentLayer.class));
                        if (drawable) {
                            if (layerGroup.getBlendInfo() != null) {
                                TableChunk findMetadata = PsdReader.findMetadata(layerGroup);
                                // Dirty metadata is written back into the layer's blend info at
                                // document size before the layer is drawn, so the mask matches the
                                // edited data.
                                if (findMetadata != null && findMetadata.isDirty()) {
                                    PsdReader.writeImageData(layerGroup.getBlendInfo(), findMetadata, this.psdImage.getWidth(), this.psdImage.getHeight());
                                    findMetadata.refreshRaw();
                                }
                            }
                            LayerGroup[] layers = this.psdImage.getLayers();
                            // A following layer with blend mode 1 is clipped to this one.
                            boolean clipped = i + 1 < layers.length && (layers[i + 1].getBlendMode() & 255) == 1;
                            if (clipped) {
                                // Adding the returned count makes the loop's own increment step
                                // past every layer that was just drawn as part of the clipping
                                // group.
                                i += buildClippingMask(this.canvasRef, i);
                            } else {
                                PixelCanvas target = this.canvasRef;
                                LayerGroup[] layers2 = this.psdImage.getLayers();
                                LayerGroup layerGroup2 = layers2[i];
                                if (Conversions.castNullable(layerGroup2, ShapeElement.class) != null) {
                                    this.plainProcessor.render(i, area, target, start, end);
                                } else if (Conversions.isInstanceOf(layerGroup2, AdjustmentLayer.class)) {
                                    // The adjustment reads the canvas, applies the adjustment
                                    // resource, masks it with its own blend info within the
                                    // previous layer's bounds, and blends the result back into the
                                    // same canvas with its opacity.
                                    if (i > 0) {
                                        LayerGroup layerGroup3 = layers2[i - 1];
                                        MaskedRenderer maskedRenderer = new MaskedRenderer(layerGroup2.getBlendInfo(), layerGroup3.getLayerBounds());
                                        GlyphRenderer[] adjustmentChain = {new ScanlineDecoder(target), ((AdjustmentLayer) layerGroup2).getResource(), maskedRenderer};
                                        CompositeRenderer composite = new CompositeRenderer(adjustmentChain);
                                        GlyphRenderer[] blendChain = {new BlendRenderer(composite, layerGroup3.getLayerBounds(), layerGroup2.getTimestamp(), layerGroup2.getEffectiveOpacity(), new Point2(), false), new CanvasWriter(target)};
                                        CompositeRenderer blend = new CompositeRenderer(blendChain);
                                        InterlacedTiler.processWithMode(area, new RasterStepRunner(target, blend), this.psdImage);
                                    } else {
                                        this.regularProcessor.render(i, area, target, start, end);
                                    }
                                } else {
                                    this.regularProcessor.render(i, area, target, start, end);
                                }
                            }
                        }
                    }
                    System.arraycopy(savedPixels, 0, pixels, 0, pixels.length);
                }
                // In effect mode, the composited canvas is streamed through the effect chain for
                // the area, and no byte conversion takes place.
                if (this.effectRunner != null) {
                    this.effectRunner.visit(area);
                } else if (this.regularProcessor == null) {
                    throw new ArgumentNullException("The regular layer processor is null");
                } else {
                    LayerMaskProcessor layerLoader = this.rawLayerLoader;
                    if (layerLoader == null) {
                        throw new ArgumentNullException("The Rawlayerloader is null");
                    } else if (this.rawLoader != null) {
                        // The loader's bytes start out in the five-byte CMYK layout, which the
                        // alpha copy and the inversion below rely on.
                        byte[] data = layerLoader.getData();
                        if (this.mask != null) {
                            // Quality is set to the output row stride: components times area
                            // width.
                            this.mask.setQuality(pixelFormat.getComponentCount() * area.getWidth());
                        }
                        byte[][] buffers = {data};
                        // The source format is Cmyk5 here, so equalFormats is true whenever the
                        // thumbnail branch runs.
                        PixelFormat sourceFormat = PixelFormat.getCmyk5();
                        boolean equalFormats = PixelFormat.equalFormats(sourceFormat, PixelFormat.getCmyk5());
                        // Only targets other than Cmyk32 and Cmyk5 go through the color converter;
                        // those two formats only have their color bytes inverted.
                        if (PixelFormat.notEqualFormats(pixelFormat, PixelFormat.getCmyk32()) && PixelFormat.notEqualFormats(pixelFormat, PixelFormat.getCmyk5())) {
                            if (this.psdImage.getThumbnail() != null) {
                                int alphaIndex = 4;
                                // The RGBA buffer covers the whole document at four bytes per
                                // pixel, not just the area.
                                byte[] converted = new byte[(this.psdImage.getWidth() * 4 * this.psdImage.getHeight())];
                                ImageDecoder.convertRegion(area, buffers[0], converted, this.psdImage.getThumbnail(), this.psdImage.getLayerMask(), PixelFormat.getCmyk5(), PixelFormat.getRgba32(), this.psdImage.getSettings(), this.psdImage.getHeader());
                                sourceFormat = PixelFormat.getRgba32();
                                if (equalFormats) {
                                    // Carries the fifth (alpha) byte of each source pixel into the RGBA alpha slot.
                                    int target = 3;
                                    // Example: source alpha bytes at 4, 9 and 14 land at RGBA
                                    // indices 3, 7 and 11.
                                    while (target < converted.length) {
                                        converted[target] = buffers[0][alphaIndex];
                                        target += 4;
                                        alphaIndex += 5;
                                    }
                                }
                                buffers[0] = converted;
                            }
                            // Strides are the component count times document width for both source
                            // and target. The converter also takes the area and the preview
                            // layer's container settings.
                            ColorConverter transform = PixelConverters.createConverter(this.psdImage.getWidth(), this.psdImage.getHeight(), sourceFormat.getComponentCount() * this.psdImage.getWidth(), null, sourceFormat, area, null, pixelFormat, pixelFormat.getComponentCount() * this.psdImage.getWidth(), 0, null, null, 0, this.preview.getContainer().getSettings());
                            // The output buffer holds the whole document in the target format, and
                            // the converter fills only the area.
                            byte[] output = new byte[(pixelFormat.getComponentCount() * this.psdImage.getWidth() * this.psdImage.getHeight())];
                            transform.convert(area, buffers[0], 0, output, 0);
                            buffers[0] = output;
                        } else {
                            // Inverts the four color bytes of every five-byte pixel.
                            byte[] source = buffers[0];
                            // The fifth byte of each pixel is left untouched.
                            for (int offset = 0; offset < source.length; offset += 5) {
                                buffers[0][offset] = (byte) ((~buffers[0][offset]) & 255);
                                byte[] second = buffers[0];
                                second[offset + 1] = (byte) ((~buffers[0][offset + 1]) & 255);
                                byte[] third = buffers[0];
                                third[offset + 2] = (byte) ((~buffers[0][offset + 2]) & 255);
                                buffers[0][offset + 3] = (byte) ((~buffers[0][offset + 3]) & 255);
                            }
                        }
                        // The final bytes, converted or inverted, are handed to the raw converter
                        // together with the area and its corner points.
                        this.rawLoader.convertPixels(area, buffers[0], start, end);
                    } else {
                        throw new ArgumentNullException("The Rawloader is null");
                    }
                }
            }
        }

        // Renders the layer at the given index together with the layers clipped to it and returns how many were clipped.
        private int buildClippingMask(PixelCanvas target, int i) {
            // A one-element array holds the count returned to the caller.
            int[] clippedCount = {0};
            LayerGroup[] layers = this.psdImage.getLayers();
            LayerGroup layerGroup = layers[i];
            // The clip canvas has the base layer's size. The base and every clipped layer are
            // drawn into it before it is blended onto the target.
            PixelCanvas clipCanvas = new PixelCanvas(layerGroup.getWidth(), layerGroup.getHeight());
            Rect2 baseBounds = layerGroup.getLayerBounds();
            // Only the part of the base layer inside the target canvas is rendered in the base
            // pass.
            Rect2 overlap = Rect2.intersection(target.createCanvas(), layerGroup.getLayerBounds());
            // For either sign, the max and min terms add up to the base layer's left or top, so
            // the rectangle is the overlap moved into the layer's coordinates. Example: an overlap left
            // of 0 and a layer left of -20 give 20.
            Rect2 visibleArea = new Rect2((overlap.getLeft() - MathUtils.maxInt(0, baseBounds.getLeft())) - MathUtils.minInt(0, baseBounds.getLeft()), (overlap.getTop() - MathUtils.maxInt(0, baseBounds.getTop())) - MathUtils.minInt(0, baseBounds.getTop()), overlap.getWidth(), overlap.getHeight());
            // The base pass reads the base layer, applies its blend info as a mask, and writes the
            // result into the clip canvas.
            GlyphRenderer[] baseChain = {new MaskedRenderer(layerGroup.getBlendInfo(), layerGroup.getLayerBounds()), new CanvasWriter(clipCanvas)};
            CompositeRenderer baseComposite = new CompositeRenderer(baseChain);
            RasterStepRunner baseRunner = new RasterStepRunner(layerGroup, baseComposite);
            clippedCount[0] = countHiddenAfter(i);
            // When the base lies outside the target, nothing is drawn but the count is still
            // returned, so the caller skips the clipped layers anyway.
            if (visibleArea.hasPositiveArea()) {
                InterlacedTiler.processWithMode(visibleArea.copy(), baseRunner, this.psdImage);
                clippedCount[0] = countHiddenAfter(i);
                if (visibleArea.hasPositiveArea()) {
                    InterlacedTiler.processWithMode(visibleArea.copy(), baseRunner, this.psdImage);
                    // The clipped pass works on the base layer's full size, so both rectangles are
                    // widened to the layer's width and height.
                    overlap.setWidth(layerGroup.getWidth());
                    overlap.setHeight(layerGroup.getHeight());
                    visibleArea.setWidth(layerGroup.getWidth());
                    visibleArea.setHeight(layerGroup.getHeight());
                    // The clip canvas contents act as the mask for every clipped layer, so those
                    // layers show only where the base pass drew.
                    MaskedRenderer canvasMask = new MaskedRenderer(clipCanvas, clipCanvas.createCanvas());
                    // Visits layers i+1 through i+count. Only disabled layers are skipped;
                    // visibility is not checked here.
                    for (int index = i; index < clippedCount[0] + i; index++) {
                        LayerGroup layerGroup2 = layers[index + 1];
                        if (layerGroup2.isEnabled()) {
                            Rect2 bounds2 = layerGroup2.getLayerBounds();
                            // An adjustment in the group changes the clip canvas in place, masked
                            // by the base layer's blend info with the extra true flag.
                            if (Conversions.isInstanceOf(layerGroup2, AdjustmentLayer.class)) {
                                MaskedRenderer baseMask = new MaskedRenderer(layerGroup.getBlendInfo(), layerGroup.getLayerBounds(), true);
                                GlyphRenderer[] adjustmentChain = {new AdjustmentRenderer((AdjustmentLayer) layerGroup2), baseMask, new CanvasWriter(clipCanvas)};
                                CompositeRenderer composite = new CompositeRenderer(adjustmentChain);
                                RasterStepRunner runner = new RasterStepRunner(clipCanvas, composite);
                                InterlacedTiler.processWithMode(clipCanvas.createCanvas(), runner, this.psdImage);
                            } else {
                                MaskedRenderer layerMask = new MaskedRenderer(layerGroup2.getBlendInfo(), layerGroup2.getLayerBounds());
                                Rect2 overlap2 = Rect2.intersection(layerGroup2.getLayerBounds(), layerGroup.getLayerBounds());
                                // The offset follows the same max/min rule, relative to the
                                // clipped layer. Example: base left 50 with clipped left 30 gives
                                // 20; with clipped left -10 it gives 60.
                                Rect2 offset = new Rect2((layerGroup.getLayerBounds().getLeft() - MathUtils.maxInt(0, bounds2.getLeft())) - MathUtils.minInt(0, bounds2.getLeft()), (layerGroup.getLayerBounds().getTop() - MathUtils.maxInt(0, bounds2.getTop())) - MathUtils.minInt(0, bounds2.getTop()), overlap2.getWidth(), overlap2.getHeight());
                                // Each clipped layer is rendered with its effects, blended with
                                // its own opacity at the offset, masked by the clip canvas and its
                                // own mask, and written into the clip canvas.
                                GlyphRenderer[] layerChain = {new BlendRenderer(new EffectLayerRenderer(layerGroup2), layerGroup2.getLayerBounds().copy(), layerGroup2.getTimestamp(), layerGroup2.getEffectiveOpacity(), new Point2(offset.getLeft(), offset.getTop())), canvasMask, layerMask, new CanvasWriter(clipCanvas)};
                                CompositeRenderer composite2 = new CompositeRenderer(layerChain);
                                RasterStepRunner runner2 = new RasterStepRunner(clipCanvas, composite2);
                                InterlacedTiler.processWithMode(clipCanvas.createCanvas(), runner2, this.psdImage);
                            }
                        }
                    }
                    // The finished group is blended onto the target with the base layer's
                    // timestamp and opacity, over the whole target canvas.
                    CanvasWriter writer = new CanvasWriter(target);
                    GlyphRenderer[] finalChain = {new BlendRenderer((FrameSource) clipCanvas, layerGroup.getLayerBounds(), layerGroup.getTimestamp(), layerGroup.getOpacity()), writer};
                    CompositeRenderer composite3 = new CompositeRenderer(finalChain);
                    RasterStepRunner finalRunner = new RasterStepRunner(target, composite3);
                    InterlacedTiler.process(target.createCanvas(), finalRunner);
                }
            }
            return clippedCount[0];
        }
    }

    /**
     * Tile visitor created by RenderSession: it keeps the requested area and renders only where a
     * visited tile overlaps it.
     */
    public static class RenderTask implements Visitor {
        private Rect2 buffer = new Rect2();
        private PixelConverter rawLayer;
        private PsdImage layer;
        private RenderSettings settings;
        private GlyphRenderer effectChain;

        RenderTask(PsdImage image, Rect2 area, PixelConverter converter, RenderSettings settings) {
            area.copyTo(this.buffer);
            this.rawLayer = converter;
            this.layer = image;
            this.settings = settings;
        }

        /**
         * Effect-mode task: it builds its LayerRenderer with the renderer, so output goes through
         * the effect runner.
         */
        RenderTask(PsdImage image, Rect2 area, GlyphRenderer renderer) {
            area.copyTo(this.buffer);
            this.effectChain = renderer;
            this.layer = image;
        }

        @Override
        public final void visit(Rect2 area) {
            Rect2 overlap = Rect2.intersection(this.buffer, area);
            // Tiles outside the stored area are skipped, as are images without layers.
            if (overlap.isEmpty() || this.layer.getLayerArray() == null || this.layer.getLayerArray().length <= 0) {
                return;
            }
            (this.effectChain != null ? new LayerRenderer(this.layer, this.effectChain) : new LayerRenderer(this.layer, this.rawLayer, this.settings)).renderGlyphs(overlap, (int[]) AllocatorFactory.forType(2).allocateObject(int.class, area.getWidth() * area.getHeight()), overlap.getLocation(), new Point2(overlap.getRight(), overlap.getBottom()));
        }
    }

    /**
     * Drives tiled rendering of a PSD image, either into a PixelConverter with settings or through
     * a GlyphRenderer chain.
     */
    public static class RenderSession implements FrameSource {
        /**
         * Default settings, replaced by the settings passed to each render call.
         */
        private RenderSettings mask = new RenderSettings();
        private PsdImage layer;

        public RenderSession(PsdImage image) {
            this.layer = image;
        }

        @Override // app.forms.imaging.drawing.FrameSource
        public final RenderSettings getFill() {
            return this.mask;
        }

        @Override // app.forms.imaging.drawing.FrameSource
        public final boolean isDone() {
            // Reports true only when the header color mode equals 4.
            return this.layer.getHeader().getColorMode() == 4;
        }

        @Override // app.forms.imaging.drawing.FrameSource
        public final void render(Rect2 area, RenderSettings settings, PixelConverter converter) {
            // The settings are kept so that getFill returns the ones used by the latest render.
            this.mask = settings;
            InterlacedTiler.processWithMode(area, new RenderTask(this.layer, area, converter, settings), this.layer);
        }

        @Override // app.forms.imaging.drawing.FrameSource
        public final void drawRegion(Rect2 area, GlyphRenderer renderer) {
            // The whole tiled pass runs under the image lock, the same lock each LayerRenderer
            // takes again while drawing.
            synchronized (this.layer.getLock()) {
                try {
                    InterlacedTiler.processWithMode(area, new RenderTask(this.layer, area, renderer), this.layer);
                    // After the pass, the surface of each shape layer is disposed and its context
                    // cleared. The catch block repeats this cleanup on failure and rethrows, so it
                    // happens either way.
                    for (LayerGroup layerGroup : this.layer.getLayers()) {
                        ShapeElement shape = Conversions.castNullable(layerGroup, ShapeElement.class);
                        if (shape != null && shape.getSurface() != null) {
                            shape.getSurface().dispose();
                            shape.setContext(null);
                        }
                    }
                } catch (Throwable th) {
                    for (LayerGroup layerGroup2 : this.layer.getLayers()) {
                        ShapeElement shape2 = Conversions.castNullable(layerGroup2, ShapeElement.class);
                        if (shape2 != null && shape2.getSurface() != null) {
                            shape2.getSurface().dispose();
                            shape2.setContext(null);
                        }
                    }
                    throw th;
                }
            }
        }
    }

    /**
     * Hands the merged pixels of a PSD image to the channel encoder that writes the image data
     * section; an area that misses the image entirely is skipped.
     */
    public static class ChannelWriter implements GlyphRenderer {
        private final PsdImage image;
        private final app.imaging.psd.internal.engine.core.text.Positioned encoder;

        public ChannelWriter(PsdImage image, app.imaging.psd.internal.engine.core.text.Positioned encoder) {
            this.image = image;
            this.encoder = encoder;
        }

        @Override
        public final void renderGlyphs(Rect2 area, int[] pixels, Point2 start, Point2 end) {
            // The overlap is used only as a test: the full, unclipped area is what reaches the
            // encoder.
            Rect2 visible = Rect2.intersection(area, this.image.createCanvas());
            if (visible.hasPositiveArea()) {
                this.encoder.renderGlyphs(area, pixels, start, end);
            }
        }
    }
}
