package app.forms.font.common.lang;

import java.io.File;

/**
 * Names of the things the font loader is given.
 */
public final class TypeNames {
    private TypeNames() {
    }

    /**
     * A font file: its path, its file name, and the file name without the extension.
     */
    public static final class Entry {
        private final String path;

        public Entry(String path) {
            this.path = path;
        }

        /** The full path of the file. */
        public String getData() {
            return path;
        }

        /** The file name with its extension. */
        public String getQualifiedName() {
            // Takes the last segment of the path without touching the file system.
            return new File(path).getName();
        }

        /** The file name without its extension. */
        public String getPrefix() {
            String name = getQualifiedName();
            int dot = name.lastIndexOf('.');
            // "font.ttf" gives "font" and "a.b.ttf" gives "a.b"; a name whose only dot is its
            // first character, like ".fonts", is kept whole.
            return dot > 0 ? name.substring(0, dot) : name;
        }
    }
}
