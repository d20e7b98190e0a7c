/*
 * Builds a ToggleModel from a named font found in the shared font cache, turning the cached font
 * into metrics through the PDF object factory. load looks up the face exactly as given. loadStyled
 * first folds Bold, Italic and Oblique markers in the face name into a style bit set (1 for bold,
 * 2 for italic). It then tries a list of candidate names in order. Both methods throw
 * IllegalStateException when no font is found.
 */
package app.forms;

import app.forms.fonts.core.FontMetricsSource;
import app.forms.fonts.core.Operation;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.engine.fonts.FontCache3;
import pdf.chart.PdfSignatureUtils;

public final class TileConfig{
    public static ToggleModel load(String face)
    {
        Operation font = FontCache3.getInstance().getFont(face);
        if (font != null)
        {
            FontMetricsSource metrics = PdfObjectFactory.getOrCreateFontFromDictionary(font);
            return new ToggleModel(metrics);
        }
        throw new IllegalStateException(StringUtils2.format("Font {0} was not found", face));
    }
    ;
    public static ToggleModel loadStyled(String face, int style)
    {
        java.util.List<String> faceNames = new java.util.ArrayList<String>();
        Operation font = null;
        String baseName = face;

        // The first removal starts from face, while later removals build on baseName, so the
        // markers are stripped one after another.
        if (face.indexOf("Bold") != -1)
        {
            style |= 1;
            baseName    = StringUtils2.replace(face, "Bold" , "");
        }

        if (face.indexOf("Italic") != -1)
        {
            style |= 2;
            baseName    = StringUtils2.replace(baseName, "Italic" , "");
        }

        if (face.indexOf("Oblique") != -1)
        {
            style |= 2;
            baseName    = StringUtils2.replace(baseName, "Oblique" , "");
        }

        String boldStr   = (style & 1) != 0 ? "Bold" : "";

        // Italic styles try both suffix orders with both Italic and Oblique: "ArialBoldItalic"
        // with style 0 becomes style 3, base "Arial", and tries ArialBoldItalic, ArialItalicBold,
        // ArialBoldOblique, then ArialObliqueBold.
        if ((style & 2) != 0)
        {
            faceNames.add(PdfSignatureUtils.concatStrings(baseName , boldStr , "Italic"));
            faceNames.add(PdfSignatureUtils.concatStrings(baseName , "Italic" , boldStr));

            faceNames.add(PdfSignatureUtils.concatStrings(baseName , boldStr , "Oblique"));
            faceNames.add(PdfSignatureUtils.concatStrings(baseName , "Oblique" , boldStr));
        }
        else
        {
            faceNames.add(PdfSignatureUtils.concatStrings(baseName , boldStr));
            // Only a plain request also tries a "Regular" suffix, so "Arial" with style 0 tries
            // Arial then ArialRegular, while bold alone tries only ArialBold.
            if(style == 0)
            {
                faceNames.add( StringUtils2.concat(baseName , "Regular"));
            }
        }
        // Candidates are tried in list order and the first one the cache returns wins.
        for(String name  : faceNames)
        {
            font = FontCache3.getInstance().getFont(name);
            if (font != null)
                break;
        }
        if (font != null)
        {
            FontMetricsSource outline = PdfObjectFactory.getOrCreateFontFromDictionary(font);
            return new ToggleModel(outline);
        }
        else
        {
            // The error message includes the style only when a style bit is set, whether it came
            // from the argument or from the face name.
            if(style != 0)
                throw new IllegalStateException(StringUtils2.format("Font {0} with style {1} was not found", face, style));
            else
                throw new IllegalStateException(StringUtils2.format("Font {0}was not found", face));
        }
    }
    ;
}
