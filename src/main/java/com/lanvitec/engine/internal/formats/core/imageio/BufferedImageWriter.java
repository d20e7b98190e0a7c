package com.lanvitec.engine.internal.formats.core.imageio;

import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageWriterSpi;

public class BufferedImageWriter extends ImageWriter {

    /**
     * Every new writer starts uninitialised.
     */
    private boolean initialized = false;

    public BufferedImageWriter(ImageWriterSpi spi) {
        super(spi);
    }
}
