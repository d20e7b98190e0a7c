package app.forms.document.text.fonts.opentype;

import app.forms.core.collections.ResizableList;
import app.forms.core.common.lang.base.types.Conversions;
import lib.runtime.core.internal.compat.system.collections.Collation;
import app.forms.port.system.core.io.Directory;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.base.fonts.DefaultFontPaths;
import app.forms.core.internal.base.fonts.FontConfigs;
import app.forms.core.internal.base.fonts.PlatformDetector;
import app.forms.core.internal.base.fonts.Strings;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

import java.util.Iterator;

/**
 * 字体注册——按字体名与键选择字体。
 */
public class FontRegistry extends NodeFactory
{
	/** 单实例对象 */
	static private final FontRegistry instance = new FontRegistry();
	/** 操作同步锁对象 */
	private final Object lock = new Object();
	/** 是否递归扫描字体目录 */
	private boolean recursive;
	/** 缓存的字体对象，设置字体目录时清除 */
	private FontInfo cache;
	/** 字体回退解析器 */
	private volatile FontFallback fallback;
	/** 字体目录集合 */
	private String[] fontsFolders;

	/**
	 * 初始化 {@code FontRegistry} 类的新实例。
	 */
	private FontRegistry()
	{
		// Construction never fails, so the static singleton always exists even when the default
		// font paths are unavailable.
		try
		{
			refresh();
		}
		catch (RuntimeException ignored)
		{
		}
	}

	/**
	 * 扫描文件夹并登记其中的所有文件。
	 *
	 * @param folder 字体文件夹
	 * @param recursive 是否遍历所有子文件夹
	 * @param fontConfig 字体配置
	 */
	static private void scanFolder( String folder, boolean recursive, Collation fontConfig )
	{
		try
		{
			//登记文件夹中的文件
			for( String file : Directory.listFiles( folder ) )
			{
				// Each file path is stored as both key and value. Only the keys are read later, to
				// build the font sources.
				fontConfig.set( file, file );
			}
			//若需遍历所有子文件夹
			if( recursive )
			{
				for( String child : Directory.listDirectories( folder ) )
				{
					// Recursive calls keep recursion on. A folder that cannot be listed is skipped
					// without aborting its siblings.
					scanFolder( child, true, fontConfig );
				}
			}
		}
		catch( RuntimeException ignored )
		{
		}
	}

	/**
	 * 获取 {@code FontRegistry} 的单实例。
	 *
	 * @return 单实例
	 */
	static public FontRegistry getInstance()
	{
		return FontRegistry.instance;
	}

	/**
	 * 创建字体回退解析器。
	 *
	 * @return 字体回退解析器
	 */
	private FontFallback createFallback()
	{
		//字体目录集合与遍历模式
		String[] folders;
		boolean recursive;
		//加锁读取设置
		synchronized ( lock )
		{
			// The folders and the recursion flag are copied under the lock, so a concurrent
			// setFontsFolders cannot mix old and new settings. Scanning itself runs outside the
			// lock.
			folders = getFontsFolders( );
			recursive = this.recursive;
		}
		//获取字体配置
		Collation config = FontConfigs.getFontConfig();
		//遍历所有目录
		for( String folder : folders )
		{
			//若当前目录有效则扫描
			if( Strings.isNotEmpty( folder ) )
			{
				//扫描目录文件
				FontRegistry.scanFolder( folder, recursive, config );
				//平台标识为 0 时，若目录属于默认字体目录则共享字体配置
				if( PlatformDetector.getPlatform() == 0 )
				{
					// When the platform id is 0 and a scanned folder is one of the default font
					// paths, the collected configuration is handed to DefaultFontPaths.
					for( String path : DefaultFontPaths.getInstance().getFontPaths() )
					{
						if(StringUtils2.equalsSafe(path, folder))
						{
							DefaultFontPaths.getInstance().setFontConfig(config);
							break;
						}
					}
				}
			}
		}
		//字体源集合
		ResizableList<FontSource> sources = new ResizableList<FontSource>();
		//遍历配置收集字体源
		Iterator iterator = config.keys().iterator();
		try
		{
			while(iterator.hasNext())
			{
				//文件路径
				final String path = (String) iterator.next();
				//添加字体源对象
				sources.addItem(new StringEntry(path));
			}
		}
		finally
		{
			//调用释放器
			if(Conversions.isTypedIterator(iterator, Disposable2.class))
			{
				((Disposable2)iterator).dispose();
			}
		}
		return new FontFallback(sources.toArray(new FontSource[0]));
	}

	/**
	 * 获取一个字体实例。
	 *
	 * @param name 字体名称。
	 * @param codepoint 字体键。
	 * @return 字体对象。
	 */
	@Override
	public FontInfo getFont(String name, int codepoint)
	{
		return getFallback().getFont(name, codepoint);
	}

	/**
	 * 获取一个字体家族。
	 *
	 * @param name 字体族名称。
	 * @return 字体族对象。
	 */
	@Override
	public FontFamily getFamily(String name)
	{
		return getFallback().getFamily(name);
	}

	/**
	 * 获取由字体注册表扫描的字体文件夹的副本。
	 *
	 * @return 字体文件夹。
	 */
	final public String[] getFontsFolders()
	{
		// A copy is returned, so callers cannot change the registry's folder list through it.
		return Conversions.cast(ArrayBase.asArray(this.fontsFolders).copy(), String[].class);
	}

	/**
	 * 设置由字体注册表扫描的字体目录。
	 *
	 * @param fontsFolders 字体目录。
	 * @param recursive 是否递归遍历目录。
	 */
	final public void setFontsFolders(String[] fontsFolders, boolean recursive)
	{
		//若参数 fontsFolders 无效则抛出异常
		if(fontsFolders == null)
		{
			// A null folder list is rejected before the lock is taken, leaving the current
			// settings untouched.
			throw new ArgumentNullException("fontsFolders");
		}
		//锁定避免并行访问
		synchronized (lock)
		{
			// The array itself is stored, not a copy. It is copied later by getFontsFolders.
			this.fontsFolders = fontsFolders;
			this.recursive = recursive;
			//标记回退解析器和缓存字体无效
			this.fallback = null;
			// Clearing the fallback makes the next getFallback rescan with the new folders.
			this.cache = null;
		}
	}

	/**
	 * 获取当前回退解析器，必要时创建。
	 *
	 * @return 字体回退解析器。
	 */
	public FontFallback getFallback()
	{
		//校验回退解析器有效
		FontFallback result = fallback;
		if(result == null)
		{
			//加锁创建
			synchronized (lock)
			{
				//重查回退解析器是否有效
				result = fallback;
				if(result == null)
				{
					//创建回退解析器
					result = createFallback();
					fallback = result;
				}
			}
		}
		// The field is read once into a local, so a concurrent setFontsFolders cannot cause null
		// to be returned here.
		return result;
	}

	/**
	 * 刷新注册表：使用默认字体目录并递归扫描。
	 */
	final public void refresh()
	{
		setFontsFolders(DefaultFontPaths.getInstance().getFontPaths(), true);
	}
}
