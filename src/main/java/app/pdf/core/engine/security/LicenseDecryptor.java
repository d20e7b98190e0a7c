package app.pdf.core.engine.security;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

/**
 * Handler for the Adobe.APS filter (documents protected by a rights management server). Their keys
 * come from the server, so such a document is refused when its parameters are read.
 */
final class LicenseDecryptor extends SecurityHandler {
    LicenseDecryptor(SegmentHeader context) {
        super(context);
    }

    @Override
    public void readParameters() {
        // Throws before anything is set, so no key or permissions come from such a document.
        throw new UnsupportedOperationException("Adobe.APS: the keys of a rights-managed document are held by its server");
    }

    @Override
    public PdfDictionary getEncryptDictionary() {
        // Such a document cannot be written with this filter either.
        throw new UnsupportedOperationException("Adobe.APS encryption is not written");
    }
}
