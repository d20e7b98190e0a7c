package app.forms.fonts.core;

/**
 * Raised when a charstring or DICT program holds an operand or operator its interpreter cannot
 * take.
 */
final class CharStringException extends FontException
{
    public CharStringException()
    {
        super();
    }

    public CharStringException(String message)
    {
        super(message);
    }
}
