/*
 * An abstract form-field type that adds no behaviour of its own and passes both constructor
 * arguments unchanged to its superclass.
 */
package app.forms;

public abstract class AbstractFormField extends OpacityAnnotation {

    AbstractFormField(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject recordId, PdfDestination description) {
        super(recordId, description);
    }
}
