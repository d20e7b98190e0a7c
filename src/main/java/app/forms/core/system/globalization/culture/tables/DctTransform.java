/*
 * Builds static lookup tables keyed by integer culture id, all filled by one static initializer
 * when the class is first initialized. handlersById holds one calendar instance per id,
 * handlerChainsById holds an ordered array of calendars per id, canonicalIds maps an id to a
 * parent id, and specificIds maps a neutral id to a specific id. Nothing is computed at lookup
 * time: each answer is a single HashMap get, which returns null for an id that was never put. The
 * parent and specific tables point at each other, so 0x1 leads to 0x401 through specificIds and
 * 0x401 leads back to 0x1 through canonicalIds.
 */
package app.forms.core.system.globalization.culture.tables;

import app.forms.core.net.compat.system.globalization.TaiwanCalendar;
import app.forms.core.net.compat.system.globalization.UmAlQuraCalendar;
import app.forms.core.net.compat.system.globalization.Calendar2;
import app.forms.core.net.compat.system.globalization.HebrewCalendar;
import app.forms.core.net.compat.system.globalization.BuddhistCalendar;
import app.forms.core.system.calendars.impl.GregorianCalendar;
import app.forms.core.net.compat.system.globalization.HijriCalendar;
import app.forms.core.net.compat.system.globalization.JapaneseCalendar;
import app.forms.core.system.calendars.impl.JewishCalendar;
import app.runtime.lib.dotnet.system.core.globalization.CultureInfo;
import java.util.HashMap;

// Static lookup tables that link culture ids to their calendars and to one another.
public final class DctTransform 
{
	private static HashMap<Integer, CultureInfo> cultureCache = new HashMap<Integer, CultureInfo>();

	// The calendar of each culture id.
	private static HashMap<Integer, Calendar2> handlersById = new HashMap<Integer, Calendar2>();
	// The calendars available to each culture id.
	private static HashMap<Integer, Calendar2[]> handlerChainsById = new HashMap<Integer, Calendar2[]>();

	// The parent culture id of each culture id.
	private static HashMap<Integer, Integer> canonicalIds = new HashMap<Integer, Integer>();

	// The specific culture id used for a neutral culture id.
	private static HashMap<Integer, Integer> specificIds = new HashMap<Integer, Integer>();

