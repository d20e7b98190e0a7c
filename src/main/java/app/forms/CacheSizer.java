package app.forms;

import app.forms.graphics.nodes.Size;
import java.util.logging.Logger;

class CacheSizer  {
    private final static Logger logger = Logger.getLogger(CacheSizer.class.getName());
    static {
    logger.setUseParentHandlers(false);
    }
    /// Calculate optimal cache size
    /// <param name="memSize">Size of available memory in bytes.</param>
    /// <returns>Calculated cache size.</returns>
    static int bytesToChunks(long memSize) {
    // Twenty megabytes are reserved, and each chunk is 20 MB; 1 GiB gives (1024-20)/20=50, while
    // anything up to 20 MB gives 0.
    long memSizeInMBytes = memSize / 1024 / 1024 - 20;
    if (memSizeInMBytes < 0) {
        memSizeInMBytes = 0;
    }
    return (int) (memSizeInMBytes / 20);
    }
}
