/*
 * Parses background-position as a list: each component value in the chain goes through the
 * keyword-aware parent parser, and the results are collected in input order into a CodeList. The
 * five position keywords set up below form the table returned by getKeywords.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.runtime.model.base.types.CodeList;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.graphics.styling.css.resolvers.KeywordPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.engine.style.css.parser.ComponentValue;

public class BackgroundPositionProperty extends KeywordPropertyBase {

  /**
   * Shared by every instance and filled once by the static initializer before any instance is
   * used; nothing in this class changes it afterwards.
   */
  private static StringCache<Code> valueMap = new StringCache<>();

  static {
    valueMap.put("left", AttributeKind.LEFT);
    valueMap.put("center", AttributeKind.CENTER);
    valueMap.put("right", AttributeKind.RIGHT);
    valueMap.put("top", AttributeKind.TOP);
    valueMap.put("bottom", AttributeKind.BOTTOM);
  }

  @Override
  public String getName() {
    return "background-position";
  }

  @Override
  public Code parseValue(ComponentValue value, Stylesheet sheet) {
    CodeList vlst = new CodeList();
    // The first value is parsed before any null check, so value must not be null; a chain such as
    // "left top" yields a two-entry list.
    do {
      vlst.add(super.parseValue(value, sheet));
      value = value.getNext();
    } while (value != null);
    return vlst;
  }

  @Override
  public StringCache<Code> getKeywords() {
    return valueMap;
  }

  @Override
  public IndexedConstants getValueType() {
    return IndexedConstants.BACKGROUND_POSITION;
  }
}
