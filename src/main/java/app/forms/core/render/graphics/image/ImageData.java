/*
 * Stores a name, a byte array and a length through setters only; nothing ties the length to the
 * array's size.
 */
package app.forms.core.render.graphics.image;

public final class ImageData
{
	private int length;
	private String name;
	private byte[] data;
	
	public final void setData(byte[] data)
	{
		this.data = data;
	}

	public final void setLength(int length)
	{
		this.length = length;
	}

	public final void setName(String name)
	{
		this.name = name;
	}
}
