/*
 * Builds a gradient paint over a path, keeping its colors, blend, interpolation colors, center and
 * wrap mode, and returns itself as its Paint. Both constructors and several setters run through
 * configure, which validates the path and wrap mode, records the path bounds and, according to its
 * flags, resets the interpolation colors, the blend, the default color and the averaged center.
 * Because setters re-enter configure, setting colors or a single color discards the interpolation
 * colors, and setting interpolation colors discards any blend. copy yields an instance with its
 * own path, blend and interpolation arrays, center, default color and bounds.
 */
package app.forms.system.graphics.core.drawing2d;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

import app.forms.common.runtime.interop.system.core.ArrayBase;

import app.forms.core.internal.port.system.geometry.FloatPoint;

import java.awt.Paint;
import java.util.Objects;

public final class MultiStopGradientPaint extends app.forms.core.internal.port.system.geometry.TransformablePaint
{
	private GradientBlend blend;
	private GlyphPath path;
	private app.forms.core.internal.port.system.geometry.Color2[] colors; // custom colors
	private InterpolationColors interpolationColors;
	private app.forms.core.internal.port.system.geometry.Color2 defaultColor = new app.forms.core.internal.port.system.geometry.Color2();
	private FloatPoint centerPoint = new FloatPoint();
	private FloatPoint originPoint = new FloatPoint();
	/**
	 * Holds the path's float bounds; every configure call overwrites it, so each setter that
	 * re-enters configure resets it.
	 */
	private app.forms.core.internal.port.system.geometry.FloatRectangle transform = new app.forms.core.internal.port.system.geometry.FloatRectangle();
	/**
	 * 4 is Clamp in WrapModeType, kept until a constructor or setWrapMode changes it.
	 */
	private int wrapMode = 4;
	private boolean cyclic = false;
	private boolean rotated = false;
	private float scaleX = 1F;
	private float scaleY = 1F;
	/**
	 * Each records that its setter was used; setInterpolationColors clears blendSet, but setBlend
	 * leaves interpolationSet unchanged.
	 */
	private boolean interpolationSet = false;
	private boolean blendSet = false;

	public MultiStopGradientPaint(GlyphPath path)
	{
		
		// The caller's path is copied so later edits to it do not reach this paint; a null path
		// passes through as null and is rejected in configure. usingDefaultColor false makes
		// palette color 164 the default, unlike the points constructor.
		configure(path != null ? (GlyphPath)path.copy() : null, 4, true, true, true, true, false);
	}

	public MultiStopGradientPaint(FloatPoint[] point)
	{
		this(point, 4);
	}

	public MultiStopGradientPaint(FloatPoint[] point, int wrapMode)
	{
		if (point == null)
		{
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("Argument 'points' cannot be null");
		}
		// One or zero points are rejected with OutOfMemoryException before any path is built.
		if (point.length < 2)
		{
			throw new app.imaging.engine.image.internal.runtime.exceptions.OutOfMemoryException("Gradient points count must be 2 or more");
		}
		// The points become the path; initialize passes usingDefaultColor true, so palette color
		// 35 becomes the default.
		GlyphPath path = new GlyphPath();
		path.appendPoints(point);
		initialize(path, wrapMode, true, true, true, true);
	}

	private void initialize(GlyphPath path, int wrapMode, boolean setDefaultColor, boolean averageCenter, boolean initBlend, boolean initInterpolationColors)
	{
		configure(path, wrapMode, setDefaultColor, averageCenter, initBlend, initInterpolationColors, true);
	}

