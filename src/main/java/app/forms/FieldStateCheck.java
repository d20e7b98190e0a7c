/*
 * Abstract holder of a field dictionary, a page number and the owning settings object, for
 * subclasses that report whether the field applies to that page and give its text.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

/// <hidden/>
abstract class FieldStateCheck {
    protected PdfDictionary field;
    protected int pageNumber;
    protected ConversionSettings parent;
    FieldStateCheck(PdfDictionary field,int pageNumber,ConversionSettings parent)
    {
    this.field=field;
    this.pageNumber=pageNumber;
    this.parent=parent;
    }
    public abstract boolean isActive();
    public abstract int getPageNumber();
    public abstract String getText();
}
