/*
 * Builds the rule object for a numeric rule type code: each handled code picks one rule class, and
 * every class is constructed with the same style sheet and parent.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.runtime.model.base.types.AbstractElement;

public class ValueFactory
{
    public static ValueFactory create()
    {
        return new ValueFactory();
    }

    /**
     * The handled codes are 0 through 6 and 11. Any other code, such as 7 or a negative one, falls
     * through to null, so the caller gets no rule rather than an error.
     */
    public AbstractElement newValue(short value, StyleSheet ctx, AbstractElement parent)
    {
        switch (value)
        {
            case 2:
            {
                return new CharsetRule(ctx, parent);
            }

            case 6:
            {
                return new PageRule(ctx, parent);
            }

            case 11:
            {
                return new CounterStyleRule(ctx, parent);
            }

            case 0:
            {
                return new CharsetRule2(ctx, parent);
            }

            case 3:
            {
                return new ImportRule(ctx, parent);
            }

            case 1:
            {
                return new SelectorBlockRule(ctx, parent);
            }

            case 5:
            {
                return new FontFaceRule(ctx, parent);
            }

            case 4:
            {
                return new MediaRule(ctx, parent);
            }
        }

        return null;
    }
}
