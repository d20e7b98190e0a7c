/*
 * Static lookups over arrays that differ in what they do when nothing matches. findFirst builds a
 * node from key, findMatch returns null, findMatchOrNew returns new Header(0), and first and last
 * throw StreamException. Both BaseNode finders answer a null or empty array with a new BlockRecord
 * instead of their no-match result.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles;

import app.docs.formats.djvu.parser.core.chunks.BaseNode;
import app.docs.formats.djvu.parser.core.chunks.BlockRecord;
import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;
import app.forms.core.headers.Header;
import app.forms.imaging.engine.core.stream.StreamException;
import app.forms.imaging.djvu.PageView;

// 提供三种机制，1.返回空对象，2.抛异常，3.返回空值
public final class ElementPicker
{
	/// <summary>
	/// 提供第一个match到的entry
	/// 若没找到，则返回 BaseNode.create 按 key 生成的节点
	/// </summary>
	public static BaseNode findFirst(BaseNode[] source, Integer key, AbstractPixelFilter<BaseNode> 
			predicate) {
		// This runs before key is used, so an empty array never reaches the key-based node.
		if (source == null || source.length == 0)
			return new BlockRecord(null, null, null);
		for (BaseNode item : source)
		{
			// A null predicate accepts the first element.
			if (predicate == null)
				return item;
			if (predicate.accepts(item))
				return item;
		}
		// Reached only when source has elements and the predicate accepted none.
		return BaseNode.create(null, null, null, key);
	}

	/// <summary>
	/// 提供第一个match到的entry
	/// 若没找到，返回空值null
	/// </summary>
	public static BaseNode findMatch(BaseNode[] source, int key, AbstractPixelFilter<BaseNode> 
			predicate) {
		// As in findFirst, an empty array yields a BlockRecord. null comes only from a non-empty
		// array with no accepted element.
		if (source == null || source.length == 0)
			return new BlockRecord(null, null, null);
		for (BaseNode item : source)
		{
			if (predicate == null)
				return item;
			if (predicate.accepts(item))
				return item;
		}
		return null;
	}

	/// <summary>
	/// 不带过滤条件，同 findFirst
	/// </summary>
	public static BaseNode findFirstOrDefault(BaseNode[] source, Integer key)
	{
		// With a null predicate, a non-empty array always returns its first element.
		return findFirst
		(source, key, null);
	}

	public static PageView first(PageView[] source)
	{

		if (source == null || source.length == 0)
			throw new StreamException("Array is empty");
		return source[0];
	}

	public static Header findMatchOrNew(Header[] source, 
			AbstractPixelFilter<Header> predicate) {
		if (source == null || source.length == 0)
			return new Header(0);
		for (Header tmpPair : source)
		{
			if (predicate == null)
				return tmpPair;
			if (predicate.accepts(tmpPair))
				return tmpPair;
		}
		return new Header(0);
	}

	public static PageView last(PageView[] source)
	{

		if (source == null || source.length == 0)
			throw new StreamException("Array is empty");
		// An empty array throws here, just as it does in first.
		return source[source.length - 1];
	}
}
