/*
 * Parses a content stream into a lazily filled sequence of NamedContentList commands and exposes
 * them through a single shared cursor that is both the Iterable and the Iterator. The stream's
 * bytes are kept in an internal buffer and parsed in chunks of at most MaxCachedCommands commands.
 * readCommands fills the cache from the byte offset, next hands out cached commands and loads the
 * following chunk when the cache runs dry, and seek rewinds to the first chunk when it must move
 * backwards. size, seek and getAt all move the shared cursor, so a call to one changes what next
 * returns afterwards.
 */
package app.core.lib.document.model.records.nodes.elements;

import app.forms.runtime.core.system.NotSupportedException;
import app.forms.runtime.core.system.IndexOutOfRangeException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.pdf.resources.StandardResources;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.pdf.resources.nodes.images.ImageDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.CommentObject;
import io.randomaccess.ByteWriter;
import io.randomaccess.TokenReader;

import java.util.Iterator;
import java.util.Objects;

public class CommandStream implements Iterable<NamedContentList>, Iterator<NamedContentList>
{
    /**
     * Upper bound on the commands parsed into the cache per chunk; longer streams are parsed again
     * chunk by chunk as the cursor advances.
     */
    private static final int MaxCachedCommands = 10000;

    /**
     * Commands of the current chunk only; replaced by a new list on every readCommands call.
     */
    private ResizableList<NamedContentList> commands = new ResizableList<NamedContentList>();
    /**
     * Byte position in the source where the next chunk parse starts; after a parse it points just
     * past the last consumed byte.
     */
    private long offset = 0;
    /**
     * offset minus this value is the byte position where the currently cached chunk began.
     */
    private long lastReadSize = 0;      // size of the last read chunk
    /**
     * Position inside the cached chunk, as opposed to readCount, which counts across all chunks.
     */
    private int    index = 0;
    /**
     * Absolute position of the cursor in the whole command sequence; seek compares targets against
     * it.
     */
    private int    readCount = 0;  // Number of commands read.
    private boolean sizeUnknown = true;    // Flags whether the size still has to be calculated.
    private int    knownSize = 0;  // Count of the commands.
    private boolean atEnd = false;  // EOF has been reached.
    private AbstractStream buffer = null;
    private boolean dirty = false; // flags whether there are commands waiting to be written
    /**
     * Holds the prototype commands keyed by operator name; lookups copy a prototype rather than
     * sharing it.
     */
    private StandardResources registry = new StandardResources();

    /**
     * An empty stream has a known size of zero, so size returns 0 without parsing.
     */
    public CommandStream()
    {
        sizeUnknown = false;
    }

    public CommandStream(AbstractStream stream)
    {
        Objects.requireNonNull(stream, "stream");
        // Parsing always begins at the first byte, whatever position the caller left the stream
        // at.
        stream.setPosition(0);
        readCommands(stream);
        
        // Parsing stopped before the stream's current position without hitting a stall, so more
        // chunks remain and the whole stream is copied into the buffer for later reads; otherwise
        // everything fit in one chunk and the buffer is released.
        if ((this.offset < stream.getPosition()) && !this.atEnd)
        {
            this.ensureBuffer();
            // The length is cast to int, so the stream is assumed to fit in a single byte array.
            int capacity = (int) stream.getLength();
            stream.setPosition(0);
            byte[] content = new byte[capacity];
            stream.readInto(content, 0, capacity);
            this.buffer.write(content, 0, capacity);
        }
        else
        {
            this.closeBuffer();
        }
        // Forces the first size call to walk the whole sequence, even if the first chunk looked
        // complete.
        this.sizeUnknown = true;
    }



    /**
     * Throws when the identifier has no prototype; callers check isRegistered first so that an
     * unknown operator never reaches here during parsing.
     */
    private static NamedContentList findCommand(String identifier, StandardResources registry)
    {
        NamedContentList prototype = (NamedContentList) registry.getDefaults().get6(identifier);

        if (prototype == null) {
            throw new ArgumentOutOfRangeException("Command doesn't exist.");
        }
        else
        {
            // Copying gives each parsed command its own operand children, so adding operands never
            // alters the registry prototype.
            return (NamedContentList) prototype.copy();
        }
    }

