/*
 * Defines eight named values, NoJump = 0 through PageNum = 7, which JumpType registers with
 * BitFlags.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.imaging.core.BitFlags;

final class JumpTypeEnum extends BitFlags.MultiFlags
{
    JumpTypeEnum(final Class clazz, final Class clazz2) {
        super(clazz, clazz2);
        // The values are consecutive rather than single bits, so 3 shares its bits with 1 and 2.
        this.addValue("NoJump", 0L);
        this.addValue("NextPage", 1L);
        this.addValue("PreviousPage", 2L);
        this.addValue("FirstPage", 3L);
        this.addValue("LastPage", 4L);
        this.addValue("LastSlideViewed", 5L);
        this.addValue("EndShow", 6L);
        this.addValue("PageNum", 7L);
    }
}
