/*
 * Builds an Action record from three consecutive 32-bit integers read from the reader, stored as
 * width, height and depth in that order.
 */
package app.forms.imaging.fileformats.emf.readers;

public class ConfigFactory {
    public static app.forms.graphics.vector.format.records.Action createConfig(app.forms.port.system.core.io.BinaryReader reader) {
        app.forms.graphics.vector.format.records.Action action = new app.forms.graphics.vector.format.records.Action();
        action.setWidth(reader.readInt32());
        action.setHeight(reader.readInt32());
        action.setDepth(reader.readInt32());
        return action;
    }
}