	/**
	 * Runs once, during class initialization, before any code can read the maps. Java class
	 * initialization makes the finished contents visible to every thread that reads them
	 * afterward. The blocks fill handlersById, then handlerChainsById, then canonicalIds, then
	 * specificIds. No put reads another map, so reordering the blocks would not change the
	 * contents. A key put twice keeps only its last value, because HashMap.put replaces the old
	 * mapping.
	 */
	static
	{
		// One Integer variable is reused for every key in this block. Integer is immutable and put
		// stores the object it is given, so assigning a new value to xkey later does not change
		// keys that are already in the map. The int literal is autoboxed before each put.
		Integer xkey = 0x1;
		// 0x1 is one of the few ids whose own calendar is a HijriCalendar and not a
		// GregorianCalendar. Its chain, built later, also starts with a HijriCalendar.
		handlersById.put(xkey, new HijriCalendar());
		xkey = 0x2;
		// Each GregorianCalendar(1) here is a new object, so equal-looking entries for different
		// ids are still distinct instances. Lookups compare keys with equals, so a boxed key from
		// this put matches a later get with the same int value.
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x3;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x4;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x5;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x6;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x7;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x8;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x9;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0xa;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0xb;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0xc;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0xd;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0xe;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0xf;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x10;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x11;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x12;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x13;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x14;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x15;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x16;
		handlersById.put(xkey, new GregorianCalendar(1));
		// 0x17 is skipped between 0x16 and 0x18, so get(0x17) on handlersById returns null.
		// canonicalIds and specificIds skip it as well.
		xkey = 0x18;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x19;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1b;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1c;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1d;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1e;
		// 0x1e gets a BuddhistCalendar, and its specific id 0x41e gets one too. The chains of both
		// ids list BuddhistCalendar first and GregorianCalendar(1) second.
		handlersById.put(xkey, new BuddhistCalendar());
		xkey = 0x1f;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x20;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x21;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x22;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x23;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x24;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x25;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x26;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x27;
		handlersById.put(xkey, new GregorianCalendar(1));
		// 0x28 is skipped in this map, though canonicalIds later gives 0x428 a parent. 0x29 is the
		// only id in this low range built with GregorianCalendar(12) and not GregorianCalendar(1).
		// The id 0x429 gets the same constructor argument.
		xkey = 0x29;
		handlersById.put(xkey, new GregorianCalendar(12));
		xkey = 0x2a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x2b;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x2c;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x2d;
		handlersById.put(xkey, new GregorianCalendar(1));
		// 0x2e is skipped, so a lookup of 0x2e returns null. canonicalIds still has entries for
		// 0x42e and 0x82e.
		xkey = 0x2f;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x36;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x37;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x38;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x39;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x3e;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x3f;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x40;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x41;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x43;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x44;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x46;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x47;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x49;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x4a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x4b;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x4e;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x4f;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x50;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x56;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x57;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x5a;
		handlersById.put(xkey, new GregorianCalendar(1));
		// 0x65 returns to HijriCalendar, like 0x1. Its specific id 0x465 gets a HijriCalendar as
		// well, and both chains list Hijri before GregorianCalendar(1).
		xkey = 0x65;
		handlersById.put(xkey, new HijriCalendar());
		// 0x7f is the id that most neutral ids name as their parent in canonicalIds. Giving it a
		// calendar here means walking up to that root still finds a handler.
		xkey = 0x7f;
		handlersById.put(xkey, new GregorianCalendar(1));
		// This is the first id above 0x3ff. Its calendar matches that of 0x1, which canonicalIds
		// names as its parent. Ids whose low byte is 0x01 but whose high bits differ, such as
		// 0x801, get GregorianCalendar(1) instead.
		xkey = 0x401;
		handlersById.put(xkey, new HijriCalendar());
		xkey = 0x402;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x403;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x404;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x405;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x406;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x407;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x408;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x409;
		handlersById.put(xkey, new GregorianCalendar(1));
		// 0x40a is skipped, so get(0x40a) returns null in every map here. The specific id chosen
		// for 0xa is 0xc0a, which does have an entry.
		xkey = 0x40b;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x40c;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x40d;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x40e;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x40f;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x410;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x411;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x412;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x413;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x414;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x415;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x416;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x418;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x419;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x41a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x41b;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x41c;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x41d;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x41e;
		handlersById.put(xkey, new BuddhistCalendar());
		xkey = 0x41f;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x420;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x421;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x422;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x423;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x424;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x425;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x426;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x427;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x429;
		// This entry, 0x429, repeats the GregorianCalendar(12) used for its parent 0x29. Its chain
		// likewise matches the one for 0x29 element by element.
		handlersById.put(xkey, new GregorianCalendar(12));
		xkey = 0x42a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x42b;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x42c;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x42d;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x42f;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x436;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x437;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x438;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x439;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x43e;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x43f;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x440;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x441;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x443;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x444;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x446;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x447;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x449;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x44a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x44b;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x44e;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x44f;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x450;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x456;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x457;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x45a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x465;
		handlersById.put(xkey, new HijriCalendar());
		// 0x801 has the same low byte as 0x401 but gets GregorianCalendar(1) in place of a
		// HijriCalendar. So the calendar cannot be derived from the low byte alone, and each id
		// needs its own entry.
		xkey = 0x801;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x804;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x807;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x809;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x80a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x80c;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x810;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x813;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x814;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x816;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x81a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x81d;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x82c;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x83e;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x843;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0xc01;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0xc04;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0xc07;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0xc09;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0xc0a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0xc0c;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0xc1a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1001;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1004;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1007;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1009;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x100a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x100c;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1401;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1404;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1407;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1409;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x140a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x140c;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1801;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1809;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x180a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x180c;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1c01;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1c09;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1c0a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x2001;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x2009;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x200a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x2401;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x2409;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x240a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x2801;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x2809;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x280a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x2c01;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x2c09;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x2c0a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x3001;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x3009;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x300a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x3401;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x3409;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x340a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x3801;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x380a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x3c01;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x3c0a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x4001;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x400a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x440a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x480a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x4c0a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x500a;
		handlersById.put(xkey, new GregorianCalendar(1));
		// 0x7c04 and 0x7c1a are the only ids above 0x5000 in this map. Both act as parents in
		// canonicalIds, and both have specific ids in specificIds.
		xkey = 0x7c04;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x7c1a;
		handlersById.put(xkey, new GregorianCalendar(1));
		// From here on the keys are no longer in ascending order. HashMap lookups do not depend on
		// insertion order, and iteration order follows the hash layout, not the order of these
		// puts. An addition can therefore go anywhere in the block.
		xkey = 0x183b;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1c1a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x435;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x434;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x462;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x432;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x83b;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x1c3b;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x101a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x243b;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0xc6b;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0xc3b;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x203b;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x452;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x141a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x201a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x464;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x103b;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x47a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x85d;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x481;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x86b;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x83c;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x181a;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x47c;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x143b;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x46e;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x46c;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x46b;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x43b;
		handlersById.put(xkey, new GregorianCalendar(1));
		xkey = 0x43a;
		handlersById.put(xkey, new GregorianCalendar(1));
		// This is the last handler entry, 0x417. Its chain is the last one put below, and
		// canonicalIds maps it straight to 0x7f, not to 0x17.
		xkey = 0x417;
		handlersById.put(xkey, new GregorianCalendar(1));
		// The initializer creates an array per id, and the trailing comma after the last element
		// is legal Java that adds no element. This chain for 0x1 has six calendars. It starts with
		// the HijriCalendar that matches 0x1's handler, and GregorianCalendar(1) is fifth, not
		// first.
		handlerChainsById.put(0x1, new Calendar2[]
				{
						new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(1), new GregorianCalendar(12),
				});
		handlerChainsById.put(0x2, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x3, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x4, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x5, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x6, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x7, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x8, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		// 0x9 offers two Gregorian variants, with argument 1 first. The same pair in the same
		// order appears for 0x409, 0x809, 0xc09, 0x1009 and the other ids ending in 0x09 that have
		// chains.
		handlerChainsById.put(0x9, new Calendar2[]
				{
						new GregorianCalendar(1), new GregorianCalendar(2),
				});
		handlerChainsById.put(0xa, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0xb, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0xc, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		// The second element is a JewishCalendar from the calendars.impl package, not a
		// HebrewCalendar from the compat package. 0x40d gets the same pair.
		handlerChainsById.put(0xd, new Calendar2[]
				{
						new GregorianCalendar(1), new JewishCalendar(),
				});
		handlerChainsById.put(0xe, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0xf, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x10, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		// The JapaneseCalendar sits between two Gregorian variants, so an index into this array
		// picks a different calendar than the same index does for most ids. Index 1 here is
		// Japanese, while for 0x9 index 1 is GregorianCalendar(2).
		handlerChainsById.put(0x11, new Calendar2[]
				{
						new GregorianCalendar(1), new JapaneseCalendar(), new GregorianCalendar(2),
				});
		// This chain uses HebrewCalendar from the compat package, unlike the JewishCalendar chosen
		// for 0xd. 0x412 repeats the same three entries.
		handlerChainsById.put(0x12, new Calendar2[]
				{
						new GregorianCalendar(1), new HebrewCalendar(), new GregorianCalendar(2),
				});
		handlerChainsById.put(0x13, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x14, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x15, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x16, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x18, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x19, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x1a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x1b, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x1c, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x1d, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		// The Buddhist calendar comes first, matching the handler for 0x1e. Code that takes
		// element 0 as the default therefore gets the Buddhist calendar for this id.
		handlerChainsById.put(0x1e, new Calendar2[]
				{
						new BuddhistCalendar(), new GregorianCalendar(1),
				});
		handlerChainsById.put(0x1f, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x20, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x21, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x22, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x23, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x24, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x25, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x26, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x27, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		// Five calendars, led by GregorianCalendar(12), which is also the handler for 0x29.
		// HijriCalendar is fourth, and GregorianCalendar(11) comes last.
		handlerChainsById.put(0x29, new Calendar2[]
				{
						new GregorianCalendar(12), new GregorianCalendar(2), new GregorianCalendar(1), new HijriCalendar(), new GregorianCalendar(11),
				});
		handlerChainsById.put(0x2a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x2b, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x2c, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x2d, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x2f, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x36, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x37, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x38, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x39, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x3e, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x3f, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x40, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x41, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x43, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x44, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x46, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x47, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x49, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x4a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x4b, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x4e, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x4f, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x50, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x56, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x57, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x5a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		// Two entries, Hijri then Gregorian(1), matching the handler for 0x65. 0x465 gets the same
		// two.
		handlerChainsById.put(0x65, new Calendar2[]
				{
						new HijriCalendar(), new GregorianCalendar(1),
				});
		handlerChainsById.put(0x7f, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		// Seven calendars, one more than the six for the parent id 0x1. An UmAlQuraCalendar is
		// inserted second, and the remaining entries keep the parent's order.
		handlerChainsById.put(0x401, new Calendar2[]
				{
						new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(1), new GregorianCalendar(12),
				});
		handlerChainsById.put(0x402, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x403, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		// A TaiwanCalendar is appended after the two Gregorian variants. canonicalIds sends 0x404
		// to 0x7c04, whose chain has only the two Gregorian variants.
		handlerChainsById.put(0x404, new Calendar2[]
				{
						new GregorianCalendar(1), new GregorianCalendar(2), new TaiwanCalendar(),
				});
		handlerChainsById.put(0x405, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x406, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x407, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x408, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x409, new Calendar2[]
				{
						new GregorianCalendar(1), new GregorianCalendar(2),
				});
		handlerChainsById.put(0x40b, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x40c, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x40d, new Calendar2[]
				{
						new GregorianCalendar(1), new JewishCalendar(),
				});
		handlerChainsById.put(0x40e, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x40f, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x410, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x411, new Calendar2[]
				{
						new GregorianCalendar(1), new JapaneseCalendar(), new GregorianCalendar(2),
				});
		handlerChainsById.put(0x412, new Calendar2[]
				{
						new GregorianCalendar(1), new HebrewCalendar(), new GregorianCalendar(2),
				});
		handlerChainsById.put(0x413, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x414, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x415, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x416, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x418, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x419, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x41a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x41b, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x41c, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x41d, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x41e, new Calendar2[]
				{
						new BuddhistCalendar(), new GregorianCalendar(1),
				});
		handlerChainsById.put(0x41f, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		// The handler for 0x420 is GregorianCalendar(1), and its chain adds GregorianCalendar(2)
		// and a HijriCalendar after it. The parent 0x20 offers only GregorianCalendar(1).
		handlerChainsById.put(0x420, new Calendar2[]
				{
						new GregorianCalendar(1), new GregorianCalendar(2), new HijriCalendar(),
				});
		handlerChainsById.put(0x421, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x422, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x423, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x424, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x425, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x426, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x427, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x429, new Calendar2[]
				{
						new GregorianCalendar(12), new GregorianCalendar(2), new GregorianCalendar(1), new HijriCalendar(), new GregorianCalendar(11),
				});
		handlerChainsById.put(0x42a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x42b, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x42c, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x42d, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x42f, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x436, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x437, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x438, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x439, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x43e, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x43f, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x440, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x441, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x443, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x444, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x446, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x447, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x449, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x44a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x44b, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x44e, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x44f, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x450, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x456, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x457, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x45a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x465, new Calendar2[]
				{
						new HijriCalendar(), new GregorianCalendar(1),
				});
		// Like the other ids below with low byte 0x01 and high bits set, this chain starts with
		// GregorianCalendar(1), matching its handler. Here UmAlQuraCalendar precedes
		// HijriCalendar, and GregorianCalendar(11) replaces the GregorianCalendar(10) used by
		// 0xc01.
		handlerChainsById.put(0x801, new Calendar2[]
				{
						new GregorianCalendar(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(11), new GregorianCalendar(12),
				});
		handlerChainsById.put(0x804, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x807, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x809, new Calendar2[]
				{
						new GregorianCalendar(1), new GregorianCalendar(2),
				});
		handlerChainsById.put(0x80a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x80c, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x810, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x813, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x814, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x816, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x81a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x81d, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x82c, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x83e, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x843, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0xc01, new Calendar2[]
				{
						new GregorianCalendar(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(12),
				});
		handlerChainsById.put(0xc04, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0xc07, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0xc09, new Calendar2[]
				{
						new GregorianCalendar(1), new GregorianCalendar(2),
				});
		handlerChainsById.put(0xc0a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0xc0c, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0xc1a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		// For 0x1001, HijriCalendar precedes UmAlQuraCalendar, which is the reverse of 0x801 and
		// 0xc01. Code that looks up a calendar by its position must not assume one order across
		// these ids.
		handlerChainsById.put(0x1001, new Calendar2[]
				{
						new GregorianCalendar(1), new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(12),
				});
		handlerChainsById.put(0x1004, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x1007, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x1009, new Calendar2[]
				{
						new GregorianCalendar(1), new GregorianCalendar(2),
				});
		handlerChainsById.put(0x100a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x100c, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		// This chain ends with GregorianCalendar(11) and has no GregorianCalendar(12). That
		// differs from 0x1001 just above, although both still hold seven calendars.
		handlerChainsById.put(0x1401, new Calendar2[]
				{
						new GregorianCalendar(1), new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(11),
				});
		handlerChainsById.put(0x1404, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x1407, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x1409, new Calendar2[]
				{
						new GregorianCalendar(1), new GregorianCalendar(2),
				});
		handlerChainsById.put(0x140a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x140c, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x1801, new Calendar2[]
				{
						new GregorianCalendar(1), new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(11),
				});
		handlerChainsById.put(0x1809, new Calendar2[]
				{
						new GregorianCalendar(1), new GregorianCalendar(2),
				});
		handlerChainsById.put(0x180a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x180c, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x1c01, new Calendar2[]
				{
						new GregorianCalendar(1), new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(11),
				});
		handlerChainsById.put(0x1c09, new Calendar2[]
				{
						new GregorianCalendar(1), new GregorianCalendar(2),
				});
		handlerChainsById.put(0x1c0a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x2001, new Calendar2[]
				{
						new GregorianCalendar(1), new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(12),
				});
		handlerChainsById.put(0x2009, new Calendar2[]
				{
						new GregorianCalendar(1), new GregorianCalendar(2),
				});
		handlerChainsById.put(0x200a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x2401, new Calendar2[]
				{
						new GregorianCalendar(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(12),
				});
		handlerChainsById.put(0x2409, new Calendar2[]
				{
						new GregorianCalendar(1), new GregorianCalendar(2),
				});
		handlerChainsById.put(0x240a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x2801, new Calendar2[]
				{
						new GregorianCalendar(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(11), new GregorianCalendar(12),
				});
		handlerChainsById.put(0x2809, new Calendar2[]
				{
						new GregorianCalendar(1), new GregorianCalendar(2),
				});
		handlerChainsById.put(0x280a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x2c01, new Calendar2[]
				{
						new GregorianCalendar(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(11), new GregorianCalendar(12),
				});
		handlerChainsById.put(0x2c09, new Calendar2[]
				{
						new GregorianCalendar(1), new GregorianCalendar(2),
				});
		handlerChainsById.put(0x2c0a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x3001, new Calendar2[]
				{
						new GregorianCalendar(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(11), new GregorianCalendar(12),
				});
		handlerChainsById.put(0x3009, new Calendar2[]
				{
						new GregorianCalendar(1), new GregorianCalendar(2),
				});
		handlerChainsById.put(0x300a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x3401, new Calendar2[]
				{
						new GregorianCalendar(1), new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(12),
				});
		handlerChainsById.put(0x3409, new Calendar2[]
				{
						new GregorianCalendar(1), new GregorianCalendar(2),
				});
		handlerChainsById.put(0x340a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x3801, new Calendar2[]
				{
						new GregorianCalendar(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(12),
				});
		handlerChainsById.put(0x380a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x3c01, new Calendar2[]
				{
						new GregorianCalendar(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(12),
				});
		handlerChainsById.put(0x3c0a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x4001, new Calendar2[]
				{
						new GregorianCalendar(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(12),
				});
		handlerChainsById.put(0x400a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x440a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x480a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x4c0a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x500a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		// 0x7c04 is a parent in canonicalIds and offers the same two Gregorian variants as 0x404.
		// It lacks the TaiwanCalendar that 0x404 adds.
		handlerChainsById.put(0x7c04, new Calendar2[]
				{
						new GregorianCalendar(1), new GregorianCalendar(2),
				});
		handlerChainsById.put(0x7c1a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		// The chains from here to the end each hold a single GregorianCalendar(1), matching the
		// handler of the same id. Their keys follow the same unordered sequence as the tail of the
		// handler block.
		handlerChainsById.put(0x183b, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x1c1a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x435, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x434, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x462, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x432, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x83b, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x1c3b, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x101a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x243b, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0xc6b, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0xc3b, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x203b, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x452, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x141a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x201a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x464, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x103b, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x47a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x85d, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x481, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x86b, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x83c, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x181a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x47c, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x143b, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x46e, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x46c, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x46b, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x43b, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x43a, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		handlerChainsById.put(0x417, new Calendar2[]
				{
						new GregorianCalendar(1),
				});
		// Most neutral ids in this first run map to the root 0x7f. The exception is 0x4, which
		// maps to itself.
		canonicalIds.put(0x1, 0x7f);
		canonicalIds.put(0x2, 0x7f);
		canonicalIds.put(0x3, 0x7f);
		// 0x4 is its own parent, so a walk up from 0x804 ends at 0x4 and never reaches 0x7f. Ids
		// that map to 0x7c04, such as 0x404, 0xc04 and 0x1404, end at 0x7c04 instead.
		canonicalIds.put(0x4, 0x4);
		canonicalIds.put(0x5, 0x7f);
		canonicalIds.put(0x6, 0x7f);
		canonicalIds.put(0x7, 0x7f);
		canonicalIds.put(0x8, 0x7f);
		canonicalIds.put(0x9, 0x7f);
		canonicalIds.put(0xa, 0x7f);
		canonicalIds.put(0xb, 0x7f);
		canonicalIds.put(0xc, 0x7f);
		canonicalIds.put(0xd, 0x7f);
		canonicalIds.put(0xe, 0x7f);
		canonicalIds.put(0xf, 0x7f);
		canonicalIds.put(0x10, 0x7f);
		canonicalIds.put(0x11, 0x7f);
		canonicalIds.put(0x12, 0x7f);
		canonicalIds.put(0x13, 0x7f);
		canonicalIds.put(0x14, 0x7f);
		canonicalIds.put(0x15, 0x7f);
		canonicalIds.put(0x16, 0x7f);
		canonicalIds.put(0x18, 0x7f);
		canonicalIds.put(0x19, 0x7f);
		canonicalIds.put(0x1a, 0x7f);
		canonicalIds.put(0x1b, 0x7f);
		canonicalIds.put(0x1c, 0x7f);
		canonicalIds.put(0x1d, 0x7f);
		canonicalIds.put(0x1e, 0x7f);
		canonicalIds.put(0x1f, 0x7f);
		canonicalIds.put(0x20, 0x7f);
		canonicalIds.put(0x21, 0x7f);
		canonicalIds.put(0x22, 0x7f);
		canonicalIds.put(0x23, 0x7f);
		canonicalIds.put(0x24, 0x7f);
		canonicalIds.put(0x25, 0x7f);
		canonicalIds.put(0x26, 0x7f);
		canonicalIds.put(0x27, 0x7f);
		canonicalIds.put(0x29, 0x7f);
		canonicalIds.put(0x2a, 0x7f);
		canonicalIds.put(0x2b, 0x7f);
		canonicalIds.put(0x2c, 0x7f);
		canonicalIds.put(0x2d, 0x7f);
		canonicalIds.put(0x2f, 0x7f);
		canonicalIds.put(0x36, 0x7f);
		canonicalIds.put(0x37, 0x7f);
		canonicalIds.put(0x38, 0x7f);
		canonicalIds.put(0x39, 0x7f);
		canonicalIds.put(0x3e, 0x7f);
		canonicalIds.put(0x3f, 0x7f);
		canonicalIds.put(0x40, 0x7f);
		canonicalIds.put(0x41, 0x7f);
		canonicalIds.put(0x43, 0x7f);
		canonicalIds.put(0x44, 0x7f);
		canonicalIds.put(0x46, 0x7f);
		canonicalIds.put(0x47, 0x7f);
		canonicalIds.put(0x49, 0x7f);
		canonicalIds.put(0x4a, 0x7f);
		canonicalIds.put(0x4b, 0x7f);
		canonicalIds.put(0x4e, 0x7f);
		canonicalIds.put(0x4f, 0x7f);
		canonicalIds.put(0x50, 0x7f);
		canonicalIds.put(0x56, 0x7f);
		canonicalIds.put(0x57, 0x7f);
		canonicalIds.put(0x5a, 0x7f);
		canonicalIds.put(0x65, 0x7f);
		// The root entry maps to itself. A walk from 0x5a, for example, goes to 0x7f and then
		// stays at 0x7f.
		canonicalIds.put(0x7f, 0x7f);
		// For most keys in the run from 0x401 to 0x465, the parent is the key minus 0x400. For
		// example, 0x42a minus 0x400 is 0x2a, and 0x465 minus 0x400 is 0x65. The one exception in
		// this run is 0x404.
		canonicalIds.put(0x401, 0x1);
		canonicalIds.put(0x402, 0x2);
		canonicalIds.put(0x403, 0x3);
		// 0x404 does not follow the minus-0x400 rule, which would give 0x4. It goes to 0x7c04,
		// which is its own parent.
		canonicalIds.put(0x404, 0x7c04);
		canonicalIds.put(0x405, 0x5);
		canonicalIds.put(0x406, 0x6);
		canonicalIds.put(0x407, 0x7);
		canonicalIds.put(0x408, 0x8);
		canonicalIds.put(0x409, 0x9);
		canonicalIds.put(0x40b, 0xb);
		canonicalIds.put(0x40c, 0xc);
		canonicalIds.put(0x40d, 0xd);
		canonicalIds.put(0x40e, 0xe);
		canonicalIds.put(0x40f, 0xf);
		canonicalIds.put(0x410, 0x10);
		canonicalIds.put(0x411, 0x11);
		canonicalIds.put(0x412, 0x12);
		canonicalIds.put(0x413, 0x13);
		canonicalIds.put(0x414, 0x14);
		canonicalIds.put(0x415, 0x15);
		canonicalIds.put(0x416, 0x16);
		canonicalIds.put(0x418, 0x18);
		canonicalIds.put(0x419, 0x19);
		canonicalIds.put(0x41a, 0x1a);
		canonicalIds.put(0x41b, 0x1b);
		canonicalIds.put(0x41c, 0x1c);
		canonicalIds.put(0x41d, 0x1d);
		canonicalIds.put(0x41e, 0x1e);
		canonicalIds.put(0x41f, 0x1f);
		canonicalIds.put(0x420, 0x20);
		canonicalIds.put(0x421, 0x21);
		canonicalIds.put(0x422, 0x22);
		canonicalIds.put(0x423, 0x23);
		canonicalIds.put(0x424, 0x24);
		canonicalIds.put(0x425, 0x25);
		canonicalIds.put(0x426, 0x26);
		canonicalIds.put(0x427, 0x27);
		canonicalIds.put(0x429, 0x29);
		canonicalIds.put(0x42a, 0x2a);
		canonicalIds.put(0x42b, 0x2b);
		canonicalIds.put(0x42c, 0x2c);
		canonicalIds.put(0x42d, 0x2d);
		canonicalIds.put(0x42f, 0x2f);
		canonicalIds.put(0x436, 0x36);
		canonicalIds.put(0x437, 0x37);
		canonicalIds.put(0x438, 0x38);
		canonicalIds.put(0x439, 0x39);
		canonicalIds.put(0x43e, 0x3e);
		canonicalIds.put(0x43f, 0x3f);
		canonicalIds.put(0x440, 0x40);
		canonicalIds.put(0x441, 0x41);
		canonicalIds.put(0x443, 0x43);
		canonicalIds.put(0x444, 0x44);
		canonicalIds.put(0x446, 0x46);
		canonicalIds.put(0x447, 0x47);
		canonicalIds.put(0x449, 0x49);
		canonicalIds.put(0x44a, 0x4a);
		canonicalIds.put(0x44b, 0x4b);
		canonicalIds.put(0x44e, 0x4e);
		canonicalIds.put(0x44f, 0x4f);
		canonicalIds.put(0x450, 0x50);
		canonicalIds.put(0x456, 0x56);
		canonicalIds.put(0x457, 0x57);
		canonicalIds.put(0x45a, 0x5a);
		canonicalIds.put(0x465, 0x65);
		// For ids with bits above 0x3ff set, the parent is usually the low byte. For example,
		// 0x801, 0xc01 and 0x4001 all map to 0x1, and 0x500a maps to 0xa.
		canonicalIds.put(0x801, 0x1);
		canonicalIds.put(0x804, 0x4);
		canonicalIds.put(0x807, 0x7);
		canonicalIds.put(0x809, 0x9);
		canonicalIds.put(0x80a, 0xa);
		canonicalIds.put(0x80c, 0xc);
		canonicalIds.put(0x810, 0x10);
		canonicalIds.put(0x813, 0x13);
		canonicalIds.put(0x814, 0x14);
		canonicalIds.put(0x816, 0x16);
		// 0x81a and 0xc1a skip 0x1a and go to 0x7c1a. A walk from 0xc1a is 0xc1a, then 0x7c1a,
		// then 0x7f, then 0x7f again.
		canonicalIds.put(0x81a, 0x7c1a);
		canonicalIds.put(0x81d, 0x1d);
		canonicalIds.put(0x82c, 0x2c);
		canonicalIds.put(0x83e, 0x3e);
		canonicalIds.put(0x843, 0x43);
		canonicalIds.put(0xc01, 0x1);
		canonicalIds.put(0xc04, 0x7c04);
		canonicalIds.put(0xc07, 0x7);
		canonicalIds.put(0xc09, 0x9);
		canonicalIds.put(0xc0a, 0xa);
		canonicalIds.put(0xc0c, 0xc);
		canonicalIds.put(0xc1a, 0x7c1a);
		canonicalIds.put(0x1001, 0x1);
		canonicalIds.put(0x1004, 0x4);
		canonicalIds.put(0x1007, 0x7);
		canonicalIds.put(0x1009, 0x9);
		canonicalIds.put(0x100a, 0xa);
		canonicalIds.put(0x100c, 0xc);
		canonicalIds.put(0x1401, 0x1);
		canonicalIds.put(0x1404, 0x7c04);
		canonicalIds.put(0x1407, 0x7);
		canonicalIds.put(0x1409, 0x9);
		canonicalIds.put(0x140a, 0xa);
		canonicalIds.put(0x140c, 0xc);
		canonicalIds.put(0x1801, 0x1);
		canonicalIds.put(0x1809, 0x9);
		canonicalIds.put(0x180a, 0xa);
		canonicalIds.put(0x180c, 0xc);
		canonicalIds.put(0x1c01, 0x1);
		canonicalIds.put(0x1c09, 0x9);
		canonicalIds.put(0x1c0a, 0xa);
		canonicalIds.put(0x2001, 0x1);
		canonicalIds.put(0x2009, 0x9);
		canonicalIds.put(0x200a, 0xa);
		canonicalIds.put(0x2401, 0x1);
		canonicalIds.put(0x2409, 0x9);
		canonicalIds.put(0x240a, 0xa);
		canonicalIds.put(0x2801, 0x1);
		canonicalIds.put(0x2809, 0x9);
		canonicalIds.put(0x280a, 0xa);
		canonicalIds.put(0x2c01, 0x1);
		canonicalIds.put(0x2c09, 0x9);
		canonicalIds.put(0x2c0a, 0xa);
		canonicalIds.put(0x3001, 0x1);
		canonicalIds.put(0x3009, 0x9);
		canonicalIds.put(0x300a, 0xa);
		canonicalIds.put(0x3401, 0x1);
		canonicalIds.put(0x3409, 0x9);
		canonicalIds.put(0x340a, 0xa);
		canonicalIds.put(0x3801, 0x1);
		canonicalIds.put(0x380a, 0xa);
		canonicalIds.put(0x3c01, 0x1);
		canonicalIds.put(0x3c0a, 0xa);
		canonicalIds.put(0x4001, 0x1);
		canonicalIds.put(0x400a, 0xa);
		canonicalIds.put(0x440a, 0xa);
		canonicalIds.put(0x480a, 0xa);
		canonicalIds.put(0x4c0a, 0xa);
		canonicalIds.put(0x500a, 0xa);
		// 0x7c04 is one of the three self-mapped keys. It is reached from 0x404, 0xc04 and 0x1404,
		// while 0x804 and 0x1004 go to 0x4.
		canonicalIds.put(0x7c04, 0x7c04);
		// 0x7c1a sits between the ids that map to it and the root 0x7f, so a walk from 0x81a takes
		// two steps to reach 0x7f.
		canonicalIds.put(0x7c1a, 0x7f);
		// Some keys from here on, such as 0x45e and 0x85f, have no entry in handlersById or
		// handlerChainsById. A caller that finds a parent for such an id still gets null when it
		// asks for that id's calendar.
		canonicalIds.put(0x45e, 0x7f);
		canonicalIds.put(0x85f, 0x7f);
		canonicalIds.put(0x85d, 0x7f);
		canonicalIds.put(0x183b, 0x7f);
		canonicalIds.put(0x850, 0x7f);
		canonicalIds.put(0x491, 0x7f);
		// 0x4409, 0x4009 and 0x4809 follow the low-byte rule and map to 0x9, even though none of
		// them has a handler entry.
		canonicalIds.put(0x4409, 0x9);
		canonicalIds.put(0x48c, 0x7f);
		canonicalIds.put(0x845, 0x7f);
		canonicalIds.put(0x488, 0x7f);
		canonicalIds.put(0x487, 0x7f);
		canonicalIds.put(0x486, 0x7f);
		canonicalIds.put(0x485, 0x7f);
		canonicalIds.put(0x484, 0x7f);
		canonicalIds.put(0x483, 0x7f);
		canonicalIds.put(0x482, 0x7f);
		canonicalIds.put(0x481, 0x7f);
		canonicalIds.put(0x83c, 0x7f);
		canonicalIds.put(0x83b, 0x7f);
		canonicalIds.put(0x47e, 0x7f);
		canonicalIds.put(0x243b, 0x7f);
		canonicalIds.put(0x47c, 0x7f);
		canonicalIds.put(0x47a, 0x7f);
		canonicalIds.put(0x478, 0x7f);
		canonicalIds.put(0x82e, 0x7f);
		canonicalIds.put(0x470, 0x7f);
		canonicalIds.put(0x46f, 0x7f);
		canonicalIds.put(0x46e, 0x7f);
		canonicalIds.put(0x46d, 0x7f);
		canonicalIds.put(0x46c, 0x7f);
		canonicalIds.put(0x46b, 0x7f);
		canonicalIds.put(0x46a, 0x7f);
		canonicalIds.put(0x468, 0x7f);
		canonicalIds.put(0x464, 0x7f);
		canonicalIds.put(0x463, 0x7f);
		canonicalIds.put(0x462, 0x7f);
		canonicalIds.put(0x461, 0x7f);
		canonicalIds.put(0x43b, 0x7f);
		canonicalIds.put(0x45d, 0x7f);
		canonicalIds.put(0x241a, 0x7f);
		canonicalIds.put(0x45b, 0x7f);
		canonicalIds.put(0x281a, 0x7f);
		canonicalIds.put(0x454, 0x7f);
		canonicalIds.put(0x453, 0x7f);
		canonicalIds.put(0x452, 0x7f);
		canonicalIds.put(0x451, 0x7f);
		canonicalIds.put(0x203b, 0x7f);
		canonicalIds.put(0x44d, 0x7f);
		canonicalIds.put(0x44c, 0x7f);
		canonicalIds.put(0x4009, 0x9);
		canonicalIds.put(0x448, 0x7f);
		canonicalIds.put(0x445, 0x7f);
		canonicalIds.put(0x442, 0x7f);
		// 0x141a maps straight to the root 0x7f, while 0x101a, which shares the low byte 0x1a,
		// maps to 0x1a. The low byte alone therefore does not decide the parent here either.
		canonicalIds.put(0x141a, 0x7f);
		canonicalIds.put(0x43a, 0x7f);
		canonicalIds.put(0x301a, 0x7f);
		canonicalIds.put(0xc3b, 0x7f);
		canonicalIds.put(0x435, 0x7f);
		canonicalIds.put(0x434, 0x7f);
		canonicalIds.put(0x432, 0x7f);
		canonicalIds.put(0x42e, 0x7f);
		canonicalIds.put(0x201a, 0x7f);
		canonicalIds.put(0x428, 0x7f);
		canonicalIds.put(0x181a, 0x7f);
		canonicalIds.put(0x103b, 0x7f);
		canonicalIds.put(0x417, 0x7f);
		canonicalIds.put(0x143b, 0x7f);
		canonicalIds.put(0x86b, 0x7f);
		canonicalIds.put(0xc6b, 0x7f);
		// 0x101a is one of the few entries in this tail that does not go to 0x7f. It maps to 0x1a,
		// which in turn maps to 0x7f.
		canonicalIds.put(0x101a, 0x1a);
		canonicalIds.put(0x2c1a, 0x7f);
		canonicalIds.put(0x1c3b, 0x7f);
		canonicalIds.put(0x4809, 0x9);
		canonicalIds.put(0x480, 0x7f);
		canonicalIds.put(0x1c1a, 0x7f);
		// 0x540a maps to 0xa by the low-byte rule, but it has no handler. It is the last parent
		// entry.
		canonicalIds.put(0x540a, 0xa);
		// This block is the inverse direction for neutral ids. Following a key here and then its
		// value in canonicalIds returns to the key. For example, 0x2a goes to 0x42a, and 0x42a
		// goes back to 0x2a.
		specificIds.put(0x1, 0x401);
		specificIds.put(0x2, 0x402);
		specificIds.put(0x3, 0x403);
		// 0x4 does not pick 0x404, which is the specific id whose parent is 0x7c04. It picks
		// 0x804, and canonicalIds maps 0x804 back to 0x4, so the round trip holds.
		specificIds.put(0x4, 0x804);
		specificIds.put(0x5, 0x405);
		specificIds.put(0x6, 0x406);
		specificIds.put(0x7, 0x407);
		specificIds.put(0x8, 0x408);
		specificIds.put(0x9, 0x409);
		// 0xa picks 0xc0a because 0x40a has no entry in any of these maps. canonicalIds sends
		// 0xc0a back to 0xa.
		specificIds.put(0xa, 0xc0a);
		specificIds.put(0xb, 0x40b);
		specificIds.put(0xc, 0x40c);
		specificIds.put(0xd, 0x40d);
		specificIds.put(0xe, 0x40e);
		specificIds.put(0xf, 0x40f);
		specificIds.put(0x10, 0x410);
		specificIds.put(0x11, 0x411);
		specificIds.put(0x12, 0x412);
		specificIds.put(0x13, 0x413);
		specificIds.put(0x14, 0x414);
		specificIds.put(0x15, 0x415);
		specificIds.put(0x16, 0x416);
		specificIds.put(0x18, 0x418);
		specificIds.put(0x19, 0x419);
		specificIds.put(0x1a, 0x41a);
		specificIds.put(0x1b, 0x41b);
		specificIds.put(0x1c, 0x41c);
		specificIds.put(0x1d, 0x41d);
		specificIds.put(0x1e, 0x41e);
		specificIds.put(0x1f, 0x41f);
		specificIds.put(0x20, 0x420);
		specificIds.put(0x21, 0x421);
		specificIds.put(0x22, 0x422);
		specificIds.put(0x23, 0x423);
		specificIds.put(0x24, 0x424);
		specificIds.put(0x25, 0x425);
		specificIds.put(0x26, 0x426);
		specificIds.put(0x27, 0x427);
		specificIds.put(0x29, 0x429);
		specificIds.put(0x2a, 0x42a);
		specificIds.put(0x2b, 0x42b);
		specificIds.put(0x2c, 0x42c);
		specificIds.put(0x2d, 0x42d);
		specificIds.put(0x2f, 0x42f);
		specificIds.put(0x36, 0x436);
		specificIds.put(0x37, 0x437);
		specificIds.put(0x38, 0x438);
		specificIds.put(0x39, 0x439);
		specificIds.put(0x3e, 0x43e);
		specificIds.put(0x3f, 0x43f);
		specificIds.put(0x40, 0x440);
		specificIds.put(0x41, 0x441);
		specificIds.put(0x43, 0x443);
		specificIds.put(0x44, 0x444);
		specificIds.put(0x46, 0x446);
		specificIds.put(0x47, 0x447);
		specificIds.put(0x49, 0x449);
		specificIds.put(0x4a, 0x44a);
		specificIds.put(0x4b, 0x44b);
		specificIds.put(0x4e, 0x44e);
		specificIds.put(0x4f, 0x44f);
		specificIds.put(0x50, 0x450);
		specificIds.put(0x56, 0x456);
		specificIds.put(0x57, 0x457);
		specificIds.put(0x5a, 0x45a);
		// This is the last neutral id in the low range. It maps to 0x465, whose handler and chain
		// both lead with a HijriCalendar, like those of 0x65.
		specificIds.put(0x65, 0x465);
		// 0x7c04 picks 0xc04, and canonicalIds maps 0xc04 back to 0x7c04. Neither 0x404 nor 0x1404
		// is chosen, although both also have 0x7c04 as their parent.
		specificIds.put(0x7c04, 0xc04);
		// 0x7c1a picks 0x81a, which maps back to 0x7c1a. The root 0x7f has no entry in this map,
		// so a lookup for it returns null.
		specificIds.put(0x7c1a, 0x81a);
	}

	
}
