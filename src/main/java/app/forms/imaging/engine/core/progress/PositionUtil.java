/*
 * Null-tolerant helpers for a holder's ProgressTracker. Both return false when the holder or its
 * tracker is null.
 */
package app.forms.imaging.engine.core.progress;

/**
 * 进度 位置 工具
 */
public class PositionUtil {

    // 增加 总数
    public static boolean advance(ListHolder holder, int delta) {
        if (holder != null && holder.getCursor() != null) {
            // Example: a total of 10 and a delta of 5 give a total of 15.
            holder.getCursor().setTotal(holder.getCursor().getTotal() + delta);
            return true;
        }
        return false;
    }

    // 游标 前进
    public static boolean insertAt(ListHolder holder, int length) {
        if ((holder == null) || (holder.getCursor() == null)) {
            return false;
        }
        return holder.getCursor().advance(length);
    }
}
