/*
 * Decodes a JPEG 2000 stream into an image. It detects the file format, then reads the codestream
 * header into a color-conversion state. For format 1 it rescans the stream's boxes for XMP
 * metadata and an ICC profile. It combines the state, header strings, XMP packet and decoders into
 * the result, which the JPEG decoder keeps a reference to. A Bounds paint state also sets the
 * decode region.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.encoder.EncoderException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.encoder.GifImage;
import app.forms.imaging.internal.common.boxes.BoxWriter;
import app.forms.imaging.internal.common.boxes.ColorSpaceBox;
import app.forms.imaging.internal.common.boxes.XmlBox;
import app.forms.lib.imaging.internal.codec.jpeg2000.BoxReader;
import app.forms.lib.imaging.internal.codec.jpeg2000.BoxReaderFactory;
import app.forms.core.imaging.internal.common.jpeg2000.Jpeg2000Decoder;
import app.forms.core.imaging.internal.common.jpeg2000.JpegDecoder;
import app.forms.imaging.codec.core.decoder.DecodeStream;
import app.forms.imaging.codec.core.decoder.ColorConversion;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import app.forms.xmp.internal.xml.parser.XmpDocumentParser;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.paint.Bounds;
import app.collection.XmpPacket;

public class StreamParser implements Resolver {

    @Override
    public Image2 resolve(PixelStreamWrapper stream, PaintState paint) {
        ColorConversion initialJpxState = new ColorConversion();
        // Seeks to offset 0 so format detection reads the stream's leading bytes wherever the
        // position was left.
        stream.seek(0, 0);
        // A one-element array serves as an out-parameter: detectFormat writes the format into
        // index 0, which stays 0 if nothing is written.
        int[] fileFormat = new int[]{0};
        Jpeg2000Decoder.detectFormat(stream.getWrappedStream(), true, fileFormat);
        int codestreamFormat = fileFormat[0];
        AbstractStream wrappedStream = stream.getWrappedStream();
        DecodeStream codestreamDecoder = new DecodeStream(wrappedStream, 1048576L);
        Jpeg2000Decoder decoder = new Jpeg2000Decoder(wrappedStream);
        // readHeader may replace the state through this array, so the state is read back from
        // index 0 afterwards instead of using initialJpxState.
        ColorConversion[] jpxStateArray = new ColorConversion[]{initialJpxState};
        boolean initFailed = !decoder.getDecoder().readHeader(codestreamDecoder, decoder.getDecoder().getEntry(), jpxStateArray);
        ColorConversion jpxState = jpxStateArray[0];
        // A failed header read throws an EncoderException before any metadata scan or image
        // creation.
        if (initFailed) {
            throw new EncoderException("ERROR : failed to read the header");
        }
        JpegDecoder jpegDecoder = new JpegDecoder(jpxState, codestreamDecoder, decoder);
        // Seeks back to offset 0 because header reading may have moved the position, and the box
        // walk must start at the first box.
        stream.seek(0, 0);
        AbstractStream metadataStream = stream.getWrappedStream();
        XmpPacket xmpPacket = null;
        // Only format 1 is scanned. For other formats, xmpPacket stays null and the state keeps
        // only what the header gave it.
        if (codestreamFormat == 1) {
            // Walk the container boxes for XMP metadata and embedded data
            while (metadataStream.getPosition() < metadataStream.getLength()) {
                BoxReader boxReader = BoxReaderFactory.createBox(metadataStream);
                if (boxReader != null) {
                    BoxWriter box = boxReader.readBox(metadataStream);
                    // If several XML boxes occur, each one is parsed in turn and the last one
                    // wins.
                    if (Conversions.isInstanceOf(box, XmlBox.class)) {
                        String xmlDoc = ((XmlBox)box).getDocument().serialize();
                        XmpDocumentParser xmpParser = new XmpDocumentParser(xmlDoc, false);
                        xmpPacket = xmpParser.parse();
                    }
                    if (box instanceof ColorSpaceBox) {
                        AbstractStream iccStream = ((ColorSpaceBox)box).getPayload();
                        // A profile already in the state takes precedence. Only the first
                        // color-space box with a payload fills an empty state.
                        if (jpxState.getData() == null && iccStream != null) {
                            // The buffer is sized to the whole payload length and filled by a
                            // single read call.
                            byte[] iccData = (byte[])AllocatorFactory.forType(0).allocateObject(byte.class, iccStream.getLength());
                            iccStream.read(iccData, 0, iccData.length);
                            jpxState.setData(iccData);
                            // The mask treats the length as unsigned, so a 560-byte profile passes
                            // 560L.
                            jpxState.setColorSpace(iccData.length & 0xFFFFFFFFL);
                        }
                    }
                }
            }
        }
        GifImage image = GifImage.create(jpxState, decoder.getDecoder().getEntry().getStrings(), xmpPacket, codestreamFormat, decoder.getDecoder(), jpegDecoder);
        // Links the decoder back to the image it will decode into.
        jpegDecoder.setGifImage(image);
        if (paint != null) {
            if (paint.getValue() != null) {
                image.setTag(paint.getValue());
            }
            // A paint state that is a Bounds also limits decoding to that region; other paint
            // types contribute only a tag.
            if (Conversions.isInstanceOf(paint, Bounds.class)) {
                Bounds roi = (Bounds)paint;
                jpegDecoder.setBounds(roi);
            }
        }
        return image;
    }
}
