/*
 * Record type 52 with no payload; all behavior comes from its parent.
 */
package app.forms.graphics.metafile;

final class Code52Record extends NullPayloadRecord {
    @Override
    public final int getRecordType() {
        return 52;
    }
}
