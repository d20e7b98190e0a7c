package app.forms.core.internal.port.system.geometry;

import app.forms.engine.port.system.drawing.FontFamily;

/**
 * Specifies the fonts used for the elements of the user environment.
 */
public final class SystemFonts
{
    /**
     * Resolved once when the class loads and shared by every font getter, so all system fonts use
     * one family.
     */
    private static final String fontFamilyName;

    static
    {
        // Every system font takes its family from the message box family; a change here changes
        // all the fonts below together.
        fontFamilyName = FontFamily.getSansSerif().getFamilyName();
    }

    /**
     * Gets the font that is used to display text in icon titles.
     *
     * @return the font used to display icon titles.
     */
    public static FontSpec iconTitleFont()
    {
        // A new FontSpec is built on each call, so callers never share one instance; the size is
        // 11 points, as for most entries here.
        return new FontSpec(fontFamilyName, 11F, "IconTitleFont");
    }


    /**
     * Gets the font that is used to display text in the title bar.
     *
     * @return the font used for the title bar text.
     */
    public static FontSpec captionFont()
    {
        return new FontSpec(fontFamilyName, 11F, "CaptionFont");
    }


    /**
     * Gets the default font.
     *
     * @return the default font.
     */
    public static FontSpec defaultFont()
    {
        // The default font is the only one smaller than 11 points, at 8.25 points.
        return new FontSpec(fontFamilyName, 8.25F, "DefaultFont");
    }


    /**
     * Gets the font that is used to display text in message boxes.
     *
     * @return the font used to display text in message boxes.
     */
    public static FontSpec messageBoxFont()
    {
        return new FontSpec(fontFamilyName, 11F, "MessageBoxFont");
    }


    /**
     * Gets the font that is used to display text in menus.
     *
     * @return the font used to display menu text.
     */
    public static FontSpec menuFont()
    {
        return new FontSpec(fontFamilyName, 11F, "MenuFont");
    }


    /**
     * Gets the font that is used to display text in the status bar.
     *
     * @return the font used to display text in the status bar.
     */
    public static FontSpec statusFont()
    {
        return new FontSpec(fontFamilyName, 11F, "StatusFont");
    }


    /**
     * Gets the font that is used to display text in small captions.
     *
     * @return the font used to display small caption text.
     */
    public static FontSpec smallCaptionFont()
    {
        return new FontSpec(fontFamilyName, 11F, "SmallCaptionFont");
    }

}
