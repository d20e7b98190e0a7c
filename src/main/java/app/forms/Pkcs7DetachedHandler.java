package app.forms;

import app.forms.core.signatures.Pkcs7Signature;
import doc.encryption.TypedFilter;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

/** Signature with SubFilter adbe.pkcs7.detached: PKCS#7 signed data detached from the signed bytes. */
final class Pkcs7DetachedHandler extends SignatureHandler {
    Pkcs7DetachedHandler(PdfDictionary dictionary) {
        super(dictionary);
    }

    @Override
    TypedFilter parse(String contents) {
        // The second argument is true for the detached form. Pkcs7Sha1Handler passes false.
        return new Pkcs7Signature(contents, true);
    }
}
