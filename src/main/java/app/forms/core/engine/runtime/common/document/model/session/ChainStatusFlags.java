/*
 * Registers chain status names with their numeric values on the inherited bitmask formatter, all
 * inside the constructor, so the full set exists as soon as an instance is built.
 */
package app.forms.core.engine.runtime.common.document.model.session;

import app.forms.runtime.core.system.FlagRegistry;

final class ChainStatusFlags extends FlagRegistry.BitmaskFormatter {
    ChainStatusFlags(Class clss, Class cls) {
        super(clss, cls);
        // NoError is the only zero entry; each other value is a distinct power of two, so the
        // names can be combined as bits.
        addValue("NoError", 0L);
        addValue("NotTimeValid", 1L);
        addValue("NotTimeNested", 2L);
        addValue("Revoked", 4L);
        addValue("NotSignatureValid", 8L);
        addValue("NotValidForUsage", 16L);
        addValue("UntrustedRoot", 32L);
        addValue("RevocationStatusUnknown", 64L);
        addValue("Cyclic", 128L);
        addValue("InvalidExtension", 256L);
        addValue("InvalidPolicyConstraints", 512L);
        addValue("InvalidBasicConstraints", 1024L);
        addValue("InvalidNameConstraints", 2048L);
        addValue("HasNotSupportedNameConstraint", 4096L);
        addValue("HasNotDefinedNameConstraint", 8192L);
        addValue("HasNotPermittedNameConstraint", 16384L);
        addValue("HasExcludedNameConstraint", 32768L);
        addValue("PartialChain", 65536L);
        addValue("CtlNotTimeValid", 131072L);
        addValue("CtlNotSignatureValid", 262144L);
        addValue("CtlNotValidForUsage", 524288L);
        // Values 1048576 through 8388608 get no name here; the list jumps from 524288 to 16777216.
        addValue("OfflineRevocation", 16777216L);
        addValue("NoIssuanceChainPolicy", 33554432L);
    }
}
