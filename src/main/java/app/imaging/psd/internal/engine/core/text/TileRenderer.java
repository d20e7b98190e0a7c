/*
 * Resizes a layered image in place to the width and height passed to onRange. Each non-empty layer
 * that is not a CompositeGroup is scaled by the ratio of old size to new size. This covers its
 * size, its mapped bounds, its blend data and, for shape layers, its transform. renderTile then
 * re-encodes the scaled blend data into the layer's channel 4. The new size is written into the
 * header only after every layer is done, and then a fresh render session becomes the data source.
 * An image with no layers is resampled as a whole instead.
 */
package app.imaging.psd.internal.engine.core.text;

import imaging.sdk.core.framework.internal.shared.processing.RangeCallback;
import imaging.sdk.core.framework.internal.shared.processing.Lanczos3Kernel2;
import app.forms.imaging.internal.core.export.LayerBlender;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.common.compression.DataCacheEncoder;
import lib.internal.imaging.core.fileformats.psd.layers.ByteImageResampler;
import lib.internal.imaging.core.fileformats.psd.layers.FontCacheEntry;
import lib.internal.imaging.core.fileformats.psd.layers.ScaledTransform;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.psd.Visitable.PsdImage;
import app.forms.imaging.layers.CompositeGroup;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.layers.ShapeAnchor;
import app.forms.imaging.layers.ShapeElement;
import app.forms.runtime.platform.io.ByteArraySource;

public class TileRenderer implements RangeCallback {
    private PsdImage view;

    public TileRenderer(PsdImage view) {
        this.view = view;
    }

    /**
     * Encodes the tile's bytes into an in-memory stream and stores both the raw bytes and the
     * encoded bytes on channel index 4, so the layer needs at least five channels. The buffer
     * holds two bytes per row, and both it and the table space double when the header version is
     * 2: a 50-row tile gets 100 bytes, or 200 in version 2.
     */
    private static void renderTile(LayerGroup layer, int tileWidth, int tileHeight, ShapeAnchor anchorTile) {
        PixelStreamWrapper readStream = new PixelStreamWrapper(new ByteArraySource(), true);
        try {
            int scaledWidth = LayerGroup.scaleForDepth(layer.getHeader().getBitsPerChannel(), tileWidth);
            int tableSpace = DataCacheEncoder.calcTableSize(scaledWidth, tileHeight);
            int bufferSize = tileHeight << 1;
            if (layer.getHeader().getVersion() == 2) {
                tableSpace <<= 1;
                bufferSize <<= 1;
            }
            // The one-element arrays act as out parameters that allocateBuffers fills with the two
            // sinks.
            RawFilter.BufferSink[] rleStreamHolder = new RawFilter.BufferSink[1];
            RawFilter.BufferSink[] rleDataHolder = new RawFilter.BufferSink[1];
            RawFilter.allocateBuffers(bufferSize, tableSpace, rleStreamHolder, rleDataHolder);
            RawFilter.BufferSink rleStream = rleStreamHolder[0];
            RawFilter.BufferSink rleData = rleDataHolder[0];
            DataCacheEncoder rleEncoder = new DataCacheEncoder(tableSpace, scaledWidth, tileHeight, tileHeight, rleData, rleStream, layer.getHeader().getVersion() == 2);
            rleEncoder.write(anchorTile.getData(), 0, anchorTile.getData().length);
            // The stream sink is written before the data sink, so the stored bytes place the first
            // ahead of the second.
            rleStream.writeTo(readStream);
            rleData.writeTo(readStream);
            layer.getChannels()[4].setData(anchorTile.getData());
            layer.getChannels()[4].setExtra(readStream.readRange(0L, readStream.getLength()));
        } finally {
            // Disposed in finally, so the in-memory stream is released even if encoding throws.
            readStream.dispose();
        }

    }

