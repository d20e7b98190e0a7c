/*
 * Supplies the background-repeat property: its name, value type and a keyword table mapping
 * repeat, repeat-x, repeat-y and no-repeat to AttributeKind codes. The table is static, so every
 * instance returns the same store, filled once when the class loads.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.Code;

public class BackgroundRepeatProperty extends CssPropertyBase {
   private static StringCache<Code> repeatValues = new StringCache<>();

   public BackgroundRepeatProperty() {
   }

   @Override
   public String getName() {
      return "background-repeat";
   }

   @Override
   public StringCache<Code> getKeywords() {
      return repeatValues;
   }

   @Override
   public IndexedConstants getValueType() {
      return IndexedConstants.BACKGROUND_REPEAT;
   }

   static {
      // Keys are lowercase; the background shorthand lowercases words before looking them up here.
      repeatValues.put("repeat", AttributeKind.REPEAT);
      repeatValues.put("repeat-x", AttributeKind.REPEAT_X);
      repeatValues.put("repeat-y", AttributeKind.REPEAT_Y);
      repeatValues.put("no-repeat", AttributeKind.NO_REPEAT);
   }
}
