/*
 * Defines a flag type with two shared instances on the bit-flag base: OFF holds no bits and ON
 * holds the lowest bit.
 */
package app.forms.core.engine.impl.store;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Phase extends BitFlags<Phase> {

    public static final Phase OFF = new Phase(0);

    public static final Phase ON = new Phase(1);

    static {
        // Static initializers run in textual order, so both instances already exist when labels
        // are registered here.
        initLabels(Phase.class);
    }

    public Phase() {
        super();
    }//-- END Phase(Phase)

    private Phase(int flags) {
        super(flags);
    }//-- END Phase(Phase,int)

}//-- END Phase extends BitFlags<Phase>
