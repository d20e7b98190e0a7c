package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import app.forms.runtime.core.system.DateTime;

/**
 * The settings a chain is built and checked with: extra certificates to search for issuers, the
 * time the certificates must be valid at (the moment the policy is made), the revocation mode
 * (0 no check, 1 online, 2 offline; online by default), which certificates are checked for
 * revocation (0 the end certificate, 1 the whole chain, 2 all but the root; by default all but
 * the root) and the verification flags that allow statuses (none by default).
 */
public final class BeginPathRecord {
    private final DateFieldProvider extraStore = new DateFieldProvider();
    /**
     * This is taken when the object is made, so certificates are checked against that moment and
     * not the time of the check.
     */
    private final DateTime verificationTime = DateTime.now();
    /**
     * These are fixed values: online checks (1), every certificate but the root (2) and no allowed
     * statuses (0). There are no setters.
     */
    private final int revocationMode = 1;
    private final int revocationFlag = 2;
    private final int verificationFlags = 0;

    public DateFieldProvider getExtraStore() {
        return this.extraStore;
    }

    public DateTime getVerificationTime() {
        return this.verificationTime;
    }

    public int getRevocationMode() {
        return this.revocationMode;
    }

    public int getRevocationFlag() {
        return this.revocationFlag;
    }

    public int getVerificationFlags() {
        return this.verificationFlags;
    }
}
