/*
 * Empty interface; FontFolders holds one reference of this type.
 */
package app.core.lib.engine.fonts;

public interface FontFolderListener
{
}
