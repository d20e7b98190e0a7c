package app.forms.imaging.commands;

import app.forms.lib.media.image.exif.DateParseException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.tiff.values.AsciiValue;
import app.forms.tiff.values.UShortArrayValue;
import app.forms.tiff.values.RationalArrayValue2;
import app.forms.imaging.tiff.LongFraction;
import app.forms.imaging.tiff.TiffField;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;

/** 
 Contains a collection of commands.
*/
public class CommandTable
{
	/** 
	 All current entries.
	 
	*/
	private final ObjectMap<Integer, Entry> entries = new ObjectMap<Integer, Entry>();

	/** 
	 Adds a command containing a value interpreted as an unsigned short. The command is always stored under tag 296.
	 
	 @param tag Ignored.
	 @param value The value represented by the command.
	 @param group Ignored; the group is resolved from the tag.
	*/
	protected final void addIntCommand(int tag, int value, int group)
	{
		UShortArrayValue value_ = new UShortArrayValue(296);
		value_.setShorts(new int[] { value });
		Entry.register(entries, value_, -1);
	}

	/** 
	 Adds a command containing a string. The command is always stored under tag 306.
	 
	 @param tag Ignored.
	 @param value The value represented by the command.
	 @param group Ignored; the group is resolved from the tag.
	*/
	protected final void addStringCommand(int tag, String value, int group)
	{
		AsciiValue value_ = new AsciiValue(306);
		value_.setText(value);
		Entry.register(entries, value_, -1);
	}

	/** 
	 Adds a command containing a fractional value.
	 
	 @param tag The identifier of the tag.
	 @param value The value represented by the command.
	 @param group Ignored; the group is resolved from the tag.
	*/
	protected final void addObjectCommand(int tag, LongFraction value, int group)
	{
		RationalArrayValue2 value_ = new RationalArrayValue2(tag);
		value_.setValues(new LongFraction[] { value });
		Entry.register(entries, value_, -1);
	}

	/** 
	 Adds all commands in the given array.
	 
	 @param group The identifier of the group the commands should be added to. -1 clears all existing commands and resolves each command's group from its tag.
	 @param value An array of TIFF fields to be added.
	*/
	protected final void addAll(int group, TiffField[] value)
	{
		if (group == -1)
		{
			entries.clear();
		}

		if (value != null)
		{
			for (TiffField i : value)
			{
				Entry.register(entries, i, group);
			}
		}
	}

	/** 
	 Gets a value indicating whether the collection contains a command with the specified key.
	 
	 @param key The key.
	 
	 @return Whether the collection contains a command with the specified key.
	*/
	protected final boolean contains(int key)
	{
		return entries.containsKey(key);
	}

	/** 
	 Gets commands in the given category.
	 
	 @param group The category from which commands are to be retrieved, or -1 for all commands.
	 
	 @return An array of the matching commands.
	*/
	protected final TiffField[] getCommands(int group)
	{
		ResizableList<TiffField> commands = new ResizableList<TiffField>();
		java.util.Iterator<Entry> iterator = entries.values().iterator();
		try
		{
			while (iterator.hasNext())
			{
				Entry entry = iterator.next();

				if (group != -1 && entry.getGroup() != group)
				{
					continue;
				}

				commands.addItem(entry.getRecord());
			}
		}
		finally
		{
			if (Conversions.isInstance(iterator, Disposable2.class))
			{
				((Disposable2) iterator).dispose();
			}
		}

		return commands.toArray(new TiffField[0]);
	}
	static final class Entry
	{

		private Entry()
		{
		}

		/** 
		 Registers the given command and provides it with the appropriate group id.
		 
		 @param value The command to register.
		*/
		public static void register(ObjectMap<Integer, Entry> table, TiffField value, int groupId)
		{
			if (value == null)
			{
				throw new ArgumentNullException("value");
			}

			int tag = value.getTypeCode();
			int group = groupId;

			// Try to find the group the tag should be part of.
			if (groupId == -1)
			{
				if (table.containsKey(tag))
				{
					group = table.get(tag).groupField;
				}
				else
				{
					if (DateParseException.getTypeByTag().containsKey(tag))
					{
						group = DateParseException.getTypeByTag().get(tag);
					}
					else
					{
						group = 0;
					}
				}
			}
			Entry newVar = new Entry();
			newVar.recordField = value;
			newVar.groupField = group;
			table.put(tag, newVar);
		}
		private TiffField recordField;

		final TiffField getRecord()
		{
			return recordField;
		}
		private int groupField;

		public final int getGroup()
		{
			return groupField;
		}

		@Override
		public final String toString()
		{
			return Conversions.castNullable(recordField != null ? recordField.getValue() : null, String.class);
		}
	}
}
