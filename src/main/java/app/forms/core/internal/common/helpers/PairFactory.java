package app.forms.core.internal.common.helpers;

import app.forms.core.media.model.Metrics;
import app.forms.core.internal.port.system.geometry.FloatPoint;

/**
 * Helper class for building a {@link FloatPoint} from {@link Metrics}.
 */
public final class PairFactory {

    /**
     * Read the data from {@link Metrics}.
     * 
     * @param reader
     *            {@link Metrics} to read from
     * @return {@link FloatPoint} which contains data from reader
     */
    public static FloatPoint readPair(Metrics reader) {
        // Weight becomes the first coordinate and angle the second. Callers depend on this order.
        return new FloatPoint(reader.getWeight(), reader.getAngle());
    }
}
