/*
 * Decodes an action block record into a Size node by reading a header of sized integers (record
 * length, entry count, offsets of an opcode table and a parameter table, and a type value),
 * loading both tables relative to the record start, and then visiting each entry in turn. Each
 * parameter value picks a case that reads a value, skips bytes, builds a transform holder, or
 * decodes a child packet through its mapped handler. A decoded child that is a Composite2 becomes
 * the container for later children. The stream always ends at record start plus the declared
 * length, whatever the entries consumed.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.format.reader.impl.registry.PacketMappings;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.runtime.core.system.ByteStream;
import app.forms.core.collections.ResizableList;
import app.forms.graphics.nodes.Composite2;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.RefHolder;
import app.forms.graphics.nodes.Size;

public class ActionBlockHandler extends RecordHandler
{

	/**
	 * Looks up the packet by id among the open pages and decodes it only when a handler is mapped
	 * for it; in that case it is also attached to the parent. The node is returned even when no
	 * handler exists, so the caller still treats it as the current node.
	 */
	private static Node2 parseNode(ByteReader reader, DocumentLoader loader, Composite2 parent, int limit, int nodeId)
	{

		Node2 node = loader.getOpenPages().getPacket(nodeId);
		if (node != null)
		{
			node.setOwner(parent.getOwner());
			var handler = PacketMappings.translate(node);
			if (handler != null)
			{
				handler.decode(reader,loader,node, limit);
				parent.addChild(node);
			}
		}
		return node;
	}

	@Override
	public void decode(ByteReader reader, DocumentLoader loader,Node2 node, int limit){

		var parent = app.forms.core.util.base.Coercions.castOrNull(node, Size.class);
		if (parent == null)
			return;

		long pos = reader.getStream().getPosition();
		long maxPos = reader.getStream().getLength();

		if (pos >= maxPos)
			return;

		// Clamps the limit to the bytes left after pos, e.g. length 100, pos 80, limit 50 gives
		// 100 - 50 = 50 < 80, so the limit becomes 20.
		if (limit > maxPos || maxPos - limit < pos)
			limit = (int)(maxPos - pos);

		int param1 = reader.readSizedInt(loader.getDepth());
		int entryCount = reader.readSizedInt(loader.getDepth());
		int opcodeOffset = reader.readSizedInt(loader.getDepth());
		if (opcodeOffset < 0 || opcodeOffset >= limit)
			return;

		int paramOffset = reader.readSizedInt(loader.getDepth());
		if (paramOffset < 0 || paramOffset >= limit)
			return;

		// Caps the count at one entry per four bytes between the opcode table and the limit, e.g.
		// limit 40 and opcodeOffset 8 allow at most 8 entries.
		int maxEntries = (limit - opcodeOffset) / 4;
		if (entryCount > maxEntries)
			entryCount = maxEntries;
		if (entryCount < 0)
			entryCount = 0;

		int param3 = reader.readSizedInt(loader.getDepth());
		if (param3 == 38)
			parent.setAttached(true);

		int[] opcodeOffsets = new int[entryCount];
		int[] paramOffsets = new int[entryCount];
		int param4 = 0;
		int param5 = 0;
		int param6 = 0;
		// Starts at the record's own node, so entries before any decoded Composite2 child add into
		// the parent.
		Node2 currentNode = parent;

		// seek origin 0 is the start of the stream, 1 the current position
		reader.getStream().seek(opcodeOffset + pos, 0);
		for (int i = 0; i < entryCount; i++)
			opcodeOffsets[i] = reader.readSizedInt(loader.getDepth());

		reader.getStream().seek(paramOffset + pos, 0);
		// The parameter table is stored in reverse, so the first value read lands in the last slot
		// and entry i pairs opcode i with the i-th value from the end.
		for (int i = entryCount; i > 0;)
			paramOffsets[--i] = reader.readSizedInt(loader.getDepth());

		for (int i = 0; i < entryCount; i++)
		{
			reader.getStream().seek(opcodeOffsets[i] + pos, 0);

			Composite2 containerNode;
			if (currentNode instanceof Composite2)
				containerNode = (Composite2)currentNode;
			else
				containerNode = parent;

			int paramIndex = paramOffsets[i];

			switch (paramIndex)
			{
				case 10:
				{
					if (loader.getVersion() >= 400)
						param5 = reader.readInt();

					else
					{
						Logger2.logInfo("WaldoFill");
					}
					break;
				}
				case 11000:
				{
					// The lookup id here is the case value itself, while case 30 looks up by the
					// type value read in the header.
					currentNode = parseNode(reader, loader, containerNode, param1, paramIndex);
					break;
				}
				case 20:
				{
					if (loader.getVersion() >= 400)
						param4 = reader.readInt();

					else
					{
						Logger2.logInfo("WaldoFill");
					}
					break;
				}
				case 30:
				{
					currentNode = parseNode(reader, loader, containerNode, param1, param3);
					break;
				}
				case 100:
				{
					if (loader.getVersion() < 400)
					{
						if (loader.getVersion() < 400)
						{
							var transNode = new RefHolder();
							double f1;
							double f2;
							double f3;
							double f4;
							double f5;
							double f6;

							if (loader.getVersion() >= 300)
							{
								// The saved position plus the shift read after a 10-byte skip
								// locates the matrix data, so the shift is relative to the entry
								// start, not to the record.
								long amoun1 = reader.getStream().getPosition();
								reader.getStream().seek(10, 1);

								int shiftInt = reader.readSizedInt(loader.getDepth());

								reader.getStream().seek(amoun1 + shiftInt, 0);

								f1 = reader.readFloat();
								f2 = reader.readFloat();
								amoun1 = reader.readInt();
								f3 = reader.readFloat();
								f4 = reader.readFloat();
								int amoun2 = reader.readInt();

								// Translations are stored in thousandths, e.g. 2500 becomes 2.5.
								f5 = amoun1 / 1000.0;
								f6 = amoun2 / 1000.0;
							}
							else
							{
								// Older records hold a base translation as numbers and add a float
								// fraction in thousandths on top of it.
								f5 = reader.readNumber(loader.getDepth());
								f6 = reader.readNumber(loader.getDepth());
								f1 = reader.readFloat();
								f2 = reader.readFloat();
								f5 += reader.readFloat() / 1000.0;
								f3 = reader.readFloat();
								f4 = reader.readFloat();
								f6 += reader.readFloat() / 1000.0;
							}

							transNode.setRef(new ResizableList<AffineMatrix>());
							transNode.getRef().add(new AffineMatrix((float) f1, (float) f2, (float) f3, (float) f4, (float) f5, (float) f6));
							// The transform is added to the record's node, not to the current
							// container.
							parent.addChild(transNode);
						}
					}
					break;
				}
				case 200:
				{
					param6 = reader.readSizedInt(loader.getDepth());
					break;
				}
				case 8000:
				{
					if (loader.getVersion() < 1300)
						reader.getStream().seek(10, 1);

					else
						reader.getStream().seek(14, 1);

					reader.readShort();

					break;
				}
				case 19130:
				{
					reader.readNumber(loader.getDepth());
					reader.readNumber(loader.getDepth());
					break;
				}
				default:
				{
					break;
				}
			}
		}

		var size = ((Size)node);
		// Any one of the three values being nonzero triggers the assignment, so a zero height or
		// width still overwrites the node's size.
		if (param4 != 0 || param5 != 0 || param6 != 0)
		{
			size.setHeight(param4);
			size.setWidth(param5);
		}

		// Leaves the stream after the whole record, so the caller stays aligned even when entries
		// skipped or only partly read their data.
		reader.getStream().seek(pos + param1, 0);
	}
}
