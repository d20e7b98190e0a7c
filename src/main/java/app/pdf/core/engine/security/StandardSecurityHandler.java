package app.pdf.core.engine.security;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString2;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.runtime.core.system.security.cryptography.Md5Digest2;
import lib.pdf.core.engine.fontutil.FontResolver;
import pdf.core.document.CharClassifier;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The Standard (password) security handler, revisions 2 to 4 (RC4 40 and 128 bit, AES-128).
 * readParameters reads the Encrypt dictionary and finds the file key from the context's password,
 * tried as user password and then as owner password. getEncryptDictionary makes a new Encrypt
 * dictionary from the context's user and owner passwords and permissions and takes its key.
 */
final class StandardSecurityHandler extends SecurityHandler {
    /** The 32 padding bytes passwords are filled up with. */
    private static final byte[] PAD = {(byte) 0x28, (byte) 0xBF, 0x4E, 0x5E, 0x4E, 0x75, (byte) 0x8A, 0x41,
            0x64, 0x00, 0x4E, 0x56, (byte) 0xFF, (byte) 0xFA, 0x01, 0x08, 0x2E, 0x2E, 0x00, (byte) 0xB6,
            (byte) 0xD0, 0x68, 0x3E, (byte) 0x80, 0x2F, 0x0C, (byte) 0xA9, (byte) 0xFE, 0x64, 0x53, 0x69, 0x7A};

    private int permissions;
    private boolean encryptMetadata = true;

    StandardSecurityHandler(SegmentHeader context) {
        super(context);
    }

    @Override
    public void readParameters() {
        cipher = new Md5Digest2();
        // A null ID is treated as empty, as getEncryptDictionary also does, so both hash the same
        // bytes.
        fileId = getContext().getPayload() != null ? getContext().getPayload() : new byte[0];
        PdfDictionary dict = getContext().getCodec().getNullObject();
        // Without an Encrypt dictionary there is nothing to read; getEncryptDictionary makes one.
        if (dict == null) {
            return;
        }
        // A missing V reads as 0 and, like any V above 4, throws below. V 2 and 3 keep the Length
        // entry in bits, 40 when absent.
        int v = intOf(dict, "V", 0);
        revision = (byte) intOf(dict, "R", 2);
        keyLengthBits = intOf(dict, "Length", 40);
        permissions = intOf(dict, "P", 0);
        // Metadata counts as unencrypted only when the EncryptMetadata text is exactly "false".
        encryptMetadata = !dict.containsKey("EncryptMetadata") || !"false".equals(dict.getValueOf("EncryptMetadata").toString());
        switch (v) {
            case 1:
                getContext().setCount(0);
                keyLengthBits = 40;
                break;
            case 2:
            case 3:
                getContext().setCount(1);
                break;
            case 4:
                getContext().setCount(isAes(dict) ? 2 : 1);
                keyLengthBits = 128;
                break;
            default:
                throw new UnsupportedOperationException("Standard security handler V " + v + " (AES-256) is not supported");
        }
        // O, U and P must be read before fileKey, which hashes O and P.
        ownerEntry = bytesOf(dict.getValueOf("O"));
        userEntry = bytesOf(dict.getValueOf("U"));
        // With no password given, the empty password is tried.
        String password = getContext().getLabel() != null ? getContext().getLabel() : "";
        byte[] fileKey = fileKey(padPassword(password));
        if (!userEntryMatches(fileKey)) {
            // Not the user password: as owner password it decrypts the user password out of O.
            fileKey = fileKey(userPasswordFromOwner(password));
            if (!userEntryMatches(fileKey)) {
                throw new IllegalArgumentException("Invalid password");
            }
        }
        key = fileKey;
        encryptionKey = fileKey;
        // The permissions read are passed back through the context's index.
        getContext().setIndex(permissions);
    }

