/*
 * Image2 subclass in which every image override throws, so it can stand in as a type but cannot
 * render or encode. getMatrix returns the matrix field, which no code in the class assigns.
 */
package app.forms.core.engine.common.stubs;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.Image2;

/**
 * Image stub whose image operations throw instead of doing any work.
 */
public class UnsupportedShape extends Image2 {

    private Placeholder matrix;


	@Override
    protected final void encodeInto(AbstractStream to) {
        throw new NotImplementedException();
    }

    /**
     * throw null raises NullPointerException, not the NotImplementedException that the other
     * overrides use.
     */
    @Override
    public int getHeight() {
        throw null;
    }

    @Override
    public int getWidth() {
        throw null;
    }


    /** Returns the matrix. */
    public Placeholder getMatrix() {
        return matrix;
    }

    @Override
    public void flushBuffer() {
    	throw new NotImplementedException();

    }

    @Override
    public int getFrameCount() {
        throw new NotImplementedException();
    }

    @Override
    public boolean isBufferEmpty() {
        throw new NotImplementedException();
    }

    @Override
    public void processRegion(int x, int y, int w) {
        throw new NotImplementedException();

    }
}
