/*
 * Converts values of a fixed set of enum-like types to and from their serialized names. The static
 * indexOf and nameOf look up a helper for the given type in a shared registry and pass the call to
 * that helper's getIndex or getName. The registry is filled on the first lookup: most types get a
 * ClassEnumMapper built from the type itself, while the last three keys get dedicated mapper
 * instances.
 */
package app.forms.engine.scene.core.serialization;

import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.system.graphics.core.drawing2d.LineJoin;
import app.forms.system.graphics.core.drawing2d.LineCap;
import app.forms.system.graphics.core.drawing2d.LineJoinStyle;
import app.forms.system.graphics.core.drawing2d.DashStyle;
import app.forms.system.graphics.core.drawing2d.WrapMode;
import app.forms.system.graphics.core.drawing2d.EndStyle;
import app.forms.system.graphics.core.drawing2d.JoinStyle;
import app.forms.core.formats.metafile.enums.CapsType;
import app.forms.core.formats.metafile.enums.BorderType;
import app.forms.core.formats.metafile.enums.ClassEnumMapper;
import app.forms.core.formats.metafile.enums.JumpType;
import app.forms.lib.common.graphics.core.drawing.TextAlign;
import app.forms.lib.common.graphics.core.drawing.TextCaps;
import app.forms.core.internal.port.system.geometry.FontStyleRegistry;

public abstract class EnumHelper {
    /**
     * Keyed by Class, with helpers as values that are cast to EnumHelper on lookup; null until the
     * first call to helperFor.
     */
    private static Hashtable2 registry;

    /**
     * Turns a serialized name into its int value through the type's helper; a type with no
     * registered helper throws ArgumentException instead.
     */
    public static int indexOf(Class type, String name) {
        return helperFor(type).getIndex(name);
    }

    private static EnumHelper helperFor(Class targetType) {
        // The type-to-helper registry is built on first use.
        if (registry == null) {
                registry = new Hashtable2();
                registry.add(FontStyleRegistry.class, new ClassEnumMapper<>(FontStyleRegistry.class));
                registry.add(EndStyle.class, new ClassEnumMapper<>(EndStyle.class));
                registry.add(WrapMode.class, new ClassEnumMapper<>(WrapMode.class));
                registry.add(DashStyle.class, new ClassEnumMapper<>(DashStyle.class));
                registry.add(JoinStyle.class, new ClassEnumMapper<>(JoinStyle.class));
                registry.add(LineCap.class, new ClassEnumMapper<>(LineCap.class));
                registry.add(LineJoin.class, new ClassEnumMapper<>(LineJoin.class));
                registry.add(LineJoinStyle.class, new ClassEnumMapper<>(LineJoinStyle.class));
                // The key is the JumpType from the shapes package, while the value is an instance
                // of the imported metafile JumpType, which acts as its helper.
                registry.add(app.forms.engine.drawing.model.shapes.JumpType.class, new JumpType());
                // TextAlign is served by a BorderType instance and TextCaps by a CapsType
                // instance, not by ClassEnumMapper.
                registry.add(TextAlign.class, new BorderType());
                registry.add(TextCaps.class, new CapsType());
        }
        // Any type not added above fails here, and the type is included in the message.
        if(!registry.containsKey(targetType))
            throw new ArgumentException(StringUtils2.format("Enum helper for type '{0}' is not found.", targetType));
        return (EnumHelper) registry.getItem(targetType);
    }

    public static String nameOf(Class type, int index) {
        return helperFor(type).getName(index);
    }

    /**
     * Concrete helpers define the mapping; getName is the reverse of getIndex.
     */
    protected abstract String getName(int index);

    protected abstract int getIndex(String name);
}
