package app.forms;

import app.forms.core.signatures.X509RsaSha1Signature;
import doc.encryption.TypedFilter;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

/** Signature with SubFilter adbe.x509.rsa_sha1: an RSA signature in Contents, the certificate in Cert. */
final class RsaSha1Handler extends SignatureHandler {
    RsaSha1Handler(PdfDictionary dictionary) {
        super(dictionary);
    }

    @Override
    TypedFilter parse(String contents) {
        String cert = rawEntry("Cert");
        // A missing or non-string Cert entry is passed as an empty string, never null.
        return new X509RsaSha1Signature(contents, cert == null ? "" : cert);
    }
}
