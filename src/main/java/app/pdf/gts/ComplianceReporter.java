/*
 * Writes a nested XML compliance log for a PDF and steps its version down to the target the caller
 * asks for. The source minor version comes from the document header and the target from
 * ConversionUtil. Each one-step drop runs the ValidationStep that InternalFactory builds for that
 * step, sharing the same log and options. Afterwards the header and catalog versions are rewritten
 * and any Extensions entry is dropped.
 */
package app.pdf.gts;

import app.forms.PdfDestination;
import app.pdf.engine.document.conversion.ConversionUtil;
import app.pdf.engine.document.conversion.ConvertibleDocument;
import app.pdf.engine.document.objects.NameObject;
import app.pdf.engine.internal.factory.InternalFactory;
import app.forms.core.common.lang.base.types.Conversions;
import app.pdf.engine.internal.system.runtime.DateTimeValue;
import app.pdf.engine.internal.system.runtime.IntegerFormat;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.pdf.engine.internal.system.runtime.globalization.Culture;
import lib.shared.core.runtime.port.system.xml.XmlWriter;
import app.pdf.engine.lang.StringConcat;

public class ComplianceReporter  implements ValidationStep {
    @Override
    public boolean validate(XmlWriter log, int version, PdfDestination options, boolean validateOnly, int dummy) {
        ConvertibleDocument doc = options.getPdfDocument().getCatalog().getEncryption();
        int destL = ConversionUtil.getLevelLetter(version);
        // A header of 1.7 gives (1.7 - 1.0) * 10, about 7. With a target of 4 the loop then logs
        // the steps 1.7 to 1.6, 1.6 to 1.5 and 1.5 to 1.4.
        int srcL = Conversions.toInt32((doc.getHeader().getVersion() - 1.0) * 10.0);
        log.beginPathRecord("Compliance");
        log.reportProblem("Name", "Log");
        log.reportProblem("Operation", "Validation");
        log.addLine("Version", "1.0");
        log.addLine("copyright", "Copyright (c) 2001-2020 Example Pty Ltd. All Rights Reserved.");
        log.addLine("Date", DateTimeValue.now().getDate().toString());
        log.beginPathRecord("file");
        log.reportProblem("Version", String.valueOf(doc.getHeader().getVersion()));
        log.reportProblem("Name", "test.pdf");
        log.reportProblem("Pages", String.valueOf(doc.getPages().getCount()));
        // Step the document down one minor version at a time until the target is reached.
        while (destL < srcL) {
            log.beginPathRecord("Conversion");
            log.reportProblem("From", StringUtils2.concat("1.", IntegerFormat.formatDefault(srcL)));
            log.reportProblem("To", StringUtils2.concat("1.", IntegerFormat.formatDefault(srcL - 1)));
            int level = ConversionUtil.getStepLevel(srcL);
            // The step writes into the Conversion record that is open at this point, so it must
            // run before that record is closed below.
            InternalFactory.createVersionedObject(level).validate(log, level, options, validateOnly, dummy);
            log.endPathRecord();
            srcL--;
        }
        // This is set even when no step ran, so the header always ends at 1.destL; a target of 4
        // gives a header of 1.4.
        doc.getHeader().setVersion(Conversions.toDouble(StringConcat.concat("1.", destL), Culture.getInvariant()));
        doc.getCatalog().setVersion(new NameObject(String.valueOf(doc.getHeader().getVersion())));
        if (doc.getCatalog().getDictionary().containsKey("Extensions")) {
            doc.getCatalog().getDictionary().remove("Extensions");
        }
        // Closes the file record and then the Compliance record, matching the two records opened
        // before the loop.
        log.endPathRecord();
        log.endPathRecord();
        log.close();
        return true;
    }
}
