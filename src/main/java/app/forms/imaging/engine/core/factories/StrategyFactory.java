/*
 * Maps a TIFF directory's mode to an IntArraySource strategy. Mode 0 gives CodeTable, 1 gives
 * DefaultCodeTable, and any other value, negatives included, gives DefaultTagList.
 */
package app.forms.imaging.engine.core.factories;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.engine.impl.core.codes.CodeTable;
import app.forms.engine.impl.core.codes.DefaultCodeTable;
import app.forms.engine.impl.core.codes.DefaultTagList;
import app.forms.engine.impl.core.codes.IntArraySource;
import app.forms.core.shapes.TiffDirectory;

/**
 * 策略 工厂
 */
public final class StrategyFactory {

    // 创建
    public static IntArraySource createStrategy(TiffDirectory cfd) {
        // A null directory fails first, reported as "options".
        if (cfd == null) {
            throw new ArgumentNullException("options");
        }
        IntArraySource strategy;
        switch (cfd.getMode()) {
            case 0:
                strategy = new CodeTable();
                break;
            case 1:
                strategy = new DefaultCodeTable();
                break;
            default:
                strategy = new DefaultTagList();
                break;
        }
        return strategy;
    }
}
