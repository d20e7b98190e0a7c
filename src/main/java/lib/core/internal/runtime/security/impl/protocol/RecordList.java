/*
 * Holds the block-mode cipher entries for one security protocol code fixed at construction.
 * addRecord picks the concrete cipher class from that code, and the lookup methods scan the list
 * in insertion order, returning the first entry that matches by key id or by name. The by-type and
 * by-name getters return null where the index methods return -1.
 */
package lib.core.internal.runtime.security.impl.protocol;

import java.util.Iterator;

import app.forms.core.collections.ResizableList;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class RecordList extends ResizableList<BlockModeCipher> {
    /**
     * Protocol code accepted by the constructor; addRecord reads it to decide which cipher class
     * to build.
     */
    private int blockCache;

    public RecordList(final int lookback) {
        super();

        // Only 48, -1073741824 and 192 are accepted; any other code throws NotSupportedException
        // before blockCache is set.
        switch (lookback) {
            case 48:
            case -1073741824:
            case 192:
                break;
            default:
                throw new NotSupportedException("Unsupported security protocol type.");
        }
        // remember the security protocol type in use
        blockCache = lookback;
    }

    public final int indexOfType(final short fType) {
        Iterator<BlockModeCipher> iterator = iterator();
        int index = 0;
        for (; iterator.hasNext(); index++) {
            // The first entry whose key id equals fType wins; for example, with ids 5, 7, 7 and
            // fType 7 the result is 1, and no match gives -1.
            if (iterator.next().getKeyId() == fType) {
                return index;
            }
        }
        return -1;
    }

    public final void addRecord(final short fType, final String algorithmName,
            final int aLength, final int kLength, final int maxRecordSize,
            final boolean lookbackSupported, final boolean lookforwardSupported,
            final byte minKeyLength, final byte defaultKeyLength, final short maxKeyLength,
            final byte defaultRounds, final byte plaintextAlignment) {
        // 48 builds an HmacRecordCipher; -1073741824 falls through to 192, and both build a
        // TlsBlockCipherProtocol with the same arguments.
        switch (blockCache) {
            case 48:
                addItem(new HmacRecordCipher(fType, algorithmName, aLength, kLength,
                        maxRecordSize, lookbackSupported, lookforwardSupported, minKeyLength,
                        defaultKeyLength, maxKeyLength, defaultRounds, plaintextAlignment));
                break;
            case -1073741824:

            case 192:
                addItem(new TlsBlockCipherProtocol(fType, algorithmName, aLength, kLength,
                        maxRecordSize, lookbackSupported, lookforwardSupported, minKeyLength,
                        defaultKeyLength, maxKeyLength, defaultRounds, plaintextAlignment));
                break;
            default:
                break;
        }
    }

    public final int indexOfName(final String algorithmName) {
        Iterator<BlockModeCipher> iterator = iterator();
        int index = 0;
        for (; iterator.hasNext(); index++) {
            // An entry matches when indexOfOrdinal reports position 0 for its stored name within
            // algorithmName; the first such entry is returned.
            if (StringUtils2.indexOfOrdinal(algorithmName,
                    iterator.next().getAlgorithmName()) == 0) {
                return index;
            }
        }
        return -1;
    }

    public final BlockModeCipher getByType(final short fType) {
        int index = indexOfType(fType);

        if (index == -1) {
            return null;
        }

        return get(index);
    }

    public final ResizableList<String> getNames() {
        // Sized to the current entry count, and it keeps the entries' insertion order.
        ResizableList<String> list = new ResizableList<String>(size());
        Iterator<BlockModeCipher> iterator = iterator();
        
        while (iterator.hasNext()) {
            list.addItem(iterator.next().getAlgorithmName());
        }

        return list;
    }

    public final BlockModeCipher getByName(final String algorithmName) {
        int index = indexOfName(algorithmName);

        if (index == -1) {
            return null;
        }

        return get(index);
    }
}
