/*
 * Probes the first bytes of a stream to pick one of two decoders, builds that decoder, and gives
 * its entry's stream state a new Insets handler with right and left set to 0. The constructor
 * calls detectFormat in strict mode, so an unrecognised header raises ManagedException before any
 * decoder is created. detectFormat reports its choice through a one-element array and calls
 * seek(0, 0) both before and after reading the sample. getParams and getDecoder then read back the
 * chosen decoder and its handler.
 */
package app.forms.core.imaging.internal.common.jpeg2000;

import imaging.sdk.core.framework.internal.shared.processing.Utils;
import app.forms.imaging.codec.core.decoder.ValidatorAdapter;
import app.forms.imaging.codec.core.decoder.EntryContext;
import app.imaging.core.codecs.formats.raster.jp2.ArithmeticDecoder;
import app.forms.imaging.codec.core.decoder.Insets;
import app.forms.imaging.codec.core.decoder.StreamState;
import app.forms.imaging.codec.core.decoder.Decoder;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.encoder.EncoderException;

public class Jpeg2000Decoder {
    private int decoderMode;

    private Decoder decoder;

    public Jpeg2000Decoder(AbstractStream input) {
        // The mode is passed as a one-element array because detectFormat writes its choice into
        // element zero; every path that returns overwrites the initial value.
        int[] mode = new int[] {this.decoderMode};
        detectFormat(input, true, mode);
        this.decoderMode = mode[0];

        Decoder decoder;
        switch (this.decoderMode) {
            case 0:
                decoder = new ValidatorAdapter();
                break;
            case 1:
                decoder = new ArithmeticDecoder();
                break;
            // detectFormat only writes 0 or 1, so this branch is reached only if that changes, and
            // construction would end here.
            default:
                throw new EncoderException("No appropriative decoder for decoding found.");
        }
        this.decoder = decoder;

        EntryContext entry = this.decoder.getEntry();
        // The entry may have no stream state yet, so one is created before the handler is
        // attached; an existing state is kept and only its handler is replaced.
        if(entry.getStreamState() == null) {
            entry.setStreamState(new StreamState());
        }
        entry.getStreamState().setHandler(new Insets());

        Insets params = entry.getStreamState().getHandler();
        params.setRight(0);
        params.setLeft(0);
    }

    // A jp2 container header selects mode 1, a raw j2k codestream header selects mode 0.
    public static boolean detectFormat(AbstractStream input, boolean strict, int[] decoderSelect) {
        byte[] jp2Sequence = new byte[] { 0x0D, 0x0A, (byte) 0x87, 0x0A };
        byte[] j2kSeq = new byte[] { (byte) 0xFF, 0x4F, (byte) 0xFF, 0x51 };
        byte[] jp2SeqCode = new byte[] { 0, 0, 0, 0x000C };

        // Defaulting to 0 first means a non-strict caller that gets false still reads a defined
        // mode.
        decoderSelect[0] = 0;

        input.seek(0, 0);
        // Twelve bytes cover the longest signature compared; the first four, copied into end, are
        // used for the shorter checks.
        byte[] sample = new byte[12];
        input.read(sample, 0, sample.length);
        input.seek(0, 0);

        byte[] end = new byte[4];
        System.arraycopy(sample, 0, end, 0, end.length);
        String headerInfo = StringUtils2.EMPTY;
        // The full 12-byte signature is checked first, then the two 4-byte patterns; any of the
        // three selects mode 1, and only if none matches is the 4-byte j2k pattern tried.
        if (Utils.equalBytes(sample, new byte[] { 0, 0, 0, 12, 106, 80, 32, 32, 13, 10, -121, 10 }) ||
                Utils.equalBytes(end, jp2Sequence) ||
                Utils.equalBytes(end, jp2SeqCode)) {
            decoderSelect[0] = 1;
        } else if (Utils.equalBytes(end, j2kSeq)) {
            decoderSelect[0] = 0;
        } else {
            // With strict false, an unknown header returns false and leaves 0 in decoderSelect;
            // with strict true it throws instead.
            if(strict) {
                throw new ManagedException("File header is invalid or is not supported. Supported jp2 and j2k headers.");
            }
            return false;
        }
        return true;
    }

    public Insets getParams() {
        // Reads the handler through the decoder's entry on every call rather than caching it.
        return this.decoder.getEntry().getStreamState().getHandler();
    }

    public Decoder getDecoder() {
        return decoder;
    }
}
