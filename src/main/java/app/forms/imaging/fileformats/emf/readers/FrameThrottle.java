package app.forms.imaging.fileformats.emf.readers;

final class FrameThrottle {
    private final int flags;
    private final int budget;

    public FrameThrottle(int flags, int budget) {
        this.flags = flags;
        this.budget = budget;
    }

    public final app.imaging.core.metafile.emfplus.format.objects.DateParseException compute(app.forms.port.system.core.io.BinaryReader reader) {
        long startPos = reader.getBaseStream().lookupBlockCache();
        app.imaging.core.metafile.emfplus.format.objects.DateParseException result = new app.imaging.core.metafile.emfplus.format.objects.DateParseException();
        if ((flags & 2) > 0) {
            result.setTransform(RawFilter.read(reader));
        }
        // Bytes of the budget left after the fields read so far
        int remaining = budget - (int) (reader.getBaseStream().lookupBlockCache() - startPos);
        if (remaining > 24) {
            result.setImage(new PictureDataReader(null, remaining, remaining).read(reader));
        }
        return result;
    }
}
