/*
 * Holds the header fields of a bitmap file with fileType preset, and writes them in a fixed order,
 * narrowing the long fields to int so that larger values wrap.
 */
package app.forms.engine.runtime.internal.common.imaging;

import app.forms.port.system.core.io.BinaryWriter;

public  class BmpFileHeader
{
	int fileType=19778;
	long fileSize=0;
	int reserved1=0;
	int reserved2=0;
	long dataOffset=0L;

	 BmpFileHeader(){}

	final void write(BinaryWriter output)
	{
		output.writeInt16Raw((short) fileType);

		output.writeInt32((int) fileSize);
		output.writeInt16Raw((short) reserved1);

		output.writeInt16Raw((short) reserved2);

		output.writeInt32((int) dataOffset);
	}
}
