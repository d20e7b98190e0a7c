/*
 * Maps font face names to replacement face names through a fixed table filled once when the class
 * loads; resolveAlias looks a name up and returns either its mapped name or the name it was given.
 */
package app.forms.core.drawing.impl.fonts;

import app.forms.common.runtime.interop.system.core.StringCollator;

import java.util.Map;
import java.util.TreeMap;

public class FontAliases {
	
	/**
	 * Keys are ordered and compared by the StringCollator comparator rather than by String.equals,
	 * so whether a lookup matches depends on that comparator's rules.
	 */
	private static Map<String,String> aliasMap = new TreeMap<String,String>(StringCollator.createNew());
	
	static {
		aliasMap.put("Arabic Transparent","Arial");
		aliasMap.put("Arabic Transparent Bold","Arial Bold");
		aliasMap.put("Arial Baltic","Arial");
		aliasMap.put("Arial CE","Arial");
		aliasMap.put("Arial Cyr","Arial");
		aliasMap.put("Arial Greek1","Arial");
		aliasMap.put("Arial TUR","Arial");
		aliasMap.put("Courier New Baltic","Courier New");
		aliasMap.put("Courier New CE","Courier New");
		aliasMap.put("Courier New Cyr","Courier New");
		aliasMap.put("Courier New Greek","Courier New");
		aliasMap.put("Courier New TUR","Courier New");
		aliasMap.put("Courier","Courier New");
		aliasMap.put("David Transparent","David");
		aliasMap.put("FangSong_GB2312","FangSong");
		aliasMap.put("Fixed Miriam Transparent","Miriam Fixed");
		aliasMap.put("Helv","MS Sans Serif");
		aliasMap.put("Helvetica","Arial");
		aliasMap.put("KaiTi_GB2312","KaiTi");
		aliasMap.put("Miriam Transparent","Miriam");
		aliasMap.put("MS Shell Dlg","Microsoft Sans Serif");
		aliasMap.put("MS Shell Dlg 2","Tahoma");
		aliasMap.put("Rod Transparent","Rod");
		aliasMap.put("Tahoma Armenian","Tahoma");
		aliasMap.put("Times","Times New Roman");
		aliasMap.put("Times New Roman Baltic","Times New Roman");
		aliasMap.put("Times New Roman CE","Times New Roman");
		aliasMap.put("Times New Roman Cyr","Times New Roman");
		aliasMap.put("Times New Roman Greek","Times New Roman");
		aliasMap.put("Times New Roman TUR","Times New Roman");
		aliasMap.put("Tms Rmn","MS Serif");
		// Lookup is one step only: "Helv" resolves to "MS Sans Serif" and goes no further to the
		// "Microsoft Sans Serif" that this entry maps it to.
		aliasMap.put("MS Sans Serif","Microsoft Sans Serif");

	}

	public static String resolveAlias(String name) {
		// A null result means there is no entry, so "Arial CE" gives "Arial" while "Arial" itself
		// comes back unchanged.
		String resolved = aliasMap.get(name);
		if(resolved == null)
			return name;
		return resolved;
	}
}
