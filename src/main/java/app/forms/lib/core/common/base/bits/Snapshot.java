/*
 * Pairs a table descriptor target with its own BitRange buffer. applyTo copies a given range's
 * fields into that buffer, so later changes to the source range do not reach it.
 */
package app.forms.lib.core.common.base.bits;

import app.sdk.core.imaging.header.TableDescriptor;

class Snapshot {
    private TableDescriptor target;
    private BitRange buffer = new BitRange();

    private Snapshot() {
    }

    Snapshot(final byte unused) {
        this();
    }

    public void setTarget(final TableDescriptor value) {
        target = value;
    }

    public BitRange getBuffer() {
        return buffer;
    }

    public void applyTo(final BitRange range) {
        range.copyTo(buffer);
    }

    public TableDescriptor getTarget() {
        return target;
    }
}
