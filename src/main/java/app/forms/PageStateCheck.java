package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

/// <hidden/>
final class PageStateCheck extends FieldStateCheck {
    PageStateCheck(PdfDictionary field,int pageNumber,ConversionSettings parent) {
    super(field,pageNumber,parent);
    }
    @Override
    public final boolean isActive() {
    if ((field.containsKey("I"))&&(field.getItem("I").isArray()))
    {
        for (PdfObject fieldValue : ((Iterable<PdfObject>)field.getItem("I").asArray())) {
        if (fieldValue.isNumber())
        {
            if(fieldValue.asNumber().getIntValue()==pageNumber-1)
            {
            return true;
            }
            else if (fieldValue.asNumber().getIntValue()<pageNumber) //still possible...
            {
            continue;
            }
            else
            {
            return false; //reference is bigger than current page
            }
        }
        }
    }
    return false;
    }
    @Override
    public final int getPageNumber() {
    return pageNumber;
    }
    @Override
    public final String getText() {
    SequenceNode r=optionsOf(field);
    if (r!=null)
    {
        // An Opt entry that is an array yields its second element; any other entry is returned
        // itself, as text.
        return (r.getNodeAt(pageNumber-1).isArray()?r.getNodeAt(pageNumber-1).asArray().getNodeAt(1):r.getNodeAt(pageNumber-1)).toString();
    }
    return null;
    }

    /** The field's Opt entry (its options, each a text or an [export, text] pair), or null. */
    private static SequenceNode optionsOf(PdfDictionary field) {
        return field.containsKey("Opt") ? field.getItem("Opt").asArray() : null;
    }
}
