/*
 * Reads a ChunkHolder within a byte budget: an optional source value when flag bit value 2 is set,
 * then a sink from PictureDataReader sized to what remains.
 */
package app.forms.imaging.fileformats.emf.readers;

final class FrameThrottle {
    private final int flags;
    private final int budget;

    public FrameThrottle(int flags, int budget) {
        this.flags = flags;
        this.budget = budget;
    }

    public final app.forms.graphics.vector.format.records.ChunkHolder compute(app.forms.port.system.core.io.BinaryReader reader) {
        long startPos = reader.getBaseStream().getPosition();
        app.forms.graphics.vector.format.records.ChunkHolder result = new app.forms.graphics.vector.format.records.ChunkHolder();
        if ((flags & 2) > 0) {
            result.setSource(app.engine.lib.format.binary.parser.readers.ValueReader.read(reader));
        }
        // Bytes of the budget left after the fields read so far
        int remaining = budget - (int) (reader.getBaseStream().getPosition() - startPos);
        // With a budget of 100 and a source consuming 12 bytes, remaining is 88 and a sink is
        // read; 24 or fewer leaves it unset.
        if (remaining > 24) {
            result.setSink(new PictureDataReader(null, remaining, remaining).read(reader));
        }
        return result;
    }
}
