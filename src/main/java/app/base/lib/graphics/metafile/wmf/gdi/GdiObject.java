package app.base.lib.graphics.metafile.wmf.gdi;

/**
 * An object a metafile creates and keeps in the player's object table (font, pen, brush, region,
 * palette) until a record selects or deletes it.
 */
public interface GdiObject {
}
