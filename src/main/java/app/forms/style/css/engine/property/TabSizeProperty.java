/*
 * Gives the "tab-size" property only a name and a value-type constant; unlike its sibling classes,
 * it registers no keyword table.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.PropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;

public class TabSizeProperty extends PropertyBase
{
   @Override
   public String getName()
   {
      return "tab-size";
   }

   @Override
   public IndexedConstants getValueType()
   {
      return IndexedConstants.TAB_SIZE;
   }

}
