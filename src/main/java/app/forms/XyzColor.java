/*
 * Represents an XYZ destination: a page plus x, y and zoom, which the getters read from entries 2,
 * 3 and 4 of the underlying array. The factory method can map page-space coordinates into the
 * rotated page's frame before construction. Each getter logs any runtime failure and yields 0
 * instead of throwing.
 */
package app.forms;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 以页面、x、y 坐标和缩放因子表示的 XYZ 目标。
 @see #getX
 @see #getY
 @see #getZ
 */
public final class XyzColor extends ExplicitDestination
{
	private static final Logger logger = Logger.getLogger(XyzColor.class.getName());
	static
	{
		// Records are not forwarded to parent handlers, and this class adds no handler, so the
		// INFO records below appear only if handlers are attached to this logger elsewhere.
		logger.setUseParentHandlers(false);
	}

	public XyzColor(Page crs, double x, double y, double z)
	{
		super(crs, 0, x, y, z);
	}

	/**
	 * 由已解析的节点构造。
	 @param tag 节点
	 */
	XyzColor(SequenceNode tag)
	{
		super(tag);
	}

	/**
	 创建指向给定页面的 XYZ 目标；若 {@code inPage} 为真且页面有旋转，先把坐标换算到旋转后的页面空间。
	 */
	public static XyzColor create(Page crs, double r, double s, double zoom, boolean inPage)
	{
		SizePair p;
		p = new SizePair(r, s);
		// When inPage is false or the page is unrotated, r and s are used unchanged as x and y.
		if (inPage)
		{
			if (crs.getRotation() != 0)
			{
				Affine2D rotation = Affine2D.rotation(Affine2D.quarterTurn(crs.getRotation()));
				Rect rotatedBounds = rotation.transformBounds(crs.getRect(true));
				// The translation is shifted so the rotated page rectangle's left edge lands at x
				// 0 and its bottom edge at y 0.
				double translateX = rotation.getTranslateX() - rotatedBounds.getLeft();
				rotation.setTranslateX(translateX);
				double translateY = rotation.getTranslateY() - rotatedBounds.getBottom();
				rotation.setTranslateY(translateY);
				p = rotation.transform(p);
			}
		}

		// SizePair carries the point here: its width is x and its height is y.
		return new XyzColor(crs, p.getWidth(), p.getHeight(), zoom);
	}

	@Override
	public final String toString()
	{
		// Placeholders 0 to 3 take the page index, x, y and zoom in that order.
		return StringUtils2.formatWith(factory, "{0} XYZ {1} {2} {3}", getPageIndex(), getX(), getY(), getZ());
	}

	/**
	 * 获取 x 坐标；读取失败时记录异常并返回 0。
	 <p>
	 @return x坐标
	 */
	public final double getX()
	{
		try
		{
			return getArray().getNodeAt(2).asNumber().getDoubleValue();
		}
		catch (RuntimeException e)
		{
			logger.log(Level.INFO, "Exception occur", e);
			return 0;
		}
	}

	/**
	 * 获取 y 坐标；读取失败时记录异常并返回 0。
	 <p>
	 @return y坐标
	 */
	public final double getY()
	{
		try
		{
			return getArray().getNodeAt(3).asNumber().getDoubleValue();
		}
		catch (RuntimeException e)
		{
			logger.log(Level.INFO, "Exception occur", e);
			return 0;
		}
	}

	/**
	 * 获取缩放因子；读取失败时记录异常并返回 0。
	 <p>
	 @return 放缩因子
	 */
	public final double getZ()
	{
		try
		{
			return getArray().getNodeAt(4).asNumber().getDoubleValue();
		}
		catch (RuntimeException e)
		{
			logger.log(Level.INFO, "Exception occur", e);
			return 0;
		}
	}
}
