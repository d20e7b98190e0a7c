/*
 * Turns SVG text, tspan, SVG font and glyph-use nodes into drawing-model elements, either as
 * font-based text labels or as path nodes built from glyph outlines. addText and addTextSpan
 * resolve a TextStyle from the parent node and then the node itself, move a shared pen (textX,
 * textY), and either hand glyph paths to the ElementDispatcher or add PathLabel children to the
 * target group. loadFontDefinitions fills fontStyles with SVG fonts, and selectFontFamily fills
 * fontData with bytes loaded from stylesheet rules; later text is drawn from both caches.
 * readPosition sets the pen from a node's coordinates and drawn runs advance textX, while drawUse
 * keeps its own advance in extraX until resetExtraX clears it.
 */
package app.forms.graphics.svg.engine.render;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.core.runtime.model.base.types.TextValue;
import app.forms.core.runtime.model.base.types.Tree;
import app.forms.core.runtime.model.base.types.Packet;
import app.forms.core.runtime.model.base.types.AbstractElement;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.lib.core.document.runtime.system.regex.CssParser;
import app.lib.core.document.runtime.system.regex.GroupList;
import app.lib.core.document.runtime.system.regex.RegexMatcher;
import app.forms.engine.internal.common.css.PropertyValue;
import app.forms.engine.internal.common.css.ParsedElement;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.engine.port.system.drawing.FontFamily;
import app.forms.core.internal.port.system.geometry.FontStyleRegistry;
import app.forms.core.internal.port.system.geometry.PaintPresets;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.CharCategory;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.imaging.core.BitFlags;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ResizableList;
import app.forms.core.rendering.base.fonts.BlockCodec;
import app.forms.core.rendering.base.fonts.CidFont;
import app.forms.core.rendering.base.fonts.ByteArrayData;
import app.forms.core.rendering.base.fonts.WoffDecoder;
import app.forms.engine.drawing.model.shapes.GeometryData;
import app.forms.engine.drawing.model.shapes.PathLabel;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.core.rendering.base.fonts.FontLookup;
import lib.graphics.core.runtime.drawing.base.svg.SvgNode;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import lib.runtime.core.internal.compat.system.collections.MapEntry;
import app.library.core.engine.components.impl.visitors.Visitor;
import app.forms.engine.internal.core.text.DefaultFontSet;
import app.forms.engine.internal.core.text.FontStyleState;
import app.forms.engine.internal.core.text.StandardFonts;
import app.forms.engine.internal.core.text.TextRun;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.FileSystem;
import app.forms.runtime.platform.core.diagnostics.Logger2;

import java.util.Iterator;

/**
 * Instance fields are mutable state shared across calls, so the pen position and the font caches
 * carry over from one text node to the next.
 */
final class SvgTextRenderer
{
  /**
   * Receives the generated path and rect nodes and supplies the element store used to parse
   * colors.
   */
  private ElementDispatcher graphics;
  
  /**
   * Resolves length strings such as font-size, x and letter-spacing against a node.
   */
  private LengthResolver lengthParser;
  
  /**
   * Applies or parses transform attributes for text labels.
   */
  private ViewBoxTransforms transformParser;
  
  /**
   * Loads the payload of a font source value found in a stylesheet rule.
   */
  private TransformSource resourceLoader;
  
  /**
   * Its context, when present, supplies the stylesheet rules that selectFontFamily scans.
   */
  private ContextHolder stylesheet;
  
  /**
   * Matches the CSS font shorthand with named groups in the order style, variant, weight, size,
   * height and family; parseTextStyle reads them by position.
   */
  private final CssParser cssParser = new CssParser("\\s*(?<style>normal|italic|oblique)?\\s*(?<variant>normal|small\\-caps)?\\s*(?<weight>normal|bold|100|200|300|400|500|600|700|800|900)?\\s*(?<size>\\d+(px|%|pt|em|mm|in|cm)?)?\\s*(?<height>/+\\d+(px|%|pt|em|mm|in|cm)?)?\\s*(?<family>[^,]*\\s*,*)*;?", 74);
  
  /**
   * Raw font bytes keyed by the exact font-family text that selectFontFamily resolved through a
   * stylesheet rule; createTextNode builds its font from these bytes when the key matches.
   */
  private final ObjectMap<String, byte[]> fontData = new ObjectMap<String, byte[]>();
  
  /**
   * SVG fonts keyed by family name, filled by loadFontDefinitions and by addText's rotate branch;
   * in each entry styleName holds the units-per-em text, italicStyles maps a character or
   * "missing-glyph" to path data, and regularStyles maps a glyph id to path data.
   */
  private final ObjectMap<String, FontStyleState> fontStyles = new ObjectMap<String, FontStyleState>();
  
  private BlockCodec fontProvider;
  
  /**
   * Maps a use reference to a glyph id in an SVG font; it is filled through getSymbolRefs and read
   * by drawUse.
   */
  private final ObjectMap<String, String> symbolRefs = new ObjectMap<String, String>();
  
  /**
   * Number formatting culture for coordinates and sizes written into generated attributes.
   */
  private static final CharsetUtil locale = new CharsetUtil("en-US");
  
  /**
   * Families that addText draws from the built-in Arial glyph outlines instead of a font.
   */
  private String[] fallbackFamilies = { "ArialCustom" };
  
  /**
   * Font size used for the FontSpec name probes in selectFontFamily and as the default glyph size
   * in drawUse.
   */
  private float defaultFontSize = 10.0f;
  
  /**
   * Scales the font size for the probe drawing in measureCharWidth, so a 20-unit font is drawn at
   * 16 inside a 40-pixel square.
   */
  private static float fontScale = 0.8f;
  
  /**
   * Result of selectFontFamily when no requested name is available, including when it fails before
   * reading the list.
   */
  private String defaultFamily = "Arial";

  
  /**
   * Pen x position; set by readPosition and addTextSpan, shifted by applyTextAnchor and advanced
   * after glyph runs and text labels.
   */
  private float textX = 0.0f;   
  
  /**
   * Pen y position; only readPosition and addTextSpan change it, so consecutive runs share a
   * baseline until one of them resets it.
   */
  private float textY = 0.0f; 
  
