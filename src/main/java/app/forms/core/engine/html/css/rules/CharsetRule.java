/*
 * Holds the text of a CSS charset at-rule: setName stores the value, which starts empty, and
 * getDescription renders it in the @charset form. The code 2 passed to the superclass is the one
 * ValueFactory maps to this class.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.runtime.model.base.types.AbstractElement;
import app.forms.core.runtime.model.base.types.CatalogChangeListener;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class CharsetRule
    extends AbstractRule
    implements CatalogChangeListener
{
    public CharsetRule(StyleSheet ctx, AbstractElement parent)
    {
        super(ctx, parent, (short)2);

        this.charset = StringUtils2.EMPTY;
    }

    @Override
    public final void setName(String value)
    {
        charset = value;
    }

    @Override
    public final String getDescription()
    {
        return StringUtils2.format("@charset \"{0}\";", charset);
    }

    private String charset;
}
