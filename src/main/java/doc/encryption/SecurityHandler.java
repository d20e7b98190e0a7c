/*
 * Contract for a handler that encrypts and decrypts PDF strings, streams and bytes for a given
 * object, holds a password and can switch encryption on or off, with isEncrypting reporting the
 * current state.
 */
package doc.encryption;

import app.forms.core.internal.platform.system.io.AbstractStream;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

public interface SecurityHandler {
    String getPassword();

    String decryptString(String s, PdfObject obj);

    String encryptString(String s, PdfObject obj);

    void setPassword(String s);

    AbstractStream decryptStream(AbstractStream stream, PdfObject obj);

    AbstractStream encryptStream(AbstractStream stream, PdfObject obj);

    boolean isEncrypting();

    byte[] encryptBytes(byte[] data, PdfObject obj);

    void setEnabled(boolean enabled);
}
