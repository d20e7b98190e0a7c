package app.forms;

/**
 * Gives form fields a package-private constructor over OpacityAnnotation with no added state.
 */
public abstract class AbstractFormField extends OpacityAnnotation {

    AbstractFormField(app.forms.engine.objects.PdfElement recordId, PdfDestination description) {
        super(recordId, description);
    }
}
