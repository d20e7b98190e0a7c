/*
 * Holds one face's kept table entries, filled by FontReader.
 */
package app.forms.platform.drawing.core.fonts;

import app.forms.core.collections.ResizableList;

public class FontTable {
    public final ResizableList<TableEntry> entries = new ResizableList<>();
}
