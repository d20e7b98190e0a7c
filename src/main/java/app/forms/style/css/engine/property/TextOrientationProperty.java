/*
 * Provides the "text-orientation" property's name, its TEXT_ORIENTATION value-type constant and a
 * six-entry table mapping keywords to AttributeKind codes. As in the sibling property classes, the
 * table is static and filled once when the class loads.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;

public class TextOrientationProperty extends CssPropertyBase
{
   private static StringCache<Code> values = new StringCache<>();

   static
   {
      values.put("mixed", AttributeKind.MIXED);
      values.put("upright", AttributeKind.UPRIGHT);
      values.put("sideways-right", AttributeKind.SIDEWAYS_RIGHT);
      values.put("sideways-left", AttributeKind.SIDEWAYS_LEFT);
      // "sideways" is a key of its own, separate from "sideways-right" and "sideways-left", and
      // maps to its own code, SIDEWAYS, not to either of theirs.
      values.put("sideways", AttributeKind.SIDEWAYS);
      values.put("use-glyph-orientation", AttributeKind.USE_GLYPH_ORIENTATION);
   }

   @Override
   public String getName()
   {
      return "text-orientation";
   }

   @Override
   public StringCache<Code> getKeywords()
   {
      return values;
   }

   @Override
   public IndexedConstants getValueType()
   {
      return IndexedConstants.TEXT_ORIENTATION;
   }

}
