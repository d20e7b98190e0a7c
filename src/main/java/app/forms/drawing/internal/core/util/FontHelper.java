/*
 * Builds and adjusts AWT fonts and FontSpec values for drawing text. createFont turns a family
 * name and size into a java.awt.Font through a TextAttribute map, and applyStyleFlags writes the
 * weight, posture, underline and strikethrough entries into such a map. adjustTracking and
 * computeFontSize return FontSpec values with extra tracking or with the size rescaled for a
 * RenderContext's page unit and resolution. isMonospaced compares advances from the context's
 * FontMetrics, and estimateSpaceWidth uses its answer to scale the space width.
 */
package app.forms.drawing.internal.core.util;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.drawing.impl.fonts.GenericFontFamilies;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.drawing.common.text.DefaultFontResource;
import app.forms.core.drawing.common.text.FontResource;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.StringFormat;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.TextAttribute;
import java.awt.font.TransformAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 *
 * Helper class for creating fonts
 *
 */
public class FontHelper {
  /**
   * Uses the first face of the family from the resource. When the family yields no array, it uses
   * the generic family from a new DefaultFontResource, and the loop leaves the last face of that
   * family as the base.
   */
  public static Font createFont(String familyName, float emSize, FontResource resource) {
    Font[] faces=resource.getHandle().getFontsByFamily(familyName);
    Font baseFont=faces!=null ? faces[0] : null;
    if (baseFont==null) {
      familyName=GenericFontFamilies.getFont(1).getFamilyName();
      faces=new DefaultFontResource().getHandle().getFontsByFamily(familyName);
      for (Font face : faces) {
        baseFont=face;
      }
    }
    int[] style=new int[]{3};
    HashMap[] map=new HashMap[]{null};
    float[] size=new float[]{emSize};
    Font[] font=new Font[]{null};
    // NaN, infinite, zero and negative sizes raise an ArgumentException before any font is
    // derived.
    if (Float.isNaN(size[0]) || Float.isInfinite(size[0]) || size[0]<=0.0f) {
      throw new ArgumentException("Parameter 'emSize' is invalid");
    }

    style[0]=3;
    map[0]=new HashMap();
    map[0].put(TextAttribute.FAMILY, familyName);
    map[0].put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
    map[0].put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
    size[0]=emSize;
    double awtSize=size[0];
    // style[0] was just set to 3, so DrawingUnits converts the size from unit code 3 to unit code
    // 2.
    if (style[0]!=2) {
      awtSize=DrawingUnits.convertValue(style[0], 2, size[0]);
    }

    map[0].put(TextAttribute.SIZE, new Float((float) awtSize));
    // Style 0 sets regular weight and posture and removes underline and strikethrough; with copy
    // false, the same map is edited.
    applyStyleFlags(map[0], 0, false);
    font[0]=baseFont.deriveFont(map[0]);
    // The family name is used as a regular expression here. If the derived font reports another
    // family, the FAMILY entry is dropped and the font is rebuilt from the base face using only
    // the size and style entries.
    if (!font[0].getFamily().matches(familyName)) {
      map[0].remove(TextAttribute.FAMILY);
      Font derived=baseFont.deriveFont((float) awtSize);
      font[0]=((Font) (Object) derived).deriveFont(map[0]);
    }

    font[0].getName();
    return font[0];
  }

