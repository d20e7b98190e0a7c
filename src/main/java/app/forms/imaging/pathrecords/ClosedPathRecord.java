/*
 * Holds a path record whose short at byte 2 says whether the path is closed; toBytes writes type 8
 * and that flag into a fresh 26-byte array.
 */
package app.forms.imaging.pathrecords;

import app.forms.runtime.system.core.convert.ByteStream;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;

public final class ClosedPathRecord extends BaseRecord {
    private boolean closed;

    public ClosedPathRecord(byte[] data) {
        closed = ByteStream.toBooleanFromInt16(ByteUtils.readShort(data, 2));
        this.data = data;
    }

    @Override
    public final byte[] toBytes() {
        byte[] data = new byte[26];
        data[1] = (byte) 8;
        data[3] = (byte) (closed ? 1 : 0);
        return data;
    }
}
