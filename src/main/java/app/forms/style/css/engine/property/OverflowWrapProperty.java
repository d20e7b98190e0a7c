/*
 * Declares overflow-wrap with the two keywords normal and break-word. They are mapped to
 * AttributeKind codes in a static table that getKeywords returns, and parsing is left to the
 * keyword-list parent class.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.graphics.styling.css.resolvers.KeywordListPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;

public class OverflowWrapProperty extends KeywordListPropertyBase {

  /**
   * Static and shared by all instances, filled once by the static initializer below.
   */
  private static StringCache<Code> valueMap = new StringCache<>();


  static {
    valueMap.put("normal", AttributeKind.NORMAL);
    valueMap.put("break-word", AttributeKind.BREAK_WORD);
  }

  @Override
  public String getName() {
    return "overflow-wrap";
  }

  @Override
  public StringCache<Code> getKeywords() {
    return valueMap;
  }

  @Override
  public IndexedConstants getValueType() {
    return IndexedConstants.OVERFLOW_WRAP;
  }
}
