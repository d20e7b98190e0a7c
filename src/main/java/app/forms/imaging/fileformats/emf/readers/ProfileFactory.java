/*
 * Builds a Tracker from three consecutive 32-bit integers read from the reader, stored as first,
 * second and third in order.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.graphics.vector.format.records.Tracker;

public class ProfileFactory {
    public static Tracker buildProfile(app.forms.port.system.core.io.BinaryReader reader) {
        Tracker tracker = new Tracker();
        tracker.setFirst(reader.readInt32());
        tracker.setSecond(reader.readInt32());
        tracker.setThird(reader.readInt32());
        return tracker;
    }
}