  /**
   * For the family named below with style bit 1 set, every branch adds tight tracking and a
   * horizontal scale near 0.992. The factor is 0.99214 only for strokeCap 0 with a typographic
   * format. Any other family gets tracking 0.014 only for strokeCap 2, 3 or 4 with no typographic
   * format. All remaining cases return the input unchanged.
   */
  public static FontSpec adjustTracking(FontSpec font, StringFormat format, int strokeCap) {
    String familyName = font.getFamilyName();
    Map<TextAttribute, Object> map = new HashMap<TextAttribute, Object>();
    if (familyName.equalsIgnoreCase("SimSun") && (font.getStyle() & 1) != 0) {
      if (strokeCap == 0 && (format == null || !format.isTypographic())) {
        map.put(TextAttribute.TRACKING, TextAttribute.TRACKING_TIGHT);
        map.put(TextAttribute.TRANSFORM, new TransformAttribute(new AffineMatrix(0.99216f, 0f, 0, 1, 0, 0).getTransform()));
      }
      else if (strokeCap == 0 && format != null && format.isTypographic()) {
        map.put(TextAttribute.TRACKING, TextAttribute.TRACKING_TIGHT);
        map.put(TextAttribute.TRANSFORM, new TransformAttribute(new AffineMatrix(0.99214f, 0f, 0, 1, 0, 0).getTransform()));
      }
      else if (strokeCap == 4 && (format == null || !format.isTypographic())) {
        map.put(TextAttribute.TRACKING, TextAttribute.TRACKING_TIGHT);
        map.put(TextAttribute.TRANSFORM, new TransformAttribute(new AffineMatrix(0.99216f, 0f, 0, 1, 0, 0).getTransform()));
      }
      else {
        map.put(TextAttribute.TRACKING, TextAttribute.TRACKING_TIGHT);
        map.put(TextAttribute.TRANSFORM, new TransformAttribute(new AffineMatrix(0.99216f, 0f, 0, 1, 0, 0).getTransform()));
      }
    } 
    else if (format == null || !format.isTypographic()) {
      if (strokeCap == 4 || strokeCap == 2 || strokeCap == 3) {
        Float spacing = new Float(0.014f);
        map.put(TextAttribute.TRACKING, spacing);
      } 
      else {
        return font;
      }
    } 
    else {
      return font;
    }

    font = FontSpec.withAttributes(font, map);
    return font;
  }

  /**
   * A device-unit font keeps its size on a device-unit page; otherwise the size is scaled by the
   * context DPI over DrawingUnits' vertical DPI. For example, size 10 with dpiY 192 against 96
   * gives 20. Other fonts are first divided by the page scale, unless the page unit is 1, then
   * scaled and converted from the font unit to the page unit.
   */
  public static FontSpec computeFontSize(RenderContext context, FontSpec font) {
    double awtSize = 0.0D;
    if (DrawingUnits.isDeviceUnit(font.getUnit())) {
      if (DrawingUnits.isDeviceUnit(context.getPageUnit())) {
        awtSize = font.getSize();
      } 
      else {
        awtSize = font.getSize() * (context.getDpiY() / DrawingUnits.getVerticalDpi());
      } 
    } 
    else {
      float scale = context.getPageScale();
      float deviceScale = (context.getPageUnit() == 1) ? 1.0F : scale;
      float size = font.getSize() / deviceScale;
      size *= context.getDpiY() / DrawingUnits.getVerticalDpi();
      awtSize = DrawingUnits.convertValue(font.getUnit(), context.getPageUnit(), size);
    } 

    return FontSpec.withSize(font, (float)awtSize, context.getPageUnit());
  }

  /**
   * Bits 1, 2, 4 and 8 select bold, oblique, underline and strikethrough, and cleared bits reset
   * or remove those entries. For example, 5 gives bold, regular posture and underline. copy copies
   * into a Hashtable, skipping null values that it would reject, so the caller's map stays
   * untouched.
   */
  public static Map applyStyleFlags(Map map, int style, boolean copy) {
    if (copy) {
      Map<Object, Object> newMap = new Hashtable<Object, Object>(map.size());
      for (Object key : map.keySet()) {
        Object val = map.get(key);
        if (val != null)
          newMap.put(key, val); 
      } 
      map = newMap;
    } 
    if ((style & 0x1) == 1) {
      map.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
    } else {
      map.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
    } 
    if ((style & 0x2) == 2) {
      map.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
    } else {
      map.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
    } 
    if ((style & 0x4) == 4) {
      map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
    } else {
      map.remove(TextAttribute.UNDERLINE);
    } 
    if ((style & 0x8) == 8) {
      map.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
    } else {
      map.remove(TextAttribute.STRIKETHROUGH);
    } 
    return map;
  }


