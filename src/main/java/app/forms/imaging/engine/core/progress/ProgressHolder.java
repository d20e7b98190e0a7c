/*
 * Owns one ProgressTracker, created with a total and given the source's Brush as its handler.
 */
package app.forms.imaging.engine.core.progress;

import app.forms.pdf.progress.ProgressTracker;

/**
 * 进度 列表 载体
 */
public class ProgressHolder implements ListHolder {

    // 游标
    private final ProgressTracker list;

    // 构造
    private ProgressHolder(int total, ListSource source) {
        list = ProgressTracker.create(total);
        list.setHandler(source.getList());
    }

    // 构建 方法
    public static ProgressHolder create(int total, ListSource source) {
        // This check must run before the private constructor, which calls source.getList(). A null
        // source yields null.
        if (source == null) {
            return null;
        }
        return new ProgressHolder(total, source);
    }

    @Override
    public final ProgressTracker getCursor() {
        return list;
    }
}
