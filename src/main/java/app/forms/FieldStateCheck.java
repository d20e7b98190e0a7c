package app.forms;

import engine.document.Node2.PdfDictionary;

/// <hidden/>
abstract class FieldStateCheck {
    /**
     * Subclasses test this field dictionary against a page number that counts from 1.
     */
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
