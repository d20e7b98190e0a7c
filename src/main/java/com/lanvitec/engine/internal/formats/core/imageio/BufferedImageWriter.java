package com.lanvitec.engine.internal.formats.core.imageio;

import java.awt.image.RenderedImage;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageOutputStream;

public class BufferedImageWriter extends ImageWriter {

    /**
     * Every new writer starts uninitialised.
     */
    private boolean initialized = false;

    public BufferedImageWriter(ImageWriterSpi spi) {
        super(spi);
    }

    /**
     * Writes the image to the output stream in the first format its provider names, through the
     * platform's writer for that format; fails when there is none.
     */
    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
        Object target = getOutput();
        if (!(target instanceof ImageOutputStream)) {
            throw new IllegalStateException("output is not set");
        }
        initialized = true;
        RenderedImage rendered = image.getRenderedImage();
        String format = originatingProvider != null ? originatingProvider.getFormatNames()[0] : "png";
        if (!ImageIO.write(rendered, format, (ImageOutputStream) target)) {
            throw new IOException("No writer for format " + format);
        }
    }

    /** Metadata is not written. */
    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        return null;
    }

    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param) {
        return null;
    }

    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
        return null;
    }

    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param) {
        return null;
    }
}
