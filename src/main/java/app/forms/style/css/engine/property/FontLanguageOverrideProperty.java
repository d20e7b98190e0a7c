/*
 * Registers font-language-override as a keyword-list property whose single keyword is normal,
 * mapped to AttributeKind.NORMAL. The keyword table is static and filled once at class load, so
 * all instances share the same store through getKeywords.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.graphics.styling.css.resolvers.KeywordListPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.Code;

public class FontLanguageOverrideProperty extends KeywordListPropertyBase {
   private static StringCache<Code> normalValues = new StringCache<>();

   public FontLanguageOverrideProperty() {
   }

   @Override
   public String getName() {
      return "font-language-override";
   }

   @Override
   public StringCache<Code> getKeywords() {
      return normalValues;
   }

   @Override
   public IndexedConstants getValueType() {
      return IndexedConstants.FONT_LANGUAGE_OVERRIDE;
   }

   static {
      normalValues.put("normal", AttributeKind.NORMAL);
   }
}
