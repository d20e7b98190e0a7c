package app.forms.graphics.metafile;

import lib.graphics.metafile.format.exceptions.MetafileException;
import java.awt.Color;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Used to transform colors in imported metafiles. This map is used to replace {@link Color}s specified in the data of the
 * metafile by {@link Color}s specified by the values of the map.
 */
public final class ColorMap
{
	/**
	 * Rendering hint key for a ColorMap.
	 * @see RenderingHints
	 */
	public static final RenderingHints.Key COLOR_MAP_KEY = new HintKey(1, "");
	
	/**
	 * Holds only pairs whose colors differ; unmapped colors pass through mapColor.
	 */
	private HashMap colorMap = new HashMap();
	
	public ColorMap() {}
	
	/**
	 * Creates a color map from {@link Color} to {@link Color} pairs. The {@link Map} must
	 * contain only {@link Color} to {@link Color} pairings.
	 * 
	 * @param colorMap A map of {@link Color} to {@link Color}.
	 * @throws MetafileException if the map is not of Color, Color pairs.
	 */
	public ColorMap (final Map colorMap) throws MetafileException
	{
		this();
		for (Iterator entryIterator = colorMap.entrySet().iterator(); entryIterator.hasNext(); )
		{
			Map.Entry mapEntry = (Map.Entry)entryIterator.next(); 
			// instanceof is false for null, so null keys or values fail here and the null checks
			// after it never fire.
			if (!(mapEntry.getKey() instanceof Color) || !(mapEntry.getValue() instanceof Color))
				throw new MetafileException("colorMap must contain Color to Color entries only.");
			Color key = (Color)mapEntry.getKey();
			Color value = (Color)mapEntry.getValue();
			if (key == null)
				throw new MetafileException("key can't be null");
			if (value == null)
				throw new MetafileException("value can't be null");
			// An identity pair deletes any earlier mapping for the key instead of storing a no-op.
			if (key.equals(value))
				this.colorMap.remove(key);
			else
				this.colorMap.put(key, value);	
		}
	}
	
	/**
	 * Returns the {@link Color} that should take the place of the specified {@link Color} in such cases the two colors differ.
	 *  
	 * @param color The {@link Color} to map.
	 * @return The mapped {@link Color}, or <code>color</code> if no alternative exists.
	 */
	public final Color mapColor(final Color color)
	{
		// Lookup uses Color.equals, so alpha must match too.
		Color replacementColor = (Color)colorMap.get(color);
		if (replacementColor != null)
			return replacementColor;
		return color;
	}
}
