/*
 * Maps an SVG element name to a new attribute holder, chosen by the name's position in a fixed
 * list. The name actually used is reported back through a one-slot output array. Names outside the
 * list get a plain AttributeHolderBase and the name "default-element".
 */
package app.forms.lib.engine.core.common.svg;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.imaging.internal.core.svg.AlignmentAttrs;
import app.forms.imaging.internal.core.svg.AttributeHolder;
import app.forms.imaging.internal.core.svg.AttributeHolderBase;
import app.forms.imaging.internal.core.svg.BaselineAttrs;
import app.forms.imaging.internal.core.svg.BaselineShiftAttrs;
import app.forms.imaging.internal.core.svg.ByteSink;
import app.forms.imaging.internal.core.svg.ChecksumUtil;
import app.forms.imaging.internal.core.svg.ColorAttrs;
import app.forms.imaging.internal.core.svg.FontAttrs;
import app.forms.imaging.internal.core.svg.MarkerAttrs;
import app.forms.imaging.internal.core.svg.MarkerEndAttrs;
import app.forms.imaging.internal.core.svg.MarkerMidAttrs;
import app.forms.imaging.internal.core.svg.MarkerStartAttrs;
import app.forms.imaging.internal.core.svg.ShapeAttrs;
import app.forms.imaging.internal.core.svg.TextAttrs;
import app.forms.imaging.internal.core.svg.WritingModeAttrs;
import app.forms.core.common.lang.base.types.StringIndex;

public final class SvgElementFactory
{
  /**
   * The positions in this list are the case numbers below, so reordering or inserting names
   * changes which holder each name receives.
   */
  private static final StringIndex ELEMENT_NAMES = new StringIndex("circle", "ellipse", "rect", "line", "polyline", "polygon", "path", "text", "tspan", "tref", "textPath", "altGlyph", "rawText", "use");

  /**
   * elementName must be a non-null array with at least one element, because its first slot is
   * overwritten with the resulting name.
   */
  public static AttributeHolder createElement(String svgElementName, String[] elementName)
  {
    if (svgElementName == null)
    {
      throw new ArgumentNullException("svgElementName");
    }

    // The name is set before the switch so that every listed name reports itself, and only the
    // default branch replaces it.
    elementName[0] = svgElementName;
    AttributeHolderBase attr = null;
    switch (ELEMENT_NAMES.indexOf(svgElementName))
    {
      case 0:   // "circle"
        attr = new FontAttrs();
        break;
      case 1:   // "ellipse"
        attr = new ChecksumUtil();
        break;
      case 2:   // "rect"
        attr = new ShapeAttrs();
        break;
      case 3:   // "line"
        attr = new MarkerMidAttrs();
        break;
      case 4:   // "polyline"
        attr = new MarkerEndAttrs();
        break;
      case 5:   // "polygon"
        attr = new MarkerStartAttrs();
        break;
      case 6:  // "path"
        attr = new MarkerAttrs();
        break;
      case 7:  // "text"
        attr = new WritingModeAttrs();
        break;
      case 8:  // "tspan"
        attr = new BaselineAttrs();
        break;
      case 9:  // "tref"
        attr = new AlignmentAttrs();
        break;
      case 10:  // "textPath"
        attr = new ColorAttrs();
        break;
      case 11: // "altGlyph"
        attr = new BaselineShiftAttrs();
        break;
      case 12: // "rawText"
        attr = new TextAttrs();
        break;
      case 13: // "use"
        attr = new ByteSink();
        break;
      // Any index other than 0 to 13, such as the one for an unlisted name, lands here.
      default:
        elementName[0] = "default-element";
        attr = new AttributeHolderBase();
        break;
    }

    return attr;
  }
}
