package app.forms.fonts.core;

/**
 * How the font readers treat damaged data, shared by all of them: at level 0 (the default) a
 * truncated or broken table makes loading fail; at level 1 what could be read is kept and
 * loading goes on.
 */
final class ErrorPolicy
{
    /**
     * There is one policy for the whole process, so a level set here applies to every font reader.
     */
    private static final ErrorPolicy INSTANCE = new ErrorPolicy();

    /** The platform id whose name records are read: 3, Microsoft (Unicode strings). */
    private static final int MICROSOFT_PLATFORM = 3;

    /**
     * The field is volatile, so a level set on one thread is seen by readers on other threads.
     */
    private volatile int level;

    private ErrorPolicy()
    {
    }

    static ErrorPolicy getInstance()
    {
        return INSTANCE;
    }

    int getLevel()
    {
        return level;
    }

    /**
     * The value is stored without a range check; only 0 and 1 have a described meaning.
     */
    void setLevel(int value)
    {
        level = value;
    }

    /** The platform id of the name records the name table reads. */
    static int expectedPlatform()
    {
        return MICROSOFT_PLATFORM;
    }
}
