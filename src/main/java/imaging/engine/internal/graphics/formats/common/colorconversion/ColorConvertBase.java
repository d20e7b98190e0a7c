/*
 * Routes each line conversion to one of two subclass hooks chosen once at initialization.
 * onInitialized records whether the source format equals 16-bit RGB 5-6-5, and convertLine then
 * forwards its buffers to convertDirect when it does and to convertIndexed otherwise.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

abstract class ColorConvertBase extends ColorConverter {

    protected abstract void convertDirect(byte[] srcbuf, int srcpos, int y, int height,
            byte[] dstbuf, int dstpos, int dstscansize);

    protected abstract void convertIndexed(byte[] srcbuf, int srcpos, int y, int height,
            byte[] dstbuf, int dstpos, int dstscansize);

    /**
     * False until onInitialized runs, so any earlier call also takes convertIndexed.
     */
    private boolean ready = false;

    @Override
    protected final void onInitialized(){
        // 5-6-5 sources go to convertDirect, 5-5-5 ones to convertIndexed.
        ready = app.forms.imaging.drawing.PixelFormat.equalFormats(sourceFormat, app.forms.imaging.drawing.PixelFormat.getRgb16_565());
    }

    @Override
    protected final void convertLine(byte[] srcbuf, int srcpos, int x, int width, int height, byte[] dstbuf, int dstpos, int dstscansize) {
        if (!ready) {
            convertIndexed(srcbuf, srcpos, width, height, dstbuf, dstpos, dstscansize);
        } else {
            convertDirect(srcbuf, srcpos, width, height, dstbuf, dstpos, dstscansize);
        }
    }
}
