/*
 * Represents an EMF page as an image whose size comes from the attached NamedData and whose
 * drawing is a render list of frames. flushBuffer fills that list once from the stream through
 * EmfRecordReader, guarded by the rendered flag, which setRenderList also sets. processRegion
 * crops, loads the records and, when the list has more than one frame, writes a scaling transform
 * frame into it. Rasterizing requires ImageSegment options, which createOptions can build from a
 * three-value array.
 */
package app.forms.imaging.emf;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.graphics.nodes.Size;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.imaging.formats.emf.writers.StackMapAttribute;
import app.forms.core.imaging.formats.emf.writers.EmfRecordReader;
import app.forms.core.codec.internal.BaseHolder.RectUtils;
import app.forms.render.engine.model.builder.PathBuilder;
import app.forms.imaging.internal.core.export2.EmfPageRasterizer;
import app.forms.core.shapes.Shape2;
import app.forms.core.shapes.ImageSegment;
import app.forms.core.shapes.ImageSource;
import app.forms.runtime.platform.io.AbstractStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TallyBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.NamedData;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.ObjectListAdapter;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.core.PixelStreamWrapper;

public final class RasterLayer extends RasterLayerBase
{
	private NamedData image;
	/**
	 * Set once records are read or a list is assigned, so flushBuffer reads the stream at most
	 * once.
	 */
	private boolean rendered = false;

	@Override
	protected final void encodeInto(AbstractStream stream)
	{
		PixelStreamWrapper raw_ = new PixelStreamWrapper(stream);
		try
		{
			(new StackMapAttribute(raw_)).computeFrames(this);
		}
		finally
		{
			// The wrapper is disposed even if frame computation throws.
			raw_.dispose();
		}
	}

	public final NamedData getImage()
	{
		return this.image;
	}

	@Override
	public final AbstractImageOptions createOptions(Object[] values)
	{
		// An array without exactly three values, or any value that fails to convert below, falls
		// back to the base options.
		if (values.length != 3)
		{
			return super.createOptions(values);
		}
		Color2 color = new Color2();
		try
		{
			Conversions.requireValue(values[0], Color2.class).copyTo(color);
		}
		catch (RuntimeException e)
		{
			return super.createOptions(values);
		}
		
		int width;
		try
		{
			width = ByteStream.toInt32Default(values[1]);
		}
		catch (RuntimeException e)
		{
			return super.createOptions(values);
		}
		
		int height;
		try
		{
			height = ByteStream.toInt32Default(values[2]);
		}
		catch (RuntimeException e)
		{
			return super.createOptions(values);
		}

		Shape2 o = new ImageSegment();
		o.setFill(color);
		o.setOpacity(width);
		o.setStrokeWidth(height);
		return o;
	}

	@Override
	public final int getHeight()
	{
		NamedData data = this.image;
		// Without image bounds the size is Integer.MIN_VALUE, not zero, and the same holds for
		// getWidth.
		if (data != null && data.getKind() != null)
		{
			return Conversions.floatToInt(RectUtils.toPixelRect(data.getKind()).getHeight());
		}
		else
		{
			return Integer.MIN_VALUE;
		}
	}

	@Override
	public final int getWidth()
	{
		NamedData data = this.image;
		if (data != null && data.getKind() != null)
		{
			return Conversions.floatToInt(RectUtils.toPixelRect(data.getKind()).getWidth());
		}
		else
		{
			return Integer.MIN_VALUE;
		}
	}

	public final void setImage(NamedData value)
	{
		this.image = value;
	}

	@Override
	public final PathBuilder createRasterizer(ImageSource options)
	{
		// castNullable gives null for options of another type, and that null is rejected here.
		ImageSegment emfOptions = Conversions.castNullable(options, ImageSegment.class);
		if (emfOptions == null)
		{
			throw new ArgumentException("Options is not EmfRasterizationOptions");
		}
		return EmfPageRasterizer.renderToBitmap(this, this.getStream(), 0, emfOptions);
	}

	@Override
	public final RenderList getRenderList()
	{
		return super.getRenderList();
	}

	@Override
	public final long getMemoryEstimate()
	{
		return 0x1000L;
	}

	@Override
	public final void flushBuffer()
	{
		checkNotDisposed();
		if (!this.rendered)
		{
			(new EmfRecordReader(this.getStream())).readAllRecords(this);
			this.rendered = true;
		}
	}

	@Override
	public final int getFrameCount()
	{
		throw new NotImplementedException();
	}

	@Override
	public final boolean isBufferEmpty()
	{
		return this.rendered;
	}

	@Override
	public final void processRegion(int width, int height, int pageNumber)
	{
		int initWidth = this.getWidth();
		int initHeight = this.getHeight();
		Rect2 targetBox = new Rect2(0, 0, width, height);
		this.checkNotDisposed();
		RectUtils.applyCrop(image.getKind(), targetBox, false);
		// Records must be read before the list size is checked; otherwise the list may still be
		// empty.
		this.flushBuffer();
		ObjectListAdapter renderList = this.getRenderList();
		int renderListSize = renderList.size();
		if (renderListSize > 1)
		{
			// Maps the original size to the requested one, so an image 200 wide drawn at 100 gets
			// a scaleX of 0.5.
			double scaleX = (double)width / (double)initWidth;
			double scaleY = (double)height / (double)initHeight;
			Rect2 boundingBox = this.image.getKind().getPrimaryBuffer();
			// Keeps the bounding box origin in place after scaling: with x = 40 and scaleX = 0.5,
			// offsetX = 40 - 20 = 20.
			int offsetX = boundingBox.getX() - Conversions.doubleToInt(boundingBox.getX() * scaleX);
			int offsetY = boundingBox.getTop() - Conversions.doubleToInt(boundingBox.getTop() * scaleY);
			TallyBlock matrixFrame = new TallyBlock();
			matrixFrame.setType(0x24);
			matrixFrame.setTally(2);
			// Matrix built from scaleX, scaleY and the two offsets, with zero in both shear
			// positions.
			Box transform = new Box((float)scaleX, 0, 0, (float)scaleY, offsetX, offsetY);
			matrixFrame.setLink(transform);
			// Each frame of type 0x23 gets the transform frame written into the slot right after
			// it.
			for (int i = 0;i < renderListSize;i++)
			{
				Frame2 frame = (Frame2) renderList.get(i);
				if (frame.getType() == 0x23)
				{
					renderList.setAt(i + 1, matrixFrame);
				}
			}
			// Slot 1 receives the transform frame in every case where the list has more than one
			// entry.
			renderList.setAt(1, matrixFrame);
		}
	}

	@Override
	public final void setRenderList(RenderList value)
	{
		// Marking it rendered makes a later flushBuffer skip reading the stream.
		this.rendered = true;
		super.setRenderList(value);
	}
}
