package app.forms;

import app.forms.core.signatures.Pkcs7Signature;
import doc.encryption.TypedFilter;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

/** Signature with SubFilter adbe.pkcs7.sha1: PKCS#7 signed data that holds the SHA-1 digest. */
final class Pkcs7Sha1Handler extends SignatureHandler {
    Pkcs7Sha1Handler(PdfDictionary dictionary) {
        super(dictionary);
    }

    @Override
    TypedFilter parse(String contents) {
        // Passing false is the only difference from Pkcs7DetachedHandler.
        return new Pkcs7Signature(contents, false);
    }
}
