/*
 * Loads a document stored either as a raw RIFF chunk stream or as a ZIP container whose main entry
 * holds such a stream, and builds a Document node tree from it. detectFormat picks the container,
 * openStream opens the main entry, readHeader checks the leading chunk, and runStream rewinds and
 * walks the whole stream through readCommands and readCommand. readCommand recurses into list
 * chunks, can inflate compressed lists with their own size tables, can redirect records into data
 * streams from the container, and registers page lists in pagesById. Pages after the first are
 * decoded later by loadPage. Streams opened along the way are kept in instance collections and
 * released together in onRelease.
 */
package app.forms.compat.runtime.system.io;

import app.forms.imaging.engine.core.stream.ZlibStream;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.util.data.common.lists.IntList;
import app.forms.core.document.io.binary.handlers.MatrixHandler;
import app.forms.core.document.io.binary.handlers.RecordHandler;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.imaging.internal.storage.ArchiveIndex;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.common.runtime.interop.system.core.ConsoleLog;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.graphics.vector.core.props.ColorSpaceProperties;
import app.forms.format.reader.impl.registry.PacketMappings;
import app.forms.format.reader.impl.registry.PacketRegistry;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.runtime.platform.io.StreamReader;
import app.forms.core.paint.TextStyle;
import app.forms.graphics.nodes.Composite2;
import app.forms.graphics.nodes.Document;
import app.forms.graphics.nodes.IndexedNode;
import app.forms.graphics.nodes.IntArrayNode;
import app.forms.graphics.nodes.IntHolder;
import app.forms.graphics.nodes.Layer;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.Vector2;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;

import java.util.Iterator;

/**
 * Loads RIFF based documents, either raw or packed in a ZIP container, into a
 * {@link Document} node tree.
 */
public final class DocumentLoader extends DisposableResource {
    /**
     * Document format version read from the header, scaled by 100.
     * Zero means no version is known yet.
     */
    private int version;

    /**
     * 32 for format versions from 600 on, otherwise 16.
     */
    private int depth;

    /**
     * Root of the decoded document graph.
     */
    private Document pageTable;

    /**
     * Color profiles read from the container's {@code color/profiles/} folder.
     */
    private final ColorSpaceProperties colorProfiles;

    /**
     * Streams created while decoding, released with this loader.
     */
    private final ResizableList<Disposable2> disposables;

    /**
     * Creates nodes for chunk ids.
     */
    private final PacketRegistry packetRegistry;

    /**
     * Pages registered while decoding, loaded on demand by id.
     */
    private final ObjectMap<Integer, PageState> pagesById;

    /**
     * Data streams listed in the container, referenced by index from chunks.
     */
    private final ResizableList<ByteReader> openStreams;

    /**
     * Most recently decompressed data stream.
     */
    private AbstractStream currentData;

    /**
     * Detected container format selector.
     * <p>
     * Observed values:
     * <ul>
     *   <li>0: ZIP container</li>
     *   <li>1: raw RIFF stream</li>
     *   <li>-1: unsupported or invalid stream</li>
     * </ul>
     */
    private final int format;

    /**
     * Source stream supplied to the constructor.
     */
    private final AbstractStream source;

    /**
     * Document parse options.
     */
    private TextStyle options;

    /**
     * Saved decoding state of a page whose content is loaded later.
     */
    public static class PageState extends BaseValueSupplier<PageState> implements Cloneable
    {
        /**
         * Reader holding the page data.
         */
        private ByteReader stream;
        /**
         * Length of the page list data.
         */
        private int index;
        /**
         * Byte offset of the page data within {@code stream}.
         */
        private long offset;
        /**
         * Node that receives the decoded page content.
         */
        private IndexedNode state;
        /**
         * Chunk size table in effect when the page was registered.
         */
        private int[] args;

        /**
         * The same array reference passed as the size table at registration, handed back to
         * readCommands by loadPage.
         */
        public final int[] getArgs() {
            return this.args;
        }

        /**
         * The reader that was active when the page list was met, so loadPage resumes reading from
         * the same stream.
         */
        public final ByteReader getStream() {
            return this.stream;
        }

        /**
         * Stores the list length computed by readCommand; nothing in this class reads it back.
         */
        public final void setIndex(int index) {
            this.index = index;
        }

        /**
         * The IndexedNode created for the page list; loadPage uses its children to tell whether
         * the page is already loaded.
         */
        public final IndexedNode getState() {
            return this.state;
        }

