/*
 * Enum-style flag type whose static block registers it with BitFlags, paired with Integer, at
 * class load.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.forms.imaging.core.BitFlags;
import app.forms.dotnet.types.EnumMarker;

@EnumMarker
public final class IntegerAdapter extends BitFlags
{

    static {
        BitFlags.register(new GlyphNames(IntegerAdapter.class, Integer.class));
    }
}
