package app.forms.engine.dom.impl.media;

import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.util.base.StringIndex;
import app.forms.core.runtime.model.base.types.Code;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.AbstractListAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.ArrayAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.BaseAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.BonusAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.CooldownAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.CounterAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.DurationAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.EnumAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.HandlerAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.LevelAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.ListAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.ModifierAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.NamedAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.PowerAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.ProviderAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.RangeAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.RangeListAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.RateAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.RateScaledAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.ResourceAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.ScaledAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.ScriptAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.StatAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.TimerAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28liu4e28.ValueAttribute;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Media feature query part, rendered as {@code (name: value)}.
 */
public abstract class MediaFeature extends QueryCondition {
    /**
     * The position of each name is the case number in create and ofName; inserting or reordering
     * entries changes which attribute class every name maps to.
     */
    private static final StringIndex FEATURE_NAMES = new StringIndex(
            "color",
            "color-index",
            "monochrome",
            "grid",
            "width", "min-width", "max-width",
            "height", "min-height", "max-height",
            "device-width", "min-device-width", "max-device-width",
            "device-height", "min-device-height", "max-device-height",
            "orientation",
            "aspect-ratio",
            "device-aspect-ratio",
            "min-color",
            "max-color",
            "resolution",
            "min-resolution",
            "max-resolution",
            "scan");

    private String name;
    private Code value;

    private MediaFeature(String name) {
        this.name = name;
    }

    /**
     * Creates a media feature with a name and serialized value.
     *
     * @param name  feature name
     * @param value serialized value
     */
    protected MediaFeature(String name, Code value) {
        this(name);
        this.value = value;
    }

    /**
     * Factory for feature instances with typed values.
     *
     * @param name  feature name
     * @param value serialized value
     * @return media feature
     */
    public static MediaFeature create(String name, Code value) {
        // The lookup is done on the lower-cased name, so matching ignores case, while the original
        // spelling is kept for rendering. Unknown names fall to the default and return null, not
        // an exception.
        switch (FEATURE_NAMES.indexOf(StringUtils2.toLower(name))) {
            case 0:
                // Each case maps the name at that index, for example index 4 "width" and index 5
                // "min-width", to one attribute class; the classes must stay aligned with the name
                // table.
                return new CooldownAttribute(name, value);
            case 1:
                return new NamedAttribute(name, value);
            case 2:
                return new CounterAttribute(name, value);
            case 3:
                return new LevelAttribute(name, value);
            case 4:
                return new AbstractListAttribute(name, value);
            case 5:
                return new ListAttribute(name, value);
            case 6:
                return new ArrayAttribute(name, value);
            case 7:
                return new ScriptAttribute(name, value);
            case 8:
                return new RateAttribute(name, value);
            case 9:
                return new ResourceAttribute(name, value);
            case 10:
                return new StatAttribute(name, value);
            case 11:
                return new ModifierAttribute(name, value);
            case 12:
                return new EnumAttribute(name, value);
            case 13:
                return new DurationAttribute(name, value);
            case 14:
                return new BonusAttribute(name, value);
            case 15:
                return new BaseAttribute(name, value);
            case 16:
                return new ProviderAttribute(name, value);
            case 17:
                return new RangeAttribute(name, value);
            case 18:
                return new RangeListAttribute(name, value);
            case 19:
                return new TimerAttribute(name, value);
            case 20:
                return new ValueAttribute(name, value);
            case 21:
                return new PowerAttribute(name, value);
            case 22:
                return new ScaledAttribute(name, value);
            case 23:
                return new RateScaledAttribute(name, value);
            case 24:
                return new HandlerAttribute(name, value);
            default:
                return null;
        }
    }

    /**
     * Factory for feature instances without values.
     *
     * @param name feature name
     * @return media feature
     */
    public static MediaFeature ofName(String name) {
        // Only the first four names, "color", "color-index", "monochrome" and "grid", can be
        // created without a value; every other name, including "width", returns null.
        switch (FEATURE_NAMES.indexOf(StringUtils2.toLower(name))) {
            case 0:
                return new CooldownAttribute(name);
            case 1:
                return new NamedAttribute(name);
            case 2:
                return new CounterAttribute(name);
            case 3:
                return new LevelAttribute(name);
            default:
                return null;
        }
    }

    /**
     * Renders the feature part including a parenthesized value when present.
     */
    @Override
    public String render() {
        // With name "width" and a value describing as 100px, the output is "(width: 100px)";
        // without a value it is "(width)".
        TextBuilder buffer = new TextBuilder();
        buffer.appendString("(");
        buffer.appendString(name);
        if (value != null) {
            // The value is included only when it is non-null, which is always the case for
            // features built through ofName.
            buffer.appendFormat(": {0}", value.describe());
        }

        buffer.appendString(")");
        return buffer.toString();
    }
}