    /**
     * Rebuilds the buffer as the bytes before the current chunk, then the re-serialized cached
     * commands, then any bytes after the chunk, so that edits to cached commands survive when the
     * next chunk is loaded. It does nothing unless dirty is set.
     */
    private void writePending()
    {
        if (this.dirty)
        {
            ensureBuffer();
            
            // Start of the cached chunk in the buffer; for example, with offset 500 and
            // lastReadSize 200 the first 300 bytes are kept unchanged.
            int innerCount = (int)(this.offset - this.lastReadSize);
            byte[] prefix = new byte[innerCount];

            ByteBuffer2 serializedBuffer = new ByteBuffer2();
            ByteWriter writer = PdfObjectFactory.createFontFileFromWrapper(serializedBuffer);
            
            for (int i = 0; i < commands.size(); i++) {
                commands.get(i).writeTo(writer);
            }

            byte[] serialized = serializedBuffer.toByteArray();
            byte[] remainder = null;

            // The buffer position marks the end of its content, so a positive difference means
            // bytes follow the current chunk.
            if ((this.buffer.getPosition() - this.offset) > 0)
            {
                remainder = new byte[(int)(this.buffer.getPosition() - this.offset)];
            }

            this.buffer.readInto(prefix, 0, innerCount);
            this.buffer.setPosition(this.offset);

            if (remainder != null) {
                this.buffer.readInto(remainder, 0, remainder.length);
            }

            if (this.buffer != null) {
                this.buffer.closeStream();
            }

            // The old buffer is replaced by a fresh one before the three pieces are written back
            // in order.
            this.closeBuffer();
            this.ensureBuffer();
            this.buffer.write(prefix, 0, innerCount);
            this.buffer.write(serialized, 0, serialized.length);

            if (remainder != null) {
                this.buffer.write(remainder, 0, remainder.length);
            }
        }
        this.dirty = false;
    }

    /**
     * More commands can be loaded only while no stall was detected and the parse offset is still
     * short of the buffer's end position.
     */
    private boolean canLoadMore()
    {
        boolean canBuffered = (this.buffer != null) && this.offset < this.buffer.getPosition();
        if (this.atEnd) {
            return false;
        }
        if (canBuffered) {
            return canBuffered;
        }
        return false;
    }

    private void ensureBuffer()
    {
        if (buffer == null) {
            buffer = new ByteBuffer2();
        }
    }

