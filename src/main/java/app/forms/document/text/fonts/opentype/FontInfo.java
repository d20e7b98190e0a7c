package app.forms.document.text.fonts.opentype;

import app.forms.core.internal.base.fonts.Strings;

/**
 * 单个字体信息
 */
public class FontInfo
{
	/** 字体数据 */
	private byte[] bytes;
	/** 字体在字族中的键 */
	private int codepoint;
	/** 字体覆盖位 */
	private int coverageBits;
	/** 字体集合中的索引 */
	private int ttcIndex;
	/** 度量信息 */
	private int metric;
	/** 字体标志 */
	private int flags;
	/** 字族名称 */
	private String familyName;
	/** PostScript 名称 */
	private String postScriptName;
	/** 字体路径 */
	private String path;
	/** 所有可用于匹配的名称 */
	private String[] allNames;
	/** CMAP 表 */
	private CmapTable cmap;
	/** 字体粗细 */
	private int weight;
	/** 字符编码字典树 */
	private CharTrie charTrie;
	/** 字体样式字段 */
	private int fsStyle;
	/** 是否斜体 */
	private boolean italic;
	/** 是否粗体 */
	private boolean bold;
	/** 字体等级 */
	private int rank;
	/** 偏移 */
	private short offset;
	/** 字体高度 */
	private int height;
	/** 每 em 像素数 */
	private int ppem;
	/** 基线 */
	private int baseline;
	/** 上升值 */
	private int ascent;
	/** 字体尺寸 */
	private float size;
	/** 下降值 */
	private int descent;
	/** 行间距 */
	private int lineGap;
	/** 前进距离 */
	private int advance;
	/** 间距 */
	private int spacing;
	/** 左支撑 */
	private int leftBearing;
	/** 右支撑 */
	private int rightBearing;
	/** 字体来源 */
	private FontSource source;	
	/** 是否合成字体 */
	private boolean synthetic;
	/** 预留字段 */
	private short reserved1;
	/** 预留字段 */
	private short reserved2;
	/** PANOSE 分类数据（OS/2 表的十个字节；全为 0 表示任意） */
	private byte[] panoseData = new byte[10];

	/**
	 * 初始化 {@code FontInfo} 类的新实例。
	 */
	public FontInfo()
	{
		this.reserved1 = 0;
		this.reserved2 = 0;
	}

	/**
	 * 获取字体等级。
	 *
	 * @return 字体等级。
	 */
	final public int getRank()
	{
		return this.rank;
	}
	
	/**
	 * 设置字体等级。
	 *
	 * @param value 字体等级。
	 */
	final public void setRank(int value)
	{
		this.rank = value;
	}
	
	/**
	 * 获取字符编码字典树。
	 *
	 * @return 字符编码字典树。
	 */
	final public CharTrie getCharTrie()
	{
		return this.charTrie;
	}
	
	/**
	 * 设置字符编码字典树。
	 *
	 * @param value 字符编码字典树。
	 */
	final public void setCharTrie( CharTrie value )
	{
		this.charTrie = value;
	}
	
	/**
	 * 设置字体尺寸
	 *
	 * @param value 字体尺寸
	 */
	final public void setSize( float value )
	{
		this.size = value;
	}
	
	/**
	 * 获取字体粗细
	 *
	 * @return 粗细值
	 */
	final public int getWeight()
	{
		return this.weight;
	}
	
	/**
	 * 设置字体粗细
	 *
	 * @param value 粗细值
	 */
	final public void setWeight(int value)
	{
		this.weight = value;
	}
	
	/**
	 * 获取字体键。
	 *
	 * @return 字体键。
	 */
	final public int getCodepoint()
	{
		return this.codepoint;
	}
	
	/**
	 * 设置字体键。
	 *
	 * @param value 字体键
	 */
	final public void setCodepoint(int value)
	{
		this.codepoint = value;
	}
	
	/**
	 * 设置左支撑值
	 *
	 * @param value 左支撑值
	 */
	final public void setLeftBearing(int value)
	{
		this.leftBearing = value;
	}
	
	/**
	 * 设置字体来源。
	 *
	 * @param value 字体源。
	 */
	final public void setSource(FontSource value)
	{
		this.source = value;
	}
	
	/**
	 * 获取字体覆盖位。
	 *
	 * @return 覆盖位。
	 */
	public int getCoverageBits()
	{
		return this.coverageBits;
	}
	
	/**
	 * 设置字体覆盖位。
	 *
	 * @param value 覆盖位。
	 */
	public void setIndex(int value)
	{
		// Despite its name, this setter writes the coverage bits returned by getCoverageBits.
		this.coverageBits = value;
	}
	
	/**
	 * 获取字体数据。
	 *
	 * @return 字节数据。
	 */
	final public byte[] getBytes()
	{
		return this.bytes;
	}
	
	/**
	 * 设置字体数据。
	 *
	 * @param value 字节数据。
	 */
	final public void setBytes(byte[] value)
	{
		this.bytes = value;
	}
	
	/**
	 * 设置字体集合中的索引。
	 *
	 * @param value 索引。
	 */
	final public void setTtcIndex(int value)
	{
		this.ttcIndex = value;
	}
	
	/**
	 * 设置度量信息。
	 *
	 * @param value 度量信息。
	 */
	final public void setMetric(int value)
	{
		this.metric = value;
	}
	
	/**
	 * 获取一组标志。
	 *
	 * @return 标志。
	 */
	final public int getFlags()
	{
		return this.flags;
	}
	
