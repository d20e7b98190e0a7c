/*
 * Maps the "fit" style property name to its FIT value-type constant and a table of four keywords,
 * each tied to an AttributeKind code; the table is filled once when the class loads.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;

public class FitProperty extends CssPropertyBase
{
   /**
    * Static, so every instance shares one table, and getKeywords hands out this same object rather
    * than a copy.
    */
   private static StringCache<Code> values = new StringCache<>();

   static
   {
      values.put("fill", AttributeKind.FILL);
      values.put("hidden", AttributeKind.HIDDEN);
      values.put("meet", AttributeKind.MEET);
      values.put("slice", AttributeKind.SLICE);
   }

   @Override
   public String getName()
   {
      return "fit";
   }

   @Override
   public StringCache<Code> getKeywords()
   {
      return values;
   }

   @Override
   public IndexedConstants getValueType()
   {
      return IndexedConstants.FIT;
   }

}
