package app.forms.document.text.fonts.opentype;

import java.util.Map;
import java.util.TreeMap;

/**
 * 一个字族对象
 */
public class FontFamily
{
	/** 字族名称 */
	private final String name;
	/** 所有字体覆盖位的并集 */
	private int fontBits;
	/** 当前字族的字体字典集合，按字体键排序。 */
	private final Map<Integer, FontInfo> fonts;
	
	/**
	 * 初始化 {@code FontFamily} 类的新实例。
	 *
	 * @param name 字族名
	 */
	public FontFamily(String name)
	{
		//缓存字族名字
		this.name = name;
		//创建字体字典
		this.fonts = new TreeMap<Integer, FontInfo>(new RankComparator(this));
	}

	/**
	 * 字族包含的字体数量
	 *
	 * @return 字体数量
	 */
	final public int fontCount()
	{
		return this.fonts.size();
	}

	/**
	 * 按键获取字体对象；未精确匹配时（若允许）返回键位为其子集的首个字体
	 *
	 * @param codePoint 字体键
	 * @param matchSmallerOnly 为 {@code true} 时只做精确匹配
	 * @return 字体对象
	 */
	final public FontInfo getFont(int codePoint, boolean matchSmallerOnly)
	{
		//获取特定键的字体
		FontInfo result = this.fonts.get(codePoint);
		if (result != null)
		{
			//若特定字体存在则直接返回
			return result;
		}
		else if (!matchSmallerOnly)
		{
			//遍历所有字体对象
			for(Map.Entry<Integer, FontInfo> entry : this.fonts.entrySet())
			{
				// The stored key must be a bit subset of the requested key. For example, a request
				// for 3 matches stored keys 1 or 2 but not 4. Entries are visited in
				// RankComparator order, and the first hit wins.
				if((entry.getKey() | codePoint) == codePoint)
				{
					return entry.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * 添加字体对象
	 *
	 * @param font 字体对象
	 */
	final public void addFont(FontInfo font)
	{
		// A font with the same key replaces the previous one, but its coverage bits stay in the
		// union, because fontBits is only ever ORed.
		this.fonts.put(font.getCodepoint(), font);
		this.fontBits |= font.getCoverageBits();
	}

	public int getCoverage( )
	{
		return this.fontBits;
	}
}