    @Override
    public PdfDictionary getEncryptDictionary() {
        SegmentHeader context = getContext();
        String user = context.getTitle() != null ? context.getTitle() : "";
        // An empty owner password is replaced by the user password.
        String owner = context.getSuffix() != null && context.getSuffix().length() > 0 ? context.getSuffix() : user;
        // Permissions, revision, key length and fileId must all be set before the entries below
        // are computed.
        permissions = context.getLength();
        int v;
        switch (context.getCount()) {
            case 0:
                v = 1;
                revision = 2;
                keyLengthBits = 40;
                break;
            case 1:
                v = 2;
                revision = 3;
                keyLengthBits = 128;
                break;
            case 2:
                v = 4;
                revision = 4;
                keyLengthBits = 128;
                break;
            default:
                throw new UnsupportedOperationException("AES-256 encryption is not written by the standard handler");
        }
        cipher = new Md5Digest2();
        fileId = context.getPayload() != null ? context.getPayload() : new byte[0];
        // O is built before the file key because fileKey hashes it. U comes last, since it is
        // derived from that key.
        ownerEntry = ownerEntryFor(owner, user);
        key = fileKey(padPassword(user));
        encryptionKey = key;
        userEntry = userEntryFor(key);

        PdfObjectSource source = context.getCodec();
        PdfDictionary dict = PdfObjectFactory.createDictionary(source);
        dict.setItem("Filter", PdfObjectFactory.createName("Standard"));
        dict.setItem("V", PdfObjectFactory.createIntegerObject(v));
        dict.setItem("R", PdfObjectFactory.createIntegerObject(revision));
        dict.setItem("Length", PdfObjectFactory.createIntegerObject(keyLengthBits));
        dict.setItem("P", PdfObjectFactory.createIntegerObject(permissions));
        dict.setItem("O", PdfObjectFactory.createStringObject(new String(ownerEntry, StandardCharsets.ISO_8859_1), source, true));
        dict.setItem("U", PdfObjectFactory.createStringObject(new String(userEntry, StandardCharsets.ISO_8859_1), source, true));
        // StmF and StrF both name StdCF, so streams and strings alike use AESV2.
        if (v == 4) {
            PdfDictionary filter = PdfObjectFactory.createDictionary(source);
            filter.setItem("CFM", PdfObjectFactory.createName("AESV2"));
            filter.setItem("AuthEvent", PdfObjectFactory.createName("DocOpen"));
            filter.setItem("Length", PdfObjectFactory.createIntegerObject(16));
            PdfDictionary filters = PdfObjectFactory.createDictionary(source);
            filters.setItem("StdCF", filter);
            dict.setItem("CF", filters);
            dict.setItem("StmF", PdfObjectFactory.createName("StdCF"));
            dict.setItem("StrF", PdfObjectFactory.createName("StdCF"));
        }
        return dict;
    }

    private static int intOf(PdfDictionary dict, String name, int missing) {
        return dict.containsKey(name) ? dict.getValueOf(name).asNumber().getIntValue() : missing;
    }

    /** V 4 uses AES when the stream crypt filter's CFM is AESV2. */
    private static boolean isAes(PdfDictionary dict) {
        if (!dict.containsKey("CF")) {
            return false;
        }
        // A missing StmF counts as StdCF, and a leading slash is dropped before the lookup. V 4
        // without CF uses RC4.
        String name = dict.containsKey("StmF") ? dict.getValueOf("StmF").toString() : "StdCF";
        if (name.startsWith("/")) {
            name = name.substring(1);
        }
        PdfDictionary filters = dict.getValueOf("CF").asDictionary();
        if (filters == null || !filters.containsKey(name)) {
            return false;
        }
        PdfDictionary filter = filters.getValueOf(name).asDictionary();
        // CFM is matched by suffix, so "/AESV2" matches as well.
        return filter != null && filter.containsKey("CFM") && filter.getValueOf("CFM").toString().endsWith("AESV2");
    }

