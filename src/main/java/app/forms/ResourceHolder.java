package app.forms;

public abstract class ResourceHolder {
    ResourceHolder(app.forms.engine.objects.PdfElement geometry) {
        owner = geometry;
    }

    private app.forms.engine.objects.PdfElement owner;

    /**
     * Looks up the named entry in the owner's "AA" dictionary; returns null when that dictionary
     * is absent.
     */
    protected final PdfAction findResource(String eventListenerText) {
        app.forms.engine.objects.PdfNode array = app.forms.engine.NodeUtils.getEntry(owner.getNode(), "AA");
        if (array != null) {
            return PdfAction.create(app.forms.engine.NodeUtils.getEntry(array, eventListenerText));
        }
        return null;
    }
}
