/*
 * Registers the "target-position" property by its name, its TARGET_POSITION value-type constant
 * and a table mapping four keywords to AttributeKind codes. The table is static, filled once when
 * the class is initialised, and returned as is by getKeywords.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;

public class TargetPositionProperty extends CssPropertyBase
{
   /**
    * One table for the whole class, so putting a keyword into it affects every instance.
    */
   private static StringCache<Code> values = new StringCache<>();

   static
   {
      values.put("above", AttributeKind.ABOVE);
      values.put("behind", AttributeKind.BEHIND);
      values.put("front", AttributeKind.FRONT);
      values.put("back", AttributeKind.BACK);
   }

   @Override
   public String getName()
   {
      return "target-position";
   }

   @Override
   public StringCache<Code> getKeywords()
   {
      return values;
   }

   @Override
   public IndexedConstants getValueType()
   {
      return IndexedConstants.TARGET_POSITION;
   }

}
