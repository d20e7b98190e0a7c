/*
 * Declares drop-initial-after-adjust as a keyword-only property: a static table maps seven
 * lower-case keyword strings to AttributeKind codes. getKeywords hands that table to the parent
 * class, which does the parsing, and getValueType ties the property to its index constant.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.graphics.styling.css.resolvers.KeywordPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;

public class DropInitialAfterAdjustProperty extends KeywordPropertyBase {

  /**
   * One static table shared by every instance, filled once in the static initializer and only read
   * afterwards here.
   */
  private static StringCache<Code> valueMap = new StringCache<>();

  static {
    valueMap.put("central", AttributeKind.CENTRAL);
    valueMap.put("middle", AttributeKind.MIDDLE);
    valueMap.put("after-edge", AttributeKind.AFTER_EDGE);
    valueMap.put("text-after-edge", AttributeKind.TEXT_AFTER_EDGE);
    valueMap.put("ideographic", AttributeKind.IDEOGRAPHIC);
    valueMap.put("alphabetic", AttributeKind.ALPHABETIC);
    valueMap.put("mathematical", AttributeKind.MATHEMATICAL);
  }

  @Override
  public String getName() {
    return "drop-initial-after-adjust";
  }

  @Override
  public StringCache<Code> getKeywords() {
    return valueMap;
  }

  @Override
  public IndexedConstants getValueType() {
    return IndexedConstants.DROP_INITIAL_AFTER_ADJUST;
  }
}
