/*
 * Reads a colour profile from a stream: load decodes the fixed header field by field and then the
 * tag directory, wrapping each entry in a binding with no tag body yet. getTag finds a binding by
 * signature and decodes its body on first request, caching the result. That decode seeks on the
 * reader stored by load, so a tag not yet read needs load first and no release in between.
 */
package app.forms.core.graphics.icc;

import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.core.internal.platform.system.io.AbstractStream;
import java.util.Iterator;

public final class IccProfile
{
	private ProfileHeader header;
	private NodeList2 tagTable;
	private IccReader reader;

	public IccProfile() { header = new ProfileHeader(); reader = null;tagTable = new NodeList2(); }

	public final void load(AbstractStream f)
	{
		reader = new IccReader(f);
		IccReader input = reader;
		// One entry object is refilled on each pass, and every binding gets its own copy, so the
		// bindings never share it.
		final TagEntry entry = new TagEntry();
		long value = input.readUInt32();
		header.size = value;
		value = input.readUInt32();
		header.cmmId = value;
		value = input.readUInt32();
		header.version = value;
		value = input.readUInt32();
		header.deviceClass = (int)value;
		value = input.readUInt32();
		header.colorSpace = (int)value;
		value = input.readUInt32();
		header.pcs = (int)value;
		int w = input.readUInt16();
		header.date.year = w;
		w = input.readUInt16();
		header.date.month = w;
		w = input.readUInt16();
		header.date.day = w;
		w = input.readUInt16();
		header.date.hours = w;
		w = input.readUInt16();
		header.date.minutes = w;
		w = input.readUInt16();
		header.date.seconds = w;
		value = input.readUInt32();
		header.magic = value;
		value = input.readUInt32() & 0xFFFFFFFFL;
		header.platform = value;
		value = input.readUInt32() & 0xFFFFFFFFL;
		header.flags = value;
		value = input.readUInt32();
		header.manufacturer = value;
		value = input.readUInt32();
		header.model = value;
		value = input.readLong();
		header.attributes = value;
		value = input.readUInt32();
		header.renderingIntent = (int)value;
		// The raw value is unsigned 16.16 fixed point, so 0x00018000 gives 98304 / 65536 = 1.5.
		float z = (input.readUInt32() & 0xFFFFFFFFL) / 65536.0f;
		header.illuminant.xComponent = z;
		z = (input.readUInt32() & 0xFFFFFFFFL) / 65536.0f;
		header.illuminant.yComponent = z;
		z = (input.readUInt32() & 0xFFFFFFFFL) / 65536.0f;
		header.illuminant.zComponent = z;
		value = input.readUInt32();
		header.creator = value;
		header.profileId = input.readBytes(16);
		header.reserved = input.readBytes(28);
		// The check runs after the whole header is read, so a failing load has already overwritten
		// the header but keeps the old tag table.
		if (header.magic != 0x61637370L) throw new IccException2(); // 'acsp'
		tagTable.clear();
		value = input.readUInt32();
		// The count is masked to unsigned and compared as a long.
		for (int it = 0; it < (value & 0xFFFFFFFFL); ++it)
		{
			entry.signature = (int)input.readUInt32();
			entry.offset = input.readUInt32();
			entry.size = input.readUInt32();
			tagTable.addValue(new TagBinding(entry.copy()));
		}
	}
	public final void release()
	{
		reader = null;
	}
	public final ProfileHeader getHeader() { return header; }

	/**
	 * A linear search returns the first binding with a matching signature, or null if there is
	 * none.
	 */
	public final TagType getTag(int sig)
	{
		TagBinding result = null;
		Iterator iterator = tagTable.iterator();
		while (iterator.hasNext())
		{
			TagBinding item = (TagBinding)iterator.next();
			if (item.getEntry().signature == sig)
			{
				result = item;
				break;
			}
		}
		if (result == null)
		{
			return null;
		}
		else
		{
			// tags are read lazily on first access
			if (result.getTag() == null)
			{
				// The first seek reads the type signature to choose the TagType, and the second
				// rewinds so read starts at that same signature.
				reader.seek(result.getEntry().offset);
				TagType tag = TagType.forSignature((int)reader.readUInt32());
				reader.seek(result.getEntry().offset);
				tag.read(reader);

				// LUT tags get their input and output spaces: A2B maps the colour space to the
				// PCS, and B2A maps back.
				switch (result.getEntry().signature)
				{
					case 0x41324230: // 'A2B0'
					case 0x41324231: // 'A2B1'
					case 0x41324232: // 'A2B2'
						if (tag instanceof LutTag)
							((LutTag)tag).onRange(header.colorSpace, header.pcs);
						break;
					case 0x42324130: // 'B2A0'
					case 0x42324131: // 'B2A1'
					case 0x42324132: // 'B2A2'
						if (tag instanceof LutTag)
							((LutTag)tag).onRange(header.pcs, header.colorSpace);
						break;
					default:
						break;
				}
				// Caching the tag means later calls skip the stream.
				result.setTag(tag);
			}
			return result.getTag();
		}
	}
}
