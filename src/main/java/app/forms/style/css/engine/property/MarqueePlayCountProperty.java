/*
 * Declares marquee-play-count on KeywordPropertyBase, with "infinite" as its single keyword and
 * MARQUEE_PLAY_COUNT as its value type.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.graphics.styling.css.resolvers.KeywordPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;

public class MarqueePlayCountProperty extends KeywordPropertyBase {
    /**
     * One static map, built in the static block and shared by all instances.
     */
    private static StringCache<Code> valueMap = new StringCache<>();

    static {
        valueMap.put("infinite", AttributeKind.INFINITE);
    }

    @Override
    public String getName() {
        return "marquee-play-count";
    }

    @Override
    public StringCache<Code> getKeywords() {
        return valueMap;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.MARQUEE_PLAY_COUNT;
    }
}
