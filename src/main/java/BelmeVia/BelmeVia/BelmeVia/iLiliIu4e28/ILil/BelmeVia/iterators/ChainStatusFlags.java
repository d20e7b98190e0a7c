/*
 * Registers named chain status values with the BitFlags single-flag base. NoError is zero, and
 * each other value is a distinct power of two, so several statuses can be combined into one mask
 * and tested bit by bit.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import app.forms.imaging.core.BitFlags;

final class ChainStatusFlags extends BitFlags.SingleFlags
{
    ChainStatusFlags(final Class clazz, final Class clazz2) {
        // Both class arguments are handed to the BitFlags base unchanged.
        super(clazz, clazz2);
        // Zero sets no bits, so it stands for the absence of every other status.
        this.addValue("NoError", 0L);
        this.addValue("NotTimeValid", 1L);
        this.addValue("NotTimeNested", 2L);
        this.addValue("Revoked", 4L);
        this.addValue("NotSignatureValid", 8L);
        this.addValue("NotValidForUsage", 16L);
        this.addValue("UntrustedRoot", 32L);
        this.addValue("RevocationStatusUnknown", 64L);
        this.addValue("Cyclic", 128L);
        this.addValue("InvalidExtension", 256L);
        this.addValue("InvalidPolicyConstraints", 512L);
        this.addValue("InvalidBasicConstraints", 1024L);
        this.addValue("InvalidNameConstraints", 2048L);
        this.addValue("HasNotSupportedNameConstraint", 4096L);
        this.addValue("HasNotDefinedNameConstraint", 8192L);
        this.addValue("HasNotPermittedNameConstraint", 16384L);
        this.addValue("HasExcludedNameConstraint", 32768L);
        this.addValue("PartialChain", 65536L);
        this.addValue("CtlNotTimeValid", 131072L);
        this.addValue("CtlNotSignatureValid", 262144L);
        this.addValue("CtlNotValidForUsage", 524288L);
        // The values jump from 524288 (bit 19) to 16777216 (bit 24), leaving bits 20 to 23 without
        // names.
        this.addValue("OfflineRevocation", 16777216L);
        this.addValue("NoIssuanceChainPolicy", 33554432L);
    }
}
