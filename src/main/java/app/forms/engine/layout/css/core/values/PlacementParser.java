/*
 * Converts the keywords above, behind, front and back to SyncPolicy constants and back to text.
 * parseInto lowers the token, finds its position in the keyword index and stores the matching
 * constant in the first array slot. format maps bit values 0 to 3 to the same four words in the
 * same order.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.SyncPolicy;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class PlacementParser extends KeywordValue<SyncPolicy>
{
    private static final StringIndex keywords = new StringIndex("above", "behind", "front", "back");
    
    @Override
    public final boolean parseInto(final String s, final SyncPolicy[] array) {
        final SyncPolicy[] array2 = (SyncPolicy[])array;
        // For example, "FRONT" becomes "front", which is index 2, and SyncPolicy.TWO is stored.
        // Text outside the four keywords throws with "token" instead of returning false.
        switch (PlacementParser.keywords.indexOf(StringUtils2.toLower(s))) {
            case 0: {
                array2[0] = SyncPolicy.ZERO;
                return true;
            }
            case 1: {
                array2[0] = SyncPolicy.ONE;
                return true;
            }
            case 2: {
                array2[0] = SyncPolicy.TWO;
                return true;
            }
            case 3: {
                array2[0] = SyncPolicy.THREE;
                return true;
            }
            default: {
                throw new ArgumentException("token");
            }
        }
    }
    
    @Override
    public final String format(final SyncPolicy bitFlags) {
        switch (((SyncPolicy)bitFlags).getBits()) {
            case 0: {
                return "above";
            }
            case 1: {
                return "behind";
            }
            case 2: {
                return "front";
            }
            case 3: {
                return "back";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}
