package app.forms.imaging.engine.core.progress;

import app.forms.pdf.progress.ProgressTracker;

/**
 * 进度 列表 容器
 */
public interface ListHolder {
    /**
     * 进度 游标
     *
     * @return 进度 跟踪
     */
    ProgressTracker getCursor();
}