    /**
     * Parses commands starting at offset into a fresh cache until the stream ends, the cache holds
     * MaxCachedCommands, or the reader stops advancing. Operands are gathered first and attached
     * to the operator token that follows them.
     */
    private void readCommands(AbstractStream stream)
    {
        ensureBuffer();
        NodeList2 innerRead = new NodeList2();
        this.commands = new ResizableList<NamedContentList>();
        this.index = 0;
        TokenReader reader = null;

        long i = this.offset;
        stream.setPosition(i);
        try
        {
            reader = PdfObjectFactory.openReader(stream);
            long length = reader.getLength();
            String token, objName;

            // The cache can overshoot the limit by one, because an inline image adds two commands
            // in a single pass.
            while (i < length && this.commands.size() < MaxCachedCommands)
            {
                PdfObject object;

                // get content objects.
                do 
                {
                    object = reader.readObject(null);
                    // Comments are dropped so they never become operands; a null object ends the
                    // operand list.
                    if (object != null && !(object instanceof CommentObject)) {
                        innerRead.add(object);
                    }
                }
                while (object != null);

                token = reader.readToken();

                // A registered token receives all operands gathered since the previous operator.
                if (isRegistered(token, this.registry))
                {
                    NamedContentList command = findCommand(token, this.registry);
                    command.addChildren(innerRead);
                    this.commands.add(command);
                    
                    // Inline image data is raw bytes, not tokens, so it is read by hand and pushed
                    // as the single operand of an END_IMAGE command.
                    if (token.equals(RecordTags.IMAGE_DATA)) 
                    {
                        ImageDictionary image = (ImageDictionary)command;
                        Action.skipEol(reader);

                        byte[] data;

                        if ((image.getFilter() == null) &&
                            (image.getBitsPerComponent() == 1))
                        {
                            // Read the image as raw bytes if no filter is specified (the image is uncompressed)
                            if (image.getWidth() < 0 || image.getHeight() < 0) {
                                throw new ArgumentOutOfRangeException("Corrupt content.");
                            }
                            // Each row is rounded up to whole bytes; for example, width 10 at 1
                            // bit gives 17 & ~7 = 16 bits, which is 2 bytes, and height 3 then
                            // needs 6 bytes.
                            long paddedBitsPerRow = ((long)image.getBitsPerComponent() * image.getWidth() + 7) & ~7L;
                            long requiredLength = (paddedBitsPerRow >> 3) * image.getHeight();
                            // A declared size larger than the remaining input or beyond array
                            // limits is treated as corrupt content instead of over-reading.
                            if (requiredLength > length - reader.getPosition() || requiredLength > Integer.MAX_VALUE) {
                                throw new ArgumentOutOfRangeException("Corrupt content.");
                            }
                            int dataLength = (int)requiredLength;
                            data = new byte[dataLength];
                            reader.readInto(data, 0, dataLength);

                            // Skip ahead to the end-of-image operator.
                            do
                            {
                                objName = reader.readString(2);
                                if (objName.equals(RecordTags.END_IMAGE))
                                {
                                    reader.seek(2, 1);
                                    break;
                                }
                                reader.readByte();
                            }
                            while (!reader.isEof());
                        }
                        else
                        {
                            // Collect bytes until a valid end-of-image operator follows.
                            java.io.ByteArrayOutputStream list = new java.io.ByteArrayOutputStream();

                            do
                            {
                                objName = reader.readString(2);
                                // Filtered data may contain the END_IMAGE bytes by chance, so the
                                // match only counts when isEndOfInlineImage confirms a real end.
                                if (objName.equals(RecordTags.END_IMAGE) && Action.isEndOfInlineImage(reader))
                                {
                                    reader.seek(2, 1);
                                    break;
                                }
                                list.write(reader.readByte());
                            }
                            while (!reader.isEof());
                            data = list.toByteArray();
                        }

                        // Push the image data as an operand.  
                        NamedContentList opCode = findCommand(RecordTags.END_IMAGE, this.registry);
                        // Drops the image's dictionary operands so that only the data bytes go to
                        // the END_IMAGE command.
                        innerRead.clear();
                        innerRead.add(data);
                        opCode.addChildren(innerRead);
                        this.commands.add(opCode);
                    }
                    // clear operands.
                    innerRead.clear();
                }
                else if (!token.equals("") && !reader.isEof())
                {
                    // The token may hold several operators without separators; split it by known prefixes.
                    objName = "";
                    // Grows a prefix one character at a time and emits a command at each
                    // registered match, so if "Q" and "q" were both registered, "Qq" would become
                    // two commands; operands go to the first command found.
                    for (int y = 0; y < token.length(); y++)
                    {
                        objName = StringUtils2.appendChar(objName, token.charAt(y));
                        if (isRegistered(objName, this.registry))
                        { 
                            NamedContentList command = findCommand(objName, this.registry);
                            command.addChildren(innerRead);
                            this.commands.add(command);
                            innerRead.clear();
                            objName = "";
                        }
                    }
                    // Leftover characters that match no operator.
                    if (!objName.equals(""))
                        throw new ArgumentOutOfRangeException("Corrupt content.");
                }
                long pos = reader.getPosition();

                // A read that does not move the position ends parsing and blocks further loading,
                // so a stuck reader cannot loop forever.
                if (i == pos && !reader.isEof()) {
                    atEnd = true;
                    break;
                }
                i = pos;
            }
        }
        finally 
        {
            // Runs even when parsing throws, so offset and lastReadSize always describe the bytes
            // actually consumed.
            this.lastReadSize = i - this.offset;
            this.offset = i;

            if ((reader != null)) {
                reader.dispose();
            }
        }
    }

