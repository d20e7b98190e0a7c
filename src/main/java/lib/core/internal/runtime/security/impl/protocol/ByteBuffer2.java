/*
 * An exception that can carry an Alert built from one or two byte codes. Unless a message is
 * passed in, the message text comes from Alert.describe applied to the last code.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.Annotation2;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

@Annotation2
public final class ByteBuffer2 extends ManagedException {
    private Alert copier;

    public ByteBuffer2(byte encipherState) {
        this(encipherState, Alert.describe(encipherState));
    }

    ByteBuffer2(byte updateType, byte updateState) {
        this(updateType, updateState, Alert.describe(updateState));
    }

    private ByteBuffer2(byte updateType, byte updateState, String message) {
        super(message);
        this.copier = new Alert(updateType, updateState);
    }

    public ByteBuffer2(byte updateType, String message) {
        super(message);
        this.copier = new Alert(updateType);
    }

    public ByteBuffer2(String message) {
        super(message);
    }

    /**
     * Null when the exception was built from a message alone, since that constructor creates no
     * Alert.
     */
    public final Alert getCopier() {
        return this.copier;
    }
}
