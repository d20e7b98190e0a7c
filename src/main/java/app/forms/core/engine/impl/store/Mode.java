/*
 * Defines a flag type with two shared instances on the bit-flag base: OFF holds no bits and ON
 * holds the lowest bit.
 */
package app.forms.core.engine.impl.store;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Mode extends BitFlags<Mode> {

    public static final Mode OFF = new Mode(0);

    public static final Mode ON = new Mode(1);

    static {
        // Static initializers run in textual order, so both instances already exist when labels
        // are registered here.
        initLabels(Mode.class);
    }

    public Mode() {
        super();
    }//-- END Mode(Mode)

    private Mode(int flags) {
        super(flags);
    }//-- END Mode(Mode,int)

}//-- END Mode extends BitFlags<Mode>
