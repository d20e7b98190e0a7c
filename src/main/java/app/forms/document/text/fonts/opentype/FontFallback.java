/*
 * Indexes font table records from a set of sources and builds font families from them on demand,
 * with a fallback name when a lookup fails. The constructor reads every source once into
 * familiesByName, keyed by record label. getFamily builds a family from the records whose key
 * matches the requested name and caches it, and getFont uses getFamily twice at most: once for the
 * requested name and once for a fallback name. addSource merges more records into the same map
 * under lock and evicts the affected cache entries, so the next getFamily rebuilds them.
 */
package app.forms.document.text.fonts.opentype;

import app.forms.core.collections.ObjectMap;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.util.base.StringIndex;
import lib.runtime.core.internal.compat.system.collections.Collation;
import lib.runtime.core.internal.compat.system.collections.MapEntry;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringCollator;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.runtime.text.common.naming.FontName;
import app.forms.core.internal.base.fonts.FontConfigs;
import app.forms.core.internal.base.fonts.NameMatcher;
import app.forms.core.internal.base.fonts.Strings;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 字体回退解析器——从已加载的字体家族中查找字体。
 */
public class FontFallback
{
	/** 同步锁对象 */
	private final Object lock = new Object();
	/** 字体族缓存 */
	private final Collation cache;
	/** 按标签索引的表记录 */
	private final ObjectMap<String, TableRecord> familiesByName;
	/** 字体回退名称索引 */
	static private final StringIndex scriptFallbackNames = new StringIndex(
		"Helvetica"
		, "Khmer"
		, "Lao"
		, "Meiryo"
		, "Segoe"
	);

	/**
	 * 初始化 {@code FontFallback} 类的新实例。
	 *
	 * @param sources 字体来源
	 */
	public FontFallback (FontSource[] sources)
	{
		cache = FontConfigs.createFontConfig();
		// Sources given here are indexed once; sources added later go through addSource, which
		// applies the same merge rule.
		familiesByName = FontFallback.buildFamilies(sources);
	}
	
	/**
	 * 创建表记录集合
	 *
	 * @param sources 字体来源
	 * @return 表记录集合
	 */
	static private ObjectMap<String, TableRecord> buildFamilies( FontSource[] sources )
	{
		//创建表记录集合对象
		ObjectMap<String, TableRecord> results = new ObjectMap<String, TableRecord>(StringCollator.getDefault());
		//字体加载器
		FontLoader loader = new FontLoader();
		//遍历所有来源添加表记录
		for(FontSource source : sources)
		{
			// A source that throws while loading is skipped, so the remaining sources are still
			// indexed.
			try
			{
				//读取表记录集合
				TableRecord[] records = loader.loadRecords(source);
				//若表记录集合有效，则遍历添加记录
				if(records != null) for(TableRecord record : records)
				{
					//已添加的表记录
					TableRecord[] holder = new TableRecord[1];
					//若尚无该标签的记录或新记录完整，则写入
					results.tryGetValue(record.getLabel(), holder);
					// The first record seen for a label is always kept, and a later record
					// replaces it only if it is complete. For example, if source A gives label X
					// incomplete and source B gives X complete, B wins; if B's record is
					// incomplete, A's stays.
					if(holder[0] == null || record.isComplete())
					{
						results.put(record.getLabel(), record);
					}
				}
			}catch(RuntimeException ignored) {}
		}
		//返回解析结果
		return results;
	}

	/**
	 * 尝试从输入名称中获取字体族名称。
	 *
	 * @param face 输入字体名称
	 * @param family 输出字体族名称
	 * @return 若成功则返回 {@code true}，否则返回 {@code false}
	 */
	static private boolean resolveFamilyName( String face, String[] family )
	{
		// Any RuntimeException from parsing the face name yields false with a null output rather
		// than propagating.
		try
		{
			//获取字族名
			family[0] = new FontName(face).getFamilyName();
			//返回已获取到
			return true;
		}
		catch(RuntimeException ignored)
		{
			//清空输出结果
			family[0] = null;
			//返回未找到
			return false;
		}
	}
	
	/**
	 * 装载特定名称字体族
	 *
	 * @param name 字体名称
	 * @return 字体族对象
	 */
	private FontFamily loadFamily(String name)
	{
		//构建字族对象
		FontFamily family = new FontFamily(name);
		//遍历表记录逐一添加字体
		Iterator<TableRecord> iterator = familiesByName.values().iterator();
		try
		{
			// A record must pass two checks: its key equals the name ignoring case, and the loaded
			// font must list the name among its names. A font passing only the first check is not
			// added.
			while(iterator.hasNext())
			{
				//表记录对象
				TableRecord record = iterator.next();
				//跳过关键字与输入名不匹配的记录
				if(!NameMatcher.equalsIgnoreCase(name, record.getKey())) continue;
				//加载字体对象
				FontInfo font = new FontLoader().loadFont(record.getTable(), record.getLabel());
				//添加匹配当前名的字体对象
				if(font.matchesName(name)) family.addFont(font);
			}
		}finally
		{
			// Runs even if loading a font throws, so a disposable iterator is always released.
			if(Conversions.isTypedIterator(iterator, Disposable2.class))
			{
				((Disposable2) iterator).dispose();
			}
		}
		//返回获取到的字体族对象
		return family;
	}
	
