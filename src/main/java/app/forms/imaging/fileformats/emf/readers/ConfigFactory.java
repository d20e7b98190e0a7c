package app.forms.imaging.fileformats.emf.readers;

public class ConfigFactory {
    public static app.imaging.core.metafile.emfplus.format.objects.Action createConfig(app.imaging.core.metafile.emfplus.format.io.BinaryDataReader reader) {
        app.imaging.core.metafile.emfplus.format.objects.Action action = new app.imaging.core.metafile.emfplus.format.objects.Action();
        action.setFirst(reader.readInt32());
        action.setSecond(reader.readInt32());
        action.setThird(reader.readInt32());
        return action;
    }
}