        public final void setState(IndexedNode state) {
            this.state = state;
        }

        public final void setArgs(int[] args) {
            this.args = args;
        }

        public final void setStream(ByteReader stream) {
            this.stream = stream;
        }

        /**
         * Set to the stream position just after the page matrix was decoded, which is where
         * loadPage starts reading commands.
         */
        public final void setOffset(long offset) {
            this.offset = offset;
        }

        public final long getOffset() {
            return this.offset;
        }

        /**
         * Shallow copy: the reader, the node and the args array are shared with the target, not
         * duplicated.
         */
        public void copyInto(PageState target) {
            target.stream = this.stream;
            target.index = this.index;
            target.offset = this.offset;
            target.state = this.state;
            target.args = this.args;
        }

        /**
         * Returns an independent PageState through duplicate instead of Object.clone.
         */
        @Override
        public Object clone() {
            return this.duplicate();
        }

        @Override
        public boolean equals(Object other) {
            // Fields are compared by reference, so two states are equal only when they share the
            // same reader, node and size table array.
            if (this == other) {
                return true;
            } else {
                if (!(other instanceof PageState)) {
                    return false;
                }

                PageState page = (PageState) other;
                return page.stream == this.stream && page.index == this.index && page.offset == this.offset && page.state == this.state && page.args == this.args;
            }
        }

        /**
         * readCommand stores a duplicate in pagesById, so later edits to its local PageState do
         * not reach the map.
         */
        public PageState duplicate() {
            PageState copy = new PageState();
            this.copyInto(copy);
            return copy;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        /**
         * Overwrites this state with the fields of the given PageState; any other argument type
         * fails the cast.
         */
        @Override
        public void setValue2(Object value) {
            ((PageState) value).copyInto(this);
        }

        /**
         * Hands out a copy so callers cannot change the stored state through the returned object.
         */
        @Override
        public Object getValue() {
            return this.duplicate();
        }
    }

    /**
     * Creates a loader for {@code fileStream} using {@code options} as the
     * document parse options.
     */
    public DocumentLoader(AbstractStream fileStream, TextStyle options) {
        this.colorProfiles = new ColorSpaceProperties();
        this.disposables = new ResizableList<>();
        this.packetRegistry = new PacketRegistry();
        this.pagesById = new ObjectMap<>();
        this.openStreams = new ResizableList<>();
        this.currentData = null;
        // Detection reads four bytes and then moves back, so the source keeps its position for
        // openStream and load.
        this.format = detectFormat(fileStream);
        this.source = fileStream;
        this.options = options;
    }

    /**
     * Opens the main content stream for the detected format.
     * <p>
     * Returns {@code null} for an unknown format.
     */
    private static ByteReader openStream(int format, AbstractStream fileStream, boolean headerOnly) {
        // A negative value is the unknown-format result of detectFormat.
        if (format < 0) {
            return null;
        }
        if (format == 0) {
            ArchiveIndex zipFileReader = new ArchiveIndex(fileStream);
            try {
                ByteArraySource stream;
                // root.dat is preferred; riffdata.cdr is only tried when root.dat is absent.
                if (zipFileReader.hasEntry("content\\root.dat")) {
                    stream = zipFileReader.openEntry("content\\root.dat");
                } else {
                    stream = zipFileReader.openEntry("content\\riffdata.cdr");
                }
                // The reader wraps the opened entry, and the archive index is disposed right after
                // the entry is opened.
                return new ByteReader(stream, headerOnly);
            } finally {
                zipFileReader.dispose();
            }
        }
        if (format == 1) {
            // A raw RIFF stream is read in place, starting at the stream's current position.
            return new ByteReader(fileStream);
        }
        return null;
    }