  /**
   * Horizontal offset added to each glyph drawn by drawUse, growing by 0.7 times the glyph size
   * per glyph until resetExtraX.
   */
  private float extraX = 0.0f; 
  /**
   * Only stores the collaborators; the caches start empty and the pen at the origin.
   */
  SvgTextRenderer(ElementDispatcher renderer, LengthResolver elementContext, ViewBoxTransforms transformParser0, TransformSource loader, ContextHolder stylesheet0, BlockCodec fontProvider0)
  {
    lengthParser = elementContext;
    transformParser = transformParser0;
    graphics = renderer;
    resourceLoader = loader;
    stylesheet = stylesheet0;
    fontProvider = fontProvider0;
  }

  // Renders the character into a square bitmap and returns the rightmost non-white column plus one.
  private static float measureCharWidth(char c, TextStyle style)
  {
    try
    {
      // A space leaves no pixels to scan, so its width is taken as the full font size.
      if (c == ' ')
      {
        return style.fontSize;
      }
      else
      {
        // The probe bitmap is a square of twice the font size; for size 12 that is 24 by 24
        // pixels.
        float f = style.fontSize * 2.0f;
        FloatRectangle bounds = new FloatRectangle(0.0f, 0.0f, f, f);
        int w = Conversions.doubleToInt(MathUtils.truncate(f));
        int h = Conversions.doubleToInt(MathUtils.truncate(f));
        BufferedBitmap bitmap = new BufferedBitmap(w, h, 137224);
        try
        {
          RenderContext bridge = RenderContext.fromEncoder(bitmap);
          try
          {
            bridge.fillRectangleRect(PaintPresets.getPrimary(), bounds);
            bridge.drawString(CharCategory.charToString(c), new FontSpec(style.fontFamily, style.fontSize * fontScale), PaintPresets.getSecondary(), new FloatPoint(0.0f, 0.0f));
          }
          finally
          {
            bridge.dispose();
          }
          // Columns are scanned from the right, and the first column holding any pixel with a
          // channel under 255 ends the search; a hit in column 9 gives width 10.
          double last = f - 1.0f;
          for (int x = Conversions.doubleToInt(MathUtils.truncate(last)); x >= 0; x--)
          {
            for (int y = Conversions.doubleToInt(MathUtils.truncate(last)); y >= 0; y--)
            {
              Color2 pixel = bitmap.getPixel(x, y);
              if ((pixel.getRed() & 0xFF) < 255 || (pixel.getGreen() & 0xFF) < 255 || (pixel.getBlue() & 0xFF) < 255)
              {
                return x + 1;
              }
            }
          }
          // When no such pixel exists the full bitmap width is returned, 24 for size 12.
          return f;
        }
        finally
        {
          bitmap.dispose();
        }
      }
    }
    catch (RuntimeException e)
    {
      // Any runtime failure gives a width of 0, which callers add to positions unchanged.
      return 0.0f;
    }
  }

  /**
   * Asks the provider for the family at the style's size with the given style bits (1 bold, 2
   * italic, as createTextNode builds them); measureTextWidth treats a null result as a missing
   * family.
   */
  private static FontMetrics2 loadFont(TextStyle style, int i, BlockCodec provider)
  {
    return  provider.deriveFontDefault(style.fontFamily, style.fontSize, i);
  }
  /**
   * Measures with regular style bits whatever the style's bold or italic flags, falls back to
   * Arial at the same size, and gives 0 when anything throws.
   */
  private static float measureTextWidth(String s, TextStyle style, BlockCodec provider)
  {
    try
    {
      int i = 0;
      FontMetrics2 font = loadFont(style, i, provider);
      if (font == null)
      {
        font = provider.deriveFontDefault("Arial", style.fontSize, i);
      }
      return font.createLayout(s).getWidth();
    }
    catch (RuntimeException e1)
    {
      return 0.0f;
    }
  }
  
  /**
   * Returns true only when getCharInfo gives null for every flag value of FontStyleRegistry;
   * selectFontFamily prefers families for which this is false.
   */
  private static boolean lacksSpecialRanges(FontFamily family)
  {
    Long[] values = BitFlags.valuesArray(FontStyleRegistry.class);
    for (Long value : values)
    {
      if (family.getCharInfo(value.intValue()) != null)
        return false;
    }
    return true;
  }
  
  /**
   * Takes the node's prefix text trimmed, then applies the parent's text-transform: "uppercase" or
   * "lowercase" (compared after lowercasing the value) change case, and any other value leaves the
   * text as is. The node must have a parent.
   */
  private static String getTextContent(SvgNode node)
  {
    String s = StringUtils2.trimWhitespace(node.prefix);
    if (!node.getParent().attributes.containsKey("text-transform"))
      return s;
    String s2 = node.getParent().attributes.get("text-transform").toString().toLowerCase();
    if ("uppercase".equals(s2))
    {
      s = StringUtils2.toUpper(s);
    }
    else if ("lowercase".equals(s2))
    {
      s = StringUtils2.toLower(s);
    }
    return s;
  }

