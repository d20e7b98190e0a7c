/*
 * Value holder for a width and height pair with copy semantics. clone and produce each return a
 * new ShortPair with the same two values, so changing the result leaves this instance unchanged.
 * equals, after its reference checks, accepts only ShortPair instances whose width and height both
 * match.
 */
package imaging.sdk.core.graphics.jpeg;

import app.forms.runtime.core.system.Producer;
import app.forms.runtime.core.system.ByteStream;

public class ShortPair extends Producer<ShortPair> {
    public short width;
    public short height;

    private void copyTo(ShortPair shortPair) {
        shortPair.width = this.width;
        shortPair.height = this.height;
    }

    private ShortPair copy() {
        ShortPair shortPair = new ShortPair();
        copyTo(shortPair);
        return shortPair;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object o) {
        if (ByteStream.isSameReference(null, o)) {
            return false;
        }
        if (ByteStream.isSameReference(this, o)) {
            return true;
        }
        if (!(o instanceof ShortPair)) {
            return false;
        }
        ShortPair shortPair = (ShortPair) o;
        return shortPair.width == this.width && shortPair.height == this.height;
    }

    @Override
    public Object produce() {
        return copy();
    }
}
