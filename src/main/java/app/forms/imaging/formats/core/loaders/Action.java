/*
 * Reads a TIFF stream twice under the stream's lock: first it walks the chain of image file
 * directories to collect each one's tag entries, then it rewinds and lets the first matching
 * ImageIO reader decode the pages by index, pairing page i with directory i. Each pair becomes one
 * frame with the tags, size and ARGB pixels, and the frames form a MultiFrameImage carrying the
 * state's tag. Read errors and an empty result surface as PdfFormatException.
 */
package app.forms.imaging.formats.core.loaders;

import app.core.lib.engine.exceptions.PdfFormatException;
import app.forms.core.binary.BinaryReader;
import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.tiff.JpegDecoder;
import app.forms.imaging.tiff.MultiFrameImage;
import app.forms.imaging.tiff.TiffField;
import app.forms.imaging.surfaces.PixelFrame;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * TIFF loader: one frame per image file directory, each with the directory's tags as its options
 * and the decoded pixels of that page.
 */
final class Action implements Resolver {

    @Override
    public Image2 resolve(PixelStreamWrapper stream, PaintState state) {
        List<JpegDecoder> frames = new ArrayList<JpegDecoder>();
        synchronized (stream.getLock()) {
            BinaryReader reader = TiffReader.readTiffFromStream(stream, true);
            List<TiffField[]> directories = new ArrayList<TiffField[]>();
            // Bytes 4 to 7 of a TIFF header hold the first directory's offset; the mask keeps it
            // as an unsigned 32-bit value, so a set high bit cannot make it negative.
            long offset = reader.readLong(4L) & 0xFFFFFFFFL;
            // follows the chain of directories; an offset seen twice or past the end stops it
            java.util.Set<Long> seen = new java.util.HashSet<Long>();
            while (offset > 0L && offset < reader.getLength() && seen.add(offset)) {
                TiffField[] entries = TiffReader.readDirectory(reader, state, offset).entries;
                directories.add(entries);
                // A directory is a 2-byte entry count, 12 bytes per entry, then the 4-byte offset
                // of the next one; ten entries at offset 8 put the link at 8 + 2 + 120 = 130. An
                // offset of 0 ends the loop.
                offset = reader.readLong(offset + 2L + entries.length * 12L) & 0xFFFFFFFFL;
            }
            // The directory walk moved the position, and ImageIO has to see the header from byte
            // 0.
            stream.seek(0L, 0);
            try {
                ImageInputStream input = ImageIO.createImageInputStream(stream.asInputStream());
                Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
                if (!readers.hasNext()) {
                    input.close();
                    throw new PdfFormatException("No TIFF decoder is available.");
                }
                ImageReader pages = readers.next();
                try {
                    pages.setInput(input);
                    for (int i = 0; i < directories.size(); i++) {
                        // Pages are read by the index of the directory list, so the frame count
                        // follows the directories found rather than the decoder's own page count.
                        BufferedImage page = pages.read(i);
                        int width = page.getWidth();
                        int height = page.getHeight();
                        int[] pixels = page.getRGB(0, 0, width, height, null, 0, width);
                        frames.add(JpegDecoder.create(new TiffDirectory(directories.get(i)), width, height,
                                new PixelFrame(pixels, width)));
                    }
                } finally {
                    pages.dispose();
                    input.close();
                }
            } catch (IOException e) {
                throw new PdfFormatException("The TIFF data cannot be read: " + e.getMessage());
            } finally {
                // Runs on success and on failure alike, so later users of the shared stream start
                // from position 0.
                stream.seek(0L, 0);
            }
        }
        if (frames.isEmpty()) {
            throw new PdfFormatException("The TIFF file holds no image.");
        }
        MultiFrameImage image = new MultiFrameImage(frames.toArray(new JpegDecoder[0]));
        if (state != null && state.getValue() != null) {
            image.setTag(state.getValue());
        }
        return image;
    }
}