    /**
     * Wraps the next {@code count} bytes of {@code reader} in a {@link WindowedStream}.
     * <p>
     * When {@code flag} is set, the bytes are decompressed into a new in-memory
     * stream instead, and {@code reader} is moved past them.
     */
    private static AbstractStream sliceStream(ByteReader reader, int count, boolean flag) {
        // The window starts at the reader's current position; in the uncompressed case the reader
        // itself is not moved here, and readCommand later seeks past the whole chunk.
        long position = reader.getStream().getPosition();
        AbstractStream windowedStream = new WindowedStream(reader.getStream(), position, position + count);
        // Uncompressed data is not copied, so reading the returned stream reads the underlying
        // stream through the window.
        if (!flag) {
            return windowedStream;
        }
        ByteArraySource slice = new ByteArraySource();
        try {
            // Inflates in 1024-byte steps until the inflater reports zero or fewer bytes,
            // appending each step to the in-memory slice.
            byte[] buffer = new byte[1024];
            // The packed data is zlib-wrapped; ZlibStream inflates raw deflate data, so the two
            // zlib header bytes are skipped first.
            windowedStream.readByte();
            windowedStream.readByte();
            ZlibStream zlibStream = new ZlibStream(windowedStream, 1, false);
            try {
                while (true) {
                    int len = zlibStream.read(buffer, 0, 1024);
                    if (len <= 0) {
                        break;
                    }
                    slice.write(buffer, 0, len);
                }
            } finally {
                zlibStream.dispose();
            }
        } finally {
            windowedStream.dispose();
        }
        // Moves the outer reader to the end of the packed bytes, whatever the inflater consumed,
        // and rewinds the slice so it is read from the start.
        reader.getStream().setPosition(position + count);
        slice.setPosition(0L);
        return slice;
    }

    /**
     * Detects the document container by reading the leading magic dword.
     * @param fileStream io stream input
     * @return 0 for a ZIP container, 1 for RIFF, -1 otherwise
     */
    private static int detectFormat(AbstractStream fileStream) {
        // The four bytes are put together little-endian, so the magic values compare against the
        // bytes as stored in the file.
        byte[] magicBytes = new byte[4];
        fileStream.read(magicBytes, 0, 4);
        // Moves back by four relative to the current position, leaving the stream where it was
        // before detection.
        fileStream.setPosition(fileStream.getPosition() - 4L);
        int magic = ((magicBytes[3] & 0xFF) << 24) | ((magicBytes[2] & 0xFF) << 16) | ((magicBytes[1] & 0xFF) << 8) | (magicBytes[0] & 0xFF);
        if (magic == 0x4034B50) {
            return 0;
        }
        if (magic == 0x46464952) {
            return 1;
        }
        return -1;
    }

    /**
     * Validates the stream magic and extracts the binary document version from the top-level RIFF
     * header.
     * @param reader reader input
     * @param out   receives the version, or -1
     * @return true when processing succeeds
     */
    private static boolean readHeader(ByteReader reader, int[] out) {
        out[0] = -1;
        // Same value as the RIFF magic in detectFormat; the following int is the chunk size, which
        // is read and not checked.
        if (reader.readInt() != 1179011410) {
            return false;
        }
        reader.readInt();
        // Only the three-byte tag is compared here; the fourth byte of that field holds the
        // version character, read next.
        if (reader.readTag() != 5391427) {
            return false;
        }
        // A version byte outside the known ranges yields 0, which isValidFile rejects and
        // runStream treats as failure.
        out[0] = decodeVersionByte(reader.readByte());
        return true;
    }

    /**
     * Converts the version byte to an internal scaled version.
     * <ul>
     *   <li>{@code ' '} => 300</li>
     *   <li>{@code '1'}..{@code '9'} => {@code 100..900}</li>
     *   <li>{@code 'A'} and above => {@code 1000} and above</li>
     *   <li>anything else => 0</li>
     * </ul>
     */
    private static int decodeVersionByte(byte value) {
        // Masked to 0..255 so bytes above 127 are not negative.
        int code = value & 0xff;
        if (code == 32) {
            return 300;
        }
        // Codes below '1' (49), apart from the space handled above, give 0, so '0' and control
        // bytes count as unknown.
        if (code < 49) {
            return 0;
        }
        // Digits map by value: '7' (55) becomes 55 - 48 = 7, scaled to 700.
        if (code < 58) {
            code -= 48;
        } else {
            if (code < 65) {
                return 0;
            }
            // Codes from 'A' on continue after 9: 'A' (65) gives 65 - 55 = 10, so 1000, and 'C'
            // (67) gives 1200.
            code -= 55;
        }
        return code * 100;
    }

