/*
 * Writes the viewer preferences dictionary as an indirect object, emitting only entries that
 * differ from their defaults. The four box settings are written only when not 1, and each flag
 * only when true. The non-full-screen page mode needs both its set flag and a nonzero mode, so
 * with every field at its initial value the dictionary is empty.
 */
package app.forms.engine.pdf.core.writer;

public class ViewerPreferences extends PdfObject {
    private int printClip = 1;
    private int printArea = 1;
    private int viewClip = 1;
    private int viewArea = 1;
    private int nonFullScreenPageMode = 0;
    private boolean hasNonFullScreenPageMode = false;
    private boolean displayDocTitle = false;
    private boolean centerWindow = false;
    private boolean fitWindow = false;
    private boolean hideWindowUI = false;
    private boolean hideMenubar = false;
    private boolean hideToolbar = false;

    ViewerPreferences(PdfDocumentContext document) {
        super(document);
    }

    @Override
    public void write(PdfWriter target) {
        target.beginObject(this);
        target.writeDictStart();
        // Any value other than 1 is turned into a box name by PdfNames.getBoxName.
        if (this.printClip != 1) {
            target.writeEntry("/PrintClip", PdfNames.getBoxName(this.printClip));
        }
        if (this.printArea != 1) {
            target.writeEntry("/PrintArea", PdfNames.getBoxName(this.printArea));
        }
        if (this.viewClip != 1) {
            target.writeEntry("/ViewClip", PdfNames.getBoxName(this.viewClip));
        }
        if (this.viewArea != 1) {
            target.writeEntry("/ViewArea", PdfNames.getBoxName(this.viewArea));
        }
        // Both conditions must hold, so a mode of 0 is never written even after the set flag is
        // raised.
        if (this.hasNonFullScreenPageMode && this.nonFullScreenPageMode != 0) {
            target.writeEntry("/NonFullScreenPageMode", PdfNames.getPageMode(this.nonFullScreenPageMode));
        }
        if (this.displayDocTitle) {
            target.writeBooleanEntry("/DisplayDocTitle", this.displayDocTitle);
        }
        if (this.centerWindow) {
            target.writeBooleanEntry("/CenterWindow", this.centerWindow);
        }
        if (this.fitWindow) {
            target.writeBooleanEntry("/FitWindow", this.fitWindow);
        }
        if (this.hideWindowUI) {
            target.writeBooleanEntry("/HideWindowUI", this.hideWindowUI);
        }
        if (this.hideMenubar) {
            target.writeBooleanEntry("/HideMenubar", this.hideMenubar);
        }
        if (this.hideToolbar) {
            target.writeBooleanEntry("/HideToolbar", this.hideToolbar);
        }
        target.writeDictEnd();
        target.endObject();
    }

    /**
     * Only raises the set flag; the argument is not stored.
     */
    final void setNonFullScreenPageMode(boolean value) {
        this.hasNonFullScreenPageMode = true;
    }
}
