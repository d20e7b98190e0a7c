/*
 * Flag map that registers six file-mode names with the values 1 through 6, CreateNew first and
 * Append last, on a MultiFlags base built from the two given classes.
 */
package app.forms.runtime.platform.io;

import app.forms.imaging.core.BitFlags;

final class FileModeMap extends BitFlags.MultiFlags {

    FileModeMap(Class cls, Class cls2) {
        super(cls, cls2);
        addValue("CreateNew", 1L);
        addValue("Create", 2L);
        addValue("Open", 3L);
        addValue("OpenOrCreate", 4L);
        addValue("Truncate", 5L);
        addValue("Append", 6L);
    }
}
