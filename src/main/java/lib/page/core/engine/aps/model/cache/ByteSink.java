package lib.page.core.engine.aps.model.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * The block cache PageRenderer makes for one render of a page; dispose releases what it holds once
 * the render ends.
 */
public class ByteSink {
    private final Map<Object, Object> blocks = new HashMap<>();

    public void dispose() {
        // Clearing drops the map's references to the blocks; the sink stays usable.
        blocks.clear();
    }
}
