package app.forms.document.text.fonts.opentype;

import app.forms.runtime.platform.io.AbstractStream;

/**
 * 字体源基类，以流的形式提供字体数据。
 */
public abstract class FontSource
{
	/**
	 * 获取字体源的数据流。
	 *
	 * @return 字体源流。
	 */
	public abstract AbstractStream getFontSource();

	/**
	 * 确定字体源是否启用。
	 *
	 * @return 若启用则返回 true，否则返回 false。
	 */
	public abstract boolean isEnabled();
}
