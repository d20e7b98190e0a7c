/*
 * Sets up console I/O for the whole process once, when the class loads. The static block takes the
 * default encoding for both directions and calls initialize. initialize wraps System.out in a
 * StdOutStream with an auto-flushing encoding writer and a synchronized wrapper on top, builds the
 * error writer the same way, and wraps System.in in a StdInStream read through a StreamReader.
 * write sends text through the shared output writer. Each nested stream class adapts one Java
 * standard stream to AbstractStream and supports only one direction.
 */
package app.forms.runtime.core.system;

import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.EncodingStreamWriter;
import app.forms.runtime.platform.io.StreamReader;
import app.forms.core.internal.platform.system.io.ElementContext;
import app.forms.port.system.core.io.TextReader;
import app.forms.runtime.compat.system.text.Encoding;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class Console
{
    /**
     * Shared writer that write uses; it is assigned only in initialize.
     */
    private static ElementContext     outputStream;
    private static ElementContext     errorStream;
    /**
     * Reader over System.in, decoding with the encoding passed to initialize as inputEncoding.
     */
    private static TextReader         console;
    private static Encoding           outputEncoding;
    /**
     * Passed to initialize as the input encoding, so it sets how the stdin reader decodes bytes;
     * outputEncoding is used for both writers.
     */
    private static Encoding           outputSync;

    /**
     * The process's standard output as a print stream, for callers that write whole lines.
     */
    public static final PrintStream out = System.out;
    
    /**
     * Each call returns a new adapter, so the output and error writers hold separate wrappers
     * around the same PrintStream.
     */
    public static AbstractStream createOutputStream()
    {
        return new StdOutStream(System.out);
    }
    
    private static void initialize(Encoding inputEncoding, Encoding writerEncoding)
    {
        EncodingStreamWriter outWriter = new EncodingStreamWriter(createOutputStream(), writerEncoding);
        // Auto-flush is on, so text written through the shared writer is flushed without an
        // explicit flush call.
        outWriter.setAutoFlush(true);
        outputStream = ElementContext.synchronizedWriter(outWriter);
        // errorStream is built with createOutputStream as well, so error text goes to
        // System.out together with normal output.
        EncodingStreamWriter errWriter = new EncodingStreamWriter(createOutputStream(), writerEncoding);
        errWriter.setAutoFlush(true);
        errorStream = ElementContext.synchronizedWriter(errWriter);
        // System.in is adapted in two steps: StdInStream exposes it as an AbstractStream, and
        // asInputStream plus fromInputStream convert that into the platform stream type that
        // StreamReader takes.
        console = new StreamReader(app.forms.runtime.platform.io.AbstractStream.fromInputStream(createInputStream().asInputStream()), inputEncoding);
        NoOpConsumer.consume(outputStream);
        NoOpConsumer.consume(errorStream);
        NoOpConsumer.consume(console);
    }
    
    public static AbstractStream createInputStream()
    {
        return new StdInStream(System.in);
    }
    
    public static void write(String text)
    {
        outputStream.write(text);
    }
    
    /**
     * Write-only adapter from a PrintStream to AbstractStream; reading, seeking and resizing throw
     * NotSupportedException, and the length and position are fixed values that do not track
     * writes.
     */
    static final class StdOutStream extends AbstractStream
    {
        private PrintStream stream;
        
        @Override
        public final long seek(long offset, int origin)
        {
            throw new NotSupportedException();
        }
        
        @Override
        public final void flush()
        {
            this.stream.flush();
        }
        
        @Override
        public final boolean canWrite()
        {
            return true;
        }
        
        @Override
        public final int readInto(byte[] buffer, int offset, int count)
        {
            throw new NotSupportedException();
        }
        
        @Override
        public final boolean canSeek()
        {
            return true;
        }
        
        @Override
        public final long getLength()
        {
            return 1L;
        }
        
        @Override
        public final long getPosition()
        {
            return 0L;
        }
        
        @Override
        public final boolean canRead()
        {
            return false;
        }
        
        @Override
        public final void write(byte[] buffer, int offset, int count)
        {
            this.stream.write(buffer, offset, count);
        }
        
        @Override
        public final void setLength(long value)
        {
            throw new NotSupportedException();
        }
        
        @Override
        public final void setPosition(long value)
        {
            throw new NotSupportedException();
        }
        
        private StdOutStream(PrintStream stream)
        {
            this.stream = stream;
        }
    }
    
    /**
     * Read-only adapter from an InputStream; writing, flushing, seeking and resizing throw
     * NotSupportedException, and length and position always report 0.
     */
    static final class StdInStream extends AbstractStream
    {
        private InputStream stream;
        
        @Override
        public final long seek(long offset, int origin)
        {
            throw new NotSupportedException();
        }
        
        @Override
        public final void flush()
        {
            throw new NotSupportedException();
        }
        
        @Override
        public final boolean canWrite()
        {
            return false;
        }
        
        @Override
        public final int readInto(byte[] buffer, int offset, int count)
        {
            try
            {
                return this.stream.read(buffer, offset, count);
            } catch (IOException e)
            {
                throw new RuntimeException(e);
            }
        }
        
        @Override
        public final boolean canSeek()
        {
            return false;
        }
        
        @Override
        public final long getLength()
        {
            return 0L;
        }
        
        @Override
        public final long getPosition()
        {
            return 0L;
        }
        
        @Override
        public final boolean canRead()
        {
            return true;
        }
        
        @Override
        public final void write(byte[] buffer, int offset, int count)
        {
            throw new NotSupportedException();
        }
        
        @Override
        public final void setLength(long value)
        {
            throw new NotSupportedException();
        }
        
        @Override
        public final void setPosition(long value)
        {
            throw new NotSupportedException();
        }
        
        private StdInStream(InputStream stream)
        {
            this.stream = stream;
        }
    }
    
    /**
     * Runs after the out field is set, so initialize has built the writers and reader before any
     * write call can reach them.
     */
    static
    {
        outputSync = Encoding.getDefaultEncoding();
        outputEncoding = Encoding.getDefaultEncoding();
        initialize(outputSync, outputEncoding);
    }
}
