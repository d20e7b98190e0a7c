/*
 * Mutable holder for a method name and its argument array, with a toString that prints both;
 * setArgs stores the array reference as given.
 */
package jsonpath.parser;

import java.util.Arrays;

public class MethodResult {

    private String methodName;
    private Object[] args;

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public Object[] getArgs() {
        return args;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    @Override
    public String toString() {
        return "MethodResult{methodName='" + methodName + '\'' + ", args=" + Arrays.toString(args) + '}';
    }
}
