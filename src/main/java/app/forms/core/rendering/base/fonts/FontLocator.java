/*
 * Supplies the directories to search for font files and a default font name.
 */
package app.forms.core.rendering.base.fonts;

public interface FontLocator {

    String[] getFallbackPaths();

    String getDefaultName();
}
