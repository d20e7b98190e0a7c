/*
 * Maps a function name to a fresh Function instance and runs it on a parsed method call's
 * arguments; an empty or unknown name and a null call all yield null.
 */
package template.expression;

import jsonpath.parser.MethodResult;

import android.text.TextUtils;

public class FunctionDispatcher {

    public static Function forName(String methodName) {
        if (TextUtils.isEmpty(methodName)) {
            return null;
        }
        switch (methodName) {
            case "isDigit":
                return new IsDigitFunction();
            case "find":
                return new FindFunction();

            case "translate":
                return new TranslateFunction();

            case "exist":
                return new Action();

            default:
                return null;
        }
    }

    public static Object evaluate(MethodResult methodCall) {
        if (methodCall == null) {
            return null;
        }
        Function function = forName(methodCall.getMethodName());
        if (function == null) {
            return null;
        }
        // Each function receives null data here, so translate with three arguments returns its
        // third argument.
        return function.invoke(null, methodCall.getArgs());
    }
}
