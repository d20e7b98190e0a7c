/*
 * Turns arithmetic text into a double. evaluate scans the characters with a four-state machine and
 * converts infix to postfix with an operator stack, and evaluateRpn then computes the postfix
 * tokens with a value stack. Identifiers are resolved through functionHandler and symbolHandler.
 * Each fills a MultiValueTag or VariableLookup and reports a status in its index: 0 found, 1
 * undefined, 2 wrong argument count (checked for functions only). Resolved values and function
 * arguments re-enter as text, and arguments are evaluated by recursive calls. Errors are
 * ColumnParseException carrying the column where scanning stopped.
 */
package app.graphics.core.engine.vector.shape.expression;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.engine.parsing.ColumnParseException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.util.base.StringIndex;
import lib.runtime.core.internal.compat.system.collections.ArrayStack;
import app.forms.common.runtime.interop.system.core.CharCategory;
import app.forms.common.runtime.interop.system.core.ConsoleLog;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.DoubleUtils;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.NamedItemList;
import app.forms.imaging.core.NamedOption;
import app.forms.core.collections.ResizableList;

public class ExpressionEvaluator
{
	/**
	 * Resolves a function call: the tag's description is the name and its values are the evaluated
	 * arguments, and handle must leave the result in scale and a status in index.
	 */
	public abstract static class FunctionHandler extends NamedOption
	{
		public abstract void handle(Object sender, MultiValueTag e);
	}


	/**
	 * Resolves a bare identifier by setting the lookup's value, or index 1 to have evaluate report
	 * it undefined.
	 */
	public abstract static class SymbolHandler extends NamedOption
	{
		public abstract void handle(Object sender, VariableLookup e);
	}



	/**
	 * One fixed culture supplies the decimal separator and is used both to parse operands and to
	 * format resolved values.
	 */
	public static final CharsetUtil culture = new CharsetUtil("en-Us");
	private static String closingParenExpected = "Closing parenthesis expected";
	private static String invalidOperand = "Invalid operand";
	private static String multipleDecimalPoints = "Operand contains multiple decimal points";
	private static String operandExpected = "Operand expected";
	private static String operatorExpected = "Operator expected";
	private static String undefinedFunction = "Undefined function \"{0}\"";
	private static String undefinedSymbol = "Undefined symbol \"{0}\"";
	private static String unexpectedChar = "Unexpected character encountered \"{0}\"";
	private static String unmatchedClose = "Closing parenthesis without matching open parenthesis";

	private final char decimalSeparator = ByteStream.parseChar(culture.
			getFormatSymbols().decimalSeparator());

	/**
	 * Evaluates the text from start up to the cursor with a recursive evaluate call. A failure is
	 * rethrown with its column shifted by start, so an error at column 2 of an argument beginning
	 * at 7 is reported at 9; each nesting level adds its own offset.
	 */
	private double parseArgument(StringCursor cursor, int start)
	{
		String text = StringUtils2.EMPTY;
		try
		{
			text = cursor.substring(start, cursor.getPosition());
			return evaluate(text);
		}
		catch (ColumnParseException e)
		{
			Logger2.logInfo(text);
			// report the column relative to the whole expression
			e.setColumn(e.getColumn() + start);
			throw e;
		}
	}

	public static boolean tryParseOperand(String s, double[] value)
	{
		return DoubleUtils.tryParseDouble(s, 164, culture, value);
	}

	/**
	 * Gives the binding strength from the token's position in operators: + and - give 1, * and /
	 * 2, ^ 3, and the unary-minus marker 10. Anything else, "(" included, gives 0, so the popping
	 * loops stop at an open parenthesis, and the marker binds before any binary operator.
	 */
	private static int precedence(String op)
	{
		int index = operators.indexOf(op);
		if (index == 0 || index == 1)
		{
			return 1;
		}
		if (index == 2 || index == 3)
		{
			return 2;
		}
		if (index == 4)
		{
			return 3;
		}
		if (index == 5)
		{
			return 10;
		}
		return 0;
	}

