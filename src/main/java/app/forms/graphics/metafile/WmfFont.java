/*
 * Builds an AWT font from a metafile font description and applies it to the context's graphics.
 * The CacheKey constructor turns the key's fields into TextAttribute values (family, size, weight,
 * posture, width, language), keeps decoration flags, charset and family name in fields, and
 * derives a rotated copy when an orientation is present. applyFont picks the plain or rotated font
 * and, when a screen is available, rescales width and weight by the viewport height relative to
 * the screen height before setting the font on the graphics.
 */
package app.forms.graphics.metafile;

import java.awt.Font;
import app.forms.imaging.drawing.FontCache2;
import app.forms.engine.graphics.base.convert.FloatUtils;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class WmfFont
{
	Font font;
	Font rotatedFont;
	/**
	 * Set to key.left / 10 by the CacheKey constructor; stays zero for the family-name
	 * constructor.
	 */
	float height = 0f;
	boolean underline = false;
	boolean strikeout = false;
    boolean overline = false;
    String family;
    int charset;
    boolean italic;
    boolean bold;
	
	WmfFont(RenderContext context, MetafileHeader image)
	{
		// Delegates to the CacheKey constructor using the header's logFont.
		this (context, image.logFont);
	}
	
	WmfFont(String family, int attributes, int size) 
	{
        // The size argument is not used; the cached font is fetched at size 12, and the plain and
        // rotated fonts are the same object.
        this.font = this.rotatedFont = FontCache2.getFont(family, attributes, 12);
        this.family = family;
        this.charset = 1;
    }
	
	WmfFont(RenderContext context, CacheKey key)
	{
		applyProperties(context, key);
	}
	
	private void applyProperties(RenderContext context, CacheKey key)
	{
	    // Example: left 120 gives height 12.0, and with size 570 the orientation is (570 - 120) /
	    // 10 = 45 degrees.
	    this.height = key.left / 10f;
	    float fontOriantationInDegrees = (key.size - key.left) / 10f;
	    
	    Map<java.text.AttributedCharacterIterator.Attribute, Object> fontAttributes = new HashMap<java.text.AttributedCharacterIterator.Attribute, Object>();	    
	    // Decoration values 3, 4 and 5 set underline, strikeout and overline; any other value sets
	    // none. These flags are kept only in fields, not in the font attributes.
	    switch (key.decoration)
	    {
	    	case 3:
	    		this.underline = true;
	    		break;
	    	case 4:
	    		this.strikeout = true;
	    		break;
	    	case 5:
	    		this.overline = true;
	    		break;
	    	default:
	    		break;
	    }
		
		// Charset is the low byte of key.underline, e.g. 0x1080 gives 0x80, which is 128.
		this.charset = (key.underline & 0xFF);
		// The family comes from key.text when present; otherwise the raw bytes are decoded with
		// the context's encoding for this charset.
		if ((this.family = key.text) == null)
        {
            byte[] raw = key.bytes;
            this.family = context.encodings.getEncoding(this.charset).decode(raw);	// this family is used later
        }
        // Charset 128 adds a Japanese language attribute.
        if (this.charset == 128)
        	fontAttributes.put(TextAttribute.LANGUAGE, Locale.JAPANESE);
        if (!this.family.isEmpty())
        	fontAttributes.put(TextAttribute.FAMILY, this.family);
        else
        {
        	// With no family name, the high nibble of key.kerning picks a generic family, e.g.
        	// 0x31 masks to 48 and gives monospaced; unmatched values leave an empty family, which
        	// is still put in the attributes.
        	switch (key.kerning & 0xF0)
        	{
        		case 16:
        			this.family = "serif";
        			break;
        		case 32:
        			this.family = "sansserif";
        			break;
        		case 48:
        			this.family = "monospaced";
        			break;
        		case 64:
        			this.family = "script";
        			break;
        		case 80:
        			this.family = "decorative";
        			break;
        		default:
        			this.family = "";
        	}
        	fontAttributes.put(TextAttribute.FAMILY, this.family);
        }
        
        // A positive top is divided by 1.2 (24 gives 20), a negative one is taken as its magnitude
        // (-16 gives 16), and zero leaves the size unset so the font's default applies.
        Float fontSize = null;
        if (key.top > 0)
            fontSize = (key.top / 1.2f);
        else if (key.top < 0)
            fontSize = (float)(-key.top);
        if (fontSize != null)
        {
	        if (context != null && context.state.mapMode == 1)
	        {
	        	// In map mode 1 with a positive top the size is multiplied by 72 / 72, which
	        	// leaves it unchanged.
	        	if (key.top > 0) 
	        		fontSize = fontSize * 72.0F / 72.0F;
	        }
	        fontAttributes.put(TextAttribute.SIZE, fontSize);
	    }   
        // A weight of zero leaves the weight attribute unset; other values fall into bands of 100,
        // e.g. 650 gives demibold, 700 bold and 950 ultrabold.
        if (key.fontWeight != 0)
        {
        	 Float weight = key.fontWeight < 400	
        	 		? key.fontWeight < 300		// < 400
        	 				? TextAttribute.WEIGHT_EXTRA_LIGHT	// < 300
        	 				: TextAttribute.WEIGHT_DEMILIGHT		// >= 300
        	 		: key.fontWeight < 700		// >= 400
        	 				? key.fontWeight < 500		// < 500
        	 						? TextAttribute.WEIGHT_REGULAR
        	 						: key.fontWeight < 600	// >= 500, < 600
        	 								? TextAttribute.WEIGHT_MEDIUM
        	 								: TextAttribute.WEIGHT_DEMIBOLD
        	 				: key.fontWeight < 800		// >= 700, < 800
        	 						? TextAttribute.WEIGHT_BOLD
        	 						: key.fontWeight < 900 	// >= 800, < 900
        	 								? TextAttribute.WEIGHT_EXTRABOLD
        	 								: TextAttribute.WEIGHT_ULTRABOLD;	// >= 900
        	 fontAttributes.put(TextAttribute.WEIGHT, weight);
        }
        fontAttributes.put(TextAttribute.POSTURE, (key.italic != 0 
        		? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR));
        fontAttributes.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);	// pairs specified by font
        // These fields read key.strike and key.weight, separately from the posture and weight
        // attributes set above.
        this.italic = key.strike != 0;
        this.bold = key.weight != 0;
        this.font = FontCache2.fromAttributes(fontAttributes);
        // Width is applied only when key.width is nonzero and a size was set; this branch calls
        // context.getGraphics(), so it needs a non-null context.
        if (key.width != 0 && fontSize != null)
		{
			// scale the requested width by the average character width
			FontMetrics fm = context.getGraphics().getFontMetrics(this.font);
			float scale = 1f;
            int[] widtha = fm.getWidths();
			if (widtha.length > 0)
			{
				float avgSize = 0f;
				for (int index = 0; index < widtha.length; index++)
					avgSize += widtha[index];
				// Average advance of the widths array; a zero, near-zero, NaN or infinite average
				// falls back to 1 so the division below stays finite.
				scale = avgSize / (float)((widtha.length));
				scale = (scale == 0f || FloatUtils.nearlyEqualWithin(scale, 0f, 1e-10f) || Float.isNaN(scale) || Float.isInfinite(scale) 
						? 1f  
						: scale);
			}
			// Example: key.width 14 with an average width of 7 gives a WIDTH attribute of 2.0.
			fontAttributes.put(TextAttribute.WIDTH, (key.width / scale));
			this.font = FontCache2.fromAttributes(fontAttributes);
		}
        // Rotates only when the orientation exceeds 0.05 degrees in magnitude, converting to
        // radians, e.g. 90 degrees becomes π/2.
        this.rotatedFont = Math.abs(fontOriantationInDegrees) > 0.05 
        	? (font.deriveFont(AffineTransform.getRotateInstance(fontOriantationInDegrees * Math.PI / 180)))
        	: (font);
	}
	
    /**
     * Apply the font to the graphics state.
     */
    final void applyFont(RenderContext context, int attribute) 
    {
        // Attribute 2 selects the rotated font; any other value selects the unrotated one.
        Font font = (attribute == 2 ? this.rotatedFont : this.font);
		Graphics2D g2 = context.getGraphics();
        // In a headless context the font is set unscaled and the screen-based adjustment is
        // skipped.
        if (context.headless) {
            g2.setFont(font);
            return;
        }
		try
        {
			if (Toolkit.getDefaultToolkit() != null && !GraphicsEnvironment.isHeadless())
			{	
				// The ratio is viewport height over screen height, capped at 2.0, e.g. 540 over
				// 1080 gives 0.5.
				double realWidth = Toolkit.getDefaultToolkit().getScreenSize().getHeight();
				double viewportHeigth = context.state.viewportExt.getHeight();
				double percentSize = viewportHeigth / realWidth;								
				percentSize = percentSize > 2.0 ? 2.0 : percentSize;
				Map fontAttributes = font.getAttributes();	
				Float width = (Float)fontAttributes.get(TextAttribute.WIDTH);
				// Without an explicit WIDTH attribute, the width of the font's largest character
				// bounds is used instead.
				width =  width != null ? width : (float)font.getMaxCharBounds(g2.getFontRenderContext()).getWidth();
				if (width != null)
				{
					// Example: width 2.0 at ratio 0.5 rounds to 1, and weight 2.0 becomes
					// round(2.0 * 0.5 + 0.5) = 2; with no weight set, the ratio itself becomes the
					// weight.
					fontAttributes.put(TextAttribute.WIDTH, Math.round(width.doubleValue() * percentSize));
					Float weight = (Float)fontAttributes.get(TextAttribute.WEIGHT);					
					if (weight != null)	
						fontAttributes.put(TextAttribute.WEIGHT, Math.round(weight.doubleValue() * percentSize + 0.5));
					else
						fontAttributes.put(TextAttribute.WEIGHT, percentSize);
					font = new Font(fontAttributes);
				}
			}
		}
        catch (Exception ex)
        {
  	        // Any exception during scaling is caught, and the font chosen before the failure is
  	        // the one set below.
  	        String message = ex.getMessage();
        }       
        g2.setFont(font);
    }
}
