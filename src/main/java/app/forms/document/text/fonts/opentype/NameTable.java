/*
 * Keeps font name strings keyed by name ID and locale ID, but only for family, subfamily, full and
 * PostScript names. putName fills four maps, and the getters read them, preferring locale 0x0409
 * and otherwise taking whichever value the map yields first. getNameRecords pairs each full name
 * with a family name.
 */
package app.forms.document.text.fonts.opentype;

import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import lib.runtime.core.internal.compat.system.collections.MapEntry;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.internal.base.fonts.Strings;
import app.forms.core.util.base.Coercions;
import app.forms.common.runtime.interop.system.core.Disposable2;

import java.util.Iterator;

public class NameTable {
	public NameTable() {
	}
	
	private final Hashtable2 familyNames = new Hashtable2(),
		 subfamilyNames = new Hashtable2(),
		 fullNames = new Hashtable2(),
		 postScriptNames = new Hashtable2();
	
	/**
	 * Name IDs other than 1, 2, 4 and 6 give null, which every caller treats as unsupported.
	 */
	private Hashtable2 getNameMap(int name) {
		switch (name) {
			case 1: /* Family Name */ return this.familyNames;
			case 2: /* Subfamily Name */ return this.subfamilyNames;
			case 4: /* Full Name */ return this.fullNames;
			case 6: /* PostScript Name */ return this.postScriptNames; 
		}
		return null;
	}
	
	public final void putName(int name, int locId, String value) {
		// Values rejected by Strings.isNotEmpty and unsupported IDs are dropped silently, and a
		// second value for the same locale replaces the first.
		if (!Strings.isNotEmpty(value)) return;

		Hashtable2 nameMap = getNameMap(name);
		if (nameMap != null) {
			nameMap.set((Integer)(locId), value);
		}
	}
	
	/**
	 * getDefaultName returns null for an unsupported ID or an empty map, and this method throws in
	 * those cases instead.
	 */
	public final String getNameOrThrow(int name) {
		String t = getDefaultName(name);
		if (t == null) {
			throw new InvalidStateException(
					"Requested a name string that is not present in the font.");
		}
		return t;
	}
	
	public final String getNameAt(int name, int locId) {
		Hashtable2 nameMap = getNameMap(name);
		if (nameMap == null) return null;
		
		if (nameMap.size() <= 0) {
			return null;
		}
		else {
			return Coercions.castOrNull(nameMap.get((Integer)(locId)), String.class);
		}
	}
	
	public final String getDefaultName(int name) {
		Hashtable2 namesValMap = getNameMap(name);
		if (namesValMap == null) return null;
		
		if (namesValMap.size() <= 0) return null;
		else {
			// Locale 0x0409 is looked up first, and only when it is absent does the first value in
			// iteration order win.
			return namesValMap.get((Integer)(0x0409) /* 1033 */) == null
					? (String)firstValue(namesValMap)
					: (String)namesValMap.get((Integer)(0x0409) /* 1033 */);
		}
	}
	
	private static Object firstValue(Hashtable2 map) {
		Iterator values = map.values().iterator();
		try {
			if (!values.hasNext()) return null;
			return values.next();
		} finally {
			if (Coercions.isInstanceOf(values, Disposable2.class)) {
				((Disposable2) values).dispose();
			}
		}
	}
	
	public final TableRecord[] getNameRecords() {
		Hashtable2 fnames = getNameMap(4), familynames = getNameMap(1);
		
		// getNameMap never returns null for IDs 4 and 1, so only emptiness is checked; if either
		// map is empty the result is null, not an empty array.
		if (fnames.size() == 0 || familynames.size() == 0) return null;
		
		TableRecord[] names = new TableRecord[fnames.size()];
		
		int ir = 0;
		Iterator entries = fnames.iterator();
		try {
			while (entries.hasNext()) {
				MapEntry entry = (MapEntry) entries.next();
				// The family name comes from the same locale, then from 0x0409, then from any
				// locale; full names {1031: A} with family names {1033: B} yield one record (B,
				// A).
				String familyname = (String)familynames.get(entry.getKey());
				
				if (familyname == null) familyname = (String)familynames.get((Integer)(0x0409) /* 1033 */);
				if (familyname == null) familyname = (String)firstValue(familynames);
				
				names[ir++] = new TableRecord(familyname, (String)(entry.getValue()));
			}
		} finally {
			if (Coercions.isInstanceOf(entries, Disposable2.class)) {
				((Disposable2) entries).dispose();
			}
		}
		return names;
	}
	
	public final String[] getAllNames(int name) {
		Hashtable2 hashtableMap = getNameMap(name);
		if (hashtableMap == null) return null;
		
		// A supported ID with no names yields an empty array, while an unsupported ID yields null.
		String[] names = new String[hashtableMap.size()];
		
		int ir = 0;
		Iterator values = hashtableMap.values().iterator();
		try {
			while (values.hasNext()) {
				names[ir++] = (String)values.next();
			}
		} finally {
			if (Coercions.isInstanceOf(values, Disposable2.class)) {
				((Disposable2) values).dispose();
			}
		}
		return names;
	}
}
