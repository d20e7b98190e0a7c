package app.forms.document.text.fonts.opentype;

/**
 * 带回退机制的字体供应器
 */
public class FallbackFontProvider extends NodeFactory
{
	/** 字体回退解析器 */
	private final FontFallback fallback;

	/**
	 * 初始化 {@code FallbackFontProvider} 类的新实例。
	 *
	 * @param sources 字体源
	 */
	public FallbackFontProvider(FontSource[] sources)
	{
		// The sources are indexed once at construction. Later sources go through addSource, which
		// also evicts affected cached families.
		fallback = new FontFallback(sources);
	}

	/**
	 * 添加字体源。
	 *
	 * @param source 字体源
	 */
	public void addSource(FontSource source)
	{
		this.fallback.addSource(source);
	}

	/**
	 * 按名称和键获取字体。
	 *
	 * @param name 字体名称
	 * @param codepoint 字体键
	 * @return 字体对象
	 */
	@Override
	public FontInfo getFont(String name, int codepoint)
	{
		return fallback.getFont(name, codepoint);
	}

	/**
	 * 按名称查找字体族。
	 *
	 * @param name 字体族名称
	 * @return 字体族
	 */
	@Override
	public FontFamily getFamily(String name)
	{
		return fallback.getFamily(name);
	}
}
