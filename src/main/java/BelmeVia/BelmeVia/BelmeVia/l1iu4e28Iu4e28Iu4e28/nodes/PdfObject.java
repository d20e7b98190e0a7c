/*
 * Base contract for every PDF value: the is methods report its kind, the as methods give a typed
 * view of it, and the parent, reference and value accessors tie it into the document.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import app.forms.core.internal.platform.system.io.AbstractStream;
import app.text.writer.NodeWriter;

public interface PdfObject {
    NodeWriter getSerializer();
    boolean isDictionary();
    boolean isStream();
    PdfString asString();
    boolean isName();
    boolean isComment();
    PdfNumber asNumber();
    PdfDictionary asDictionary();
    PdfObject copy();
    PdfStringObject getParent();
    /**
     * For an indirect object this yields the referenced PdfObject, which ObjectStream and PdfUtils
     * cast to.
     */
    Object getValue();
    CommentObject asComment();
    PdfTypedObject asNull();
    AbstractStream getBytes();
    void setParent(PdfStringObject parent);
    PdfStringObject getReference();
    NamedObject asName();
    boolean isNumber();
    ContextProvider asStream();
    boolean isString();
    boolean isReference();
    void setValue(Object value);
    SequenceNode asArray();
    PdfBoolean asBoolean();
    boolean isNull();
    boolean isBoolean();
    boolean isArray();
}
