/*
 * Wraps a URL string under key 22 as a CSS url() value. Unlike the base class, name() returns the
 * raw string instead of throwing. describe wraps that string in url( ), and matching compares the
 * key and the string.
 */
package app.forms.layout.style.css.values;

import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.AbstractRecordHandler;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class Url extends AbstractCssValue {
    private String url;

    public Url(String url) {
        super((short) 22);
        this.url = url;
    }

    @Override
    protected final boolean matches(Code code) {
        Url other = Conversions.castNullable(code, Url.class);
        if (ReferenceUtil.refEquals(null, other)) {
            return false;
        } else if (ReferenceUtil.refEquals(this, other)) {
            return true;
        } else {
            // The key is always 22 here, so in effect the strings decide; two Url values match
            // only when equalsSafe finds their texts equal.
            return AbstractRecordHandler.sameShort(this.getKey(), other.getKey()) && StringUtils2.equalsSafe(this.url, other.url);
        }
    }

    @Override
    public String describe() {
        // The string is inserted without quotes or escaping, so a.png gives url(a.png).
        return StringUtils2.concatObjects("url(", this.url, ')');
    }

    @Override
    public String name() {
        return this.url;
    }
}
