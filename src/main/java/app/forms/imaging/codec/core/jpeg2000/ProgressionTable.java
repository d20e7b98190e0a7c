package app.forms.imaging.codec.core.jpeg2000;

import app.forms.imaging.core.BitFlags;

// Names and numeric values of the JPEG 2000 progression orders
final class ProgressionTable extends BitFlags.MultiFlags {
    ProgressionTable(final Class c, final Class c1) {
        super(c, c1);

        // Unknown is -1; the five progression orders take 0 to 4 in this listed sequence.
        addValue("ProgUnknown", -1L);
        addValue("LRCP", 0L);
        addValue("RLCP", 1L);
        addValue("RPCL", 2L);
        addValue("PCRL", 3L);
        addValue("CPRL", 4L);
    }
}
