/*
 * Builds a PDF security handler from a trailer and an optional password. It turns the encryption
 * dictionary's P entry into one SignatureSession, which is used both to decrypt and to encrypt.
 * The constructor checks its arguments, stores state in the base class and only then calls
 * createCryptFilter, which reads that state back through the base getters. ensureDocumentId is a
 * separate static helper that gives a trailer a two-entry ID array when it has no usable one, and
 * setEnabled rebuilds or drops the encrypting session.
 */
package doc.encryption;

import app.fields.widgets.SignatureWidget;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.RandomGenerator;
import app.forms.runtime.core.system.security.cryptography.CipherTransform;
import app.forms.runtime.core.system.security.cryptography.Md5Digest2;
import app.forms.core.signatures.SignatureSession;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import pdf.chart.PdfSignatureUtils;
import pdf.core.document.CharClassifier;

/**
 * Encryption parameters for PDF stream/string/other objects.
 */
public class AuthParams extends SecurityHandlerBase {
    public AuthParams(PdfObjectSource trailerable, PdfDictionary trailer, String password) {

        if (trailerable == null)
            throw new ArgumentNullException("trailerable");
        if (trailer == null)
            throw new ArgumentNullException("trailer");

        setTrailerable(trailerable);
        setTrailer(trailer);

        // A null password is left unset, so getPassword later falls back to the trailerable's
        // name.
        if (password != null)
            setPassword(password);

        setCryptFilter(createCryptFilter());

        // Decryption and encryption start out sharing one session object, and a null result leaves
        // both directions returning their input unchanged.
        setEncryptFilter(getCryptFilter());
    }


    public static void ensureDocumentId(PdfDictionary trailer) {
        SequenceNode idArray = null;
        if (trailer.containsKey("ID")) {
            idArray = trailer.getValueOf("ID").asArray();
        }
        // The ID is replaced when it is absent, not an array or empty; an existing non-empty ID is
        // kept as it is.
        if (idArray == null || (idArray != null && idArray.getCount() == 0)) {
            trailer.remove("ID");
            // ticks converted to milliseconds since the Unix epoch
            long t = (DateTime.now().toUtc().getTicks() - 621355968000000000L)/10000L;
            CipherTransform md5 = new Md5Digest2();
            long t1 = (DateTime.now().toUtc().getTicks() - 621355968000000000L)/10000L;
            int nextInt = new RandomGenerator().nextInt();
            String str = PdfSignatureUtils.concatObjects(t1, "+", (long) nextInt, "+", t);
            String s = CharClassifier.encodeHex(md5.transform(CharClassifier.decodeHex(str)));
            // Both entries of the new ID array get the same hex string.
            trailer.setItem("ID", new ArrayWrapper(trailer, new PdfObject[]{new PdfString2(trailer, s),
                    new PdfString2(trailer, s)}));
        }
    }

    public SignatureSession createCryptFilter() {

        PdfDictionary dict = this.getTrailerable().getNullObject();

        if (dict == null)
            return null;

        byte[] id = null;
        if (getTrailer().containsKey("ID")) {
            // Only the first ID entry is used, hex-decoded from its raw text; without an ID the
            // session gets a null id.
            id = CharClassifier.decodeHex(getTrailer().getValueOf("ID").asArray().getNodeAt(0).asString().getRawText());
        }
        PdfObject permissions = dict.getValueOf("P");
        // A missing P entry, or one that is not a number, is rejected.
        if (permissions == null || !permissions.isNumber()) {
            throw new UnsupportedOperationException();
        }

        long value = permissions.asNumber().getLongValue();
        // keep the low 32 bits, sign-extended from bit 11
        int p = (int) ((value << 20 & 0xFFFFFFFFL) >> 20) - 4096;

        SignatureSession session;

        try {
            session = new SignatureSession(getTrailerable(), id, p, getPassword());
       }

        catch (SignatureWidget e) {
            // If the session constructor throws SignatureWidget for p, the session is built again
            // with the unmasked value cut to int; the marker below still gets p.
            session = new SignatureSession(getTrailerable(), id, (int) value, getPassword());
        }
        setMarker(new PermissionFlags(p));
        return session;
    }

    @Override
    public void setEnabled(boolean value)
    {
        // Each enable builds a fresh session and also replaces the marker; disabling stops only
        // encryption, since the decrypting cryptFilter is left in place.
        setEncryptFilter(value ? createCryptFilter() : null);
    }

}
