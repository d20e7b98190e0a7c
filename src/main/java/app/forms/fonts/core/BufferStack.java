/*
 * Keeps a stack of byte windows, each an array with a start offset and a limit, and reads bytes
 * relative to the window on top. Popped slots stay in the list and later pushes reuse them, so a
 * new Buffer2 is created only when the stack grows past its deepest point so far.
 */
package app.forms.fonts.core;


final class BufferStack
{
    private app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<Buffer2> buffers;
    /**
     * Index of the current window; -1 until the first push.
     */
    private int currentIndex;
    /**
     * Highest slot ever allocated; slots above currentIndex up to this one are free for reuse.
     */
    private int topIndex;
    
    private Buffer2 currentBuffer() {
        return (Buffer2)this.buffers.getElement(currentIndex);
    }
    
    public BufferStack() {
        this.buffers = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<Buffer2>();
        this.currentIndex = -1;
        this.topIndex = -1;
    }
    
    public BufferStack(final byte[] array) {
        this.buffers = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<Buffer2>();
        this.currentIndex = -1;
        this.topIndex = -1;
        this.pushBytes(array);
    }
    
    public BufferStack(final byte[] array, final int n, final int n2) {
        this.buffers = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<Buffer2>();
        this.currentIndex = -1;
        this.topIndex = -1;
        this.push(array, n, n2);
    }
    
    /**
     * n counts from the window's offset and must be below limit; after push(a, 10, 4), readByte(3)
     * returns a[13] and readByte(4) throws.
     */
    public final byte readByte(final int n) {
        if (n >= currentBuffer().limit) {
            throw new app.forms.runtime.core.system.IndexOutOfRangeException();
        }
        return currentBuffer().bytes[currentBuffer().offset + n];
    }
    
    public final void pop() {
        // The first pushed window is never popped, so once anything has been pushed a current
        // buffer always exists.
        if (this.currentIndex > 0) {
            --this.currentIndex;
        }
    }
    
    public final long currentLimit() {
        return ((Buffer2)this.buffers.getElement(this.currentIndex)).limit;
    }
    
    public final void push(final byte[] bytes, final int offset, final int limit) {
        // Reuse a popped slot if one exists; otherwise append a new slot and raise the top.
        if (this.currentIndex < this.topIndex) {
            ++this.currentIndex;
        }
        else {
            ++this.currentIndex;
            ++this.topIndex;
            this.buffers.add(new Buffer2((byte)0));
        }
        this.currentBuffer().bytes = bytes;
        this.currentBuffer().offset = offset;
        this.currentBuffer().limit = limit;
    }
    
    public final void pushBytes(final byte[] array) {
        this.push(array, 0, array.length);
    }
    
    static final class Buffer2
    {
        public byte[] bytes;
        public int offset;
        public int limit;
        
        private Buffer2() {
        }
        
        Buffer2(final byte b) {
            this();
        }
    }
}
