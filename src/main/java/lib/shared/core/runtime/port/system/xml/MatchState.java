/*
 * Tracks one key's matching progress while a document is walked token by token. match tests each
 * selector path of the rule list against the element or attribute at the given depth. A fully
 * matching element rule is returned at once, while a matching attribute rule records the value
 * through begin and fails on a second occurrence. begin resets the state for a new key and reports
 * false when a finished entry of the owner has the same identity.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.BaseException;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.common.runtime.interop.system.core.StringUtils2;


final class MatchState
{
	public Object key;
	public boolean keyIsAny;
	public SelectorPath current;
	public DefaultTypeInfo resolved;
	public boolean matched;
	public boolean found;
	public int depth;       // Token index
	public int line;
	public int column;
	public boolean active;
	public boolean hasPosition;

	/**
	 * Supplies the start depth that rule lengths are measured from, and the owner whose identity
	 * and finished entries are consulted.
	 */
	private KeyEntry context;
	private SelectorPathList rules;

	public MatchState(KeyEntry context, SelectorPathList rules)
	{
		this.context = context;
		this.rules = rules;
	}

	final SelectorPath match(boolean isAttribute, Object sender, TextTransform e, NodeList2 tokens, String key, Object obj, NamespaceSupport resolver, Span token, int index, String localName, String ns, Object value)
	{
		SelectorPath found = null;

		for (int i = 0; i < this.rules.getPaths().length; i++)
		{
			SelectorPath rule = this.rules.getPaths()[i];

			boolean isRuleAttribute = rule.isAttribute();

			if (isAttribute != isRuleAttribute)
			{
				continue;
			}

			if (rule.isAttribute())
			{
				boolean isValid = true;
				SelectorStep path = rule.steps[rule.steps.length - 1];

				if (path.isAnyName || path.wildcardNamespace != null)
				{
					if (path.isAnyName)
					{
						isValid = true;
					}
					else
					{
						isValid = StringUtils2.equalsSafe(ns, path.wildcardNamespace);
					}
				}
				else
				{
					isValid = StringUtils2.equalsSafe(path.localName, localName) && StringUtils2.equalsSafe(path.namespaceUri, ns);
				}

				if (!isValid)
				{
					continue;
				}

				// The attribute must sit exactly one level below the rule's element steps: with
				// startDepth 2 and three steps, only index 5 passes.
				if (this.context.startDepth + rule.steps.length - 1 != index - 1)
				{
					continue;
				}

				// Set the result of the rule traversal to the attribute rule.
				found = rule;
			}

			// Once the key has been matched, the rule that matched it
			// is not tried again below the recorded depth.
			if (this.matched && index > this.depth && this.current == rule)
			{
				continue;
			}

			if (rule.steps.length == 0)
			{
				if (index == this.context.startDepth)
				{
					return rule;
				}
			}
			else
			{
				if (index - this.context.startDepth < rule.steps.length - 1)
				{
					continue;
				}

				int size = rule.steps.length;

				// If the rule is an attribute rule,
				// ignore the last step, which names the attribute.
				if (isRuleAttribute)
				{
					--size;
				}

				// A descendant rule may match at any depth at or beyond startDepth plus size;
				// otherwise the depth must equal it exactly.
				if (rule.isDescendant)
				{
					if (index < this.context.startDepth + size)
					{
						continue;
					}
				}
				else
				{
					if (index != this.context.startDepth + size)
					{
						continue;
					}
				}

				// If new token is a child of current rule,
				// compare the rest tokens with the rule's
				// 如果新的标记是当前规则的子级，
				// 那么 就把余下的标记和这条规则进行比较。
				int j;
				// Walks the steps from last to first; breaking early leaves j at zero or above,
				// which marks a mismatch.
				for (j = size; --j >= 0; )
				{
					SelectorStep token3 = rule.steps[j];

					if (token3.isSelf || token3.isAnyName)
					{
						continue;
					}

					// 获取文档中的标记
					TypeReference token1 = (TypeReference)tokens.get(this.context.startDepth + j + (isRuleAttribute ? 0 : 1));

					// Compare namespaces and local names.
					if (!(token3.wildcardNamespace != null && StringUtils2.equalsSafe(token1.getNamespace(), token3.wildcardNamespace)))
					{
						if ("*".equals(token3.localName) || StringUtils2.equalsSafe(token3.localName, token1.getName()))
						{
							// Compare tokens.
							if (!StringUtils2.equalsSafe(token3.namespaceUri, token1.getNamespace()))
							{
								break;
							}
						}
						else
						{
							break;
						}
					}
				}

				// Attribute rules never return here; they are handled after the loop through
				// found.
				if (j < 0 && !isAttribute)
				{
					// If all the nodes in the path can match successfully
					return rule;
				}
			}
		}

		if (found != null)
		{
			// A matching attribute after the key was already matched is rejected, citing the
			// stored key and its position when one was recorded.
			if (this.matched)
			{
				throw new InvalidOccurrenceException(StringUtils2.format("The key value was already found as '{0}'{1}.", this.key, (this.hasPosition ? StringUtils2.formatWith(Asn1Object.getInstance(), " at line {0}, position {1}", this.line, this.column) : "")), sender, key, this.context.owner.getIdentity(), null);
			}

			ViewerPreferences viewerPreferences = obj instanceof ViewerPreferences ? (ViewerPreferences)obj : null;
			SchemaType dtd = obj instanceof SchemaType ? (SchemaType)obj : null;
			if (viewerPreferences == null && dtd != null)
			{
				viewerPreferences = dtd.getOwner();
			}

			// 开始读取
			try
			{
				if (!this.begin(value, false, (DefaultTypeInfo)(viewerPreferences instanceof DefaultTypeInfo ? viewerPreferences : null), index, token))
				{
					throw new InvalidOccurrenceException("Two or more identical field was found.", sender, key, this.context.owner.getIdentity(), null);
				}
				this.found = true;
				this.matched = true;
			}
			catch (BaseException ex)
			{
				throw new InvalidOccurrenceException("Failed to read typed value.", sender, key, this.context.owner.getIdentity(), ex);
			}

			// If the value handed to begin was null the state is still updated, but null is
			// returned instead of the rule.
			if (this.key != null)
			{
				return found;
			}
		}

		return null;
	}

	public final boolean begin(Object key, boolean keyIsAny, DefaultTypeInfo resolved, int index, Span token)
	{
		this.depth = index;
		this.key = key;
		this.keyIsAny = keyIsAny;
		// OR-assignment keeps matched set once any earlier call has marked it.
		this.matched |= keyIsAny;
		this.resolved = resolved;
		this.found = false;
		this.active = true;

		// Position is only recorded from an open token; otherwise the previous line, column and
		// hasPosition stay as they were.
		if (token != null && token.isOpen())
		{
			this.hasPosition = true;
			this.line = token.getStart();
			this.column = token.getEnd();
		}

		// Unless the owner's identity is a ReferenceConstraint, a key whose identity equals any
		// finished entry counts as a duplicate and begin returns false.
		if (!(this.context.owner.getIdentity() instanceof ReferenceConstraint))
		{
			for (int i = 0; i < this.context.owner.finishedEntries.size(); i++)
			{
				KeyEntry tmp = this.context.owner.finishedEntries.getEntry(i);

				if (this.context.hasSameIdentity(tmp))
					return false;
			}
		}

		return true;
	}
}
