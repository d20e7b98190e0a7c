/*
 * Runs the base validation, then, when the encryption dictionary's revision equals 5, re-encrypts
 * the document with key-length argument 2 and reports the AES 256 to AES 128 change.
 */
package app.pdf.gts;

import app.forms.PdfDestination;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.shared.core.runtime.port.system.xml.XmlWriter;

public class Aes256ToAes128Converter extends SecurityHandlerBase {
    @Override
    public boolean validate(XmlWriter log, int level, PdfDestination options, boolean validateOnly, int dummy) {
        super.validate(log, level, options, validateOnly, dummy);
        reencryptDocument(5, 2, StringUtils2.format("Encryption type changed from {0} to {1}", "AES 256", "AES 128"));
        return true;
    }
}
