package app.pdf.gts;

import app.pdf.forms.core.util.CharsetErrors.validation.ValidationTarget;
import app.forms.PdfDestination;

public class PassThroughFilter
    extends BoolDecoder
{

    /**
     * Runs the base validation and always reports success.
     */
    @Override
    public boolean validate(
        ValidationTarget nextParameter, int nextFilter, PdfDestination currentLevel, boolean nextQueue, int isValid
    )
    {
        // Any failure reported by the base check is discarded; only exceptions it throws reach the
        // caller.
        super.validate(nextParameter, nextFilter, currentLevel, nextQueue, isValid);
        return true;
    }
}
