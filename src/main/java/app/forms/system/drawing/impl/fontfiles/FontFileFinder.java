package app.forms.system.drawing.impl.fontfiles;

import app.forms.system.drawing.impl.util.FontRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds the installed font files: the TrueType/OpenType files of the system font folder, by file
 * name. No folder (as on Android, where WINDIR is unset) gives no names.
 */
public class FontFileFinder {
    public List<String> listFontNames() {
        List<String> names = new ArrayList<>();
        String dir = FontRegistry.getWindowsFontDir();
        // listFiles gives null when the path is not a folder or cannot be read, so an unset,
        // empty, missing or unreadable folder all end in the empty list.
        File[] files = dir == null || dir.isEmpty() ? null : new File(dir).listFiles();
        if (files == null) {
            return names;
        }
        for (File file : files) {
            // Lower-cased with the root locale only for the extension test, so ".TTF" matches too;
            // the name added keeps its own case.
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isFile() && (name.endsWith(".ttf") || name.endsWith(".otf") || name.endsWith(".ttc"))) {
                names.add(file.getName());
            }
        }
        return names;
    }
}