	/**
	 * The flags choose what is reset; the path, wrap mode and bounds are refreshed on every call.
	 */
	private void configure(GlyphPath path, int wrapMode, boolean setDefaultColor, boolean averageCenter, boolean initBlend, boolean initInterpolationColors, boolean usingDefaultColor)
	{
		if (path == null)
		{
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("Argument path cannot be null");
		}
		if (path.getPointCount() == 0)
		{
			throw new app.imaging.engine.image.internal.runtime.exceptions.OutOfMemoryException("Argument path cannot be empty");
		}
		// Only values registered for WrapMode pass, which WrapModeType defines as 0 to 4.
		if (!app.forms.imaging.core.BitFlags.contains(WrapMode.class, wrapMode))
		{
			throw new port.dotnet.compat.system.drawing.gdi.exceptions.componentmodel.InvalidEnumArgumentException("Argument value [" + wrapMode + "] is invalid for Enum type 'wrapMode'");
		}
		this.path = path;
		this.wrapMode = wrapMode;
		transform = path.getFloatBounds();

		if (initInterpolationColors)
		{
			interpolationColors = new InterpolationColors(1);
			interpolationColors.getColors()[0] = app.forms.core.internal.port.system.geometry.Color2.fromPacked(0);
			interpolationColors.getPositions()[0] = 0;
		}
		if (initBlend)
		{
			// A single factor 1 at position 0, locked so public setters on this blend object have
			// no effect.
			blend = new GradientBlend(1);
			blend.replaceFactors(new float[] {1});
			blend.replacePositions(new float[] {0});
			blend.locked = true;
		}
		// usingDefaultColor only picks the default color; colors is reset to the single palette
		// color 164 whichever default is chosen.
		if (setDefaultColor)
		{
			(usingDefaultColor ? app.forms.core.internal.port.system.geometry.Color2.getPaletteColor35() : app.forms.core.internal.port.system.geometry.Color2.getPaletteColor164()).copyTo(defaultColor);
			colors = new app.forms.core.internal.port.system.geometry.Color2[] { app.forms.core.internal.port.system.geometry.Color2.getPaletteColor164() };
		}
		// Flattening runs on a copy so the stored path stays unflattened; the points are used only
		// for averaging the center.
		GlyphPath flattened = (GlyphPath)path.copy();
		flattened.flatten();
		FloatPoint[] flatPoints = flattened.getPoints();
		if (averageCenter)
		{
			// Sums onto the current centerPoint and then divides by the count, which relies on it
			// starting at zero as after construction; only the constructors request this. Example:
			// flattened points (0,0), (4,0), (4,2) give center (8/3, 2/3).
			for (int i = 0; i < flatPoints.length; i++)
			{
				centerPoint.setX(centerPoint.getX() + flatPoints[i].getX());
				centerPoint.setY(centerPoint.getY() + flatPoints[i].getY());
			}
			centerPoint.setX(centerPoint.getX() / flatPoints.length);
			centerPoint.setY(centerPoint.getY() / flatPoints.length);
		}
	}

	public final void setInterpolationColors(InterpolationColors value)
	{
		interpolationSet = true;
		blendSet = false;
		Objects.requireNonNull(value, "The InterpolationColors value cannot be null");
		interpolationColors = value;
		// Besides the blend, this refreshes transform from the path bounds; the default color,
		// colors and center are kept.
		initialize(path, wrapMode, false, false, true, false); // resets the blend
	}

	public final void setBlend(GradientBlend value)
	{
		if (value == null)
		{
			throw new app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException("The blend value cannot be null");
		}
		// Positions and factors must pair up one to one.
		if (value.getPositions().length != value.getFactors().length)
		{
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("Requested diapason exceeds array size");
		}
		// With two or more entries the first position must be 0 and the last 1, so {0, 0.5, 1}
		// passes while {0.2, 1} throws; a single entry may sit at any position.
		if (value.getPositions().length > 1)
		{
			if (value.getPositions()[0] != 0f || value.getPositions()[value.getPositions().length - 1] != 1f)
			{
				throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("Parameter's value is invalid");
			}
		}
		blend = value;
		// Locking the caller's object means its later setFactors and setPositions calls are
		// ignored.
		value.locked = true;
		blendSet = true;
	}

	@Override
	protected final Paint createPaint()
	{
		return this;
	}

	public final int getWrapMode()
	{
		return wrapMode;
	}

	public final void setWrapMode(int value)
	{
		// Same check as in configure, but the value is stored without re-running configure.
		if (!app.forms.imaging.core.BitFlags.contains(WrapMode.class, value))
		{
			throw new port.dotnet.compat.system.drawing.gdi.exceptions.componentmodel.InvalidEnumArgumentException("The value of argument 'value' is invalid for Enum type 'WrapMode'");
		}
		wrapMode = value;
	}

