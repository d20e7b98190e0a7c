/*
 * Expands the outline shorthand into outline-color, outline-style and outline-width. apply fetches
 * the keyword tables of those three properties from the stylesheet and walks the components of the
 * value. It sorts each component into lists by its token type and, for identifiers, by which
 * tables know the name. Each list is then handed to addProperty with the same override flag. One
 * component can land in several lists, and each list keeps the input order.
 */
package app.forms.style.css.engine.property;

import java.util.Iterator;
import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.core.graphics.styling.css.resolvers.KeywordPropertyBase;
import app.forms.core.graphics.styling.css.resolvers.ShorthandProperty;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.engine.style.css.parser.AbstractLexicalUnit;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.DescriptorHandler;
import app.forms.core.engine.impl.store.KeyedStore;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.collections.ResizableList;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class OutlineProperty extends ShorthandProperty {

  public OutlineProperty() {
  }

  @Override
  public String getName() {
    return "outline";
  }

  @Override
  public IndexedConstants getValueType() {
    return IndexedConstants.OUTLINE;
  }

  @Override
  public void apply(Stylesheet sheet, DescriptorHandler handler, ComponentValue value, boolean override) {
    // Identifiers are sorted into sub-properties by the keywords the related properties know
    KeyedStore outColorLookup = ((CssPropertyBase) sheet.getRuleFor(IndexedConstants.OUTLINE_COLOR)).getKeywords();
    KeyedStore styleLookup = ((CssPropertyBase) sheet.getRuleFor(IndexedConstants.OUTLINE_STYLE)).getKeywords();
    KeyedStore widthLookup = ((KeywordPropertyBase) sheet.getRuleFor(IndexedConstants.OUTLINE_WIDTH)).getKeywords();
    ResizableList<ComponentValue> outColors = new ResizableList<>();
    ResizableList<ComponentValue> outStyles = new ResizableList<>();
    ResizableList<ComponentValue> widthValues = new ResizableList<>();
    // The components are taken from the collection that unlinkAll returns rather than by following
    // getNext.
    Iterator iterator = AbstractLexicalUnit.unlinkAll(value).iterator();
    while (iterator.hasNext()) {
      ComponentValue val = (ComponentValue) iterator.next();
      switch (val.getType()) {
        // Type 12 is added to the colour and style lists and then falls into the width case, so it
        // ends up in all three lists.
        case 12:
          outColors.add(val);
          outStyles.add(val);
          // falls through
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
          widthValues.add(val);
          // continue skips the identifier checks below, so types 12 through 23 are fully handled
          // by this switch.
          continue;
        default:
          break;
      }
      // Type 35 values are matched by their lower-cased string, so "INVERT" counts the same as
      // "invert"; an identifier known to both the style and width tables goes into both lists.
      if (val.getType() == 35) {
        String ident = StringUtils2.toLowerInvariant(val.getStringValue());
        // "invert" is added to the colours even if the colour table lacks it; if the table has it
        // too, it is added twice.
        if ("invert".equals(ident)) {
          outColors.add(val);
        }
        if (outColorLookup.get(ident) != null) {
          outColors.add(val);
        }
        if (styleLookup.get(ident) != null) {
          outStyles.add(val);
        }
        // A width keyword is added to the width list; one identifier can also
        // be added to several lists.
        if (widthLookup.get(ident) != null) {
          widthValues.add(val);
        }
      } else if (val.getType() == 27) {
        outColors.add(val);
      }

    }
    // All three lists are passed on even when empty, in the order colour, style, width.
    addProperty(handler, "outline-color", outColors, override);
    addProperty(handler, "outline-style", outStyles, override);
    addProperty(handler, "outline-width", widthValues, override);
  }
}
