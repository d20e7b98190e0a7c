/*
 * Paint state for a text label that sets boolean flags in instance blocks and seeds its text from
 * the system default font's family name. Of these, only the text is exposed, through getText.
 */
package app.forms.core.paint;

import app.forms.core.internal.port.system.geometry.SystemFonts;
import app.forms.imaging.drawing.PaintState;

public class TextLabel extends PaintState {

    private boolean underline;

    {
        underline = false;
    }

    private boolean enabled;

    {
        enabled = true;
    }

    private boolean addListener;

    {
        addListener = false;
    }

    private boolean selectable;

    {
        selectable = false;
    }

    private String text;

    {
        text = SystemFonts.defaultFont().getFamilyName();
    }

    public final String getText() {
        return text;
    }

    private boolean multiline;

    {
        multiline = false;
    }

}
