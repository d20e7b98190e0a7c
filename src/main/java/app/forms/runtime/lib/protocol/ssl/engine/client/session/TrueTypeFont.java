package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.port.lib.runtime.system.common.lang.ImageButtonList;

// Registers a handler bound to this list on the given owner.
final
class
TrueTypeFont
extends
ImageButtonList<ContentInformation>
{
    private
    FlagRegistry
    control;

    TrueTypeFont(
        FlagRegistry
        control)
    {
        this.control
            =
            control;

        // Replaces any handler already stored in WmOwnerDrawClient; a null control throws here.
        this.control.WmOwnerDrawClient
            =
            new
            ActionCommand(
                this);
    }
}
