/*
 * Maps six CSS system font keywords to fonts. Each font sits behind a LazyValue that wraps a
 * producer object, and getProperty reads the font through that wrapper. hasProperty tells whether
 * a name is one of the six keywords.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.runtime.model.base.types.LazyValue;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.engine.impl.store.StringCache;

public class SystemFonts
{
    public SystemFonts()
    {
        properties = new StringCache();
        properties.put("caption",new LazyValue(new LazyRuleListProvider(this)));
        properties.put(
            "icon",
            new LazyValue(new AltConstantFactory(this)));
        properties.put(
            "menu",
            new LazyValue(new ConstantFactory(this)));
        properties.put(
            "message-box",
            new LazyValue(new SecondaryRuleListProvider(this)));
        properties.put(
            "small-caption",
            new LazyValue(new PrimaryRuleListProvider(this)));
        properties.put(
            "status-bar",
            new LazyValue(new SystemFontProperty(this)));
    }

    public boolean hasProperty(String name)
    {
        return properties.containsKey(name);
    }

    public FontSpec getProperty(String name)
    {
        // The stored LazyValue is read and its result is cast to FontSpec, the type all six
        // entries are declared with.
        return (FontSpec)((LazyValue)properties.get(name)).get();
    }

    private StringCache<LazyValue<FontSpec>> properties;
}
