/*
 * Supplies font data from a file path: getTable opens the file through FileChecker, and hasGlyphs
 * reports whether that file exists.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.port.system.core.io.FileChecker;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * {@link GlyphSource} implementation backed by a file path.
 */
public class DocumentCatalog extends GlyphSource
{
    public DocumentCatalog(String filename)
    {
        name = filename;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public AbstractStream getTable()
    {
        return FileChecker.openFile(name);
    }

    @Override
    public boolean hasGlyphs()
    {
        // A null name gives false without asking the file system.
        return (name != null) ? FileChecker.exists(name) : false;
    }

    private final String name;
}
