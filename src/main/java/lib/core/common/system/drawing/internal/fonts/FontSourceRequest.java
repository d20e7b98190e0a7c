package lib.core.common.system.drawing.internal.fonts;

import app.forms.runtime.platform.io.AbstractStream;

/**
 * A font an SVG writer asks its resource store to place: the font's file path and data stream go
 * in; the store answers with a result (1 = written to an external file at fontFileUri through
 * outputStream, 2 = embedded in the document, anything else = not placed).
 */
public class FontSourceRequest {
    private String filePath;
    private AbstractStream fontStream;
    private int result;
    private String fontFileUri;
    private AbstractStream outputStream;
    private boolean disposeOutput;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public AbstractStream getFontStream() {
        return fontStream;
    }

    public void setFontStream(AbstractStream fontStream) {
        this.fontStream = fontStream;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getFontFileUri() {
        return fontFileUri;
    }

    public void setFontFileUri(String fontFileUri) {
        this.fontFileUri = fontFileUri;
    }

    public AbstractStream getOutputStream() {
        return outputStream;
    }

    public void setOutputStream(AbstractStream outputStream) {
        this.outputStream = outputStream;
    }

    /** Whether the writer disposes outputStream once the font is copied into it. */
    public boolean isDisposeOutput() {
        return disposeOutput;
    }

    public void setDisposeOutput(boolean disposeOutput) {
        this.disposeOutput = disposeOutput;
    }
}
