/*
 * Warns about XFA forms and passes the JPXDecode filter name to convertFilters. When the document
 * is modifiable it removes compressed objects and the xref-stream Type marker. It then hands
 * re-encryption for revision 4 to the base class.
 */
package app.pdf.gts;

import app.forms.PdfDestination;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.shared.core.runtime.port.system.xml.XmlWriter;
import app.pdf.engine.model.xref.XrefEntry;

public class Rc4Converter extends SecurityHandlerBase {
    @Override
    public boolean validate(XmlWriter log, int version, PdfDestination options, boolean validateOnly, int dummy) {
        super.validate(log, version, options, validateOnly, dummy);
        if (page.getCatalog().getAcroFormDict() != null && page.getCatalog().getAcroFormDict().getItem("XFA") != null) {
            reportProblem("Warning", null, null, null, "XFA Form is not allowed", false);
        }
        convertFilters(page.getXref(), "JPXDecode");
        for (XrefEntry id : (Iterable<XrefEntry>) getPageTree().getObjectIds()) {
            if (isModifiable()) {
                getPageTree().removeEntry(id);
            }
            // The error is reported for each id whether or not its entry was removed, with the id
            // given as the object reference.
            reportProblem("Error", null, String.valueOf(id.getId()), null, "Object is compressed", true);
        }
        if (getPdfDocument().getTrailer().containsKey("Type") && getPdfDocument().getTrailer().getItem("Type").toString().equals("XRef")) {
            if (isModifiable()) {
                getPdfDocument().getTrailer().remove("Type");
            }
            reportProblem("Error", null, null, null, "The xref stream is prohibited", true);
        }
        // Acts only when the encryption dictionary's revision is 4, passing key-length argument 1.
        reencryptDocument(4, 1, StringUtils2.format("Encryption type changed from {0} to {1}", "AES 128", "RC4 128"));
        return true;
    }
}