  /**
   * Resolves a CSS font-family list to a usable family name. Installed families are tried in list
   * order: an exact match for which lacksSpecialRanges is false returns at once, otherwise a
   * case-insensitive match is remembered, preferring one for which it is false. Failing that, the
   * whole list text is tried as a FontSpec name, as a key already in fontData, and as the name of
   * a stylesheet rule whose sources are tried in turn. The last resort is the first listed name.
   */
  private String selectFontFamily(String s)
  {
    String s1 = defaultFamily;
    String s2 = StringUtils2.EMPTY;
    String s3 = StringUtils2.EMPTY;
    try
    {
      // Quotes are removed by cutting the first and last characters, so 'Open Sans' becomes Open
      // Sans; a name that opens with a quote loses its last character too, whatever it is.
      String[] requested = StringUtils2.splitByChar(s, ',');
      for (int i = 0; i < requested.length; i++)
      {
        String s4 = requested[i].trim();
        if (s4.startsWith("\"") || s4.startsWith("'"))
          s4 = s4.substring(1, (s4.length() - 1));
        requested[i] = s4;
      }
      for (String s4 : requested)
      {
        for (FontFamily family : FontFamily.getAllFamilies())
        {
          String s5 = family.getFamilyName();
          if (!(s5 == null ? s4 == null : s5.equalsIgnoreCase(s4))) continue;
          // Matches are recorded only while s2 is still empty; a family for which
          // lacksSpecialRanges is true goes to s3, so s3 ends as the last such match before the
          // first one going to s2.
          if (StringUtils2.equalsSafe(s2, StringUtils2.EMPTY))
          {
            if (lacksSpecialRanges(family))
              s3 = s5;
            else
              s2 = s5;
          }
          // The immediate return also needs the trimmed installed name to equal the request
          // ignoring case, so a name with stray spaces is only remembered, not returned here.
          if (StringUtils2.equalsSafe(StringUtils2.toLower(StringUtils2.trimWhitespace(s5)), StringUtils2.toLower(s4)) && !lacksSpecialRanges(family))
            return s5;
        }
      }
      if (!StringUtils2.equalsSafe(s2, StringUtils2.EMPTY))
        return s2;
      if (!StringUtils2.equalsSafe(s3, StringUtils2.EMPTY))
        return s3;
      // From here on the result defaults to the first listed name rather than defaultFamily.
      if (requested.length > 0)
        s1 = requested[0];
      // The full, unsplit attribute text is used for this probe and for the later fontData and
      // stylesheet lookups.
      FontSpec resolvedFont = new FontSpec(s, defaultFontSize);
      if (StringUtils2.indexOfComparison(resolvedFont.getFamilyName(), s, (short)1) >= 0)
        return resolvedFont.getFamilyName();
      if (fontData.containsKey(s))
        return s;
      // Without a stylesheet context there are no rules to search, so the first listed name is
      // returned.
      if (stylesheet.getContext() == null)
        return s1;
      Iterator rules = stylesheet.getContext().getClock().iterator();
      while (rules.hasNext())
      {
        AbstractElement stylesheetNode = (AbstractElement) rules.next();
        // Only nodes whose code is 5 are parsed with ParsedElement, and only an element whose name
        // equals the full attribute text is used.
        if (stylesheetNode.getCode() != 5)
          continue;
        ParsedElement fontFace = ParsedElement.parse(Conversions.castNullable(stylesheetNode, Tree.class));
        if (!fontFace.getName().equals(s))
          continue;
        Iterator sources = fontFace.getValues().iterator();
        while (sources.hasNext())
        {
          PropertyValue prop = (PropertyValue) sources.next();
          try
          {
            // A special value is treated as a font name and returned when the FontSpec built from
            // it reports a family containing the requested text.
            if (prop.isSpecial())
            {
              FontSpec specialFont = new FontSpec(prop.getValue(), defaultFontSize);
              String s6 = specialFont.getFamilyName();
              try
              {
                if (StringUtils2.indexOfComparison(s6, s, (short)1) >= 0)
                  return specialFont.getFamilyName();
              }
              catch (RuntimeException e) {}
            }
            else
            {
              // Other values are loaded as resources; the bytes are WOFF-decoded when the suffix
              // ends in woff, the file name ends in .woff, or the value mentions x-font-woff, then
              // cached under the full attribute text so createTextNode can build the font from
              // them.
              Packet resource = resourceLoader.loadResource(this, new TextValue(prop.getValue()));
              byte[] content;
              if ((!StringUtils2.isNullOrEmpty(prop.getSuffix()) && StringUtils2.endsWith(prop.getSuffix().toLowerCase(), "woff")) || (!StringUtils2.isNullOrEmpty(prop.getValue()) && StringUtils2.endsWith(FileSystem.getFileName(prop.getValue()).toLowerCase(), ".woff")) || (!StringUtils2.isNullOrEmpty(prop.getValue()) && prop.getValue().contains("x-font-woff")))
              {
                WoffDecoder woff = new WoffDecoder();
                ByteArraySource target = new ByteArraySource();
                woff.decode(new ByteArraySource(resource.getPayload()), target);
                content = target.toByteArray();
              }
              else
              {
                content = resource.getPayload();
              }
              fontData.put(s, content);
              return s;
            }
          }
          catch (RuntimeException e) {}
        }
      }
    }
    catch (RuntimeException e0) {}
    // Reached when nothing matched or an exception escaped; a failure on one source only skips to
    // the next source, while any other failure lands here with the current fallback name.
    return s1;
  }

