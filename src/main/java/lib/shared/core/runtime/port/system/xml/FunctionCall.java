/*
 * Builds function-call expressions from a qualified name: unqualified names on the fixed list map
 * to dedicated built-in expression classes, and any other name becomes a generic call. The generic
 * call asks the evaluation context, when it is a ResolverContext, for a function matching the name
 * and the argument return types. It converts each argument to the type that function declares and
 * invokes it on the current node.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.xml.QName;
import app.forms.core.util.base.StringIndex;
import app.forms.common.runtime.interop.system.core.StringUtils2;


final class FunctionCall extends Expression
{
	/**
	 * Positions in this list are the case numbers in create, so reordering or inserting a name
	 * changes which class each name builds.
	 */
	private static final StringIndex FUNCTION_NAMES = new StringIndex(
		"last",
		"position",
		"count",
		"id",
		"local-name",
		"namespace-uri",
		"name",
		"string",
		"concat",
		"starts-with",
		"contains",
		"substring-before",
		"substring-after",
		"substring",
		"string-length",
		"normalize-space",
		"translate",
		"boolean",
		"not",
		"true",
		"false",
		"lang",
		"number",
		"sum",
		"floor",
		"ceiling",
		"round");

	private boolean converted = false;
	private NodeList2 args = new NodeList2();
	private QName name;

	private FunctionCall(QName name, ArgumentList args, NameTranslator typeTranslator)
	{
		// With a translator the name is replaced, and converted makes evaluate look the function
		// up by the whole name instead of by namespace and local part.
		if (typeTranslator != null)
		{
			name = typeTranslator.translate(name.toString());
			this.converted = true;
		}

		this.name = name;

		if (args != null)
		{
			args.forEach(this.args);
		}
	}

	// 创建表达式
	public static Expression create(QName name, ArgumentList args, NameTranslator typeTranslator)
	{
		// A name with a non-empty namespace never maps to a built-in, even when its local part is
		// on the list.
		if (name.getNamespaceURI() != null && !"".equals(name.getNamespaceURI()))
		{
			return new FunctionCall(name, args, typeTranslator);
		}

		switch (FUNCTION_NAMES.indexOf(name.getLocalPart()))
		{
			case 0:
				return new LastFunction(args);
			case 1:
				return new PositionFunction(args);
			case 2:
				return new CountFunction(args);
			case 3:
				return new XPathIdFunction(args);
			case 4:
				return new LocalNameFunction(args);
			case 5:
				return new NamespaceUriFunction(args);
			case 6:
				return new NameFunction(args);
			case 7:
				return new StringFunction(args);
			case 8:
				return new ConcatFunction(args);
			case 9:
				return new StartsWithFunction(args);
			case 10:
				return new ContainsFunction(args);
			case 11:
				return new SubstringBeforeFunction(args);
			case 12:
				return new SubstringAfterFunction(args);
			case 13:
				return new SubstringFunction(args);
			case 14:
				return new StringLengthFunction(args);
			case 15:
				return new NormalizeSpaceFunction(args);
			case 16:
				return new TranslateFunction(args);
			case 17:
				return new BooleanFunction(args);
			case 18:
				return new NotFilter(args);
			case 19:
				return new TrueFunction(args);
			case 20:
				return new FalseFunction(args);
			case 21:
				return new LangFunction(args);
			case 22:
				return new NumberFunction(args);
			case 23:
				return new SumFunction(args);
			case 24:
				return new FloorFunction(args);
			case 25:
				return new CeilFunction(args);
			case 26:
				return new RoundFunction(args);
			// Any index outside 0 to 26, as for a local name not on the list, yields a generic
			// call.
			default:
				return new FunctionCall(name, args, typeTranslator);
		}
	}

	@Override
	public final Object evaluate(PositionIterator context)
	{
		int[] typeHints = new int[this.args.size()];

		for (int i = 0; i < this.args.size(); i++)
		{
			// 取类型的表示
			typeHints[i] = ((Expression)this.args.get(i)).getReturnType();
		}

		NamespaceSupport namespaceSupport = context.getContext();

		// Without a ResolverContext no lookup happens, f stays null and the call fails below.
		ResolverContext e = namespaceSupport instanceof ResolverContext ? (ResolverContext)namespaceSupport : null;

		// Resolve current function
		EncodingSourceBase f = null;

		if (e != null)
		{
			if (this.converted)
				f = e.resolveFunction(this.name, typeHints);
			else
				f = e.resolveFunctionByName(this.name.getNamespaceURI(), this.name.getLocalPart(), typeHints);
		}

		if (f == null)
		{
			throw new FunctionArgumentException(StringUtils2.concat("function ", this.name.toString(), " not found"));
		}

		// When the function takes no arguments, values keeps one null per argument expression and
		// no argument is evaluated.
		Object[] values = new Object[this.args.size()];

		// If current function has parameters
		if (f.getArgumentCount() != 0)
		{
			// Returns information about the type of the current parameter
			int[] types = f.getArgumentTypes();

			for (int i = 0; i < this.args.size(); i++)
			{
				// Declared types are matched by position and the last one repeats: with types {1,
				// 2} and three arguments the third is converted with 2, and with no types array
				// every argument uses 5.
				int xt = types == null ? 5 : (i < types.length ? types[i] : types[types.length - 1]);

				values[i] = ((Expression)this.args.get(i)).evaluateAs(context, xt);
			}
		}

		return f.invoke(e, values, context.getCurrent());
	}

	// Return the current type
	@Override
	public final int getReturnType()
	{
		return 5;
	}

	@Override
	final boolean isConstant()
	{
		return false;
	}

	@Override
	public final String toString()
	{
		// Example: name f with arguments a and b gives f(a, b).
		String suffix = "";

		for (int i = 0; i < this.args.size(); i++)
		{
			Expression expr = (Expression)this.args.get(i);

			if (!"".equals(suffix))
			{
				suffix = StringUtils2.concat(suffix, ", ");
			}

			suffix = StringUtils2.concat(suffix, expr.toString());
		}

		return StringUtils2.concatObjects(this.name.toString(), '(', suffix, ')');
	}

	public final int getValueType()
	{
		return 5;
	}
}
