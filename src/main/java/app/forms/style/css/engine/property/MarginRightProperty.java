/*
 * Describes the "margin-right" property by its name, its MARGIN_RIGHT value-type constant and a
 * keyword table whose only entry is "auto". Unlike most of its sibling classes, it extends
 * KeywordPropertyBase.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.KeywordPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;

public class MarginRightProperty extends KeywordPropertyBase
{
   /**
    * Filled once by the static block below and shared by all instances.
    */
   private static StringCache<Code> values = new StringCache<>();

   static
   {
      values.put("auto", AttributeKind.AUTO);
   }

   @Override
   public String getName()
   {
      return "margin-right";
   }

   @Override
   public StringCache<Code> getKeywords()
   {
      return values;
   }

   @Override
   public IndexedConstants getValueType()
   {
      return IndexedConstants.MARGIN_RIGHT;
   }

}
