package app.pdf.gts;

import app.pdf.engine.ConvertOptions;
import app.pdf.engine.internal.system.runtime.xml.LogWriter;

public interface ValidationStep {
    /**
     * One conversion or validation step, which returns true when it is done.
     */
    boolean validate(LogWriter log, int version, ConvertOptions options, boolean validateOnly, int dummy);
}
