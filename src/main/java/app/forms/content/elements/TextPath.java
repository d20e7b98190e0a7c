/*
 * Text-showing content element built on Element2, whose endMarker operation holds the shown
 * strings as operands. The constructor loads a PathText from the first operand through onReset.
 * measureRange lays out the display text and sums per-character metrics over an index range.
 * setLabelText replaces the text, choosing a font through a resolver chain when the current one
 * cannot be used, and appends the new run. drawRun and createRun build the operand lists that
 * appendRuns receives.
 */
package app.forms.content.elements;

import app.forms.ContentElement;
import lib.pdf.core.engine.fontutil.FontResolver;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.util.base.Coercions;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import app.pdf.core.text.resolvers.DefaultResolver;
import app.pdf.core.text.resolvers.FixedResolver;
import app.pdf.core.text.resolvers.NameResolver;
import app.pdf.core.text.resolvers.Resolver;
import app.pdf.core.text.resolvers.ScopeLookupResolver;
import app.pdf.core.engine.streams.StreamUpdater;
import app.pdf.resources.ResourcesView;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import pdf.chart.PdfSignatureUtils;

import java.util.Arrays;
import java.util.List;

public final class TextPath extends Element2 {
    TextPath(String text, ContentStreamBuilder.OperationRef start, ContentStreamBuilder.OperationRef end, ContentStreamBuilder builder, ResourcesView resources, StreamUpdater font, double height, double x, GraphicState state, Element2.Options options) {
        super(text, start, end, builder, resources, font, height, x, state, options);
        // onReset reads endMarker and label, which are not declared here, so it runs only after
        // the superclass constructor has returned.
        onReset();
    }

    @Override
    public final double measureRange(int i, int i2, boolean z) {
        // Layout uses the display text, the state's font and getFontSize, which returns the
        // state's width field.
        getLayoutOptions().setText(getText().getDisplayText(), getState().getFont(), getState().getFontSize());
        int length = getText().getDisplayText().length();
        double d = 0.0d;
        if (length == 0) {
            return 0.0d;
        }
        // Integer.MIN_VALUE means "from the first character".
        if (i == Integer.MIN_VALUE) {
            i = 0;
        }
        // Integer.MAX_VALUE means "to the last character"; for "abc" the end becomes 2. Empty text
        // has already returned 0.
        int length2 = i2 == Integer.MAX_VALUE ? getText().getDisplayText().length() - 1 : i2;
        // When the layout does not cover the range, glyphs are laid out from each string operand
        // in turn. The one-element array carries the running position from one operand to the
        // next. Any non-string operand throws NotSupportedException.
        if (!getLayoutOptions().isRangeValid(i, length2)) {
            int i3 = 0;
            for (ContentElement.Operand attribute : this.endMarker.operation.getOperands()) {
                PdfObject pdfNode = (PdfObject) attribute.getValue();
                if (!pdfNode.isString()) {
                    throw new NotSupportedException();
                }
                PdfString asString = pdfNode.asString();
                asString.setFont(state.getFont().getEncodingSource());
                int[] iArr = {i3};
                layoutGlyphs(asString, iArr, i, length2);
                i3 = iArr[0];
            }
        }
        double d2 = 0.0d;
        // The range is inclusive. Every character adds its top, and each one except the last adds
        // its width unless z is true. With widths 5, 6, 7 and tops 0 over 0..2, the result is 11
        // when z is false and 18 when it is true.
        while (i <= length2) {
            WordCache.Word copy = getLayoutOptions().getWord(i).copy();
            d += copy.top;
            if (i != length2 || z) {
                d2 += copy.width;
            }
            i++;
        }
        return d + d2;
    }

    @Override
    protected final void onReset() {
        String str;
        // A string operand is formatted with formatRun, any other first operand uses toString, and
        // no operands gives "".
        if (this.endMarker.operation.getOperands().size() > 0) {
            PdfObject pdfNode = (PdfObject) this.endMarker.operation.getOperands().get(0).getValue();
            str = pdfNode.isString() ? formatRun(pdfNode.asString()) : this.endMarker.operation.getOperands().get(0).toString();
        } else {
            str = "";
        }
        String str2 = this.label;
        // Without a label, the operand text becomes the display form; otherwise the label and
        // operand text go to setTextValue.
        if (str2 == null) {
            getText().parseRaw(str);
        } else {
            setTextValue(str2, str);
        }
    }

    @Override
    public final void setLabelText(String str) {
        PathText pathText = new PathText();
        pathText.setRawText(str);
        // single-element arrays serve as out parameters
        PdfString[] pdfStringArr = {null};
        // The expression groups as (closed && !valid) || !lookupFont. When the font is closed and
        // invalid, lookupFont is skipped and the output slot stays null.
        boolean z = state.getFont().isClosed() && !state.getFont().isValid() || !lookupFont(pathText.getDisplayText(), 1, pdfStringArr);
        PdfString pdfString = pdfStringArr[0];
        if (z) {
            // Resolvers are passed in a fixed order: the current font and name, a scope lookup by
            // key name, a name-based resolver, then the default.
            Resolver[] resolverArr = {new FixedResolver(state.getFont(), state.getFontName()), new ScopeLookupResolver(state.getFont().getKeyName()), new NameResolver(state.getFont()), new DefaultResolver()};
            pdfStringArr[0] = pdfString;
            app.forms.engine.fonts.PdfObject[] pdfObjectArr = {null};
            String[] strArr = {null};
            FontResolver.findFontForText(resolverArr, pathText.getDisplayText(), this.resources, 1, true, true, pdfStringArr, pdfObjectArr, strArr);
            pdfString = pdfStringArr[0];
            app.forms.engine.fonts.PdfObject pdfObject = pdfObjectArr[0];
            String str2 = strArr[0];
            // The comparison is by reference, so applyFont runs only when the resolver returned a
            // different font object.
            if (state.getFont() != pdfObject) {
                applyFont(pdfObject, str2);
            }
        }
        appendRuns(new NodeList2(Arrays.asList(new PdfObject[]{pdfString})), 0.0d);
        // Pending builder output is flushed right after the new run is appended.
        this.builder.flushPending();
    }

    @Override
    public final void drawRun(PdfString pdfString) {
        // For the PDF " operator, whose operands are word spacing, character spacing and then the
        // string, the first two operands are kept and the new string goes third. Any other
        // operator gets the string alone.
        List asList = "\"".equals(this.endMarker.operation.getOperator()) ? Arrays.asList(this.endMarker.operation.getOperands().get(0).getValue(), this.endMarker.operation.getOperands().get(1).getValue(), pdfString) : Arrays.asList(new Object[]{pdfString});
        appendRuns(new NodeList2(asList), 0.0d);
    }

    @Override
    protected final NodeList2 createRun(int i, int i2) {
        // Characters i through i2 inclusive are taken, so i=2 and i2=4 give length 3, and i2 < i
        // gives length 0.
        return new NodeList2(Arrays.asList(new PdfObject[]{findLabel(PdfSignatureUtils.substringByLength(getText().getDisplayText(), i, i2 >= i ? (i2 - i) + 1 : 0))}));
    }

    @Override
    protected final ContentElement toElementEmpty() {
        return ContentElement.create(-1, new ContentElement.ShowText());
    }
}