  /**
   * Builds or refines a style from one node's attributes. A passed style is changed in place and
   * returned; italic, bold and the decoration flags are only ever set, never cleared, so inherited
   * ones survive. Any runtime failure returns a fresh TextStyle instead, dropping the inherited
   * values.
   */
  private TextStyle parseTextStyle(SvgNode node, TextStyle style)
  {
    try
    {
      boolean inherited = style != null;
      if (style == null)
        style = new TextStyle();
      if (node.attributes.containsKey("baseline-shift"))
      {
        StringUtils2.equalsSafe(node.attributes.get("baseline-shift").toString(), "sub");
        StringUtils2.equalsSafe(node.attributes.get("baseline-shift").toString(), "super");
      }
      // A node without font-family keeps the family of the style passed in, or gets "Times-Roman"
      // when none was passed. addText and addTextSpan pass the parent's style in as the starting point.
      style.fontFamily = node.attributes.containsKey("font-family") ? selectFontFamily(node.attributes.get("font-family").toString()) : (inherited ? style.fontFamily : "Times-Roman");
      if (node.attributes.containsKey("font-size"))
        style.fontSize = lengthParser.resolveLength(node.attributes.get("font-size").toString(), "font-size", node);
      if ((node.attributes.containsKey("font-style")) && (StringUtils2.equalsSafe(node.attributes.get("font-style").toString(), "italic")))
        style.italic = true;
      // Weights bold, bolder and 500 to 900 set bold; lighter values leave an inherited bold in
      // place.
      if ((node.attributes.containsKey("font-weight")) && (StringUtils2.equalsSafe(node.attributes.get("font-weight").toString(), "bold") || StringUtils2.equalsSafe(node.attributes.get("font-weight").toString(), "bolder") || StringUtils2.equalsSafe(node.attributes.get("font-weight").toString(), "500") || StringUtils2.equalsSafe(node.attributes.get("font-weight").toString(), "600") || StringUtils2.equalsSafe(node.attributes.get("font-weight").toString(), "700") || StringUtils2.equalsSafe(node.attributes.get("font-weight").toString(), "800") || StringUtils2.equalsSafe(node.attributes.get("font-weight").toString(), "900")))
        style.bold = true;
      // The resolved letter-spacing later widens each character advance in createTextNode.
      if (node.attributes.containsKey("letter-spacing"))
        style.letterSpacing = lengthParser.resolveLength(node.attributes.get("letter-spacing").toString(), StringUtils2.EMPTY, node);
      boolean hasStroke = false;
      if ((node.attributes.containsKey("stroke")) && (!"none".equals(node.attributes.get("stroke").toString())))
      {
        graphics.getElementStore().parseColor(node.attributes.get("stroke").toString()).copyTo(style.strokePaint);
        hasStroke = true;
      }
      boolean hasFill = false;
      if ((node.attributes.containsKey("fill")) && (!"none".equals(node.attributes.get("fill").toString())))
      {
        graphics.getElementStore().parseColor(node.attributes.get("fill").toString()).copyTo(style.fillPaint);
        hasFill = true;
      }
      // The resolved stroke width is stored in the opacity field, which createTextNode passes to
      // PathLabel right after the stroke color.
      if (node.attributes.containsKey("stroke-width"))
        style.opacity = lengthParser.resolveLength(StringUtils2.trimWhitespace(node.attributes.get("stroke-width").toString()), "xy", node);
      // 0: fill and stroke, 1: fill only, 2: stroke only
      if ((hasFill) && (hasStroke))
        style.lineSpacing = 0;
      else if ((hasFill) && (!hasStroke))
        style.lineSpacing = 1;
      else if ((!hasFill) && (hasStroke))
        style.lineSpacing = 2;
      // Only exact single values match, so a combined value such as "underline overline" sets
      // neither flag.
      if (node.attributes.containsKey("text-decoration"))
      {
        if ("underline".equals(node.attributes.get("text-decoration").toString()))
          style.underline = true;
        if ("overline".equals(node.attributes.get("text-decoration").toString()))
          style.overline = true;
        if ("line-through".equals(node.attributes.get("text-decoration").toString()))
          style.strikethrough = true;
      }
      if (node.attributes.containsKey("word-spacing"))
        lengthParser.resolveLength(node.attributes.get("word-spacing").toString(), StringUtils2.EMPTY, node);
      // The shorthand is applied last, so its italic, bold, size and family override the separate
      // attributes of the same node. Positions 0, 2, 3 and 5 line up with the style, weight, size
      // and family groups of the pattern. The family is stored as written, without going through
      // selectFontFamily, after trailing commas and semicolons are trimmed.
      if (node.attributes.containsKey("font"))
      {
        String shorthand = (String)node.attributes.get("font");
        RegexMatcher m = cssParser.match(shorthand);
        if (m.isFound())
        {
          GroupList g = m.getGroups().getGroup(0).getSubgroups();
          if ((g.size() > 0) && ("italic".equals(g.getGroup(0).getText())))
            style.italic = true;
          g = m.getGroups().getGroup(2).getSubgroups();
          if ((g.size() > 0) && ((StringUtils2.equalsSafe(g.getGroup(0).getText(), "bold")) || (StringUtils2.equalsSafe(g.getGroup(0).getText(), "500")) || (StringUtils2.equalsSafe(g.getGroup(0).getText(), "600")) || (StringUtils2.equalsSafe(g.getGroup(0).getText(), "700")) || (StringUtils2.equalsSafe(g.getGroup(0).getText(), "800")) || (StringUtils2.equalsSafe(g.getGroup(0).getText(), "900"))))
            style.bold = true;
          g = m.getGroups().getGroup(3).getSubgroups();
          if (g.size() > 0)
            style.fontSize = lengthParser.resolveLength(g.getGroup(0).getText(), StringUtils2.EMPTY, node);
          g = m.getGroups().getGroup(5).getSubgroups();
          if (g.size() > 0)
            style.fontFamily = StringUtils2.trimEndChars(g.getGroup(0).getText(), ',', ';');
        }
      }
      return style;
    }
    catch (RuntimeException e) {}
    return new TextStyle();
  }

  /**
   * Draws a node's text with an SVG font from fontStyles, one path per character, starting at (f,
   * f1) and advancing both the local x and the shared textX. Each glyph is scaled by font size
   * over the font's units-per-em, so size 16 with 1000 units gives 0.016. A character with no
   * entry draws the missing-glyph outline. After the run, one decoration rect may be added
   * spanning from f to the final textX.
   */
  private void drawGlyphRun(SvgNode node, ShapeElement group, FloatSize viewport, String s, TextStyle style, float f, float f1, Visitor visitor)
  {
    String content = getTextContent(node);
    FontStyleState svgFont = fontStyles.get(s);
    int length = content.length();
    CharsetUtil culture = CharsetUtil.getInvariantCulture();
    float f2 = f;
    for (int i = 0; i < length; i++)
    {
      char c = content.charAt(i);
      // Spaces advance by half the font size instead of the full size measureCharWidth would give
      // them.
      float f3 = c != ' ' ? measureCharWidth(c, style) : style.fontSize / 2.0f;
      float f4 = 1.0f;
      // Without a units-per-em value the outline is drawn at scale 1.
      if (!StringUtils2.isNullOrEmpty(svgFont.styleName))
        f4 = style.fontSize / ByteStream.toSingle(svgFont.styleName, culture);
      String glyphData;
      if (svgFont.italicStyles.containsKey(CharCategory.charToString(c)))
      {
        Object glyphValue = svgFont.italicStyles.get(CharCategory.charToString(c));
        glyphData = glyphValue.toString();
      }
      else
      {
        Object defaultGlyph = svgFont.italicStyles.get("missing-glyph");
        glyphData = defaultGlyph.toString();
      }
      drawGlyph(node, glyphData, f4, f2, f1, group, viewport, true, visitor);
      f2 += f3;
      textX += f3;
    }
    // Only one decoration is drawn, checked in the order underline, overline, line-through.
    if ((!style.underline) && (!style.overline) && (!style.strikethrough))
      return;
    SvgNode decoration = new SvgNode("rect", new Hashtable2(), null);
    decoration.attributes.put("stroke", "none");
    // The rect takes the node's own fill attribute or none, not the style's fill.
    if (node.attributes.containsKey("fill"))
      decoration.attributes.put("fill", node.attributes.get("fill").toString());
    else
      decoration.attributes.put("fill", "none");
    decoration.attributes.put("x", FloatUtils.formatFloatWithOptions(f, locale));
    // For size 14 the rect's y is f1 + 1.4 for underline, f1 - 11.2 for overline and about f1 -
    // 4.67 for line-through, and its height is 1.
    if (style.underline)
      decoration.attributes.put("y", FloatUtils.formatFloatWithOptions(f1 + style.fontSize / 10.0f, locale));
    else if (style.overline)
      decoration.attributes.put("y", FloatUtils.formatFloatWithOptions(f1 - style.fontSize * 0.8f, locale));
    else if (style.strikethrough)
      decoration.attributes.put("y", FloatUtils.formatFloatWithOptions(f1 - style.fontSize / 3.0f, locale));
    // The width equals the run's advance because both callers pass the current textX as f.
    decoration.attributes.put("width", FloatUtils.formatFloatWithOptions(textX - f, locale));
    decoration.attributes.put("height", FloatUtils.formatFloatWithOptions(style.fontSize / 14.0f, locale));
    if (node.attributes.containsKey("transform"))
      decoration.attributes.put("transform", node.attributes.get("transform").toString());
    graphics.renderRect(decoration, group, viewport, visitor);
  }

