/*
 * Holds mutable per-image rendering settings (size, resolution, color spaces, mask colors and tone
 * values) behind package-private getters and setters, and copy() produces a new instance with the
 * same values. The constructor fixes the defaults, and every setter stores its argument unchanged
 * with no range checks.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Color2;

final class ImageSettings
{
	private int width;
	private int height;
    private float alpha; 
    private int dpi;
    private float gamma;
    private AbstractFont encoding;
    private float offsetX;
    private AffineMatrix transform;
    private ColorSpace2 outputColorSpace;
    private ColorSpace2 inputColorSpace;
    private Color2 smaskColor;
    private float scale;
    private float thickness;
    private float brightness;
    private float contrast;
    private Color2 maskColor;
    
    /**
     * Defaults are a new AffineMatrix, ColorSpace2.getDeviceRgb() for both color spaces,
     * Color2.BLACK for both mask colors, 1 for scale, thickness and brightness, and 10 for
     * contrast; width, height, dpi, alpha, gamma and offsetX start at 0, and encoding starts at
     * null.
     */
    ImageSettings()
    {
    	this.transform = new AffineMatrix();
    	this.outputColorSpace = ColorSpace2.getDeviceRgb();
    	this.inputColorSpace = ColorSpace2.getDeviceRgb();
    	this.smaskColor = this.maskColor = Color2.BLACK;
    	this.scale = 1.0F;
    	this.thickness = 1;
    	this.brightness = 1;
    	this.contrast = 10;
    }
    
    final AbstractFont getEncoding()
    {
    	return this.encoding;
    }
    
    /**
     * Returns the stored matrix itself, so changes made through the returned object alter these
     * settings directly.
     */
    final AffineMatrix getTransform()
    {
    	return this.transform;
    }

    final void setOutputColorSpace(ColorSpace2 li)
    {
    	this.outputColorSpace = li;
    }
    

    final void setScale(float scale)
    {
    	this.scale = scale;
    }
    
    final int getDpi()
    {
    	return this.dpi;
    }
    

    final void setWidth(int width)
    {
    	this.width = width;
    }
    

    final void setHeight(int height)
    {
    	this.height = height;
    }
    

    final void setSmaskColor(Color2 smaskColor)
    {
    	this.smaskColor = smaskColor;
    }

    final void setEncoding(AbstractFont encoding)
    {
    	this.encoding = encoding;
    }

    final float getGamma()
    {
    	return this.gamma;
    }
    

    final void setContrast(float contrast)
    {
        this.contrast = contrast;
    }
    

    final float getThickness()
    {
    	return this.thickness;
    }


    final void setInputColorSpace(ColorSpace2 li)
    {
    	this.inputColorSpace = li;
    }
    

    final void setMaskColor(Color2 maskColor)
    {
    	this.maskColor = maskColor;
    }

    final float getContrast()
    {
    	return this.contrast;
    }
    

    final float getBrightness()
    {
    	return this.brightness;
    }


    final float getScale()
    {
    	return this.scale;
    }

    final ColorSpace2 getInputColorSpace()
    {
    	return this.inputColorSpace;
    }

    /**
     * Copies all sixteen fields; the colors, color spaces and encoding are shared references,
     * while the transform is taken through AffineMatrix.copy().
     */
    final ImageSettings copy()
    {
    	ImageSettings copy = new ImageSettings();
    	copy.height = this.height;
    	copy.dpi = this.dpi;
    	copy.brightness = this.brightness;
    	copy.contrast = this.contrast;
    	copy.thickness = this.thickness;
    	copy.maskColor = this.maskColor;
    	copy.inputColorSpace = this.inputColorSpace;
    	copy.scale = this.scale;
    	copy.smaskColor = this.smaskColor;
    	copy.outputColorSpace = this.outputColorSpace;
    	copy.gamma = this.gamma;
    	copy.encoding = this.encoding;
    	copy.offsetX = this.offsetX;
    	copy.alpha = this.alpha;
    	copy.width = this.width;
    	copy.transform = this.transform;
    	// Overwrites the reference assigned on the previous line with the result of
    	// transform.copy().
    	copy.transform = this.transform.copy();
    	
    	return copy;
    }
 
    final int getWidth()
    {
    	return this.width;
    }
    
    final void setThickness(float thickness)
    {
    	this.thickness = thickness;
    }

    final void setBrightness(float brightness)
    {
    	this.brightness = brightness;
    }

    final void setDpi(int dpi)
    {
    	this.dpi = dpi;
    }

    final void setOffsetX(float offsetX)
    {
    	this.offsetX = offsetX;
    }

    final void setAlpha(float alpha)
    {
    	this.alpha = alpha;
    }

    final float getOffsetX()
    {
    	return this.offsetX;
    }

    final int getHeight()
    {
    	return this.height;
    }

    final ColorSpace2 getOutputColorSpace()
    {
    	return this.outputColorSpace;
    }

    final Color2 getSmaskColor()
    {
    	return this.smaskColor;
    }
    
    final float getAlpha()
    {
    	return this.alpha;
    }

    final Color2 getMaskColor()
    {
    	return this.maskColor;
    }
 
    final void setGamma(float gamma)
    {
    	this.gamma = gamma;
    }
}