	/**
	 * Numerals are pushed, a binary operator pops two values and pushes the result, and the marker
	 * negates one. For - and / the first pop is the right operand, so 5 2 - gives 3. Other tokens
	 * are skipped, and an empty list yields 0.
	 */
	private double evaluateRpn(ResizableList<String> tokens)
	{
		ArrayStack stack = new ArrayStack();
		ResizableList.Enumerator<String> iterator = tokens.enumerator();
		try
		{
			while (iterator.hasNext())
			{
				String token = iterator.next();
				for (int i = 0; i <= token.length() - 1; ++i)
				{
					CharCategory.isDigit(token.charAt(i));
				}
				double[] parsed = new double[1];
				parsed[0] = 0.0D;
				boolean flag = tryParseOperand(token, parsed);
				double operand = parsed[0];
				Double value;
				if (flag)
				{
					value = Double.valueOf(operand);
				} else if ("+".equals(token))
					value = Double.valueOf(((Double) stack.pop()).doubleValue()
							+ ((Double) stack.pop()).doubleValue());
				else if ("-".equals(token))
				{
					double operand2 = ((Double) stack.pop()).doubleValue();
					double operand1 = ((Double) stack.pop()).doubleValue();
					value = Double.valueOf(operand1 - operand2);
				} else if ("*".equals(token))
					value = Double.valueOf(((Double) stack.pop()).doubleValue()
							* ((Double) stack.pop()).doubleValue());
				else if ("/".equals(token))
				{
					double operand2 = ((Double) stack.pop()).doubleValue();
					double operand1 = ((Double) stack.pop()).doubleValue();
					value = Double.valueOf(operand1 / operand2);
				} else if ("\u0080".equals(token))
					// unary minus
					value = Double.valueOf(-((Double) stack.pop()).doubleValue());
				else
				{
					continue;
				}
				stack.push(value);
			}
		}
		finally
		{
			if (Conversions.isInstanceOf(iterator, Disposable2.class))
			{
				iterator.dispose();
			}
		}
		if (stack.size() > 0)
		{
			return ((Double) stack.pop()).doubleValue();
		}
		return 0.0D;
	}

	public static boolean parseNumber(String s, float[] value)
	{
		return FloatUtils.tryParseFloatAt(s, 164, culture, value);
	}

