/*
 * Overflow error that extends ArithmeticException, so existing ArithmeticException handlers also
 * catch it.
 */
package app.forms.runtime.core.system;

public class OverflowException extends ArithmeticException
{
    public OverflowException() {
        this("Arithmetic operation resulted in an overflow.");
    }

    public OverflowException(String message) {
        super(message);
    }
}
