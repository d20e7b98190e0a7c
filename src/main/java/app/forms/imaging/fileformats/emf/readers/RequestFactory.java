/*
 * Reads a Particle record field by field in a fixed order: a style block from ChainBuilder, then
 * integer and float layout settings, then a data section read by ChunkFactory.
 */
package app.forms.imaging.fileformats.emf.readers;

public class RequestFactory {
    public static app.forms.graphics.vector.format.records.Particle createRequest(app.forms.port.system.core.io.BinaryReader reader) {
        app.forms.graphics.vector.format.records.Particle particle = new app.forms.graphics.vector.format.records.Particle();
        particle.setStyle(ChainBuilder.buildMeta(reader));
        particle.setFlags(reader.readInt32());
        // The language is read as a full 32-bit integer and narrowed to a short by ShortConverter;
        // the digit language below is handled the same way.
        particle.setLanguage(app.forms.core.common.lang.base.numbers.ShortConverter.toShort(reader.readInt32()));
        particle.setAlignment(reader.readInt32());
        particle.setLineAlignment(reader.readInt32());
        particle.setDigitSubstitution(reader.readInt32());
        particle.setDigitLanguage(app.forms.core.common.lang.base.numbers.ShortConverter.toShort(reader.readInt32()));
        particle.setFirstTabOffset(reader.readFloat());
        particle.setHotkeyPrefix(reader.readInt32());
        particle.setLeadingMargin(reader.readFloat());
        particle.setTrailingMargin(reader.readFloat());
        particle.setTracking(reader.readFloat());
        particle.setTrimming(reader.readInt32());
        particle.setTabStopCount(reader.readInt32());
        particle.setRangeCount(reader.readInt32());
        // Runs last, so ChunkFactory receives the particle with every field above already set.
        particle.setData(new ChunkFactory(particle).create(reader));
        return particle;
    }
}
