/*
 * Supplies the "object-fit" property's name, its OBJECT_FIT value-type constant and a table of
 * five keywords, each mapped to an AttributeKind code. "fill" maps to the same FILL code used by
 * the "fit" property's table.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;

public class ObjectFitProperty extends CssPropertyBase
{
   private static StringCache<Code> values = new StringCache<>();

   static
   {
      values.put("fill", AttributeKind.FILL);
      values.put("contain", AttributeKind.CONTAIN);
      values.put("cover", AttributeKind.COVER);
      values.put("none", AttributeKind.NONE);
      values.put("scale-down", AttributeKind.SCALE_DOWN);
   }

   @Override
   public String getName()
   {
      return "object-fit";
   }

   @Override
   public StringCache<Code> getKeywords()
   {
      // Returns the static table itself, so a change made through it is seen by every instance.
      return values;
   }

   @Override
   public IndexedConstants getValueType()
   {
      return IndexedConstants.OBJECT_FIT;
   }

}