	/**
	 * 设置一组标志。
	 *
	 * @param value 标志
	 */
	final public void setFlags(int value)
	{
		this.flags = value;
	}
	
	/**
	 * 获取字体路径
	 *
	 * @return 字体路径
	 */
	final public String getPath()
	{
		return this.path;
	}
	
	/**
	 * 获取所有可用于匹配的名称。
	 *
	 * @return 字体名称集合。
	 */
	public String[] getNames()
	{
		return this.allNames;
	}
		
	
	/**
	 * 设置 CMAP 表。
	 *
	 * @param value CMAP 表
	 */
	final public void setCmap(CmapTable value)
	{
		this.cmap = value;
	}
	
	/**
	 * 设置字体高度。
	 *
	 * @param value 字体高度。
	 */
	final public void setHeight(int value)
	{
		this.height = value;
	}
	
	/**
	 * 设置前进距离。
	 *
	 * @param value 前进距离。
	 */
	final public void setAdvance(int value)
	{
		this.advance = value;
	}
	
	/**
	 * 设置上升值。
	 *
	 * @param value 上升值。
	 */
	final public void setAscent(int value)
	{
		this.ascent = value;
	}
	
	/**
	 * 设置下降值。
	 *
	 * @param value 下降值。
	 */
	final public void setDescent(int value)
	{
		this.descent = value;
	}
	
	/**
	 * 设置行间距。
	 *
	 * @param value 行间距。
	 */
	final public void setLineGap(int value)
	{
		this.lineGap = value;
	}
	
	/**
	 * 设置基线值。
	 *
	 * @param value 基线位置。
	 */
	final public void setBaseline(int value)
	{
		this.baseline = value;
	}
	
	/**
	 * 设置间距。
	 *
	 * @param value 间距。
	 */
	final public void setSpacing(int value)
	{
		this.spacing = value;
	}
	
	/**
	 * 设置偏移。
	 *
	 * @param value 偏移。
	 */
	final public void setOffset(short value)
	{
		this.offset = value;
	}
	
	/**
	 * 设置是否斜体。
	 *
	 * @param value 斜体标志。
	 */
	final public void setItalic(boolean value)
	{
		this.italic = value;
	}
	
	/**
	 * 设置是否粗体。
	 *
	 * @param value 粗体标志。
	 */
	final public void setBold(boolean value)
	{
		this.bold = value;
	}
	
	/**
	 * 设置是否合成字体。
	 *
	 * @param value 合成标志。
	 */
	final public void setSynthetic(boolean value)
	{
		this.synthetic = value;
	}
	
	/**
	 * 设置每 em 像素数。
	 *
	 * @param value 每 em 像素数。
	 */
	final public void setPpem(int value)
	{
		this.ppem = value;
	}
	
	/**
	 * 设置右支撑值。
	 *
	 * @param value 右支撑值。
	 */
	final public void setRightBearing(int value)
	{
		this.rightBearing = value;
	}
	
	/**
	 * 设置字体样式字段。
	 *
	 * @param value 字体样式。
	 */
	final public void setFsStyle(int value)
	{
		this.fsStyle = value;
	}

	/**
	 * 获取字体的 PANOSE 分类数据。
	 *
	 * @return OS/2 表中的十个 PANOSE 字节。
	 */
	final public byte[] getPanoseData()
	{
		return this.panoseData;
	}

	/**
	 * 设置字体的 PANOSE 分类数据。
	 *
	 * @param value OS/2 表中的十个 PANOSE 字节。
	 */
	final public void setPanoseData(byte[] value)
	{
		this.panoseData = value;
	}
	
	/**
	 * 确定字体的某个名称是否与给定名称匹配
	 *
	 * @param name 字体名称
	 * @return {@code true} 已匹配成功；否则为 {@code false}。
	 */
	final public boolean matchesName(String name)
	{
		// allNames is only set by readNames. Calling this before readNames has run would throw on
		// the null array.
		for(String other : this.allNames)
		{
			if(Strings.equalsIgnoreCase(other, name))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 从名称表读取字体的关联名称
	 *
	 * @param names 名称表
	 */
	final public void readNames( NameTable names )
	{
		// Name ids 1, 2 and 4 are required and throw when absent. Id 6 may be missing and leaves
		// postScriptName null. Note that path holds name id 2.
		this.familyName = names.getNameOrThrow(1);
		this.path = names.getNameOrThrow(2);
		this.fullName = names.getNameOrThrow(4);
		this.postScriptName = names.getDefaultName(6);
		this.allNames = names.getAllNames(1);
	}
	
	/**
	 * 字体全名
	 */
	private String fullName;
	
	/**
	 * 确定字体是否为合成字体。
	 *
	 * @return {@code true} 为合成字体；否则为 {@code false}。
	 */
	final public boolean isSynthetic()
	{
		return this.synthetic;
	}
	
	/**
	 * 获取字体高度。
	 *
	 * @return 字体高度。
	 */
	final public int getHeight()
	{
		return this.height;
	}

	/**
	 * 获取上升值。
	 *
	 * @return 上升值。
	 */
	final public int getAscent()
	{
		return this.ascent;
	}

	/**
	 * 获取下降值。
	 *
	 * @return 下降值。
	 */
	final public int getDescent()
	{
		return this.descent;
	}

	/**
	 * 获取每 em 的单位数（上升值、下降值与高度的度量单位）。
	 *
	 * @return 每 em 单位数。
	 */
	final public int getUnitsPerEm()
	{
		return this.ppem;
	}
}
