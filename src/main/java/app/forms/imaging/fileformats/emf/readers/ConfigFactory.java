package app.forms.imaging.fileformats.emf.readers;

public class ConfigFactory {
    public static app.forms.graphics.vector.format.records.Action createConfig(app.forms.port.system.core.io.BinaryReader reader) {
        app.forms.graphics.vector.format.records.Action action = new app.forms.graphics.vector.format.records.Action();
        action.setFirst(reader.readInt32());
        action.setSecond(reader.readInt32());
        action.setThird(reader.readInt32());
        return action;
    }
}
