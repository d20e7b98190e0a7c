package imaging.engine.internal.graphics.formats.common.colorconversion;

abstract class ColorConvertBase extends ColorConverter {

    protected abstract void convertDirect(byte[] srcbuf, int srcpos, int y, int height,
            byte[] dstbuf, int dstpos, int dstscansize);

    protected abstract void convertIndexed(byte[] srcbuf, int srcpos, int y, int height,
            byte[] dstbuf, int dstpos, int dstscansize);

    private boolean ready = false;

    @Override
    protected final void onInitialized(){
        ready = app.forms.imaging.drawing.PixelFormat.matches(sourceFormat, app.forms.imaging.drawing.PixelFormat.defaultFormat());
    }

    @Override
    protected final void convertLine(byte[] srcbuf, int srcpos, int x, int width, int height, byte[] dstbuf, int dstpos, int dstscansize) {
        if (!ready) {
            // The third argument is width, although the abstract methods name that parameter y.
            convertIndexed(srcbuf, srcpos, width, height, dstbuf, dstpos, dstscansize);
        } else {
            convertDirect(srcbuf, srcpos, width, height, dstbuf, dstpos, dstscansize);
        }
    }
}
