package app.forms.core.internal.port.system.geometry;

import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import java.awt.Paint;

/**
 * Paints areas or figures with a solid color.
 */
public final class ArithmeticDecoder extends TransformablePaint
{
    /**
     * Cleared to block changes; copyStateFrom and onDispose then throw instead of acting.
     */
    boolean modifiable = true;
    /**
     * Owned by this brush; the constructor and copyStateFrom copy into it and never keep the
     * caller's object.
     */
    private final Color2 brushData = new Color2();


    public ArithmeticDecoder(Color2 brushData) {
        // Copies from the argument into the field, so later changes to the argument do not affect
        // this brush.
        brushData.copyTo(this.brushData);
    }


    @Override
    protected final Paint createPaint() { return brushData.toColor(); }


    /**
     * Copies the given data into this brush.
     *
     * @param sourceData The data to copy into this brush.
     */
    public final void copyStateFrom(Color2 sourceData)
    {
        // A brush that cannot be modified refuses new data and throws.
        if (!this.modifiable){
           throw new ArgumentException("This SolidBrush object can't be modified.");
		} else {
		   sourceData.copyTo(brushData);
		}
    }


    /**
     * Gets the data this brush paints with.
     * 
     * @return The data of this brush.
     */
    public final Color2 getBrushData()
    {
        // Returns the live internal object, not a copy, so changes made through it change this
        // brush.
        return brushData;
    }


    /**
     * Creates a new object copied from the current brush.
     * 
     * @return The cloned brush.
     */
    public final ArithmeticDecoder cloneBrush()
    {
        // A brush already marked changed, as onDispose does, cannot be cloned.
        if (isChanged())
            throw new ArgumentException("Parameter is invalid.");

        return new ArithmeticDecoder(brushData.copy());
    }
    
    
    @Override
    public final Object copy()
    {
        if (isChanged())
            throw new ArgumentException("Parameter is invalid.");

        Color2 newPool = brushData.copy();
            // The copy is named after its ARGB value in hexadecimal; cloneBrush skips this step
            // and keeps the old name.
            newPool.name = StringUtils2.format("{0:x}", newPool.getArgb());
        return new ArithmeticDecoder(newPool);
            
    }


    @Override
    protected final void onDispose(boolean disposing)
    {
        // Disposing needs the brush to be modifiable; otherwise it throws instead of marking the
        // change.
        if (!this.modifiable){
           throw new ArgumentException("This SolidBrush object can't be modified.");
		} else {
           markChanged();
		}
    }
}
