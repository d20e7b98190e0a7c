/*
 * Frame source for one frame of a multi-frame DICOM image. The constructor has the image's paged
 * decoder decode the frame, then keeps its samples per pixel and bits allocated. drawRegion uses
 * those two values to build a renderer over the image's wrapped stream and draws while holding the
 * stream's lock. onRelease disposes the paged decoder when it is disposable, and getFill and
 * render always throw.
 */
package app.forms.imaging.fileformats.dicom.decoders;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.lib.imaging.multiframe.ImageFrame;
import app.forms.lib.imaging.multiframe.MultiFrameImage;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.PaintState;

public class DicomRawLoader extends DisposableResource implements FrameSource {
    private final MultiFrameImage context;
    /**
     * Samples per pixel as reported by the decoder, used as the first switch key in drawRegion.
     */
    private int format;
    private int bitsPerSample;
    @Override
    public RenderSettings getFill() {
        throw new NotImplementedException("Property RawDataSettings not implemented.");
    }


    private int frameIndex;

    public DicomRawLoader(MultiFrameImage image, int frameIndex, PaintState state) {
        this.context = image;
        this.frameIndex = frameIndex;
        final ImageFrame dcm = image.getDecoder();
        // The page is decoded before the sample count and bit depth are read from the same
        // decoder.
        dcm.getPagedDecoder().decodePage(image.getStream().getWrappedStream(), frameIndex, state);
        this.format = dcm.getSamplesPerPixel();
        this.bitsPerSample = dcm.getBitsAllocated();
    }

    @Override
    public boolean isDone() {
        // Always false, so this source never reports itself as finished.
        return false;
    }

    @Override
    public void render(Rect2 src, RenderSettings settings, PixelConverter handler) {
        throw new NotImplementedException("Method LoadRawData not implemented.");
    }

    @Override
    public void drawRegion(Rect2 r, GlyphRenderer renderer) {
        ImageRenderer decoder = null;

        // pick the decoder by pixel format and sample depth
        switch (this.format) {
            // One sample per pixel takes 8 or 16 bits, three samples take only 8 bits, and a new
            // renderer is built on every call.
            case 1:
                switch (this.bitsPerSample) {
                    case 8:
                        decoder = new LutDecoder(context.getStream().getWrappedStream(), context.getDecoder());
                        break;
                    case 16:
                        decoder = new WindowedGrayDecoder(context.getStream().getWrappedStream(), context.getDecoder());
                        break;
                }

                break;
            case 3:
                if (this.bitsPerSample == 8) {
                    decoder = new FrameRenderer(context.getStream().getWrappedStream(), context.getDecoder());
                }

                break;
        }

        // Any other combination ends here, for example one sample at 12 bits or three samples at
        // 16 bits.
        if (decoder == null) {
            throw new XmpException("Cannot read Dicom image.");
        }

        // Locking the shared stream keeps concurrent draws on the same image from interleaving
        // their reads.
        synchronized (context.getStream().getLock()) {
            decoder.render(context, r, this.frameIndex, renderer);
        }
    }

    @Override
    protected final void onRelease() {
        // Each link of the chain is checked for null, and the paged decoder is disposed only when
        // it implements Disposable2, before the base release runs.
        if (this.context != null && this.context.getDecoder() != null && this.context.getDecoder().getPagedDecoder() != null) {
            final Disposable2 disposable = Conversions.castNullable(this.context.getDecoder().getPagedDecoder(), Disposable2.class);
            if (disposable != null) {
                disposable.dispose();
            }
        }

        super.onRelease();
    }
}