	/**
	 * Whitespace is skipped, and only parentheses, + - * /, numerals and identifiers are accepted.
	 * An empty or blank string passes every check and yields 0.
	 */
	public double evaluate(String expr)
	{
		try
		{
			ResizableList rpn = new ResizableList();
			ArrayStack stack = new ArrayStack();
			StringCursor cursor = new StringCursor(expr);
			// state is 0 at the start, 1 after an operand or ')', 2 after a binary operator and 3
			// after a unary sign; '(' keeps 0 and 2 and turns 3 into 2. parens counts the open
			// parentheses not yet closed.
			int state = 0;
			int parens = 0;

			while (!cursor.isAtEnd())
			{
				if (CharCategory.isWhiteSpace(cursor.peek()))
				{
					cursor.next();
					continue;
				}

				if (cursor.peek() == '(')
				{
					if (state == 1)
					{
						throw new ColumnParseException(operatorExpected,
								cursor.getPosition());
					}
					// A parenthesis after a sign starts a fresh operand, so a sign may follow
					// again: -(-2) parses and gives 2.
					if (state == 3)
					{
						state = 2;
					}
					stack.push(CharCategory.formatChar(cursor.peek(), culture));
					++parens;
				}
				else if (cursor.peek() == ')')
				{
					if (state != 1)
					{
						throw new ColumnParseException(operandExpected,
								cursor.getPosition());
					}
					if (parens == 0)
					{
						throw new ColumnParseException(unmatchedClose,
								cursor.getPosition());
					}
					while (true)
					{
						String token = (String) stack.pop();
						if ("(".equals(token))
							break;
						rpn.add(token);
					}
					--parens;
				}
				else if (StringUtils2.contains("+-*/",
						CharCategory.charToString(cursor.peek())))
				{
					if (state == 1)
					{
						// Stacked operators of equal or higher precedence go to the output first,
						// which makes same-level operators left-associative: 1-2-3 becomes 1 2 - 3
						// - and gives -4.
						int sign = precedence(CharCategory.formatChar(
								cursor.peek(), culture));
						while ((stack.size() > 0)
								&& (precedence((String) stack.peek()) >= sign))
						{
							rpn.addItem(stack.pop());
						}
						stack.push(CharCategory.formatChar(cursor.peek(),
								culture));
						state = 2;
					}
					else if (state == 3)
					{
						// A binary operator cannot follow a sign, so -+1 and 2*--3 are rejected.
						throw new ColumnParseException(operandExpected,
								cursor.getPosition());
					}
					else if (cursor.peek() == '-')
					{
						// A minus at the start or after an operator becomes the marker, so -2*3
						// becomes 2, marker, 3, * and gives -6. A plus in the same place only
						// changes the state.
						stack.push("\u0080");
						state = 3;
					}
					else if (cursor.peek() == '+')
					{
						state = 3;
					}
				}
				else if ((CharCategory.isDigit(cursor.peek()))
						|| (cursor.peek() == decimalSeparator))
				{
					if (state == 1)
					{
						throw new ColumnParseException(operatorExpected,
								cursor.getPosition());
					}
					int i = cursor.getPosition();
					boolean seen_point = false;
					while ((CharCategory.isDigit(cursor.peek()))
							|| (cursor.peek() == decimalSeparator))
					{
						if (cursor.peek() == decimalSeparator)
						{
							if (seen_point)
							{
								throw new ColumnParseException(
										multipleDecimalPoints,
										cursor.getPosition());
							}
							seen_point = true;
						}
						cursor.next();
					}
					String substring = cursor.substring(i, cursor.getPosition());
					// A lone point has no digits, and the column reported is that character, one
					// before the cursor.
					if (".".equals(substring))
					{
						throw new ColumnParseException(invalidOperand,
								cursor.getPosition() - 1);
					}
					rpn.add(substring);
					state = 1;
					// continue skips the shared cursor.next() at the loop end, because the literal
					// loop has already moved past the literal.
					continue;
				}
				else
				{
					if (state == 1)
					{
						throw new ColumnParseException(operatorExpected,
								cursor.getPosition());
					}
					if ((CharCategory.isLetter(cursor.peek()))
							|| (cursor.peek() == '_'))
					{
						int position = cursor.getPosition();
						int i = cursor.getPosition();
						while ((CharCategory
								.isLetterOrDigit(cursor.peek()))
								|| (cursor.peek() == '_'))
						{
							cursor.next();
						}
						String id = cursor
								.substring(i, cursor.getPosition());
						cursor.skipWhitespace();
						double value;
						int lookup_value_returns;
						if (cursor.peek() == '(')
						{
							cursor.next();
							ResizableList args = new ResizableList();
							cursor.skipWhitespace();
							// Commas split arguments only at depth 1, so pow((1+2),3) gets the two
							// arguments (1+2) and 3, each evaluated in full. An empty pair leaves
							// args empty.
							if (cursor.peek() != ')')
							{
								int arg_start = cursor.getPosition();
								int level = 1;
								while (!cursor.isAtEnd())
								{
									if ((cursor.peek() == ',') && (level == 1))
									{
										args.add(Double
												.valueOf(parseArgument(
														cursor, arg_start)));
										arg_start = cursor.getPosition() + 1;
									}
									if (cursor.peek() == ')')
									{
										level--;
										if (level == 0)
										{
											args.add(Double.valueOf(
													parseArgument(cursor,
															arg_start)));
											break;
										}
									} else if (cursor.peek() == '(')
										level++;
									cursor.next();
								}
							}
							if (cursor.peek() != ')')
							{
								throw new ColumnParseException(
										closingParenExpected,
										cursor.getPosition());
							}
							cursor.next();
							if (this.functionHandler != null)
							{
								// A fresh tag is used for each call, with scale and index both
								// starting at 0, so a handler that sets nothing yields a found
								// value of 0.
								MultiValueTag lookup = new MultiValueTag();
								lookup.setDescription(id);
								lookup.setValues(args);
								lookup.setScale(0.0D);
								lookup.setIndex(0);
								this.functionHandler.handle(this, lookup);
								value = lookup.getScale();
								lookup_value_returns = lookup.getIndex();
							}
							else
							{
								lookup_value_returns = 1;
								value = 0.0D;
							}

							// Both statuses are reported at the identifier's start column; status
							// 1 also covers a missing handler.
							if (lookup_value_returns == 1)
							{
								throw new ColumnParseException(
										StringUtils2.format(undefinedFunction,
												id), position);
							}
							if (lookup_value_returns == 2)
							{
								throw new ColumnParseException(
										"Wrong number of function parameters",
										position);
							}
						}
						else
						{
							if (this.symbolHandler != null)
							{
								VariableLookup lookup = new VariableLookup();
								lookup.setName(id);
								lookup.setValue(0.0D);
								lookup.setIndex(0);
								this.symbolHandler.handle(this, lookup);
								value = lookup.getValue();
								lookup_value_returns = lookup.getIndex();
							}
							else
							{
								lookup_value_returns = 1;
								value = 0.0D;
							}

							if (lookup_value_returns == 1)
							{
								throw new ColumnParseException(
										StringUtils2.format(undefinedSymbol,
												id), position);
							}

						}

						// A negative value is written as its absolute value, with the marker
						// pushed to restore the sign. With x at -3, 2*x becomes 2 3 marker * and
						// gives -6.
						if (value < 0.0D)
						{
							stack.push("\u0080");
							value = MathUtils.absDouble(value);
						}

						// The value travels as text and is parsed again in evaluateRpn. It is
						// first passed through MathUtils.roundTo, then formatted with 0. followed
						// by twenty # characters.
						rpn.addItem(DoubleUtils.formatDoubleWithPattern(
								MathUtils.roundTo(value, 10),
								StringUtils2.concatAll("0.",
										StringUtils2.repeatChar('#', 20)),
								culture));
						state = 1;
						continue;
					}
					else
					{
						throw new ColumnParseException(
								StringUtils2.format(unexpectedChar,
										cursor.peek()),
								cursor.getPosition());
					}
				}
				cursor.next();
			}

			// Text that ends in an operator or sign, such as 2+ or a lone -, lacks its last
			// operand.
			if ((state == 2) || (state == 3))
			{
				throw new ColumnParseException(operandExpected,
						cursor.getPosition());
			}
			if (parens > 0)
			{
				throw new ColumnParseException(closingParenExpected,
						cursor.getPosition());
			}
			while (stack.size() > 0)
			{
				rpn.addItem(stack.pop());
			}
			return evaluateRpn(rpn);
		}
		catch (RuntimeException e)
		{
			// The expression text is logged and the exception rethrown unchanged; nested argument
			// evaluations each log their own text.
			ConsoleLog.logLine(expr);
			throw e;
		}
	}

	public final NamedItemList<SymbolHandler> symbols;
	public final NamedItemList<FunctionHandler> functions;
	/**
	 * A null handler makes evaluate report every call or name as undefined. functionHandler is
	 * assigned by the FunctionDispatcher constructor.
	 */
	FunctionHandler functionHandler;
	SymbolHandler symbolHandler;
	private static final StringIndex operators = new StringIndex("+",
			"-", "*", "/", "^", "\u0080");

	public ExpressionEvaluator()
	{
		this.symbols = new RootListener(this);
		this.functions = new FunctionDispatcher(this);
	}
}
