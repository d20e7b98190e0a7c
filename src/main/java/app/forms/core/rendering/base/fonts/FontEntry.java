/*
 * Mutable record for one font: its name and file name, a boolean flag, and a GlyphSource that
 * stays null until setTable attaches it.
 */
package app.forms.core.rendering.base.fonts;

final class FontEntry {
    private String name;
    private String fileName;
    private GlyphSource table;
    private boolean flag;

    FontEntry(String str, String str2) {
        this.name = str;
        this.fileName = str2;
    }

    final void setFlag(boolean z) {
        this.flag = z;
    }

    final String getName() {
        return this.name;
    }

    final void setTable(GlyphSource gSource) {
        this.table = gSource;
    }

    final GlyphSource getTable() {
        return this.table;
    }

    final String getFileName() {
        return this.fileName;
    }

    final boolean isFlag() {
        return this.flag;
    }
}
