/*
 * Holds binary resources under integer ids and deduplicates them by content. getOrAddId returns
 * the id of an entry with equal bytes, or appends a new entry with the next id. addEntry registers
 * bytes under a given id and keeps nextId ahead of it, and getResource looks bytes up by id.
 * saveResources writes every entry as Base64 inside a Resources element, but only when the owner
 * is a RenderContext. Both lookups scan the list linearly.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.core.collections.ResizableList;
import app.forms.core.collections.ResizableList.Enumerator;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.shared.util.core.crypto.ByteSourceFactory;
import app.forms.core.common.lang.base.types.Conversions;

import java.util.Arrays;

 public class ResourceStore
    {
        private ResizableList<ResourceStore.ResourceEntry> entries = new ResizableList<ResourceStore.ResourceEntry>();
        /**
         * Starts at 1, so getOrAddId hands out ids from 1 upward unless addEntry has pushed the
         * counter higher.
         */
        private int nextId = 1;
        private OperatorRegistry owner;

        public ResourceStore(OperatorRegistry owner)
        {
            this.owner = owner;
        }

        // Entries are matched by the hash of their content, then by the content itself.
        private boolean findByHash(byte[] data, ResourceStore.ResourceEntry[] outputArray )
        {
            // The hash is a cheap first filter; Arrays.equals then confirms the match, so two
            // different arrays that share a hash are not merged.
            int hash = hashOf(data);
            Enumerator<ResourceEntry> iterator = this.entries.iterator();
            try {
             ResourceEntry entry;
             do {
                if ( iterator.hasNext() ) {
                   entry = iterator.next();
                 } else {
                   // When nothing matches, the out slot is cleared so the caller never reads a
                   // stale entry.
                   outputArray[0]=null;
                   return false;
                 }
              } while ( entry.getHash() !=  hash || !Arrays.equals(entry.getData(), data));
              outputArray[0] = entry;
              return true;
        } finally {
               // Disposal sits in finally so it happens both when the scan returns early on a
               // match and when it runs to the end.
               if ( Conversions.isTypedIterator(iterator, Disposable2.class) ) {
                     iterator.dispose();
               }

                 }

              
        }

        private boolean findById(int id, ResourceStore.ResourceEntry[] outputArray)
        {
            Enumerator<ResourceEntry> iterator = this.entries.iterator();
            try {
             ResourceEntry entry;
             do  {
                if ( iterator.hasNext() ) {
                   entry = iterator.next();
                 } else  {
                   outputArray[0] = null;
                   return false;
                 }
              } while ( entry.getId()!= id);
              outputArray[0]=entry;
              return true;
        } finally  {
          if ( Conversions.isTypedIterator(iterator, Disposable2.class) ) {
                   iterator.dispose();
             }
               }
        }

        private static int hashOf(byte[] data)
        {
            // Both findByHash and ResourceEntry compute their hash through this method, so stored
            // and probed hashes agree for equal content.
            return ByteSourceFactory.wrap(data).hashCode();
        }

        /**
         * Advances nextId past the given id, so a later getOrAddId does not hand out an id already added here.
         */
        public void addEntry(int id, byte[] data )
        {
            this.entries.addItem(new ResourceEntry(id, data));
            // For example, addEntry(5, ...) with nextId at 1 sets nextId to 6, while a later
            // addEntry(2, ...) leaves it at 6.
            if ( id >= this.nextId )
                this.nextId = id + 1;
        }

        public int getOrAddId( byte[] data)
        {
            ResourceStore.ResourceEntry[] outputArray = new ResourceStore.ResourceEntry[1];
            boolean found = findByHash(data, outputArray);
            ResourceEntry foundEntry = outputArray[0];
            if ( found )
                return foundEntry.getId();

            // nextId++ uses the current value and then advances it; for example, a store at nextId
            // 1 assigns id 1 and moves the counter to 2.
            foundEntry = new ResourceStore.ResourceEntry(this.nextId++, data);
            this.entries.addItem(foundEntry);
            return foundEntry.getId();
        }

        final void saveResources()
        {
            // An empty store writes nothing, not even an empty Resources element.
            if ( this.entries.size() == 0 )
                return;

             // If the owner is not a RenderContext, the cast yields null and the method returns
             // without writing.
             RenderContext renderContext = Conversions.<RenderContext>castNullable(this.owner, RenderContext.class);
             if ( renderContext != null ) {
                   ElementWriter w = renderContext.getState();
                   w.startElement("Resources");

                   Enumerator<ResourceEntry> iterator = this.entries.iterator();
                   try {
                    while (iterator.hasNext()) {
                    ResourceEntry entry = iterator.next();
                    w.startElement("Resource");
                    w.writeInt("Id", entry.getId());
                    // Each Resource element carries its id as an Id value and its bytes as Base64
                    // text.
                    w.writeText(ByteStream.toBase64String(entry.getData()));
                    w.endElement();
                  }
                    } finally {
            
                          if ( Conversions.isTypedIterator(iterator, Disposable2.class) ) {
                                     iterator.dispose();
                            }

                          }

                   w.endElement();
             }
        }

        public byte[] getResource(int id)
        {
            ResourceStore.ResourceEntry[] outputArray = new ResourceStore.ResourceEntry[1];
            boolean found = findById(id, outputArray);
            ResourceEntry foundEntry = outputArray[0];
            if ( found )
                return foundEntry.getData();

            // An unknown id throws ArgumentException instead of returning null.
            throw new ArgumentException(StringUtils2.format("Key '{0}' is not found.",id));
        }

        static final class ResourceEntry
        {
            private final int id;
            private final byte[] data;
            private int hash;

            public ResourceEntry(int id, byte[] data)
            {
                this.id = id;
                this.data = data;
                // A null data array leaves hash at its default of 0 instead of being hashed.
                if ( data != null )
                    this.hash = hashOf(data);
            }

            public final byte[] getData()
            {
                return this.data;
            }

            public final int getHash()
            {
                return this.hash;
            }

            public final int getId()
            {
                return this.id;
            }
        }
    }
