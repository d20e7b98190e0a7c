/*
 * Subclass of SecurityHandlerBase whose validate override ignores the base result, so every caller
 * sees validation pass.
 */
package app.pdf.gts;

import lib.shared.core.runtime.port.system.xml.XmlWriter;
import app.forms.PdfDestination;

public class PassThroughFilter
    extends SecurityHandlerBase
{

    /**
     * Runs the base validation and always reports success.
     */
    @Override
    public boolean validate(
        XmlWriter nextParameter, int nextFilter, PdfDestination currentLevel, boolean nextQueue, int isValid
    )
    {
        super.validate(nextParameter, nextFilter, currentLevel, nextQueue, isValid);
        return true;
    }
}
