/*
 * Represents a named CSS function call with any number of argument codes under key 3. Two
 * functions match on name alone, and describe writes the name followed by the argument
 * descriptions, separated by commas and wrapped in parentheses.
 */
package app.forms.layout.style.css.values;

import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class Function extends Code {
    private String name;
    private Code[] arguments;

    public Function(String name, Code... arguments) {
        super((short) 3);
        this.name = name;
        this.arguments = arguments;
    }

    @Override
    protected final boolean matches(Code code) {
        Function other = Conversions.castNullable(code, Function.class);
        // A null cast result is rejected first; the same reference matches without comparing
        // names.
        if (ReferenceUtil.refEquals(null, other)) {
            return false;
        } else if (ReferenceUtil.refEquals(this, other)) {
            return true;
        } else {
            // Arguments are not compared, so rgb(1) and rgb(2) match.
            return StringUtils2.equalsSafe(this.name, other.name);
        }
    }

    @Override
    public String describe() {
        TextBuilder buffer = new TextBuilder();
        buffer.appendString(this.name).append('(');
        // Argument zero is written without a leading separator and each later one with ", ", so a
        // and b give f(a, b), and no arguments give f().
        if (this.arguments.length != 0) {
            buffer.appendString(this.arguments[0].describe());

            for (int i = 1; i < this.arguments.length; ++i) {
                buffer.appendString(", ").appendString(this.arguments[i].describe());
            }
        }

        buffer.append(')');
        return buffer.toString();
    }
}
