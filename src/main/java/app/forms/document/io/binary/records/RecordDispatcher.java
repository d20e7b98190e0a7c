/*
 * Sends a comment record to a reader chosen by a 32-bit identifier read from the stream, then
 * installs the node that reader returns in the caller's slot.
 */
package app.forms.document.io.binary.records;

import app.forms.port.system.core.io.BinaryReader;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.IntValueBase;

public final class RecordDispatcher {

    /**
     * newSize goes to each reader, while e is set on the returned node. The method returns true
     * only when a reader produced a node, and leaves r unchanged otherwise.
     */
    public static boolean parseRecord(Frame2[] r, BinaryReader w, int e, int newSize) {
        IntValueBase iFrame2 = null;

        // the record's public comment identifier selects the reader
        long identifier = w.readInt32();
        // The cast back to int loses nothing because the value came from readInt32, so a negative
        // identifier such as -2147483647 matches its case label directly.
        switch ((int) identifier) {
            case -2147483647 -> iFrame2 = SwitchTargetReader.readSwitchTarget(r[0], w, newSize, identifier);
            case 2 -> iFrame2 = BitmapRecordReader.readBitmap(r[0], w, newSize, identifier);
            case 1073741828 -> iFrame2 = ImageBlockReader.read(r[0], w, newSize, identifier);
            // Identifiers 64 and 128 throw with their own message instead of reaching the default
            // branch.
            case 64, 128 ->
                    throw new ArgumentOutOfRangeException("This comment record is reserved and MUST NOT be used in an EMF metafile.");
            case 3 -> iFrame2 = WrapperFactory.newWrapper(r[0], w, newSize, identifier);
            default -> throw new ArgumentOutOfRangeException("PublicCommentIdentifier");
        }
        if (iFrame2 != null) {
            r[0] = iFrame2;
            iFrame2.setIntValue(e);
            return true;
        }
        return false;
    }
}