    /**
     * Writes the specified command to a byte array.
     */
    public static byte[] serialize(NamedContentList command)
    {
        Objects.requireNonNull(command, "command");
        ByteBuffer2 buffer = new ByteBuffer2();
        command.writeTo(PdfObjectFactory.createFontFileFromWrapper(buffer));
        
        return buffer.toByteArray();
    }

    /**
     * A null token, which the reader can return, counts as unregistered instead of failing the
     * lookup.
     */
    private static boolean isRegistered(String command, StandardResources registry)
    {
        if (command == null) {
            return false;
        }
        else {
            return registry.getDefaults().containsKey(command);
        }
    }

    /**
     * Both bounds are checked so that the cursor never reads past the cache or past the per-chunk
     * limit.
     */
    public boolean hasCached() 
    {
        return (this.index < MaxCachedCommands && this.index < this.commands.size());
    }

    public void closeBuffer()
    {
        // Also used by the constructor to drop the buffer when a single chunk holds the whole
        // stream.
        buffer.dispose();
        buffer = null;
    }

    @Override
    public boolean hasNext() 
    {
        if (this.hasCached()) {
            return true;
        }
        else {
            return canLoadMore();
        }
    }

    @Override
    public Iterator<NamedContentList> iterator() 
    {
        // Rewinds the shared cursor, so every for-each loop restarts from the first command and
        // also moves any other iterator obtained earlier.
        seek(0);
        return this;
    }

    @Override
    public NamedContentList next() 
    {
        // Serves from the cache when possible; otherwise it flushes pending edits, parses the next
        // chunk from the buffer and retries recursively.
        if (this.hasCached()) 
        {
            NamedContentList command = (NamedContentList) commands.getElement(index);
            
            index++;
            // readCount keeps counting across chunk reloads, while index restarts at 0 for each
            // chunk.
            readCount++;
            // Reaching the last command fixes the total, which lets size return it without walking
            // again.
            if (!hasNext() && sizeUnknown)
            {
                knownSize = readCount;
                sizeUnknown = false;
            }
            return command;
        }
        else if (this.canLoadMore()) 
        {
            writePending();
            readCommands(buffer);
            return next();
        }
        else 
        {
            // Past the end the cursor returns null instead of throwing.
            return null;
        }
    }

    /**
     * getAt(size()) passes seek's range check and returns null.
     */
    public NamedContentList getAt(int index) 
    {
        seek(index);
        return next();
    }

    @Override
    public void remove() 
    {
        throw new NotSupportedException();
    }

    /**
     * When the total is unknown, the cursor is run to the end, which leaves it positioned after
     * the last command.
     */
    public int size() 
    {
        if (!sizeUnknown) {
            return knownSize;
        }
        
        while (hasNext()) {
            next();
        }
        
        sizeUnknown = false;
        // knownSize was set by next when hasNext turned false, so this recursive call returns it
        // directly.
        return size();
    }

    /**
     * Moves the cursor so that the next call to next returns the command at the given absolute
     * position.
     */
    public void seek(int offset) 
    {
        // Calling size here may parse the whole stream, and the target may equal the size, which
        // positions the cursor at the end.
        if ((offset < 0) || (offset > size())) {
            throw new IndexOutOfRangeException("index=" + offset);
        }

        // Moving backwards restarts from the beginning; for example, seek(3) from readCount 5
        // resets to 0 and then calls next three times.
        if (offset < readCount)
        {
            // Target lies behind the current position? Reset stream.
            readCount = 0;
            index = 0;
            this.offset = 0;

            // With no buffer the whole stream is already cached, so resetting index is enough.
            if (buffer != null) {
                readCommands(buffer);
            }
        }

        if (offset == readCount) {
            return;
        }

        // Seek.
        while (hasNext()) 
        {
            // Stops once readCount matches the target, leaving the target command to be returned
            // by the next call.
            if (this.readCount == offset) {
                return;
            }
            next();
        }
    }
}
