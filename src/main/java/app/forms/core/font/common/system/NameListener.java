package app.forms.core.font.common.system;

import app.forms.runtime.core.system.EmptyHolder;

/**
 * Handler of a font name table's name-changed event: told the table and which name changed.
 */
public abstract class NameListener {
    /**
     * The source argument is the name table that changed.
     */
    public abstract void onNameChanged(Object source, EmptyHolder event);
}