    /** Bytes of a string entry: hex digits of a hex string are decoded, other text is taken as bytes. */
    private static byte[] bytesOf(PdfObject value) {
        if (value == null) {
            return new byte[0];
        }
        String raw = value.asString().getRawText();
        if (value instanceof PdfString2 && ((PdfString2) value).isHexEncoded() && CharClassifier.isHexDigit(raw)) {
            return CharClassifier.decodeHex(raw);
        }
        return raw.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The password's first 32 bytes, filled up with PAD. */
    private static byte[] padPassword(String password) {
        // Characters outside ISO-8859-1 become '?'. "abc" gives a, b, c and the first 29 PAD
        // bytes, and passwords longer than 32 bytes are cut.
        byte[] bytes = password.getBytes(StandardCharsets.ISO_8859_1);
        byte[] padded = new byte[32];
        int n = Math.min(32, bytes.length);
        System.arraycopy(bytes, 0, padded, 0, n);
        System.arraycopy(PAD, 0, padded, n, 32 - n);
        return padded;
    }

    /** The key with each byte XORed with i, for the 19 extra RC4 rounds of revision 3 and up. */
    private static byte[] xorKey(byte[] key, int i) {
        byte[] result = new byte[key.length];
        for (int j = 0; j < key.length; j++) {
            // i = 0 leaves the key unchanged, so the last undo round in userPasswordFromOwner uses
            // the plain key.
            result[j] = (byte) (key[j] ^ i);
        }
        return result;
    }

    /** The file key from a padded user password (MD5 of password, O, P, first ID). */
    private byte[] fileKey(byte[] paddedPassword) {
        int n = computeKeyLength();
        Md5Digest2 md5 = new Md5Digest2();
        md5.update(paddedPassword, 0, 32);
        md5.update(ownerEntry, 0, Math.min(32, ownerEntry.length));
        // P enters as four little-endian bytes: P = -4 gives FC FF FF FF.
        byte[] p = {(byte) permissions, (byte) (permissions >> 8), (byte) (permissions >> 16), (byte) (permissions >>> 24)};
        md5.update(p, 0, 4);
        md5.update(fileId, 0, fileId.length);
        if (revision >= 4 && !encryptMetadata) {
            // At revision 4, unencrypted metadata adds four 0xFF bytes, so the key depends on that
            // flag.
            md5.update(new byte[]{-1, -1, -1, -1}, 0, 4);
        }
        byte[] hash = md5.doFinal();
        if (revision >= 3) {
            // From revision 3 on, the first n bytes are rehashed 50 more times.
            for (int i = 0; i < 50; i++) {
                hash = md5.doFinal(hash, 0, n);
            }
        }
        return Arrays.copyOf(hash, n);
    }

    /** The U entry the file key gives: RC4 of PAD (revision 2), or of MD5(PAD, ID) in 20 rounds. */
    private byte[] userEntryFor(byte[] fileKey) {
        if (revision == 2) {
            return FontResolver.rc4Crypt(PAD, fileKey);
        }
        Md5Digest2 md5 = new Md5Digest2();
        md5.update(PAD, 0, 32);
        byte[] x = FontResolver.rc4Crypt(md5.doFinal(fileId, 0, fileId.length), fileKey);
        for (int i = 1; i <= 19; i++) {
            x = FontResolver.rc4Crypt(x, xorKey(fileKey, i));
        }
        // Only the first 16 bytes carry the check. userEntryMatches compares just those from
        // revision 3 on, and all 32 at revision 2.
        byte[] u = new byte[32];
        System.arraycopy(x, 0, u, 0, 16);
        System.arraycopy(PAD, 0, u, 16, 16);
        return u;
    }

    private boolean userEntryMatches(byte[] fileKey) {
        byte[] expected = userEntryFor(fileKey);
        int n = revision == 2 ? 32 : 16;
        // A missing or short U never matches, so both tries fail with "Invalid password".
        if (userEntry == null || userEntry.length < n) {
            return false;
        }
        for (int i = 0; i < n; i++) {
            if (expected[i] != userEntry[i]) {
                return false;
            }
        }
        return true;
    }

    /** The RC4 key an owner password gives for the O entry. */
    private byte[] ownerKey(String ownerPassword) {
        // Revision 2 always uses a 5-byte (40-bit) owner key.
        int n = revision == 2 ? 5 : computeKeyLength();
        Md5Digest2 md5 = new Md5Digest2();
        byte[] hash = md5.doFinal(padPassword(ownerPassword), 0, 32);
        if (revision >= 3) {
            for (int i = 0; i < 50; i++) {
                hash = md5.doFinal(hash, 0, n);
            }
        }
        return Arrays.copyOf(hash, n);
    }

    /** The O entry: the padded user password encrypted with the owner password's key. */
    private byte[] ownerEntryFor(String ownerPassword, String userPassword) {
        byte[] ownerKey = ownerKey(ownerPassword);
        byte[] x = FontResolver.rc4Crypt(padPassword(userPassword), ownerKey);
        if (revision >= 3) {
            for (int i = 1; i <= 19; i++) {
                x = FontResolver.rc4Crypt(x, xorKey(ownerKey, i));
            }
        }
        return x;
    }

    /** The padded user password decrypted out of O with an owner password. */
    private byte[] userPasswordFromOwner(String ownerPassword) {
        byte[] ownerKey = ownerKey(ownerPassword);
        // O is cut or zero-filled to 32 bytes.
        byte[] x = Arrays.copyOf(ownerEntry, 32);
        if (revision == 2) {
            return FontResolver.rc4Crypt(x, ownerKey);
        }
        // Rounds run from 19 down to 0, undoing the order of ownerEntryFor, since RC4 with the
        // same key reverses itself.
        for (int i = 19; i >= 0; i--) {
            x = FontResolver.rc4Crypt(x, xorKey(ownerKey, i));
        }
        // The result is already 32 padded bytes, so fileKey takes it without padPassword.
        return x;
    }
}
