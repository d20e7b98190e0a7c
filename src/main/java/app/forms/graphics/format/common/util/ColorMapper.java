/*
 * Holds a table from input colours to replacement colours and applies it, passing any colour
 * without an entry through unchanged. Mappings arrive one at a time through addMapping or in bulk
 * through putAll, which checks each entry's types and then routes it through addMapping.
 */
package app.forms.graphics.format.common.util;

import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.imaging.internal.core.hints.RenderKey;

import java.awt.Color;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ColorMapper {
    public static RenderingHints.Key colorKeyCopy;
    public static RenderingHints.Key colorKey = ColorMapper.colorKeyCopy = new RenderKey(1, "");
    private HashMap colorMap = new HashMap<>();

    public ColorMapper(int size) {
    }

    public ColorMapper(Map inColorMap) throws ImagingException {
        this(16);
        putAll(inColorMap);
    }

    /**
     * Stops at the first entry whose key or value is not a Color, a null one included; entries
     * added before it stay in the table.
     */
    public final void putAll(Map inColorMap) throws ImagingException {
        Iterator iter = inColorMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            if (!(entry.getKey() instanceof Color) || !(entry.getValue() instanceof Color))
                throw new ImagingException("colorMap must contain Color to Color entries only.");
            addMapping((Color) entry.getKey(), (Color) entry.getValue());
        }
    }

    public final Color mapColor(Color color) {
        Color get = (Color) colorMap.get(color);
        return (get == null) ? color : get;
    }

    /**
     * Mapping a colour to an equal colour removes any existing entry instead of storing an
     * identity, since mapColor already returns unmapped colours as they are.
     */
    public final void addMapping(Color inColor, Color outColor) throws ImagingException {
        if (inColor == null) throw new ImagingException("key can't be null");
        if (outColor == null) throw new ImagingException("value can't be null");
        if (inColor.equals(outColor)) colorMap.remove(inColor);
        else colorMap.put(inColor, outColor);
    }
}
