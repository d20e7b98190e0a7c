/*
 * Filter that expands run-length encoded bytes from the source into the destination, where each
 * header byte selects a literal run, a repeat run or the end marker.
 */
package lib.imaging.core.psd.codecs;

import app.forms.core.internal.platform.system.io.AbstractStream;
import lib.pdf.engine.core.filters.Filter;

public final class RunLengthDecoder implements Filter {
    /** Default constructor. */
    public RunLengthDecoder() { }

    @Override
    public final int getType() { return 6; }

    @Override
    public final void decode(AbstractStream src, AbstractStream dest, int option, Object... args) {
        // Both streams are rewound, so the whole source is decoded and output starts at the
        // destination's beginning.
        src.seek(0L, 0);
        dest.seek(0L, 0);

        // Sized for the longest literal run: header 0x7f means 128 bytes.
        byte[] buffer = new byte[0x80];
        m:
        do {
            int head = src.readByte();
            if(head == -1) return;
            switch(head) {
                case 0x80: break m;
                default: {
                    if(head <= 0x7f) {
                        // literal run: copy the next head + 1 bytes
                        for(int i = 1 + head; i > 0;) {
                            int w = src.readInto(buffer, 0, i);
                            // Zero or fewer bytes read means the source ended inside the run, so
                            // decoding stops.
                            if(w <= 0) return;
                            dest.write(buffer, 0, w);
                            i -= w;
                        }
                    }
                    else {
                        // repeat run: the next byte, 257 - head times
                        int value = src.readByte();
                        // Header 0xFE repeats the byte 257 - 254 = 3 times.
                        for(int i = 0, limit = 0x101 - head; i < limit; i++) dest.writeByte((byte)value);
                    }
                } break;
            }
        } while(true);
    }
}
