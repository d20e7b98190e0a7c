package app.forms.imaging.codec.core.jpeg2000;

import app.forms.imaging.core.BitFlags;

// Names and numeric values of the JPEG 2000 codec types
final class CodecTable extends BitFlags.MultiFlags {
    CodecTable(final Class c, final Class c1) {
        super(c, c1);

        // Unknown is the only negative value; the known codec types run from 0 to 4.
        addValue("CodecUnknown", -1L);
        addValue("CodecJ2K", 0L);
        addValue("CodecJpt", 1L);
        addValue("CodecJp2", 2L);
        addValue("CodecJpp", 3L);
        addValue("CodecJpx", 4L);
    }
}
