package com.lanvitec.engine.internal.formats.core.imageio;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageReader;
import javax.imageio.spi.ImageReaderSpi;

public class BufferedImageReader extends ImageReader {

    /**
     * Starts uninitialised with an empty image list for every new reader.
     */
    private boolean initialized = false;
    private List<BufferedImage> images = new ArrayList<BufferedImage>();

    public BufferedImageReader(ImageReaderSpi spi) {
        super(spi);
    }
}
