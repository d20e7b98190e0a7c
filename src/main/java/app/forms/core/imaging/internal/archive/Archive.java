package app.forms.core.imaging.internal.archive;

import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.platform.io.AbstractStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A ZIP archive (the package of ODF and similar documents) read whole from a stream: its file
 * entries, in stored order, with their uncompressed contents.
 */
public final class Archive implements Disposable2 {
    private static final int LOCAL_HEADER_SIGNATURE = 0x04034b50;

    private List<ArchiveEntry> entries;

    private Archive(List<ArchiveEntry> entries) {
        this.entries = entries;
    }

    /**
     * True when the stream, from its current position, starts with a ZIP local file header. The
     * position is put back afterwards; with throwOnError a stream that is no archive is an error.
     */
    public static boolean isArchive(AbstractStream src, boolean throwOnError) {
        long position = src.getPosition();
        byte[] head = new byte[4];
        int read;
        try {
            // A stream with fewer than four bytes left reads short and counts as no archive.
            read = src.read(head, 0, 4);
        } finally {
            // The position is restored even when the read throws.
            src.setPosition(position);
        }
        // The four bytes are read little-endian, as ZIP stores its signatures.
        boolean result = read == 4 && ((head[0] & 0xFF) | (head[1] & 0xFF) << 8 | (head[2] & 0xFF) << 16
                | (head[3] & 0xFF) << 24) == LOCAL_HEADER_SIGNATURE;
        if (!result && throwOnError) {
            throw new IllegalArgumentException("The stream is not a ZIP archive.");
        }
        return result;
    }

    /** Reads every file entry from the stream's current position to its end. */
    public static Archive open(AbstractStream src) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // The rest of the stream is held in memory; reading stops on the first call that returns 0
        // or less.
        while ((n = src.read(buffer, 0, buffer.length)) > 0) {
            all.write(buffer, 0, n);
        }
        List<ArchiveEntry> list = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(all.toByteArray()))) {
            ZipEntry zipEntry;
            while ((zipEntry = zip.getNextEntry()) != null) {
                // Directory entries are skipped, so only files are listed.
                if (zipEntry.isDirectory()) {
                    continue;
                }
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                while ((n = zip.read(buffer)) > 0) {
                    data.write(buffer, 0, n);
                }
                list.add(new ArchiveEntry(zipEntry.getName(), data.toByteArray()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Archive(list);
    }

    /** The file entries, in the order they are stored. */
    public List<ArchiveEntry> entries() {
        // Read-only view; after dispose it is empty.
        return Collections.unmodifiableList(entries);
    }

    /**
     * The entry with this name; names are compared without case, with '\' read as '/' and
     * surrounding blanks ignored. Null when there is none.
     */
    public ArchiveEntry findEntry(String name) {
        String wanted = normalize(name);
        for (ArchiveEntry entry : entries) {
            // With several matches the first stored entry wins.
            if (normalize(entry.getName()).equals(wanted)) {
                return entry;
            }
        }
        return null;
    }

    private static String normalize(String name) {
        // Locale.ROOT keeps the lower-casing the same under any default locale.
        return name == null ? "" : name.trim().replace('\\', '/').toLowerCase(java.util.Locale.ROOT);
    }

    @Override
    public void dispose() {
        // Afterwards entries() is empty and findEntry returns null.
        entries = Collections.emptyList();
    }
}