  /**
   * Shifts textX left by the measured width for "end" or half of it for "middle", read from the
   * parent's text-anchor; a 60-unit run centred at 100 starts at 70. Other values leave textX
   * alone. The width comes from measureTextWidth, so it uses regular style and the fontProvider
   * family even when the run is drawn with an SVG font.
   */
  private void applyTextAnchor(SvgNode node, TextStyle style)
  {
    if (!node.parent.attributes.containsKey("text-anchor"))
    {
      return;
    }
    else
    {
      String s = node.getParent().attributes.get("text-anchor").toString();
      if ("middle".equals(s))
      {
        float f1 = measureTextWidth(getTextContent(node), style, fontProvider);
        textX -= f1 / 2.0f;
      }
      else if ("end".equals(s))
      {
        float f2 = measureTextWidth(getTextContent(node), style, fontProvider);
        textX -= f2;
      }
      return;
    }
  }

  /**
   * Emits one glyph outline as a path node through graphics.renderPath. The transform is the
   * node's own transform, then a translate to (f1, f2), the node's rotate, a scale of f in x and
   * -f in y, and a rotation by minus glyph-orientation-horizontal; for x 10, y 20 and scale 0.02
   * with no extras it is a translate by 10 and 20 followed by a scale by 0.02 and -0.02. The
   * node's other attributes are copied trimmed, except rotate and the keys already set.
   */
  private void drawGlyph(SvgNode node, String s, float f, float f1, float f2, ShapeElement group, FloatSize viewport, boolean flag, Visitor visitor)
  {
    ObjectMap<String, String> pathValues = new ObjectMap<String, String>();
    pathValues.put("d", s);
    String s2 = StringUtils2.EMPTY;
    if (node.attributes.containsKey("transform"))
      s2 = StringUtils2.concatObject(s2, node.attributes.get("transform"));
    s2 = StringUtils2.concat(s2, StringUtils2.concatAll(" translate(", FloatUtils.formatFloatWithOptions(f1, CharsetUtil.getInvariantCulture()), ",", FloatUtils.formatFloatWithOptions(f2, CharsetUtil.getInvariantCulture()), ")"));
    if (node.attributes.containsKey("rotate"))
      s2 = StringUtils2.concat(s2, StringUtils2.concatAll(" rotate(", node.attributes.get("rotate").toString(), ")"));
    s2 = StringUtils2.concat(s2, StringUtils2.concatAll(" scale(", FloatUtils.formatFloatWithOptions(f, CharsetUtil.getInvariantCulture()), ","));
    s2 = StringUtils2.concat(s2, "-");
    s2 = StringUtils2.concat(s2, StringUtils2.concatAll(FloatUtils.formatFloatWithOptions(f, CharsetUtil.getInvariantCulture()), ")"));
    if (node.parent.attributes.containsKey("glyph-orientation-horizontal"))
      s2 = StringUtils2.concat(s2, StringUtils2.concatAll(" rotate(", FloatUtils.formatFloatWithOptions(-lengthParser.resolveLength(node.parent.attributes.get("glyph-orientation-horizontal").toString(), StringUtils2.EMPTY, node), locale), ")"));
    pathValues.put("transform", s2);
    Iterator attributes = node.attributes.iterator();
    try
    {
      while (attributes.hasNext())
      {
        MapEntry entry = (MapEntry) attributes.next();
        if ((!pathValues.containsKey(entry.getKey().toString())) && (!"rotate".equals(entry.getKey().toString())))
          pathValues.put(StringUtils2.trimWhitespace(entry.getKey().toString()), StringUtils2.trimWhitespace(entry.getValue().toString()));
      }
    }
    finally
    {
      if (Conversions.isInstanceOf(attributes, Disposable2.class))
        ((Disposable2) attributes).dispose();
    }
    // The ObjectMap is copied into a Hashtable2 because SvgNode takes its attributes in that type.
    Hashtable2 pathAttributes = new Hashtable2();
    ObjectMap.MapIterator pathEntries = pathValues.iterator();
    while (pathEntries.hasNext())
    {
      Entry entry = pathEntries.next();
      pathAttributes.put(entry.getKey(), entry.getValue());
    }
    SvgNode pathNode = new SvgNode("path", pathAttributes, null);
    graphics.renderPath(pathNode, group, viewport, visitor);
  }

