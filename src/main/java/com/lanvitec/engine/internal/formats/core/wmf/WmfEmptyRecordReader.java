/*
 * Record reader for WMF records with no body, since getRemaining always reports zero bytes left.
 */
package com.lanvitec.engine.internal.formats.core.wmf;

import app.forms.imaging.fileformats.internal.records.EmptyType;

/**
 * Empty WMF record reader.
 */
public final class WmfEmptyRecordReader extends EmptyType {
    @Override
    public final int getRemaining() {
        return 0;
    }
}
