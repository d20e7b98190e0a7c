/*
 * Rewrites a content operator list in place. Each InvokeXObject or SetLineStyle element has its
 * first three operands parsed as doubles and passed through an RgbToCmykStrategy, which fills four
 * result values. The element is then replaced at the same position by a SetCmykFill or SetCmyk
 * element built from those four values. getIdentifier returns the fixed string "GTS_PDFX" for the
 * base class.
 */
package app.pdf.gts;

import app.forms.ContentElement;
import app.forms.OperatorList;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.runtime.core.system.Convert;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import pdf.engine.core.impl.color.RgbToCmykStrategy;

public class GtsPdfXProcessor
    extends PdfaConverterBase
{
    private HashTable2 filter = new HashTable2();

    /**
     * Converts the three operands of each matching operator into four components
     * and replaces the operator with its four-component counterpart.
     */
    @Override
    protected final void processContent(OperatorList operators)
    {
        // One strategy instance is created per call and reused for every matching element.
        RgbToCmykStrategy strategy = new RgbToCmykStrategy();

        // Indexes run from 1 through size inclusive, and the same index goes to both getAt and
        // setOperator.
        for (int index = 1; index <= operators.size(); index++)
        {
            ContentElement element = operators.getAt(index);

            if (element instanceof ContentElement.InvokeXObject || element instanceof ContentElement.SetLineStyle)
            {

                // Each operand is turned to text and parsed with Asn1Object.defaultValue() as the
                // second argument; only the first three operands are read.
                double[] values = {
                        Convert.ToDouble(element.getOperands().get(0).toString(), Asn1Object.defaultValue()),
                        Convert.ToDouble(element.getOperands().get(1).toString(), Asn1Object.defaultValue()),
                        Convert.ToDouble(element.getOperands().get(2).toString(), Asn1Object.defaultValue())
                };
                double[] results = new double[4];

                strategy.transform(values, results);

                ContentElement command;
                // InvokeXObject becomes SetCmykFill and SetLineStyle becomes SetCmyk, taking
                // results[0] to results[3] in order.
                if (element instanceof ContentElement.InvokeXObject)
                    command = new ContentElement.SetCmykFill(results[0], results[1], results[2], results[3]);
                else if (element instanceof ContentElement.SetLineStyle)
                    command = new ContentElement.SetCmyk(results[0], results[1], results[2], results[3]);
                else
                    throw new BaseException("Unsupported command");

                // The replacement takes the same slot, so the list size and the loop bound stay
                // unchanged.
                operators.setOperator(index, command);
            }
        }
    }

    @Override
    protected final String getIdentifier()
    {
        return "GTS_PDFX";
    }
}
