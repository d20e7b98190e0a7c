/*
 * Registers JumpTypeEnum with BitFlags during class initialization; the private constructor blocks
 * instances.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.imaging.core.BitFlags;

public final class JumpType extends BitFlags
{
    private JumpType() {
    }

    static {
        BitFlags.register(new JumpTypeEnum(JumpType.class, Integer.class));
    }
}
