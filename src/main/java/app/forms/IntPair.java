/*
 * Holds two integers fixed at construction and turns them into a two-element array node, with
 * first before second and each value wrapped in its own node created for the given object source.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

public final class IntPair
{
	private int first;
	private int second;

	public IntPair(int first, int second)
	{
		this.first = first;
		this.second = second;
	}

	final SequenceNode buildShape(PdfObjectSource context)
	{
		SequenceNode vertices = new ArrayWrapper(context);
		vertices.addAll(new EmfPlusPathCodec(first), new EmfPlusPathCodec(second));
		return vertices;
	}

	public final int getSecond()
	{
		return second;
	}

	public final int getFirst()
	{
		return first;
	}
}
