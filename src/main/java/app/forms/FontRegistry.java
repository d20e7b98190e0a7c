/*
 * A Document subclass that also implements PdfDestination. Each instance method here calls the
 * superclass version with the same arguments and returns its result, and is marked final. The
 * class also keeps a shared list of font directories that starts with a single entry. Static
 * wrappers expose the Document render-scope calls through this class.
 */
package app.forms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FontRegistry extends Document implements PdfDestination {

    /**
     * The getter hands out this list itself, not a copy, so an entry added by one caller is seen
     * by every later caller. The list is declared as a raw List but returned as List<String>, so
     * only strings should be added to it.
     */
    private static volatile List fontDirectories = new ArrayList<>(Arrays.asList("/system/fonts/"));

    public static List<String> getFontDirectories() {
        return fontDirectories;
    }

    /**
     * beginRenderScope and endRenderScope forward to the Document static methods of the same names
     * and add no state of their own.
     */
    public static void beginRenderScope() {
        Document.beginRenderScope();
    }


    public static void endRenderScope() {
        Document.endRenderScope();
    }


    @Override
    public final void setCompression(boolean value) {
        super.setCompression(value);
    }


    /**
     * All four arguments, including the reverse flag and the threshold, go unchanged to
     * Document.renderPage, whose result is returned.
     */
    @Override
    public final boolean renderPage(app.forms.core.internal.port.system.geometry.RenderContext canvas, int pageIndex, boolean reverse, int threshold) {
        return super.renderPage(canvas, pageIndex, reverse, threshold);
    }


    @Override
    public final PageCopier getPages() {
        return super.getPages();
    }


    @Override
    public final SchemaMap getAcroForm() {
        return super.getAcroForm();
    }


    @Override
    public final engine.document.DocumentHandle getPage() {
        return super.getPage();
    }


    @Override
    public final void saveToFile(String fileName) {
        super.saveToFile(fileName);
    }


    @Override
    public final EmbeddedFiles getTarget() {
        return super.getTarget();
    }


    @Override
    public final void dispose() {
        super.dispose();
    }


    @Override
    public final void writeTo(app.forms.core.internal.platform.system.io.AbstractStream stream) {
        super.writeTo(stream);
    }


    @Override
    public final void applyPendingChanges() {
        super.applyPendingChanges();
    }


    @Override
    public final DocumentInfoMap getGraphicsContext() {
        return super.getGraphicsContext();
    }


    @Override
    public final AcroForm getNamedTarget() {
        return super.getNamedTarget();
    }


    @Override
    public final boolean isValid() {
        return super.isValid();
    }


    @Override
    public final int getRevision() {
        return super.getRevision();
    }


    @Override
    public final PageCollection getDestinationType() {
        return super.getDestinationType();
    }
}
