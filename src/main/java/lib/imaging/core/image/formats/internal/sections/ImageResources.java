/*
 * Holds the resource blocks of a section whose body is prefixed by a 4-byte byte count. read
 * parses blocks with ResourceBlockReader until the stream reaches the end of the declared span.
 * write emits the summed block sizes and then each block.
 */
package lib.imaging.core.image.formats.internal.sections;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.ResourceBlockReader;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.exceptions.AppException;
import app.forms.psd.Visitable.Resource;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.collections.ResizableList;

import java.util.Iterator;

public class ImageResources {

	private final ResizableList<Resource> blocks;

	public ImageResources() {
		blocks = new ResizableList<Resource>();
	}

	private ImageResources(ResizableList<Resource> reslist) {
		blocks = reslist;
	}


	public static ImageResources read(PixelStreamWrapper strim) {
		if (strim == null) {
            throw new ArgumentNullException("stream");
        }

		byte[] buffer = new byte[4];

		if ((4) != (strim.read(buffer))) {
			throw new AppException(
					"Cannot read ImageResources section. There is not enough bytes to read from.");
		}

		int size = ByteUtils.readInt(buffer, 0);
		// begin is taken after the size field, so the declared size counts only the block bytes.
		long begin = strim.getPosition();

		// READ RESOURCE BLOCKS:
		ResizableList<Resource> reslist = new ResizableList<Resource>();

		// A size of zero or less reads no blocks.
		while (strim.getPosition() < begin + size)
			reslist.addItem(ResourceBlockReader
					.readResourceBlock(strim));

		// If a block reader overruns, the loop still stops, but here it fails: size 100 with
		// blocks consuming 104 bytes leaves the position at begin+104 and throws.
		if (strim.getPosition() != begin + size)
			throw new AppException(
					"Image resources section is corrupt. Cannot load resources.");

		return new ImageResources(reslist);
	}

	/**
	 * A null array sums to 0.
	 */
	public static int totalSize(Resource[] resources) {
		int totalSize = 0;

		if (resources != null) {
			for (Resource rs : resources)
				totalSize += rs.getTotalSize();
		}

		return totalSize;
	}

	public void write(PixelStreamWrapper strim, int colorMode) {
		if (strim == null) throw new ArgumentNullException("stream");

		try {
			// Every block goes through processBlock(1) before the size is computed and any bytes
			// are written.
			Iterator iterator = blocks.iterator();
			while (iterator.hasNext())
				((Resource) iterator.next()).processBlock(1);

			// WRITE RESOURCE BLOCKS:
			// write total rb size in bytes
			strim.writeBytes(ByteUtils.intToBytes(this.getSize()));

			// write each resource
			Iterator writeIterator = blocks.iterator();
			while (writeIterator.hasNext())
				((Resource) writeIterator.next()).write(strim);

		} finally {
			// This is in a finally block, so each block is put back through processBlock(0) even
			// when writing throws.
			Iterator iterator = blocks.iterator();
			while (iterator.hasNext())
				((Resource) iterator.next()).processBlock(0);
		}
	}

	public int getSize() {
		return totalSize(blocks.toArray(new Resource[0]));
	}

	/**
	 * The list is emptied first, so a null argument leaves no blocks.
	 */
	public void setBlocks(Resource[] value) {
		blocks.clear();

		if (value != null)
			blocks.addAllEnumerable(ArrayBase.asList(value));
	}

	public Resource[] getBlocks() {
		return blocks.toArray(new Resource[0]);
	}
}
