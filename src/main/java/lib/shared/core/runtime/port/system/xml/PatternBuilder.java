/*
 * Builds the node set a pattern matches and caches it in cachedNodeSet. The declaration found
 * under the constructor's key in the context's block factory decides the first case: an
 * any-declaration gives the context's other set, and an empty one gives the any set. Otherwise a
 * set name yields a NamedNodeSet, or the items are combined according to mode. combineMode then
 * wraps the result.
 */
package lib.shared.core.runtime.port.system.xml;

final class PatternBuilder extends SyntaxNode
{
	private NodeSet cachedNodeSet;

	PatternBuilder(ParseContext ctx, String name)
	{
		this.ctx = ctx;
		key = name;
	}

	private ElementDecl lookup()
	{
		Object decl = ctx.getBlockFactory().get(key);
		return decl instanceof ElementDecl ? (ElementDecl) decl : null;
	}

	private NodeSet combine(NodeSet iterator1, NodeSet iterator2)
	{
		return ctx.getOperations().getAndExpression(iterator1, iterator2);
	}

	public final String getName()
	{
		return name;
	}

	public final int getMode()
	{
		return mode;
	}

	public final NodeSet buildNodeSet()
	{
		if (cachedNodeSet == null)
		{
			NodeSet result;
			if (lookup().isAny())
			{
				result = ctx.getOtherSet();
			}
			else if (lookup().isEmpty())
			{
				result = ctx.getAnySet();
			}
			else
			{
				String name = this.name;
				if (name != null)
				{
					result = new NamedNodeSet(ctx, name);
				}
				else
				{
					int count = items.size();
					if (count == 0)
					{
						result = ctx.getAnySet();
					}
					else if (count == 1)
					{
						result = items.get(0).buildNodeSet();
					}
					else
					{
						int last = items.size();
						int index = last - 2;
						// The fold runs right to left: for items a, b, c, index starts at 1,
						// giving combine(b, c), then combine(a, combine(b, c)); mode 2 does the
						// same with union.
						if (mode == 1)
						{
							result = combine(items.get(index).buildNodeSet(), items.get(last - 1).buildNodeSet());
							for (; index > 0; index--)
							{
								result = combine(items.get(index - 1).buildNodeSet(), result);
							}
						}
						else if (mode == 2)
						{
							result = items.get(index).buildNodeSet().union(items.get(last - 1).buildNodeSet());
							for (; index > 0; index--)
							{
								result = items.get(index - 1).buildNodeSet().union(result);
							}
						}
						else
						{
							throw new app.forms.runtime.core.system.InvalidOperationException("Invalid pattern specification");
						}
					}
				}

				// Mode 0 keeps the set, 1 adds the any set, 2 adds the any set to the descendants
				// of the set, 3 takes only the descendants; any other value throws.
				switch (combineMode)
				{
					case 0:
						break;

					case 1:
						result = ctx.getAnySet().union(result);
						break;

					case 2:
						result = ctx.getAnySet().union(new DescendantNodeSet(ctx, result));
						break;

					case 3:
						result = new DescendantNodeSet(ctx, result);
						break;

					default:
						throw new app.forms.runtime.core.system.InvalidOperationException();
				}
			}
			cachedNodeSet = result;
		}
		return cachedNodeSet;
	}

	public final void setMode(int value)
	{
		mode = value;
	}

	public final PatternList items()
	{
		return items;
	}

	public final void setCombineMode(int value)
	{
		combineMode = value;
	}

	public final void setName(String value)
	{
		name = value;
	}

	private String name;
	private int mode = 0;
	private PatternList items = new PatternList();
	private int combineMode = 0;
	private ParseContext ctx;
	private String key;
}
