package app.forms.drawing.metafile.engine.player;

import app.forms.common.runtime.interop.system.core.Copyable;
import app.base.lib.graphics.metafile.wmf.objects.ResolvedFont;
import app.forms.core.imaging.metafile.wmf.gdi.DrawOp;
import app.forms.core.imaging.metafile.wmf.gdi.Pen;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

public final class DrawElement implements Copyable, Cloneable
{
	public Shape outline;
	public Shape hitOutline;
	public DrawOp drawOp;
	public Pen pen;
	public ResolvedFont font;
	public AffineTransform transform;
	public AffineTransform userTransform;
	public Rectangle bounds;
	public Rectangle clipBounds;
	public AffineTransform textTransform;
	public Shape clipShape;
	public GeneralPath path = null;
	public int fillRule = GeneralPath.WIND_NON_ZERO;
	/** Polygon fill mode: 1 alternate (even-odd), 2 winding. */
	public int pass = 1;
	/** Map mode (1 MM_TEXT ... 7 MM_ISOTROPIC, 8 MM_ANISOTROPIC). */
	public int geometryMode = 1;
	/** Extra space added after each character of a text run. */
	public int charSpacing = 0;
	public int offset = 0;
	/** Raster operation (ROP2) mode; 13 is R2_COPYPEN. */
	public int fillMode = 13;
	/** Text alignment flags (update-current-position, right/centre, bottom/baseline). */
	public int textDirection = 0;
	public int flag = 0;
	public Color background = Color.WHITE;
	public Color foreground = Color.BLACK;
	public boolean antialiased = true;
	public float miterLimit = 10.0f;
	/**
	 * True when the background mode is opaque, so hatch gaps are filled with background; GDI
	 * starts a device context in opaque mode.
	 */
	public boolean fontHinting = true;
	/**
	 * Brush origin in logical units; texture tiles are anchored here.
	 */
	public int shiftX = 0;
	public int shiftY = 0;
	/**
	 * Arc direction as EMR_SETARCDIRECTION sets it: 1 counterclockwise (GDI's default), 2
	 * clockwise.
	 */
	public int antialias = 1;

	public final Rectangle getBounds()
	{
		return this.bounds;
	}

	/**
	 * Returns 1 when pass is 2 and 0 otherwise, an int in place of a boolean.
	 */
	public final int isSecondPass()
	{
		if (pass == 2)
		{
			return 1;
		}
		return 0;
	}

	public final void setBounds(Rectangle bounds)
	{
		this.bounds = bounds;
	}

	public final int getFlags()
	{
		return this.geometryMode;
	}

	public final void setClipBounds(Rectangle clipBounds)
	{
		this.clipBounds = clipBounds;
	}

	@Override
	public final Object copy()
	{
		DrawElement copy = null;
		try
		{
			copy = (DrawElement) super.clone();
			if (copy.path != null)
			{
				copy.path = (GeneralPath) copy.path.clone();
			}
			if (copy.transform != null)
			{
				copy.transform = (AffineTransform) copy.transform.clone();
			}
			if (copy.textTransform != null)
			{
				copy.textTransform = (AffineTransform) copy.textTransform.clone();
			}
			if (copy.userTransform != null)
			{
				copy.userTransform = (AffineTransform) copy.userTransform.clone();
			}
			if (copy.clipBounds != null)
			{
				copy.clipBounds = (Rectangle) copy.clipBounds.clone();
			}
			if (copy.bounds != null)
			{
				copy.bounds = (Rectangle) copy.bounds.clone();
			}
		}
		catch (CloneNotSupportedException e)
		{
			// cannot happen, the class implements Cloneable
		}
		// Returns null only if super.clone fails, which implementing Cloneable rules out.
		return copy;
	}
}
