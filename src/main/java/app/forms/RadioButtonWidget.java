package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import java.util.Iterator;

final class RadioButtonWidget extends FieldStateCheck
{
    RadioButtonWidget(final PdfDictionary pdfDictionary, final int n, final ConversionSettings formFieldNode) {
        super(pdfDictionary, n, formFieldNode);
    }
    
    // Returns the first normal appearance state of the given kid that is not "Off"
    static String findOnState(final PdfDictionary pdfDictionary, final int n) {
        // n is 1-based: kid n-1 is read. An empty string is returned when no AP or N
        // dictionary exists, or when every key there is Off.
        final PdfObject item = pdfDictionary.getItem("Kids").asArray().getNodeAt(n - 1).asDictionary().getItem("AP");
        if (item != null && item.isDictionary()) {
            final PdfObject item2 = item.asDictionary().getItem("N");
            if (item2.isDictionary()) {
                final Iterator<String> iterator = item2.asDictionary().getKeys().iterator();
                while (iterator.hasNext()) {
                    final String s = iterator.next();
                    if ("Off".equals(s)) {
                        continue;
                    }
                    return s;
                }
            }
        }
        return "";
    }
    
    @Override
    public final boolean isActive() {
        // Only the kid at pageNumber-1 can make the result true; AS entries of other kids are
        // checked but do not change it.
        final SequenceNode array = this.field.getItem("Kids").asArray();
        boolean b = false;
        for (int i = 0; i < array.getCount(); ++i) {
            final PdfObject item = array.getNodeAt(i).asDictionary().getItem("AS");
            if (null != item && item.isName() && !"Off".equals(item.asName().getName())) {
                if (this.pageNumber - 1 == i) {
                    b = true;
                }
            }
        }
        return b;
    }
    
    @Override
    public final int getPageNumber() {
        return this.pageNumber;
    }
    
    @Override
    public final String getText() {
        return findOnState(this.field, this.pageNumber);
    }
}
