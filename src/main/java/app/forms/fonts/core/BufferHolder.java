package app.forms.fonts.core;

/**
 * BufferHolder
 *
 * Holds a single {@link ObjectPool}.
 * */
final class BufferHolder
{
    /**
     * Created once per holder and never replaced.
     */
    private ObjectPool buffer = new ObjectPool();

    public BufferHolder()
    {
    }

    public final ObjectPool getBuffer()
    {
        return buffer;
    }
}
