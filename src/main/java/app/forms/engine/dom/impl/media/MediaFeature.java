/*
 * Turns media-query feature names into feature objects and renders each one back as text in
 * parentheses. The two static factories look up the name's position in a fixed table and pick a
 * concrete subclass for that position. They return null for any position the switch does not list.
 * A created feature keeps the caller's name and an optional value, and render reads both to build
 * its text.
 */
package app.forms.engine.dom.impl.media;

import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.util.base.StringIndex;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.layout.css.engine.features.AbstractElement;
import app.forms.core.layout.css.engine.features.AnimationRenderer;
import app.forms.core.layout.css.engine.features.ArithmeticDecoder;
import app.forms.core.layout.css.engine.features.BeginPathRecord;
import app.forms.core.layout.css.engine.features.BlockCodec;
import app.forms.core.layout.css.engine.features.BlockCopier;
import app.forms.core.layout.css.engine.features.BoolDecoder;
import app.forms.core.layout.css.engine.features.ByteBuffer2;
import app.forms.core.layout.css.engine.features.ByteSink;
import app.forms.core.layout.css.engine.features.CatalogChangeListener;
import app.forms.core.layout.css.engine.features.ColorSpace2;
import app.forms.core.layout.css.engine.features.ComposableFont;
import app.forms.core.layout.css.engine.features.DateFieldProvider;
import app.forms.core.layout.css.engine.features.DctTransform;
import app.forms.core.layout.css.engine.features.DecimalConverter;
import app.forms.core.layout.css.engine.features.DictInitializer;
import app.forms.core.layout.css.engine.features.DocumentCatalog;
import app.forms.core.layout.css.engine.features.ElementContext;
import app.forms.core.layout.css.engine.features.EmfPlusIntArrayCodec;
import app.forms.core.layout.css.engine.features.EmfPlusPathCodec;
import app.forms.core.layout.css.engine.features.EncodingSourceBase;
import app.forms.core.layout.css.engine.features.IntegerFeature;
import app.forms.core.layout.css.engine.features.NullArgumentException;
import app.forms.core.layout.css.engine.features.RawFilter;
import app.forms.core.layout.css.engine.features.ValueFeature;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Media feature query part, rendered as {@code (name: value)}.
 */
public abstract class MediaFeature extends QueryCondition {
    /**
     * Table positions run from 0 to 24, and both switches depend on this order. For example,
     * "min-width" sits at position 5, so create returns an ArithmeticDecoder for it. Inserting or
     * reordering entries shifts every later case, so the switches must change along with the
     * table.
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

    /**
     * Kept in the caller's spelling, not the lowered form used for lookup, and written into
     * render's output as given.
     */
    private String name;
    /**
     * May stay null. In that case render writes only the name.
     */
    private Code value;

    /**
     * Private, so only constructors of this class can use it. The protected constructor chains to
     * it.
     */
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
        // The name goes through StringUtils2.toLower before the lookup, so only the lookup uses
        // the changed form. The subclass still receives the original name.
        switch (FEATURE_NAMES.indexOf(StringUtils2.toLower(name))) {
            case 0:
                return new BeginPathRecord(name, value);
            case 1:
                return new BlockCodec(name, value);
            case 2:
                return new EmfPlusPathCodec(name, value);
            case 3:
                return new IntegerFeature(name, value);
            case 4:
                return new AnimationRenderer(name, value);
            case 5:
                return new ArithmeticDecoder(name, value);
            case 6:
                return new ColorSpace2(name, value);
            case 7:
                return new ElementContext(name, value);
            case 8:
                return new BoolDecoder(name, value);
            case 9:
                return new DctTransform(name, value);
            case 10:
                return new RawFilter(name, value);
            case 11:
                return new AbstractElement(name, value);
            case 12:
                return new NullArgumentException(name, value);
            case 13:
                return new ValueFeature(name, value);
            case 14:
                return new BlockCopier(name, value);
            case 15:
                return new DictInitializer(name, value);
            case 16:
                return new DocumentCatalog(name, value);
            case 17:
                return new ByteBuffer2(name, value);
            case 18:
                return new DecimalConverter(name, value);
            case 19:
                return new ByteSink(name, value);
            case 20:
                return new CatalogChangeListener(name, value);
            case 21:
                return new ComposableFont(name, value);
            case 22:
                return new EncodingSourceBase(name, value);
            case 23:
                return new DateFieldProvider(name, value);
            case 24:
                return new EmfPlusIntArrayCodec(name, value);
            // A position outside 0–24 ends here and returns null instead of throwing. Callers must
            // check for null before using the result.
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
        // Only positions 0 to 3 ("color", "color-index", "monochrome", "grid") give an instance
        // here. Any other name returns null, even a name in the table such as "width".
        switch (FEATURE_NAMES.indexOf(StringUtils2.toLower(name))) {
            case 0:
                return new BeginPathRecord(name);
            case 1:
                return new BlockCodec(name);
            case 2:
                return new EmfPlusPathCodec(name);
            case 3:
                return new IntegerFeature(name);
            default:
                return null;
        }
    }

    /**
     * Renders the feature part including a parenthesized value when present.
     */
    @Override
    public String render() {
        // With name "width" and a value whose describe() returns "100px", the result is "(width:
        // 100px)". Without a value, it is "(width)".
        TextBuilder buffer = new TextBuilder();
        buffer.appendString("(");
        buffer.appendString(name);
        if (value != null) {
            // The ": " separator is added only together with a value, so a feature with no value
            // never gets a trailing colon.
            buffer.appendFormat(": {0}", value.describe());
        }

        buffer.appendString(")");
        return buffer.toString();
    }
}