	/**
	 * 在字体族集合中获取字体对象
	 *
	 * @param familiyName 字体族名
	 * @param codepoint 字体键
	 * @return 字体对象
	 */
	private FontInfo findFontInFamily(String familiyName, int codepoint)
	{
		//获取字体族对象
		FontFamily family = this.getFamily(familiyName);
		//若字体族未找到
		if(family == null)
		{
			// getFamily returns null only when building the family threw; a family with no fonts
			// falls through and yields null from getFont.
			return null;
		}
		//返回字族中的目标字体
		return family.getFont(codepoint, false);
	}
	
	/**
	 * 从字体族集合中获取字体，必要时使用回退字族名
	 *
	 * @param familyName 字体族名
	 * @param codepoint 字体键
	 * @return 字体对象
	 */
	public final FontInfo getFont(String familyName, int codepoint)
	{
		//获取指定字族的特定字体
		FontInfo font = findFontInFamily(familyName, codepoint);
		// For example, "Helvetica" has index 0 and maps to "Arial". Any other name falls to the
		// default branch, which parses a family name from it.
		if(font == null)
		{
			//回退字族名
			String fallbackName;
			//获取名称索引值
			int index = scriptFallbackNames.indexOf(familyName);
			//根据索引获取回退名称，未列出的名称则解析其字族名
			switch(index)
			{
			case 0: fallbackName = "Arial"; break;
			case 1: fallbackName = "Khmer UI"; break;
			case 2: fallbackName = "Lao UI"; break;
			case 3: fallbackName = "Meiryo UI"; break;
			case 4: fallbackName = "Segoe UI"; break;
			default:
				//字族名称
				String[] familyNameRef = new String[]{null};
				//若字族名解析成功
				if(FontFallback.resolveFamilyName(familyName, familyNameRef))
				{
					fallbackName = familyNameRef[0];
				}
				else
				{
					fallbackName = null;
				}
				break;
			}
			//若得到回退字族名
			if(Strings.isNotEmpty(fallbackName))
			{
				// The fallback is tried once; a miss here returns null without further fallback.
				font = findFontInFamily(fallbackName, codepoint);
			}
		}
		//返回
		return font;
	}

	/**
	 * 按名称获取字体族对象
	 *
	 * @param name 字体族名称
	 * @return 字体族对象
	 */
	public FontFamily getFamily(String name)
	{
		//从缓存中获取字族对象
		FontFamily family = (FontFamily) cache.getByKey(name);
		//若未从缓存中获取到
		if(family == null)
		{
			//加锁
			synchronized(lock)
			{
				//再次尝试从缓存中获取，仍未找到则构建字族对象
				family = (FontFamily) cache.getByKey(name);
				// The second check under the lock keeps two threads from building the same family
				// twice.
				if(family == null)
				{
					// If building fails, nothing is cached and null is returned, so a later call
					// retries the load.
					try
					{
						//构建字族对象
						family = loadFamily(name);
						//将构建的字族添加到缓存
						cache.set(name, family);
					}catch(RuntimeException ignored) {}
				}
			}
		}
		//返回获取到的字族对象
		return family;
	}
		
	/**
	 * 添加字体源
	 *
	 * @param source 字体源
	 */
	final void addSource(FontSource source)
	{
		//新添加记录的关键字集合
		HashSet<String> keys = new HashSet<String>();
		//需从缓存中移除的名称
		HashSet<String> defined = new HashSet<String>();
		//字体加载器
		FontLoader loader = new FontLoader();
		//加锁
		synchronized(lock)
		{
		// This holds the same lock as the load path in getFamily, so a merge and a family load
		// never run at the same time.
		try
		{
			//读取表记录集合
			TableRecord[] records = loader.loadRecords(source);
			//若表记录集合有效，则遍历添加记录
			if(records != null)
			{
				for(TableRecord record : records)
				{
					//已添加的表记录
					TableRecord[] holder = new TableRecord[1];
					//若尚无该标签的记录或新记录完整，则写入
					familiesByName.tryGetValue(record.getLabel(), holder);
					if(holder[0] == null || record.isComplete())
					{
						familiesByName.put(record.getLabel(), record);
						// Only keys of records actually written are collected, so dropped
						// incomplete duplicates evict nothing.
						keys.add(record.getKey());
					}
				}
			}
			//遍历字体缓存
			Iterator iterator = cache.iterator();
			// Names are collected first and removed after the loop so the cache is not changed
			// while it is being iterated.
			while(iterator.hasNext())
			{
				//缓存项
				MapEntry entry = (MapEntry)iterator.next();
				//收集与新关键字相关的缓存项名称
				for(String tableName : keys)
				{
					//缓存项键名
					String keyName = (String)entry.getKey();
					//若键名与关键字相等
					if(StringUtils2.equalsSafe(keyName, tableName))
					{
						defined.add(tableName);
						// An entry whose name equals the key is already marked, so its font names
						// need not be checked for this key.
						continue;
					}
					//缓存的字族
					FontFamily familiy = (FontFamily)entry.getValue();
					if(familiy.fontCount() == 0) continue;
					//字族中的字体
					FontInfo font = familiy.getFont(0, false);
					// getFont(0, false) can only return a font keyed 0, because (k | 0) == 0 holds
					// only for k == 0.
					if(font == null) continue;
					//遍历字体的所有名称
					for(String name : font.getNames())
					{
						//若名称与缓存项键名相同
						if(StringUtils2.equalsSafe(keyName, name))
						{
							defined.add(name);
						}
					}
				}
			}
			//清除受影响的缓存项
			for(String name : defined)
			{
				// Evicted families are rebuilt by the next getFamily call, which then includes the
				// new records.
				cache.removeKey(name);
			}
		}
		catch(RuntimeException ignored) {}
		}
	}
}
