/*
 * Implements isDigit(value): true when the first argument's string form parses as a double, and
 * false otherwise or with no arguments.
 */
package template.expression;

import org.json.JSONObject;

/**
 * <p>
 * isDigit(value): value 能否解析为数字
 */
public class IsDigitFunction implements Function {

    @Override
    public Object invoke(JSONObject data, Object[] args) {
        return isDigit(data, args);
    }

    public Boolean isDigit(JSONObject data, Object[] args) {
        if (args != null && args.length > 0) {
            try {
                // Double syntax applies, so "1e3" and "NaN" count; a null argument becomes "null"
                // and fails.
                Double.parseDouble(String.valueOf(args[0]));

            } catch (NumberFormatException e) {
                return false;
            }

            return true;

        } else {
            return false;
        }

    }
}
