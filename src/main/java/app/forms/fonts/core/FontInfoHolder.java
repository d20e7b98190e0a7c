/*
 * Owns one ErrorReporter, created at construction and returned by getLogger.
 */
package app.forms.fonts.core;

class FontInfoHolder {
    public FontInfoHolder() {
        this.fontInfo = new ErrorReporter();
    }

    public ErrorReporter getLogger() {
        return this.fontInfo;
    }

    private ErrorReporter fontInfo;
}