  /**
   * Adds one text node's content to group at the current pen, with text-anchor applied before
   * anything is drawn. A node with a rotate attribute whose family is in DefaultFontSet is drawn
   * glyph by glyph from built-in outlines; otherwise a listed family found in fontStyles draws an
   * SVG font run, and any remaining text becomes a PathLabel or built-in Arial paths. Runtime
   * exceptions are logged, not rethrown.
   */
  final void addText(SvgNode node, ShapeElement group, FloatSize viewport, Visitor visitor)
  {
    try
    {
      TextStyle style = parseTextStyle(node, parseTextStyle(node.parent, null));
      applyTextAnchor(node, style);
      if ((node.attributes.containsKey("rotate")) && (DefaultFontSet.defaultFamilies.contains(style.fontFamily)))
      {
        // The preset outlines are converted once per family and cached in fontStyles, so later
        // nodes whose font-family attribute lists that family also take the SVG font path in the
        // else branch.
        if (!fontStyles.containsKey(style.fontFamily))
        {
          FontStyleState svgFont = new FontStyleState();
          StandardFonts stdFonts = new StandardFonts();
          Hashtable2 preset;
          if ("Arial".equals(style.fontFamily))
            preset = stdFonts.arial();
          else if ("Times".equals(style.fontFamily))
            preset = stdFonts.times();
          else if ("Courier".equals(style.fontFamily))
            preset = stdFonts.courier();
          else
            return;
          svgFont.familyName = style.fontFamily;
          // The preset's default size stands in for units-per-em, so drawGlyphRun scales glyphs by
          // font size over that size.
          svgFont.styleName = FloatUtils.formatFloatWithOptions(stdFonts.defaultSize, locale);
          Iterator presetEntries = preset.iterator();
          try
          {
            while (presetEntries.hasNext())
            {
              MapEntry entry = (MapEntry) presetEntries.next();
              if (!svgFont.italicStyles.containsKey(entry.getKey().toString()))
                svgFont.italicStyles.put(entry.getKey().toString(), ((TextRun) entry.getValue()).text);
            }
          }
          finally
          {
            if (Conversions.isInstanceOf(presetEntries, Disposable2.class))
              ((Disposable2) presetEntries).dispose();
          }
          fontStyles.put(style.fontFamily, svgFont);
        }
        drawGlyphRun(node, group, viewport, style.fontFamily, style, textX, textY, visitor);
      }
      else
      {
        boolean usedGroup = false;
        ObjectMap.MapIterator families = fontStyles.iterator();
        try
        {
          while (families.hasNext())
          {
            String key = (String)(families.next()).getKey();
            // The first cached family, in map order, that appears in the node's comma-split
            // font-family attribute is used for an SVG font run at the current pen.
            if ((node.attributes.containsKey("font-family")) && ((new ResizableList<String>(StringUtils2.splitAnyCount(node.attributes.get("font-family").toString(), new String[] { ","}, 1))).containsValue(key)))
            {
              usedGroup = true;
              drawGlyphRun(node, group, viewport, key, style, textX, textY, visitor);
              break;
            }
          }
        }
        finally
        {
          if (Conversions.isInstanceOf(families, Disposable2.class))
            families.dispose();
        }
        if (!usedGroup)
        {
          String content = getTextContent(node);
          float f1 = textX;
          float f2 = textY;
          // The node's own fill is copied after the parent's, so it wins when both are set.
          if (node.parent.attributes.containsKey("fill"))
            graphics.getElementStore().parseColor(node.parent.attributes.get("fill").toString()).copyTo(style.fillPaint);
          if (node.attributes.containsKey("fill"))
            graphics.getElementStore().parseColor(node.attributes.get("fill").toString()).copyTo(style.fillPaint);
          if ((node.parent.attributes.containsKey("font-variant")) && (StringUtils2.equalsSafe(node.parent.attributes.get("font-variant").toString(), "small-caps")))
          {
            // Small caps is rendered as uppercase text at the font size divided by 1.3, so 13
            // becomes 10.
            content = StringUtils2.toUpper(content);
            style.fontSize = MathUtils.absFloat(style.fontSize / 1.3f);
          }
          if (node.parent.attributes.containsKey("textLength"))
          {
            float f3 = lengthParser.resolveLength(node.parent.attributes.get("textLength").toString(), "textLength", node);
            float f4 = measureTextWidth(content, style, fontProvider);
            // The target width is stored only when the text must grow.
            if (f3 > f4)
              style.textLength = f3;
          }
          boolean needFallback = false;
          // Only an exact, case-sensitive match against fallbackFamilies switches to the built-in
          // Arial outlines.
          for (String fb : fallbackFamilies)
          {
            if (StringUtils2.equalsSafe(style.fontFamily, fb))
            {
              needFallback = true;
              break;
            }
          }
          if (needFallback)
          {
            StandardFonts fallbackFonts = new StandardFonts();
            fallbackFonts.arial();
            float xAdvance = 0.0f;
            int length = content.length();
            for (int i = 0; i < length; i++)
            {
              char c = content.charAt(i);
              // Each glyph node is parented to the text node; a character missing from the outline
              // set gets a path node with no d.
              SvgNode glyphNode = new SvgNode("path", new Hashtable2(), node);
              if (fallbackFonts.glyphs.containsKey(CharCategory.charToString(c)))
              {
                Object glyphData = fallbackFonts.glyphs.get(CharCategory.charToString(c));
                String glyphOrigin = ((TextRun)glyphData).text;
                glyphNode.attributes.put("d", glyphOrigin);
              }
              // Fallback glyphs are scaled to 1/100 with y flipped and then turned 180 degrees.
              // The translate comes first, so it places the glyph in the untransformed space.
              String transform = StringUtils2.concatAll("translate(", FloatUtils.formatFloatWithOptions(f1 + xAdvance, locale), ",", FloatUtils.formatFloatWithOptions(f2, locale), ")");
              transform = StringUtils2.concat(transform, StringUtils2.concatObjects(new Object[] { " scale(", FloatUtils.formatFloatWithOptions(0.01f, locale), ", -1)" }));
              transform = StringUtils2.concat(transform, " rotate(180)");
              glyphNode.attributes.put("transform", transform);
              graphics.renderPath(glyphNode, group, viewport, visitor);
              // Each character advances the local xAdvance by its probed width; textX itself is
              // not moved in this branch.
              xAdvance += measureCharWidth(c, style);
            }
          }
          else
          {
            // The label starts at the pen captured before drawing, gets an identity matrix, and
            // then the node's transform if it has one.
            PathLabel textNode = createTextNode(style, content, f1, f2);
            AffineMatrix mat = new AffineMatrix(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
            textNode.setListener(mat);
            if (node.attributes.containsKey("transform"))
              transformParser.applyTransform(node, textNode, viewport);
            group.addChild(textNode);
            // The pen advances by the regular-style measured width, so the next node continues
            // after this one.
            textX += measureTextWidth(content, style, fontProvider);
          }
        }
      }
    }
    catch (RuntimeException e)
    {
      Logger2.logMessage("Error in addText : " + e.getMessage());
      Logger2.logException(e);
    }
  }

  /**
   * Adds a node's content with its positioning taken from the node's parent. Absolute x or y
   * replace the pen coordinate and dx or dy then add to it, so x 10 with dx 5 gives 15, while dx 5
   * alone moves 5 past where the last run ended. After the anchor shift, a listed family found in
   * fontStyles draws an SVG font run; otherwise a PathLabel is added. Runtime exceptions are
   * swallowed silently.
   */
  final void addTextSpan(SvgNode node, ShapeElement group, FloatSize viewport, Visitor visitor)
  {
    try
    {
      TextStyle style = parseTextStyle(node, parseTextStyle(node.getParent(), null));
      boolean foundGroup = false;
      String content = getTextContent(node);
      if (node.parent.attributes.containsKey("x"))
        textX = lengthParser.resolveLength(node.parent.attributes.get("x").toString(), "x", node);
      if (node.parent.attributes.containsKey("dx"))
        textX += lengthParser.resolveLength(node.parent.attributes.get("dx").toString(), "dx", node);
      if (node.parent.attributes.containsKey("y"))
        textY = lengthParser.resolveLength(node.parent.attributes.get("y").toString(), "y", node);
      if (node.parent.attributes.containsKey("dy"))
        textY += lengthParser.resolveLength(node.parent.attributes.get("dy").toString(), "dy", node);
      applyTextAnchor(node, style);
      float f1 = textX;
      float f2 = textY;
      ObjectMap.MapIterator families = fontStyles.iterator();
      try
      {
        while (families.hasNext())
        {
          String fn = (String)(families.next()).getKey();
          if ((node.attributes.containsKey("font-family")) && ((new ResizableList<String>(StringUtils2.splitAnyCount(node.attributes.get("font-family").toString(), new String[] { ","}, 1))).containsValue(fn)))
          {
            foundGroup = true;
            drawGlyphRun(node, group, viewport, fn, style, textX, textY, visitor);
            break;
          }
        }
      }
      finally
      {
        if (Conversions.isInstanceOf(families, Disposable2.class))
          families.dispose();
      }
      if (!foundGroup)
      {
        if (node.parent.attributes.containsKey("font-variant"))
        {
          if (StringUtils2.equalsSafe(node.parent.attributes.get("font-variant").toString(), "small-caps"))
          {
            content = StringUtils2.toUpper(content);
            style.fontSize = MathUtils.absFloat(style.fontSize / 1.3f);
          }
        }
        // Unlike addText, the parent's textLength is stored even when it is narrower than the
        // text, so createTextNode may also compress the spacing.
        if (node.parent.attributes.containsKey("textLength"))
          style.textLength = lengthParser.resolveLength(node.parent.attributes.get("textLength").toString(), "textLength", node);
        PathLabel textNode = createTextNode(style, content, f1, f2);
        // A transformed label is wrapped in its own ShapeElement carrying the parsed transform,
        // instead of having the transform applied to the label as addText does.
        if (node.attributes.containsKey("transform"))
        {
          ShapeElement wrapper = new ShapeElement();
          wrapper.addChild(textNode);
          wrapper.setSink(transformParser.parseTransform(node.attributes.get("transform").toString(), viewport));
          group.addChild(wrapper);
        }
        else
        {
          group.addChild(textNode);
        }
        // The pen advances by the measured width even when the label was wrapped, so following
        // spans continue on the same line.
        textX += measureTextWidth(content, style, fontProvider);
      }
    }
    catch (RuntimeException e1) {}
  }
  

  /**
   * Reads an SVG font element's children into a FontStyleState: font-face gives the family name
   * and the units-per-em text, and each glyph or missing-glyph gives path data. Outlines are
   * indexed by id in regularStyles for drawUse and by unicode text in italicStyles for
   * drawGlyphRun, with missing-glyph under its own name. The font is registered in fontStyles only
   * when a family name was found.
   */
  final void loadFontDefinitions(SvgNode node)
  {
    FontStyleState svgFont = new FontStyleState();
    Iterator children = node.children.iterator();
    try
    {
      while (children.hasNext())
      {
        MapEntry entry = (MapEntry) children.next();
        SvgNode child = (SvgNode)entry.getValue();
        if ("font-face".equals(child.label))
        {
          if (child.attributes.containsKey("font-family"))
            svgFont.familyName = child.attributes.get("font-family").toString();
          if (child.attributes.containsKey("units-per-em"))
            svgFont.styleName = child.attributes.get("units-per-em").toString();
        }
        // The first glyph with a given id or unicode keeps its entry and later duplicates are
        // ignored; a unicode value longer than one character is stored but never matched, since
        // drawGlyphRun looks up single characters.
        if (("glyph".equals(child.label)) || ("missing-glyph".equals(child.label)))
        {
          String unicode = StringUtils2.EMPTY;
          if (child.attributes.containsKey("unicode"))
            unicode = child.attributes.get("unicode").toString();
          String pathData = StringUtils2.EMPTY;
          if (child.attributes.containsKey("d"))
            pathData = child.attributes.get("d").toString();
          if (child.attributes.containsKey("id"))
          {
            String id = child.attributes.get("id").toString();
            if ((!StringUtils2.isNullOrEmpty(id)) && (!svgFont.regularStyles.containsKey(id)))
              svgFont.regularStyles.put(id, pathData);
          }
          String key = "missing-glyph".equals(child.label) ? "missing-glyph" : unicode;
          if ((!StringUtils2.isNullOrEmpty(key)) && (!svgFont.italicStyles.containsKey(key)))
          {
            svgFont.italicStyles.put(key, pathData);
          }
        }
      }
    }
    finally
    {
      if (Conversions.isInstanceOf(children, Disposable2.class))
        ((Disposable2) children).dispose();
    }
    if (!StringUtils2.isNullOrEmpty(svgFont.familyName))
      fontStyles.put(svgFont.familyName, svgFont);
  }

  /**
   * Sets the pen from a node's x and y, each then offset by dx and dy, all resolved against
   * viewport; a missing x or y leaves that coordinate at 0 before the offset. addText and
   * addTextSpan draw from the pen this leaves.
   */
  final void readPosition(SvgNode node, FloatSize viewport)
  {
    textX = 0.0f;
    if (node.attributes.containsKey("x"))
      textX = lengthParser.resolveLengthInViewport(node.attributes.get("x").toString(), "x", node, viewport);
    if (node.attributes.containsKey("dx"))
      textX += lengthParser.resolveLengthInViewport(node.attributes.get("dx").toString(), "dx", node, viewport);
    textY = 0.0f;
    if (node.attributes.containsKey("y"))
      textY = lengthParser.resolveLengthInViewport(node.attributes.get("y").toString(), "y", node, viewport);
    if (node.attributes.containsKey("dy"))
      textY += lengthParser.resolveLengthInViewport(node.attributes.get("dy").toString(), "dy", node, viewport);
  }

  /**
   * Draws one glyph referenced by a use node from the SVG font named by the node's font-family.
   * The href maps through symbolRefs to a glyph id whose outline comes from regularStyles.
   * Position is the parent's x and y plus extraX; the scale is the parent's font-size, or
   * defaultFontSize, over units-per-em, so size 20 with 1000 units gives 0.02 and extraX then
   * grows by 14. Unknown families or references draw nothing, and runtime exceptions are
   * swallowed.
   */
  final void drawUse(SvgNode node, ShapeElement group, FloatSize viewport, Visitor visitor)
  {
    try
    {
      String fontFamily = StringUtils2.EMPTY;
      if (node.attributes.containsKey("font-family"))
        fontFamily = node.attributes.get("font-family").toString();
      if (fontStyles.containsKey(fontFamily))
      {
        FontStyleState svgFont = fontStyles.get(fontFamily);
        String href = node.attributes.get("xlink:href").toString();
        // A leading hash is taken off before the lookup.
        if (href.startsWith("#"))
          href = StringUtils2.removeRange(href, 0, 1);
        if (symbolRefs.containsKey(href))
        {
          float glyphSize = defaultFontSize;
          float startX = 0.0f;
          if (node.getParent().attributes.containsKey("x"))
            startX = lengthParser.resolveLength(node.getParent().attributes.get("x").toString(), "x", node);
          float startY = 0.0f;
          if (node.getParent().attributes.containsKey("y"))
            startY = lengthParser.resolveLength(node.getParent().attributes.get("y").toString(), "y", node);
          if (node.getParent().attributes.containsKey("font-size"))
            glyphSize = lengthParser.resolveLength(node.getParent().attributes.get("font-size").toString(), "font-size", node);
          float scale = glyphSize / ByteStream.toSingle(svgFont.styleName, CharsetUtil.getInvariantCulture());
          String glyphId = symbolRefs.get(href);
          Object glyphStyle = svgFont.regularStyles.get(glyphId);
          String pathData = glyphStyle.toString();
          drawGlyph(node, pathData, scale, startX + extraX, startY, group, viewport, true, visitor);
          extraX += glyphSize * 0.7f;
        }
      }
    }
    catch (RuntimeException e1) {}
  }
  
  /**
   * Returns the live map rather than a copy, so entries the caller adds are the ones drawUse
   * resolves.
   */
  public final ObjectMap<String, String> getSymbolRefs()
  {
    return symbolRefs;
  }
  

  /**
   * Sets extraX back to 0, so the next drawUse glyph starts at its parent's x.
   */
  public final void resetExtraX(float f)
  {
    extraX = 0.0f;
  }
  
  /**
   * Builds a PathLabel for s at (f, f1) with the style's colors, stroke width and render mode.
   * Bold adds bit 1 and italic bit 2, so bold italic asks for style 3. A family with bytes in
   * fontData is built from those bytes; others come from fontProvider. A non-zero textLength, or
   * else a non-zero letterSpacing, replaces the default advances with per-character widths when
   * the text has at least two characters.
   */
  private PathLabel createTextNode(TextStyle style, String s, float f, float f1)
  {
    int fontStyle = 0;
    if (style.italic)
      fontStyle |= 0x2;
    if (style.bold)
      fontStyle |= 0x1;
    FontMetrics2 font;
    if (fontData.containsKey(style.fontFamily))
    {
      byte[] bytes = fontData.get(style.fontFamily);
      ByteArrayData fontStream = new ByteArrayData(bytes);
      font = new FontMetrics2(style.fontSize, fontStyle, new CidFont().loadFontInfo(fontStream, style.fontFamily));
    }
    else
    {
      font = loadFont(style, fontStyle, fontProvider);
    }
    FloatSize textSize = font.createLayout(s);
    int mode;
    // render mode: 0 -> 3, 1 -> 1, 2 -> 2
    PathLabel textNode = new PathLabel(font, app.forms.lib.common.graphics.core.drawing.Color2.fromGeometryColor(style.fillPaint), app.forms.lib.common.graphics.core.drawing.Color2.fromGeometryColor(style.strokePaint), style.opacity, new FloatPoint(f, f1), s, textSize, 0.0f, (mode = style.lineSpacing) != 0 ? mode != 1 && mode == 2 ? (byte) 2 : (byte) 1 : (byte) 3);
    // For a total width of 100, a target of 120 and 5 characters, extraSpacing is (100 - 120) / 4
    // = -5, so each character's advance grows by 5; a total equal to the target returns the label
    // unchanged.
    if ((!FloatUtils.floatsEqual(style.textLength, 0.0f)) && (s.length() > 1))
    {
      float totalWidth = font.createLayout(s).getWidth();
      if (FloatUtils.floatsEqual(style.textLength, totalWidth))
        return textNode;
      float extraSpacing = (totalWidth - style.textLength) / (s.length() - 1);
      GeometryData.Builder builder = new GeometryData.Builder();
      for (int i = 0; i < s.length(); i++)
      {
        char c = s.charAt(i);
        builder.addEntry(null, font.getFont().charWidth(c, font.getSize()) - extraSpacing, 0.0f, 0.0f);
      }
      textNode.setShape(builder.build());
    }
    else if ((!FloatUtils.floatsEqual(style.letterSpacing, 0.0f)) && (s.length() > 1))
    {
      // Each character advance is its width plus letterSpacing, so a spacing of 2 widens every
      // character by 2.
      GeometryData.Builder builder = new GeometryData.Builder();
      for (int i = 0; i < s.length(); i++)
      {
        char c = s.charAt(i);
        builder.addEntry(null, font.getFont().charWidth(c, font.getSize()) + style.letterSpacing, 0.0f, 0.0f);
      }
      textNode.setShape(builder.build());
    }
    return textNode;
  }
  
  /** Removes CSS comments (slash-star to star-slash) from a style text; an unclosed comment runs to the end. */
  static String stripComments(String s)
  {
    StringBuilder sb = new StringBuilder(s.length());
    int i = 0;
    while (i < s.length())
    {
      int start = s.indexOf("/*", i);
      if (start < 0)
      {
        sb.append(s, i, s.length());
        break;
      }
      sb.append(s, i, start);
      int end = s.indexOf("*/", start + 2);
      i = end < 0 ? s.length() : end + 2;
    }
    return sb.toString();
  }

  /**
   * Removes every space, carriage return, line feed and tab, including those inside values, so
   * "font-size: 12 px" becomes "font-size:12px".
   */
  static String stripWhitespace(String s)
  {
    return StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(s, " ", StringUtils2.EMPTY), "\r", StringUtils2.EMPTY), "\n", StringUtils2.EMPTY), "\t", StringUtils2.EMPTY);
  }
}
