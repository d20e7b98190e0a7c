/*
 * Holds the shared state of a security handler and does its string, stream and byte work through
 * two SignatureSession objects: cryptFilter for decryption and encryptFilter for encryption. Each
 * call keys the session by the object number and generation of the PDF object's parent. Either
 * filter may be null, and then that direction returns its input unchanged. Strings travel as hex
 * text, decoded to bytes and re-encoded after the session runs; streams are read fully into memory
 * and replaced by a rewound in-memory buffer. Subclasses fill this state through the setters
 * before use.
 */
package doc.encryption;

import app.forms.runtime.core.system.MemoryExhaustedError;
import app.forms.runtime.core.system.NotImplementedException;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.signatures.SignatureSession;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import pdf.core.document.CharClassifier;

/**
 * Represents decryption service
 */
abstract class SecurityHandlerBase implements SecurityHandler {
    private SignatureSession encryptFilter;
    private PdfDictionary trailer;


    @Override
    public String getPassword() {
        // The password is fetched lazily: a null value falls back to the trailerable's name, which
        // is then cached.
        if (password == null)
            password = trailerable.getName();
        return password;
    }

    @Override
    public String decryptString(String value, PdfObject obj) {
        if (cryptFilter == null)
            return value;
        else
        return (CharClassifier.encodeHex(decryptBytes(CharClassifier.decodeHex(value), obj)));
    }

    @Override
    public String encryptString(String value, PdfObject obj) {
        // The string comes back unchanged when encryption is off, when obj has no parent to supply
        // the object number and generation, or when it is the literal UnknownVal.
        if (encryptFilter == null || obj.getParent() == null || "UnknownVal".equals(value))
            return value;
        else return CharClassifier.encodeHex(this.encryptFilter.encrypt(CharClassifier.decodeHex(value),
                                                 obj.getParent().getObjectNumber(),
                                                 obj.getParent().getGeneration()));
    }

    private SignatureSession cryptFilter;
    private PdfObjectSource trailerable;
    private String password;
    private EncryptionMarker marker;

    public PdfObjectSource getTrailerable() {
        return trailerable;
    }

    @Override
    public void setPassword(String value) {
        password = value;
    }


    public void setMarker(EncryptionMarker value)
    {
        marker = value;
    }


    @Override
    public AbstractStream decryptStream(AbstractStream stream, PdfObject obj) {
        if (cryptFilter == null)
            return stream;

        try {
            // Origin 2 seeks to the end so that the position gives the length, and origin 0 then
            // rewinds for the full read.
            stream.seek(0L, 2);
            // Получить длмну потока
            int length = (int)stream.getPosition();
            stream.seek(0L, 0);

            byte[] bytes = new byte[length];
            stream.readInto(bytes, 0, length);
            AbstractStream temp = new ByteBuffer2(decryptBytes(bytes, obj));

            // The new buffer is rewound so callers read the decrypted bytes from the start.
            temp.seek(0L, 0);
            return temp;
        }
        catch (MemoryExhaustedError e) {
            throw new NotImplementedException("Decryption of huge streams is not implemented.");
        }
    }

    @Override
    public AbstractStream encryptStream(AbstractStream stream, PdfObject obj) {
        if (encryptFilter == null)
            return stream;

        try {
            stream.seek(0L, 2);
            // Получить длмну потока
            int length = (int)stream.getPosition();
            stream.seek(0L, 0);

            byte[] bytes = new byte[length];
            stream.readInto(bytes, 0, length);
            AbstractStream temp = new ByteBuffer2(encryptBytes(bytes, obj));

            temp.seek(0L, 0);
            return temp;
        }
        catch (MemoryExhaustedError e) {
            throw new NotImplementedException("Encryption of huge streams is not implemented.");
        }
    }

    public byte[] decryptBytes(byte[] bytes, PdfObject obj)
    {
        if (cryptFilter == null)
            return bytes;

        // obj must have a parent, since the parent's object number and generation are passed to
        // the session.
        return cryptFilter.decrypt(bytes,  obj.getParent().getObjectNumber(),
                                                  obj.getParent().getGeneration());
    }

    public void setTrailer(PdfDictionary trailer) {
        this.trailer = trailer;
    }

    public void setTrailerable(PdfObjectSource trailerable) {
        this.trailerable = trailerable;
    }

    public void setCryptFilter(SignatureSession cryptFilter) {
        this.cryptFilter = cryptFilter;
    }

    public SignatureSession getCryptFilter() {
        return cryptFilter;
    }


    @Override
    public boolean isEncrypting() {
        // Reflects only the encrypt filter, so decryption may still be active when this returns
        // false.
        return this.encryptFilter != null;
    }


    public void setEncryptFilter(SignatureSession encryptFilter) {
        this.encryptFilter = encryptFilter;
    }


    @Override
    public byte[] encryptBytes(byte[] plainText, PdfObject obj) {
        if (this.encryptFilter == null)
            return plainText;
        return encryptFilter.encrypt(plainText, obj.getParent().getObjectNumber(), obj.getParent().getGeneration());
    }

    public PdfDictionary getTrailer() {
        return trailer;
    }
}
