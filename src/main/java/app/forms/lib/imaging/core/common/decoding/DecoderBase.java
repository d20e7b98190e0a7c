/*
 * Holds state shared by decoders: an index, the render settings used as a source, and an encoder
 * state buffer. Subclasses may reach the buffer directly because that field is protected. All
 * members are plain get/set pairs with no checks.
 */
package app.forms.lib.imaging.core.common.decoding;

import app.forms.imaging.drawing.RenderSettings;
import app.forms.core.imaging.internal.common.jpeg.EncoderState;

public abstract class DecoderBase
{
    private int index;
    private RenderSettings source;
    protected EncoderState buffer;

    public EncoderState  getBuffer()
    {
        return this.buffer;
    }
    
    public void setSource(RenderSettings value)
    {
        this.source = value;
    }
    
    public void setBuffer(EncoderState value)
    {
        this.buffer = value;
    }
    
    public int getIndex()
    {
        return this.index;
    }

    public RenderSettings getSource()
    {
        return this.source;
    }

    public void setIndex(int value)
    {
        this.index = value;
    }
}