    @Override
    public final void onRange(int startX, int startY, int tileResolution) {
        LayerGroup[] layers = this.view.getLayers();
        // These are ratios of old size to new size, not pixel sizes. A view 1000 wide resized to
        // startX 500 gives 2.0, and every layer value below is divided by these ratios.
        double tileWidth = (double) this.view.getWidth() / startX;
        double tileHeight = (double) this.view.getHeight() / startY;
        // One mapper, centered at half the view's current size, is reused for every layer by
        // resetting its source rectangle.
        FontCacheEntry layerProjMapper = new FontCacheEntry(Conversions.doubleToInt(MathUtils.roundHalfEven(this.view.getWidth() / 2.0D)), Conversions.doubleToInt(MathUtils.roundHalfEven(this.view.getHeight() / 2.0D)));
        if (layers.length == 0) {
            // without layers the flattened image is resized directly
            Lanczos3Kernel2.resample(this.view, startX, startY, tileResolution);
        } else {
            for (int currentTileIndex = 0; currentTileIndex < layers.length; ++currentTileIndex) {
                LayerGroup layer = layers[currentTileIndex];
                if (!layer.getLayerBounds().isEmpty() && !Conversions.isInstanceOf(layer, CompositeGroup.class)) {
                    // The scaled size never drops below 1. A layer 300 wide at ratio 2.0 becomes
                    // 150, while a layer 1 wide at ratio 4.0 rounds 0.25 to 0 and is clamped to 1.
                    int absTilePosX = MathUtils.maxInt(Conversions.doubleToInt(MathUtils.roundHalfEven(layer.getWidth() / tileWidth)), 1);
                    int absTilePosY = MathUtils.maxInt(Conversions.doubleToInt(MathUtils.roundHalfEven(layer.getHeight() / tileHeight)), 1);
                    layerProjMapper.setSourceRect(layer.getLayerBounds().copy());
                    layerProjMapper.onRange(absTilePosX, absTilePosY, 0);
                    Rect2 tileRect = new Rect2(layerProjMapper.getMappedRect().getX(), layerProjMapper.getMappedRect().getTop(), MathUtils.maxInt(1, layerProjMapper.getMappedRect().getWidth()), MathUtils.maxInt(1, layerProjMapper.getMappedRect().getHeight()));
                    ShapeAnchor blendInfo = layer.getBlendInfo();
                    if (blendInfo != null) {
                        int tileScaledWidth = Conversions.doubleToInt(MathUtils.maxDouble(1.0D, MathUtils.roundHalfEven(blendInfo.getWidth() / tileWidth)));
                        int tileScaledHeight = Conversions.doubleToInt(MathUtils.maxDouble(1.0D, MathUtils.roundHalfEven(blendInfo.getHeight() / tileHeight)));
                        ByteImageResampler tileResampler = new ByteImageResampler(blendInfo.getWidth(), blendInfo.getHeight(), tileScaledWidth, tileScaledHeight);
                        Rect2 tileSourceRect = new Rect2(0, 0, blendInfo.getWidth(), blendInfo.getHeight());
                        Rect2 tileTargetRect = new Rect2(Conversions.doubleToInt(MathUtils.roundHalfEven(blendInfo.getLeft() / tileWidth)), Conversions.doubleToInt(MathUtils.roundHalfEven(blendInfo.getTop() / tileHeight)), tileScaledWidth, tileScaledHeight);
                        // The resampler was built from the old size, so the bounds and pixels are
                        // replaced only after resampling has read the original data. renderTile
                        // then encodes the scaled pixels.
                        tileResampler.resample(tileSourceRect.copy(), blendInfo.getData());
                        blendInfo.setBounds(tileTargetRect.copy());
                        blendInfo.setData(tileResampler.getPixels());
                        renderTile(layer, tileScaledWidth, tileScaledHeight, blendInfo);
                    }

                    ShapeElement shapeElement = Conversions.castNullable(layer, ShapeElement.class);
                    if (shapeElement != null) {
                        ScaledTransform transform = new ScaledTransform
                                (Conversions.doubleToInt(MathUtils.roundHalfEven(this.view.getWidth() / 2.0D)), Conversions.doubleToInt(MathUtils.roundHalfEven(this.view.getHeight() / 2.0D)));
                        transform.setMatrix(shapeElement.getTransformMatrix().clone());
                        // The transform is scaled straight to the target size, not by the
                        // per-layer sizes computed above.
                        transform.onRange(startX, startY, 0);
                        shapeElement.setTransform(transform.getScaled());
                    }

                    layer.processRegion(absTilePosX, absTilePosY, tileResolution);
                    layer.checkRectangleSize(tileRect.copy());
                }
            }

            // The loop reads the view's size to center each shape layer's transform, so the new
            // size is written only after every layer is done.
            this.view.getHeader().setWidth(startX);
            this.view.getHeader().setHeight(startY);
            LayerBlender.RenderSession renderSession = new LayerBlender.RenderSession(this.view);
            this.view.setDataSource(renderSession);
        }
    }
}
