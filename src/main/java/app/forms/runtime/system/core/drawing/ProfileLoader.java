/*
 * Supplies color profile data wrapped in a ShapeHolder. One method opens the bundled rswop.icm
 * resource. The other serves the bytes of the platform's built-in sRGB ICC profile from memory.
 * The two methods share no state and can be called in any order.
 */
package app.forms.runtime.system.core.drawing;

import app.forms.core.engine.common.shapes.ShapeHolder;
import app.imaging.sdk.internal.core.shared.pak.ResourceLoader;
import app.forms.runtime.platform.io.AbstractStream;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.ByteArrayInputStream;

/** The profile loader. */
public class ProfileLoader
{
    public static ShapeHolder loadResourceProfile()
    {
        return new ShapeHolder(ResourceLoader.openResource(
                "System.Drawing", "rswop.icm"));
    }

    public static ShapeHolder loadBuiltinProfile()
    {
        int colorSpaceId = ColorSpace.CS_sRGB;
        ICC_Profile currentProfile = ICC_Profile.getInstance(colorSpaceId);
        AbstractStream s = AbstractStream
                .fromInputStream(new ByteArrayInputStream(
                        currentProfile.getData()));
        return new ShapeHolder(s);
    }
}
