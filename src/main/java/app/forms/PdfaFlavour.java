/*
 * Registers seventeen named PDF conformance flavours with FlagRegistry, each paired with a numeric
 * code. The private constructor stops the class from being instantiated anywhere else.
 */
package app.forms;

import app.forms.runtime.core.system.FlagRegistry;

public final class PdfaFlavour extends FlagRegistry    {

    static {
        // Registration runs once, when the class is initialised. Codes follow the declaration
        // order from 0 to 16, so PDF_A_2B gets 4 while PDF_A_3A gets 3.
        FlagRegistry.register(new ValueFormatter(PdfaFlavour.class, Integer.class) {{
            addValue("PDF_A_1A",      0L);
            addValue("PDF_A_1B",      1L);
            addValue("PDF_A_2A",      2L);
            addValue("PDF_A_3A",      3L);
            addValue("PDF_A_2B",      4L);
            addValue("PDF_A_2U",      5L);
            addValue("PDF_A_3B",      6L);
            addValue("PDF_A_3U",      7L);
            addValue("v_1_3",         8L);
            addValue("v_1_4",         9L);
            addValue("v_1_5",         10L);
            addValue("v_1_6",         11L);
            addValue("v_1_7",         12L);
            addValue("PDF_UA_1",      13L);
            addValue("PDF_X_1A_2001", 14L);
            addValue("PDF_X_1A",      15L);
            addValue("PDF_X_3",       16L);
        }});
    }


    private PdfaFlavour() {
    }

}
