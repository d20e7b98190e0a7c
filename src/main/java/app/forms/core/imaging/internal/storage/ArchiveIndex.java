/*
 * Wraps a stream as an archive when it is recognised as one, then answers lookups against its
 * entries. It checks whether an entry exists, ignoring case and surrounding whitespace, copies one
 * entry into an in-memory source, and lists names one level below a prefix. Both iterating methods
 * dispose the entry iterator in a finally block when it is disposable. Releasing the index
 * disposes the archive.
 */
package app.forms.core.imaging.internal.storage;

import app.forms.core.imaging.internal.archive.Archive;
import app.forms.core.imaging.internal.archive.ArchiveEntry;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.core.collections.ResizableList;

import java.util.Iterator;

public class ArchiveIndex extends DisposableResource
{
    private boolean opened;

    /**
     * This stays null for a source that is not an archive, and the entry methods dereference it,
     * so isOpened must be true before calling them.
     */
    private final Archive archive;

    public ArchiveIndex(AbstractStream src)
    {
        Archive a = null;
        if(Archive.isArchive(src, false))
        {
            // Rewinds after the probe so that Archive.open reads from the start of the stream.
            src.setPosition(0L);
            a = Archive.open(src);
            opened = true;
        }
        archive = a;
    }

    public final boolean isOpened() { return opened; }

    public final boolean hasEntry(String entryName)
    {
        // The query is trimmed, lowercased and has its backslashes turned into slashes, while
        // entry names are only trimmed and lowercased, so " Word\Doc.xml" matches the entry
        // "word/doc.xml".
        String v = StringUtils2.toLower(StringUtils2.trimWhitespace(entryName));
        v = StringUtils2.replace(v, "\\", "/");

        boolean flag = false;
        Iterator iterator = archive.entries().iterator();
        try
        {
            while(iterator.hasNext())
            {
                ArchiveEntry entry = (ArchiveEntry) iterator.next();
                if(!StringUtils2.equalsSafe(v,
                        StringUtils2.toLower(StringUtils2.trimWhitespace(entry.getName()))))
                    continue;

                flag = true;
                break;
            }
        }
        finally
        {
            // the entry iterator may hold resources that must be released
            if(Conversions.isInstanceOf(iterator, Disposable2.class))
                ((Disposable2) iterator).dispose();
        }

        return flag;
    }

    public final ByteArraySource openEntry(String name)
    {
        ArchiveEntry entry = archive.findEntry(name);

        ByteArraySource imp = new ByteArraySource((int)entry.getLength());
        entry.copyTo(imp);
        // Rewound so the caller reads the copied bytes from the beginning.
        imp.setPosition(0L);
        return imp;
    }

    public final ResizableList<String> listChildren(String path, boolean recurse)
    {
        ResizableList<String> lst = new ResizableList<>();

        int l = path.length();
        Iterator iterator = archive.entries().iterator();
        try
        {
            while(iterator.hasNext())
            {
                ArchiveEntry entry = (ArchiveEntry) iterator.next();
                if(entry == null || entry.getName() == null)
                    continue;

                String entryName = entry.getName();

                if(StringUtils2.indexOfComparison(entryName, path, (short) 4) != 0)
                    continue;

                // with recurse set only names followed by a separator are kept, otherwise only those without one
                int p = StringUtils2.indexOfOrdinalFrom(entryName, "/", l, (short) 4);
                // For path "word/" (l is 5), the entry "word/media/a.png" has p 10 and yields
                // "media" only when recurse is set, while "word/doc.xml" has p -1 and yields
                // "doc.xml" only when recurse is not set.
                if(p > 0 && !recurse || p < 0 && recurse)
                    continue;

                if(p < 0) p = entryName.length();

                String item = StringUtils2.substringRange(entryName, l, p - l);
                // Many entries under one folder produce the same item, so repeats are dropped and
                // each name appears once.
                if(lst.indexOf(item) < 0)
                    lst.add(item);
            }
        }
        finally
        {
            if(Conversions.isInstanceOf(iterator, Disposable2.class))
                ((Disposable2) iterator).dispose();
        }
        return lst;
    }

    @Override
    protected final void onRelease()
    {
            if(archive != null)
                archive.dispose();
    }
}
