/*
 * Wraps a parsed metafile as an image encoder, passing size, resolution and pixel format queries
 * on to the wrapped Metafile and playing its records onto a render context. The kind of metafile
 * is told apart by isCompressed: compressed delegates are cast to WmfImage, the rest to
 * EmfMetafile. Saving to raster formats goes through writeFrames, which renders the metafile to a
 * RenderedImage and hands it to the codec's ImageIO writer. The frame from getCurrentFrame is
 * built once and cached. Records can also be walked with an iterator that needs hasNext called
 * before the first next.
 */
package app.forms.imaging.drawing.core.image;

import app.lib.graphics.imaging.core.formats.codec.CodecRegistry;
import app.forms.media.imaging.core.errors.ImagingException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import vendor.shared.bundle.core.compat.dotnet.system.io.IOException2;
import vendor.shared.bundle.core.compat.dotnet.system.runtime.interop.ExternalException;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.RenderContext;
import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import app.lib.graphics.imaging.core.formats.metafile.EmfMetafile;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.lib.graphics.imaging.core.formats.metafile.SegmentReader;
import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.runtime.platform.io.AbstractStream;

import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public final class MetafileImage extends AbstractImageEncoder {
    /**
     * Parsed metafile that every query, render and record call goes to; it is assigned only in the
     * constructors.
     */
    private Metafile delegate;
    private boolean memoryMetafile = false;
    private AbstractStream outputStream;
    /**
     * Frame built on the first getCurrentFrame call and reused after that; a copy starts without
     * it.
     */
    private ImageFrame cachedImage = null;

    /**
     * Used by copy to wrap a metafile that is already cloned, so no stream is parsed again.
     */
    private MetafileImage(Metafile metafile) { this.delegate = metafile; }

    public MetafileImage(AbstractStream stream) {
        if (stream == null) {
            throw new ArgumentException("stream");
        }
        // An empty stream is rejected before parsing, with ExternalException rather than
        // ArgumentException.
        if (stream.getLength() == 0) {
            throw new ExternalException("stream");
        }

        try {
            this.delegate = Metafile.read(stream.asInputStream());
        } catch (ImagingException e) {
            throw new ArgumentException(e.getMessage(), e);
        }
    }

    @Override
    protected int getNativePixelFormat() {
        return this.delegate.getPixelFormat();
    }

    public Metafile getDelegate() {
        return this.delegate;
    }

    public void render(RenderContext context, AffineTransform transform) {
        try {
            this.delegate.play(context, transform);
        } catch (ImagingException e) {
            // Unlike the constructor, only the message is kept here, not the cause.
            throw new ArgumentException(e.getMessage());
        }
    }

    @Override
    public int getHeight() {
        return this.delegate.getHeight();
    }

    @Override
    public FloatRectangle getBounds(int[] values) {
        // Origin comes from the metafile's own X and Y, and size from getWidth and getHeight.
        return new FloatRectangle(this.delegate.getX(), this.delegate.getY(), getWidth(), getHeight());
    }

    @Override
    public int getWidth() {
        return this.delegate.getWidth();
    }

    @Override
    public float getDpiX() {
        return this.delegate.getDpiX();
    }

    @Override
    public float getDpiY() {
        return this.delegate.getDpiY();
    }

    /**
     * Throws unless memoryMetafile is set. A compressed metafile is written as a WmfImage and the
     * stream is then flushed. Any other metafile is written as an EmfMetafile and the method
     * returns without flushing; only when that write fails is the stream flushed, before the
     * IOException is rethrown as IOException2.
     */
    public void flushToStream() {
        if (!this.memoryMetafile) {
            throw new ArgumentException("Unable to save memory metafile.");
        } else if (this.delegate.isCompressed()) {
            WmfImage image = (WmfImage) this.delegate;
            try {
                image.writeTo(this.outputStream);
                this.outputStream.flush();
            } catch (IOException e) {
                throw new IOException2(e.getMessage(), e);
            }
        } else {
            EmfMetafile metafile = (EmfMetafile) this.delegate;
            try {
                metafile.writeTo(this.outputStream);
                return;
            } catch (IOException e2) {
                this.outputStream.flush();
                throw new IOException2(e2.getMessage(), e2);
            }
        }
    }

    public void addRecord(int function, SegmentReader reader, RenderContext context) {
        // The call is refused when the function code differs from reader.getRemaining(); otherwise
        // that one record is played onto the context.
        if (function != reader.getRemaining()) {
            throw new ArgumentException("wrong record type");
        }
        this.delegate.playRecord(function, reader, context);
    }

    public void dispose(RenderContext context) {
        this.delegate.dispose(context);
    }

    @Override
    protected void writeFrames(ImageOutputStream ios, AbstractStream streamContainer, CodecRegistry codec, EntryTable entries) {
        // Metafile targets are refused, so this only encodes to raster formats.
        if (codec.getFormat().isMetafile()) {
            throw new NotImplementedException();
        }
        try {
            // The whole metafile is rendered into one image, and the writer encodes that single
            // image.
            RenderedImage image = this.delegate.toRenderedImage();
            ImageWriter writer = codec.getImageWriter();
            // these formats are written to the stream container instead of the image output stream
            if (codec.getFormat().equals(ImageFormat.getGif()) || codec.getFormat().equals(ImageFormat.getBmp()) || codec.getFormat().equals(ImageFormat.getJpeg()) || codec.getFormat().equals(ImageFormat.getPng())) {
                writer.setOutput(streamContainer);
            } else {
                writer.setOutput(ios);
            }
            writer.write(image);
        } catch (IOException e) {
            throw new IOException2(e.getMessage(), e);
        }
    }

    @Override
    public ImageFrame getCurrentFrame() {
        // Format follows isCompressed: WMF for compressed metafiles and EMF otherwise.
        if (this.cachedImage == null) {
            ImageFormat imageFormat = this.delegate.isCompressed() ? ImageFormat.getWmf() : ImageFormat.getEmf();
            Image image = (Image) this.delegate.toRenderedImage();
            Metafile metafile = this.delegate;
            // Compressed metafiles take one resolution from the WmfImage header for both axes;
            // others use getDpiX and getDpiY.
            float headerDpiX = metafile.isCompressed() ? ((WmfImage) metafile).getDpi() : getDpiX();
            Metafile metafile2 = this.delegate;
            this.cachedImage = new ImageFrame(image, null, imageFormat, headerDpiX, metafile2.isCompressed() ? ((WmfImage) metafile2).getDpi() : getDpiY(), FrameDimension.getPage());
        }
        return this.cachedImage;
    }

    @Override
    public Object copy() {
        // The delegate is cloned, so the copy plays and saves on its own metafile, with
        // memoryMetafile false and no cached frame.
        return new MetafileImage((Metafile) this.delegate.clone());
    }

    /**
     * Appends a record to the metafile; it is written out with the other records when the
     * metafile is saved.
     */
    public void writeRecord(SegmentReader reader) {
        this.delegate.addRecord(reader);
    }

    @Override
    public ImageFormat getImageFormat() {
        // Uncompressed gives EMF; compressed gives EMF too when it is a WmfImage without a
        // placeable header, and WMF otherwise.
        ImageFormat format = ImageFormat.getWmf();
        if (this.delegate.isCompressed()) {
            Metafile metafile = this.delegate;
            if (metafile instanceof WmfImage && !((WmfImage) metafile).hasPlaceableHeader()) {
                format = ImageFormat.getEmf();
            }
        } else {
            format = ImageFormat.getEmf();
        }
        // A new ImageFormat is built from the chosen format's guid, so each call returns a fresh
        // instance.
        return new ImageFormat(format.getGuid());
    }

    public GenericIterator<SegmentReader> recordIterator(RenderContext context) {
        // The delegate's record iterator is wrapped to add the started check and the error mapping
        // below.
        return new MetafileIterator(this.delegate.iterateRecords(context));
    }

    /**
     * Iterator over metafile records that fails with InvalidStateException if next comes before
     * any hasNext call or after the records run out.
     */
    static final class MetafileIterator implements GenericIterator {
        private boolean started = false;
        private Iterator<SegmentReader> iterator;

        public MetafileIterator(Iterator<SegmentReader> iterator) { this.iterator = iterator; }

        private SegmentReader nextRecord() {
            // started is set only by hasNext and stays set once set, so only a next before the
            // first hasNext fails here.
            if (!this.started) {
                throw new InvalidStateException("Enumeration has not started.");
            }
            try {
                return iterator.next();
            } catch (NoSuchElementException ignored) {
                // Running past the end is reported as InvalidStateException instead of
                // NoSuchElementException.
                throw new InvalidStateException("Enumeration has already ended");
            }
        }

        @Override
        public boolean hasNext() {
            this.started = true;
            return iterator.hasNext();
        }

        @Override
        public Object next() {
            return nextRecord();
        }

        @Override
        public void remove() {
            throw new NotSupportedException("");
        }
    }
}
