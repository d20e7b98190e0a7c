/*
 * A short-valued record whose processing first clears the canvas object identified by its
 * inherited value and then runs the base processing. It reports a fixed remaining value of 496.
 */
package app.imaging.core.formats.internal.shared.records;

import app.forms.graphics.metafile.core.render.AbstractElement;

import app.forms.imaging.fileformats.internal.records.ShortType;

public final class PathInfoBlock extends ShortType
{

	public PathInfoBlock()
	{
		super();
	}

	public PathInfoBlock(int value)
	{
		super(value);
	}

	@Override
	public final void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, app.lib.graphics.imaging.core.formats.metafile.Metafile metafile, int objectId) throws app.forms.media.imaging.core.errors.ImagingException
	{
		canvas.clearObject(value);
		super.process(canvas, metafile, objectId);
	}

	@Override
	public final int getRemaining()
	{
		return 496;
	}
}
