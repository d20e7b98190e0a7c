/*
 * Writes the standard security handler dictionary and derives per-object RC4 keys from the
 * document ID. The owner and user keys, method and permissions are copied from the settings only
 * when encryption is on. Otherwise the method stays 0, and write then throws.
 */
package app.forms.engine.pdf.core.writer;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.engine.drawing.impl.util.StringChecks;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.dotnet.runtime.system.crypto.MD5Digest;
import app.forms.common.shared.util.core.crypto.Rc4Cipher;

public class StandardEncryption extends PdfObject
{
    private byte[] userKey;
    private byte[] ownerKey;
    private int encryptionMethod;
    private int permissions;
    private byte[] documentId;
    private final byte[] objectKeyBuffer = new byte[5];
    private final Rc4Cipher digestHelper = new Rc4Cipher();

    public StandardEncryption(PdfDocumentContext context, byte[] documentId)
    {
        super(context);
        this.documentId = documentId;
        DocumentOptions settings = context.getSettings();
        if (settings.isEncrypted())
        {
            byte[][] keys = settings.getKeys();
            // Settings supply the owner key at index 0 and the user key at index 1.
            ownerKey = keys[0];
            userKey = keys[1];
            encryptionMethod = settings.getMethod();
            permissions = settings.getPermissions();
        }
    }

    @Override
    public void write(PdfWriter writer)
    {
        writer.beginObject(this);
        writer.writeDictStart();
        writer.writeString("/Filter /Standard");
        writer.writeEntry("/O", StringUtils2.format("<{0}>", StringChecks.toHexString(ownerKey)));
        writer.writeEntry("/U", StringUtils2.format("<{0}>", StringChecks.toHexString(userKey)));
        writer.writeIntEntry("/P", permissions);
        writer.writeIntEntry("/R", encryptionMethod);
        // revision 3: 128-bit RC4, revision 2: 40-bit RC4
        switch (encryptionMethod)
        {
            case 3:
                writer.writeIntEntry("/V", 2);
                writer.writeIntEntry("/Length", 128);
                break;
            case 2:
                writer.writeIntEntry("/V", 1);
                break;
            default: throw new InvalidStateException("Unexpected encryption method.");
        }
        writer.writeDictEnd();
        writer.endObject();
    }

    public RC4Key computeObjectKey(int objectNumber, int generationNumber)
    {
        // Takes the low three bytes of the object number and the low two of the generation, least
        // significant first; object 300 (0x12C) with generation 0 gives 2C 01 00 00 00.
        this.objectKeyBuffer[0] = (byte) objectNumber;
        this.objectKeyBuffer[1] = (byte) (objectNumber >> 8);
        this.objectKeyBuffer[2] = (byte) (objectNumber >> 16);
        this.objectKeyBuffer[3] = (byte) generationNumber;
        this.objectKeyBuffer[4] = (byte) (generationNumber >> 8);
        // The shared buffer is overwritten on each call, so calls on one instance must not
        // overlap.
        MD5Digest digest = new MD5Digest();
        digest.transformBlock(this.documentId, 0, this.documentId.length, null, 0);
        digest.transformBlock(this.objectKeyBuffer, 0, this.objectKeyBuffer.length, null, 0);
        // Digest input is the document ID, then the five number bytes, then the salt only when the
        // method is 4.
        if (this.encryptionMethod == 4) {
            digest.transformBlock(SALT_BYTES, 0, SALT_BYTES.length, null, 0);
        }
        digest.transformFinal(new byte[0], 0, 0);
        byte[] objectKey = digest.getHash();
        // the object key is at most 16 bytes long
        int keyLength = Math.min(16, this.documentId.length + this.objectKeyBuffer.length);
        return new RC4Key(objectKey, keyLength);
    }

    /**
     * Appended to the digest input only by computeObjectKey when the method is 4.
     */
    private static final byte[] SALT_BYTES = { (byte)'s', (byte)'A', (byte)'l', (byte)'T' };

    private static final byte[] PAD_BYTES = { (byte)0x28, (byte)0xBF, (byte)0x4E, (byte)0x5E,
            (byte)0x4E, (byte)0x75, (byte)0x8A, (byte)0x41,
            (byte)0x64, (byte)0x00, (byte)0x4E, (byte)0x56,
            (byte)0xFF, (byte)0xFA, (byte)0x01, (byte)0x08,
            (byte)0x2E, (byte)0x2E, (byte)0x00, (byte)0xB6,
            (byte)0xD0, (byte)0x68, (byte)0x3E, (byte)0x80,
            (byte)0x2F, (byte)0x0C, (byte)0xA9, (byte)0xFE,
            (byte)0x64, (byte)0x53, (byte)0x69, (byte)0x7A };
}
