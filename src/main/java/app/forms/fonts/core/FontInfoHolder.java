package app.forms.fonts.core;

class FontInfoHolder {
    public FontInfoHolder() {
        this.fontInfo = new ErrorReporter();
    }

    public ErrorReporter getFontInfo() {
        return this.fontInfo;
    }

    private ErrorReporter fontInfo;
}