  /**
   * Scans back over spaces, tabs, CR and LF, and returns the same instance when nothing trails. A
   * string of only those characters becomes empty.
   */
  public static String trimTrailing(String str) {
    if (str == null || str.length() == 0)
      return str; 
    int index = str.length();
    while (index > 0 && (
      str.charAt(index - 1) == ' ' || str.charAt(index - 1) == '\t' || str.charAt(index - 1) == '\r' || str.charAt(index - 1) == '\n'))
      index--;

    if (index == str.length())
      return str; 
    return str.substring(0, index);
  }

  /**
   * When the widths table has more than 8 entries, checks entries 0, 1, 2, 5 and 8. The first
   * nonzero width becomes the reference, and any other nonzero width means proportional. The
   * sample characters must then all match; if no reference was found, the space width seeds it.
   */
  public static boolean isMonospaced(RenderContext context, FontSpec font) {
    FontMetrics fm = RenderContext.toGraphics2D(context).getFontMetrics(FontSpec.toAwtFont(font));
    int[] widths = fm.getWidths();
    int[] rcp = new int[0];
    if (widths.length > 8) {
      rcp = new int[] { 0, 1, 2, 5, 8 };
    }
    float fixed = 0.0F;
    for (int c : rcp) {
      if (fixed == 0.0F && widths[c] != 0)
        fixed = widths[c]; 
      if (fixed == 0.0F || widths[c] == fixed)
        continue;
      fixed = -1.0F;
      break;
    } 
    if (fixed == -1.0F)
      return false; 
    char[] sample = new char[] { ' ', '3', 'i', 'I', '|', '.', 'W', 'm', 'X', '@' };
    if (fixed == 0.0F)
      fixed = fm.charWidth(sample[0]); 
    for (int i = 0; i < sample.length; i++) {
      int width = fm.charWidth(sample[i]);
      if (fixed == 0.0F && width != 0)
        fixed = width; 
      if (fixed != 0.0F && width != fixed) {
        fixed = -1.0F;
        break;
      } 
    } 
    return (fixed != -1.0F);
  }

  /**
   * Returns null when reading the property or the comparison throws.
   */
  private static Boolean matchesJavaVersion(String versionNum) {
    try {
      return Boolean.valueOf(versionNum.equalsIgnoreCase(System.getProperty("java.version")));
    } catch (Exception ignored) {
      return null;
    } 
  }

  /**
   * A null context gives {0}. Otherwise the space width is multiplied by 9.5 + 0.4·size for
   * proportional fonts and by 5.5 + 0.1·size for monospaced ones. For example, width 3 and size 10
   * proportional gives 3 × 13.5 = 40.5.
   */
  public static float[] estimateSpaceWidth(RenderContext context, FontSpec font) {
    if (context == null)
      return new float[] { 0.0F }; 
    FontMetrics fm = RenderContext.toGraphics2D(context).getFontMetrics(FontSpec.toAwtFont(font));
    float charSpacing = 0.0F;
    char ch = ' ';
    if (!isMonospaced(context, font)) {
      charSpacing = (float)fm.charWidth(ch) * (9.5F + font.getSize() * 0.4F);
    } else {
      charSpacing = (float)fm.charWidth(ch) * (5.5F + font.getSize() * 0.1F);
    } 
    return new float[] { charSpacing };
  }

  public static boolean needsCalibriWorkaround(FontSpec font) {
    if (!"Calibri".equalsIgnoreCase(font.getFamilyName())) {
      return false;
    } 
    Boolean is160 = matchesJavaVersion("1.6.0_45");
    Boolean is170 = matchesJavaVersion("1.7.0_21");
    // True when either version matches, or when both lookups failed.
    return is160 == null && is170 == null || is160 != null && is160.booleanValue() || is170 != null && is170.booleanValue();
  }
}
