/*
 * Single-method contract for a pass that logs to an XmlWriter and returns a boolean.
 */
package app.pdf.gts;

import app.forms.PdfDestination;
import lib.shared.core.runtime.port.system.xml.XmlWriter;

public interface ValidationStep {
    boolean validate(XmlWriter log, int version, PdfDestination options, boolean validateOnly, int dummy);
}
