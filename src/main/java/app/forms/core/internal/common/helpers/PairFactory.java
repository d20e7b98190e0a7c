package app.forms.core.internal.common.helpers;

import app.forms.core.media.model.DctTransform;
import app.forms.core.internal.port.system.geometry.FloatPoint;

/**
 * Helper class for building a {@link FloatPoint} from {@link DctTransform}.
 */
public final class PairFactory {

    /**
     * Read the data from {@link DctTransform}.
     * 
     * @param reader
     *            {@link DctTransform} to read from
     * @return {@link FloatPoint} which contains data from reader
     */
    public static FloatPoint readPair(DctTransform reader) {
        // Weight becomes the first coordinate and angle the second. Callers depend on this order.
        return new FloatPoint(reader.getWeight(), reader.getAngle());
    }
}
