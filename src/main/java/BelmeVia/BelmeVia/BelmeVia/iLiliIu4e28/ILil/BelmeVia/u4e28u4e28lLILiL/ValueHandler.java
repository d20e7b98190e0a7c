package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28lLILiL;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.imaging.core.NamedOption;

/**
 * Handler of an event that carries no data of its own: it is told who raised the event and
 * gets the (empty) event arguments.
 */
public abstract class ValueHandler extends NamedOption {

    /** Called when the event is raised by sender. */
    public abstract void handle(Object sender, DefaultInstance args);
}
