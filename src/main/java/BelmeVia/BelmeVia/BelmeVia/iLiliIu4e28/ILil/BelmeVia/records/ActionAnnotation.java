/*
 * Record built from a Descriptor that carries an action array and an integer flag word, both set
 * and read through plain accessors.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.common.runtime.interop.system.core.ArrayBase;

public class ActionAnnotation extends BaseField {

    private ArrayBase action;

    /**
     * Stored as given by setFlags; isHidden and isNoView do not read it but call the inherited
     * hasFlag.
     */
    private int flags;

    public ActionAnnotation(final Descriptor dict) {
        super(dict);
    }

    public final ArrayBase getAction() {
        return action;
    }

    public final void setFlags(final int flags) {
        this.flags = flags;
    }

    /**
     * Checks flag bit 11.
     */
    public final boolean isHidden() {
        return hasFlag(11);
    }

    public final int getFlags() {
        return flags;
    }

    /**
     * Checks flag bit 14.
     */
    public final boolean isNoView() {
        return hasFlag(14);
    }

    public final void setAction(final ArrayBase action) {
        this.action = action;
    }
}
