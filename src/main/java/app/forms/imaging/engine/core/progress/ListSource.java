package app.forms.imaging.engine.core.progress;

import app.forms.imaging.drawing.Brush;

/**
 * 进度 列表 提供
 */
public interface ListSource {
    /**
     * 提取 画笔 列表
     *
     * @return 画笔
     */
    Brush getList();
}