	public final void setSingleColor(app.forms.core.internal.port.system.geometry.Color2 value)
	{
		value.copyTo(defaultColor);
		initialize(path, wrapMode, false, false, false, true); // resets the interpolation colors
	}

	public final void setTransform(AffineMatrix value)
	{
		applyTo(value);
	}

	public final void setCenterPoint(FloatPoint value)
	{
		// configure runs with every reset flag off, so the new center is kept and only the bounds
		// in transform are refreshed.
		value.copyTo(centerPoint);
		initialize(path, wrapMode, false, false, false, false);
	}

	public final void setColors(app.forms.core.internal.port.system.geometry.Color2[] value)
	{
		if (value == null)
		{
			throw new app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException("Argument value cannot be null");
		}
		if (value.length == 0)
		{
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("Argument value cannot be empty");
		}
		// A three-point path, for example, accepts one to three colors.
		if (value.length > path.getPointCount())
		{
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("Parameter is not valid");
		}
		// trailing empty colors are dropped, except the first of them

		app.forms.core.collections.ResizableList<app.forms.core.internal.port.system.geometry.Color2> list = new app.forms.core.collections.ResizableList<app.forms.core.internal.port.system.geometry.Color2>(value.length);
		// firstEmpty marks where the current run of empty colors began, or is value.length after a
		// non-empty color, so after the loop it is the start of the trailing empty run.
		int firstEmpty = value.length;
		for (int i = 0; i < value.length; i++)
		{
			if (value[i].isEmpty())
			{
				if (firstEmpty == value.length)
				{
					firstEmpty = i;
				}
			}
			else
			{
				firstEmpty = value.length;
			}
			list.addItem(value[i].copy());
		}
		// Removing from the end downward keeps the lower indexes valid. Example: [red, empty,
		// blue, empty, empty] gives firstEmpty 3, removes index 4 and leaves [red, empty, blue,
		// empty]; with no trailing empty color the loop does nothing.
		for (int i = value.length - 1; i >= firstEmpty + 1; i--)
		{
			list.remove(i);
		}

		colors = list.toArray(new app.forms.core.internal.port.system.geometry.Color2[list.size()]);
		initialize(path, wrapMode, false, false, false, true); // resets the interpolation colors
	}

	public final void setOriginPoint(FloatPoint value)
	{
		// Unlike setCenterPoint, this does not re-run configure.
		value.copyTo(originPoint);
	}

	@Override
	public final Object copy()
	{
		MultiStopGradientPaint result = (MultiStopGradientPaint)this.duplicate();
		if (result.colors != null)
		{
			app.forms.common.runtime.interop.system.core.ArrayBase.copyRaw(result.colors, 0, result.colors, 0, result.colors.length);
		}
		if (result.path != null)
		{
			result.path = (GlyphPath)result.path.copy();
		}
		if (interpolationColors != null)
		{
			// Array clone copies references, so both paints share the same Color2 objects inside
			// these arrays.
			result.interpolationColors = new InterpolationColors();
			if (interpolationColors.getColors() != null)
			{
				result.interpolationColors.setColors(interpolationColors.getColors().clone());
			}
			if (interpolationColors.getPositions() != null)
			{
				result.interpolationColors.setPositions(interpolationColors.getPositions().clone());
			}
		}
		if (blend != null)
		{
			// replaceFactors and replacePositions bypass the lock, so the data is filled in before
			// the original lock state is copied.
			result.blend = new GradientBlend();
			if (blend.getFactors() != null)
			{
				result.blend.replaceFactors(blend.getFactors().clone());
			}
			if (blend.getPositions() != null)
			{
				result.blend.replacePositions(blend.getPositions().clone());
			}
			result.blend.locked = blend.locked;
		}
		result.centerPoint = centerPoint.copy();
		result.defaultColor = defaultColor.copy();
		result.transform = transform.copy();
		result.cyclic = cyclic;
		result.rotated = rotated;
		result.scaleX = scaleX;
		result.scaleY = scaleY;
		result.interpolationSet = interpolationSet;
		result.blendSet = blendSet;
		result.originPoint = originPoint;
		result.wrapMode = wrapMode;
		return result;
	}
}