    /**
     * Returns true if the supplied stream can be loaded as a document.
     * <p>
     * The check supports raw RIFF streams and ZIP containers holding
     * {@code content\root.dat} or {@code content\riffdata.cdr}, and then
     * requires a positive document version.
     */
    public static boolean isValidFile(AbstractStream fileStream) {
        // Any runtime failure while probing, such as a missing ZIP entry or a truncated stream,
        // makes the stream count as not loadable.
        try {
            int detectedFormat = detectFormat(fileStream);
            if (detectedFormat < 0) {
                return false;
            }
            // The reader is opened with the header-only flag, since just the first chunk header is
            // checked.
            ByteReader reader = openStream(detectedFormat, fileStream, true);
            try {
                int[] header = {0};
                if (!readHeader(reader, header)) {
                    return false;
                }
                // A version of 0 from decodeVersionByte fails here, so only a recognised version
                // byte passes.
                return header[0] > 0;
            } finally {
                if (reader != null) {
                    reader.dispose();
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Loads the content of a registered page by id.
     * <p>
     * A page whose node already has children is left as it is.
     */
    public final boolean loadPage(int pageId) {
        // Only ids registered by readCommand while decoding page lists exist, so load must have
        // run first.
        if (!this.pagesById.containsKey(pageId)) {
            throw new ArgumentException(StringUtils2.format("PageId={0} not existing", pageId));
        }
        PageState page = this.pagesById.get(pageId);
        Composite2 container = page.getState();
        if (container == null) {
            return false;
        }
        // Any existing child means the page was already decoded, either by an earlier call or
        // inline while loading, since the first page is read during load.
        if (container.getChildren().size() > 0) {
            return true;
        }
        // Rewinds the shared page reader to the saved offset, because other reads may have moved
        // it since registration.
        page.getStream().getStream().setPosition(page.getOffset());
        // With the page table's parent set to the page node, list chunks of the type routed
        // through pageTable.getParent() in readCommand put their content under this page.
        this.pageTable.setParent(container);
        this.readCommands(page.getStream(), container, page.getArgs());
        return true;
    }

    public final PacketRegistry getOpenPages() {
        return this.packetRegistry;
    }

    /**
     * Loads the document and returns whether decoding succeeded.
     * <p>
     * For ZIP containers the listed data files and color profiles are read first.
     */
    public final boolean load() {
        // For ZIP containers the data file list and color profiles must be read before the main
        // stream, since chunks refer to data streams by their index in openStreams.
        if (this.format == 0) {
            // The archive index moves the source stream, so the position is saved here and
            // restored once the archive work is done.
            long position = this.source.getPosition();
            ArchiveIndex archive = new ArchiveIndex(this.source);
            try {
                if (archive.hasEntry("content\\dataFileList.dat")) {
                    AbstractStream listStream = archive.openEntry("content\\dataFileList.dat");
                    try {
                        StreamReader lineReader = new StreamReader(listStream);
                        try {
                            // Each line names one entry under content\data\; the line order gives
                            // the stream index used by records in readCommand.
                            while (!lineReader.atEnd()) {
                                String name = StringUtils2.concatAll("content\\data\\", lineReader.readLine());
                                this.openStreams.addItem(new ByteReader(archive.openEntry(name)));
                            }
                        } finally {
                            lineReader.dispose();
                        }
                    } finally {
                        if (listStream != null) {
                            listStream.dispose();
                        }
                    }
                }

                // Each child of color/profiles/ is taken as a profile name and its folder is
                // listed in turn.
                ResizableList.Enumerator<String> profiles = archive.listChildren("color/profiles/", true).enumerator();
                try {
                    while (profiles.hasNext()) {
                        String profile = profiles.next();
                        ResizableList<String> files = archive.listChildren(StringUtils2.concatAll("color/profiles/", profile, "/"), false);
                        // Only the first file of each profile folder is wrapped, and a name
                        // already present keeps its first stream.
                        if (files.size() > 0 && !this.colorProfiles.containsKey(profile)) {
                            this.colorProfiles.put(profile, new PixelStreamWrapper(archive.openEntry(StringUtils2.concatAll("color/profiles/", profile, "/", files.get(0)))));
                        }
                    }
                } finally {
                    if (Conversions.isTypedIterator(profiles, Disposable2.class)) {
                        profiles.dispose();
                    }
                }
            } finally {
                archive.close();
            }
            this.source.setPosition(position);
        }

        // A null reader comes only from an unknown format, so this returns false without reading
        // anything.
        ByteReader reader = openStream(this.format, this.source, false);
        if (reader == null) {
            if (reader != null) {
                reader.dispose();
            }
            return false;
        }
        boolean loaded;
        try {
            int[] header = {0};
            // A failed header check returns false before the version is stored, leaving the
            // previous version in place.
            if (!readHeader(reader, header)) {
                return false;
            }
            this.version = header[0];
            // runStream rewinds and decodes from the start, so the header chunk is read again as
            // the top-level list.
            loaded = this.runStream(reader);
            // A stream opened from a ZIP entry belongs to this loader and is kept for onRelease;
            // the caller's source stream is left open.
            if (this.source != reader.getStream()) {
                this.disposables.addItem(reader.getStream());
            }
        } finally {
            reader.dispose();
        }
        return loaded;
    }

    public final ColorSpaceProperties getColorProfiles() {
        return this.colorProfiles;
    }

    /**
     * Decodes all chunks remaining in {@code reader} into {@code container}.
     *
     * @param container node whose children receive the decoded chunks
     * @param sizeTable optional table that maps stored chunk sizes to real ones
     */
    public final boolean readCommands(ByteReader reader, Composite2 container, int[] sizeTable) {
        // Stops at the first chunk that readCommand rejects; an empty reader gives true without
        // decoding anything.
        while (!reader.atEnd()) {
            if (!this.readCommand(reader, container, sizeTable)) {
                return false;
            }
        }
        return true;
    }

    public final Document getPageTable() {
        return this.pageTable;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    public final int getDepth() {
        return this.depth;
    }

    /**
     * Resets the loaded document graph and decodes the document stream.
     */
    public final boolean runStream(ByteReader reader) {
        // A version of 0 means no valid header was read, so decoding does not start.
        if (this.version == 0) {
            return false;
        } else {
            // Seeking to the absolute start means the leading RIFF chunk, header included, goes
            // through readCommand and resets version and depth from its tag.
            reader.getStream().seek(0L, 0);
            // Every run starts a new page table; the old one is not released here.
            this.pageTable = new Document(this.options);
            return this.readCommands(reader, this.pageTable, null);
        }
    }

    public final int getVersion() {
        return this.version;
    }

    @Override
    protected final void onRelease() {
        // Each profile's inner stream is released before its wrapper.
        Iterator profiles = this.colorProfiles.iterator();
        while (profiles.hasNext()) {
            Entry pair = (Entry) profiles.next();
            ((PixelStreamWrapper) pair.getValue()).getWrappedStream().dispose();
            ((PixelStreamWrapper) pair.getValue()).dispose();
        }
        this.colorProfiles.clear();

        // Data stream readers and their streams are released together; the list is cleared
        // afterwards so a second release finds nothing.
        ResizableList.Enumerator<ByteReader> readers = this.openStreams.enumerator();
        try {
            while (readers.hasNext()) {
                ByteReader reader = readers.next();
                reader.getStream().dispose();
                reader.dispose();
            }
        } finally {
            if (Conversions.isTypedIterator(readers, Disposable2.class)) {
                readers.dispose();
            }
        }
        this.openStreams.clear();

        // Page readers are released through every registered page, so a reader shared by several
        // pages is disposed more than once.
        ObjectMap.MapIterator pages = this.pagesById.iterator();
        try {
            while (pages.hasNext()) {
                Entry pair = pages.next();
                ((PageState) pair.getValue()).getStream().getStream().dispose();
                ((PageState) pair.getValue()).getStream().dispose();
            }
        } finally {
            if (Conversions.isTypedIterator(pages, Disposable2.class)) {
                pages.dispose();
            }
        }
        this.pagesById.clear();

        // Holds decoded slices, size streams and the ZIP entry stream of the main content; null
        // entries are skipped.
        ResizableList.Enumerator<Disposable2> items = this.disposables.enumerator();
        try {
            while (items.hasNext()) {
                Disposable2 item = items.next();
                if (item != null) {
                    item.dispose();
                }
            }
        } finally {
            if (Conversions.isTypedIterator(items, Disposable2.class)) {
                items.dispose();
            }
        }
        this.disposables.clear();

        // currentData is only cleared here, since its stream is also held in disposables.
        this.currentData = null;
        // The page table is released last, after every stream its nodes may refer to.
        DisposableResource document = this.pageTable;
        if (document != null) {
            document.dispose();
            this.pageTable = null;
        }

        // The base release runs only after all owned streams and the document are gone.
        super.onRelease();
    }

    /**
     * Reads one chunk from {@code reader}. RIFF and LIST chunks are decoded
     * recursively; other chunks become nodes added below {@code node}'s container.
     */
    public final boolean readCommand(ByteReader reader, Node2 node, int[] sizeTable) {
        ByteReader dataReader = reader;
        // A node that is not a Composite2 adds its children through its leaf.
        Composite2 container = (Composite2) (Conversions.isInstance(node, Composite2.class) ? node : node.getLeaf());

        // skip padding bytes
        try {
            // Zero bytes between chunks are skipped as padding; the loop also consumes the first
            // non-zero byte.
            while (!reader.atEnd() && (reader.readByte() & 0xff) == 0) {
            }
        } catch (RuntimeException e) {
            ConsoleLog.write(e);
            throw e;
        }
        // Trailing padding up to the end of the reader counts as success.
        if (reader.atEnd()) {
            return true;
        }

        // Steps back one byte so the non-zero byte just read becomes the first byte of the chunk
        // id.
        reader.getStream().seek(-1L, 1);
        int chunkId = reader.readInt();
        int chunkSize = reader.readInt();
        // With a size table, the stored size is an index into it: a stored 3 with table {8, 12,
        // 40, 96} gives 96, and an index outside the table fails the chunk.
        if (sizeTable != null && sizeTable.length > 0) {
            if (chunkSize < 0 || chunkSize >= sizeTable.length) {
                return false;
            }
            chunkSize = sizeTable[chunkSize];
        }

        // dataStart marks the byte after the size field; every list offset and the final seek are
        // measured from it.
        long dataStart = reader.getStream().getPosition();
        int listType;
        // Only the two list ids carry a four-byte list type after the size; every other chunk
        // starts its payload straight away.
        if (chunkId != 1179011410 && chunkId != 1414744396) {
            listType = 0;
        } else {
            listType = reader.readInt();
            // From version 700 this list type is handled as an ordinary record, with its list type
            // as the chunk id.
            if (listType == 1953264755 && this.version >= 700) {
                chunkId = listType;
            }
        }

        // Depth used when the version tag gives a version below 600.
        int defaultDepth = 16;
        if (chunkId != 1179011410 && chunkId != 1414744396) {
            long payloadStart = reader.getStream().getPosition();
            Node2 child = this.packetRegistry.getPacket(chunkId);
            if (child != null) {
                // Each record node is owned by the current page table, which runStream replaces on
                // every run.
                child.setOwner(this.pageTable);
                RecordHandler handler = PacketMappings.translate(child);
                if (handler != null) {
                    int[] sizeHolder = {chunkSize};
                    // newer versions may keep the record in one of the listed data streams
                    if (this.version >= 1600 && sizeHolder[0] == 16) {
                        int streamIndex = reader.readInt();
                        sizeHolder[0] = reader.readInt();
                        if (streamIndex >= 0 && streamIndex < this.openStreams.size()) {
                            int streamOffset = reader.readInt();
                            dataReader = this.openStreams.get(streamIndex);
                            // Seeks the shared data stream to an absolute offset; it is not
                            // restored afterwards.
                            dataReader.getStream().seek(streamOffset, 0);
                        }
                    }
                    handler.decode(dataReader, this, child, sizeHolder[0]);
                }
            }

            reader.getStream().seek(payloadStart + chunkSize, 1);
            // IntHolder and Layer records are decoded but never attached to the tree.
            if (child != null && !Conversions.isInstance(child, IntHolder.class) && !Conversions.isInstance(child, Layer.class)) {
                if (Conversions.isInstance(child, Vector2.class)) {
                    // Vector2 records are placed with insertChild rather than appended.
                    container.insertChild(child);
                } else if (Conversions.isInstance(child, IntArrayNode.class)) {
                    ResizableList<Node2> children = container.getChildren();
                    int count = children.size();
                    boolean attached = false;
                    // An IntArrayNode goes under the first child composite flagged as attached,
                    // and the flag is cleared so the next one does not go to the same place.
                    for (int index = 0; index < count; index++) {
                        Composite2 candidate = Conversions.castNullable(children.get(index), Composite2.class);
                        if (candidate != null && candidate.isAttached()) {
                            candidate.addChild(child);
                            candidate.setAttached(false);
                            attached = true;
                            break;
                        }
                    }
                    if (!attached) {
                        container.addChild(child);
                    }
                } else {
                    container.addChild(child);
                }
            }
        } else {
            // List content is added to the parent of the current container when it has one,
            // otherwise to the container itself.
            Composite2 parent = container.getParent();
            if (parent != null) {
                container = parent;
            }

            // The list type has already been read, so the body is four bytes shorter than the
            // chunk.
            int length = chunkSize - 4;
            if (listType == 1919970659) {
                // A compressed list stores its packed length itself; after twelve skipped bytes a
                // tag and the values 1 and 4 must follow, or the chunk is rejected.
                length = reader.readInt();
                reader.getStream().seek(12L, 1);
                if (reader.readInt() != 1735282755) {
                    return false;
                }
                if (reader.readUInt16() != 1) {
                    return false;
                }
                if (reader.readUInt16() != 4) {
                    return false;
                }
            } else if (listType == 1701273968) {
                IndexedNode page = new IndexedNode();
                // The page matrix is decoded first; the page node's index set by it becomes the
                // key in pagesById.
                new MatrixHandler().decode(reader, this, page, 0);
                this.pageTable.addChild(page);
                PageState pageState = new PageState();
                pageState.setStream(reader);
                pageState.setIndex(length);
                pageState.setOffset(reader.getStream().getPosition());
                pageState.setState(page);
                pageState.setArgs(sizeTable);
                // The stored state keeps this reader, the position after the matrix and the
                // current size table, which loadPage needs to resume.
                this.pagesById.put(page.getIndex(), pageState.duplicate());
                Document document = this.pageTable;
                document.setPageCount(document.getPageCount() + 1);
                // pages after the first are decoded on demand
                if (page.getIndex() > 0) {
                    reader.getStream().seek(dataStart + chunkSize, 0);
                    return true;
                }
            } else if (listType == 543842927) {
                // Content of this list type goes to the page table's parent, which loadPage sets
                // to the page being loaded.
                container = this.pageTable.getParent();
            } else {
                if (listType != 544240231 && listType != 1735093868) {
                    // Only the low three bytes are compared; the top byte is the version
                    // character.
                    int tag = 0xffffff & listType;
                    if (tag == 5391427 || tag == 7496803) {
                        // The version byte from the top byte replaces the current version, and
                        // depth becomes 32 from 600 on, so '7' gives 700 and depth 32, '5' gives
                        // 500 and depth 16.
                        this.depth = (this.version = decodeVersionByte((byte) (int) ((listType & 0xff000000L & 0xffffffffL) >> 24))) >= 600 ? 32 : defaultDepth;
                    } else if (listType == 1952671094 || listType == 1953524835) {
                        Logger2.logInfo("Vector");
                    }
                } else {
                    Logger2.logInfo("group");
                }
            }

            boolean compressed = listType == 1919970659;
            // Compressed list bodies are inflated into memory, all others are read through a
            // window on the same stream.
            AbstractStream data = sliceStream(reader, length, compressed);
            this.disposables.addItem(data);
            // Only inflated slices are ByteArraySource, so only they replace currentData, and the
            // slice before is disposed here.
            if (Conversions.isInstance(data, ByteArraySource.class)) {
                AbstractStream previous = this.currentData;
                if (previous != null) {
                    previous.dispose();
                }
                this.currentData = data;
            }

            ByteReader nested = new ByteReader(data);
            try {
                // An uncompressed list passes on the size table it was given, so nested lists use
                // the same mapping.
                if (!compressed) {
                    this.readCommands(nested, container, sizeTable);
                } else {
                    // the rest of a compressed list holds the table of chunk sizes
                    long remaining = chunkSize + dataStart - reader.getStream().getPosition();
                    IntList sizes = new IntList();
                    AbstractStream sizeStream = sliceStream(reader, (int) remaining, true);
                    try {
                        byte[] buffer = new byte[4];
                        // Reads four-byte little-endian sizes until fewer than four bytes are
                        // left, so 12 inflated bytes give a table of three sizes and a trailing
                        // partial value is dropped.
                        while (sizeStream.read(buffer, 0, 4) == 4) {
                            sizes.add(ByteConverter.readIntLittleEndian(buffer, 0));
                        }
                    } finally {
                        sizeStream.dispose();
                    }
                    // The new table applies to the records in this compressed list and to the
                    // lists nested inside it.
                    this.readCommands(nested, container, sizes.toArray());
                }
            } finally {
                nested.dispose();
            }
        }

        // Seeking to the absolute chunk end makes the next read independent of how many bytes the
        // handlers or nested reads consumed.
        reader.getStream().seek(dataStart + chunkSize, 0);
        return true;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }
}
