package app.forms.runtime.core.common.errors;

import app.forms.core.system.base.interop.marshal.ExternalComponentError;
import app.forms.core.system.base.interop.marshal.MemoryCopier;
import app.forms.runtime.core.system.Console;
import app.forms.runtime.core.diagnostics.messages.MessageTable;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * An exception whose message is looked up by its code and formatted with its arguments.
 */
public class FormattedException extends ExternalComponentError
{
	static final class Pattern2
	{
		String regex;
		String replacement;

		Pattern2(String regex, String replacement) { this.regex = regex; this.replacement = replacement; }
	}
	
	private static List<Pattern2> patterns;
	static
	{
		// The entries pair up as regex and replacement, so the array length must stay even. They
		// run in order, and the broad last rule only catches placeholders the earlier rules left
		// unchanged.
		String[] pats = { "(\\%\\d+)(!s!|!hs!)", "$1\\$s",
			 "(\\%\\d+)(!lx!)", "$1\\$x", "(\\%\\d+)(!d!|!ld!)", "$1\\$d", "(\\%\\d+)(]|\\))", "$1\\$s$2",
				"(\\%\\d+)(\\s|,|\\.)", "$1\\$s$2", "(\\%)(wZ)", "$1s", "(0x)(\\%\\d+)(!)(\\d+)(lx!|x!)", "$1$2\\$$4X",
				"(\\%\\d+)([^d^s^x^\\]^\\)\\w\\$])", "$1\\$s$2" };

		patterns = new ArrayList<>();
		// The loop steps by two to read each regex with the replacement that follows it.
		for (int i = 0; i < pats.length; i += 2)
			patterns.add(new Pattern2(pats[i], pats[i + 1]));
	}

	/**
	 * An optional set of formatting arguments.
	 */
	private Object[] args;

	/**
	 * The error code used to look up the message.
	 */
	private final int code;

	/**
	 * Initializes a new instance of the {@link app.forms.runtime.core.common.errors.FormattedException} class.
	 */
	public FormattedException() { this(MemoryCopier.getPointerSize()); }

	/**
	 * Initializes a new instance of the {@link app.forms.runtime.core.common.errors.FormattedException} class.
	 * @param code
	 */
	public FormattedException(int code) { this.code = code; }

	/**
	 * Initializes a new instance of the {@link app.forms.runtime.core.common.errors.FormattedException} class.
	 * @param code
	 * @param arg0
	 */
	public FormattedException(int code, String arg0)
	{
		super(arg0);
		this.code = code;
	}

	/**
	 * Retrieves the array of formatting arguments, creating an empty one if needed.
	 * @return
	 */
	public Object[] getArgs() { if (null == args) args = new Object[0]; return args; }

	/**
	 * Retrieves the {@code Exception} message.
	 * @return
	 */
	@Override public String getMessage()
	{
		String incoming = MessageTable.messageFor(code);
		
		// These rewrites turn placeholders such as "%1!d!" into Formatter syntax, here "%1$d".
		for (Pattern2 pat : patterns)
			incoming = incoming.replaceAll(pat.regex, pat.replacement);

		StringBuilder buf = new StringBuilder();
		Formatter fmt = new Formatter(buf);

		// A null args array becomes empty here, so a message with placeholders and no arguments
		// makes Formatter throw.
		fmt.format(Locale.getDefault(), incoming, getArgs());
		fmt.close();
		
		// Every call to getMessage writes the result to the console.
		Console.out.println("result string = " + buf.toString());
		return buf.toString();
	}
}
