/*
 * Registers the EMF+ record codes with Short values, which fit because the largest, 0x403A, is
 * 16442.
 */
package app.forms.imaging.metafiles.emfplus.consts;

import app.forms.imaging.core.BitFlags;

public final class RecordTypes extends app.forms.imaging.core.BitFlags {

    static {
        BitFlags.register(new EmfPlusRecordType(RecordTypes.class, Short.class));

    }

    private RecordTypes() {
    }
}
