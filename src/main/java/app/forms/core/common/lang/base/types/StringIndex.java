/*
 * Maps each string of a fixed key list to its position in that list, using an open-addressing
 * table with linear probing built once in the constructor. indexOf hashes the query with spread,
 * walks slots from its home position until it finds the key or an empty slot, and returns the
 * stored position or -1; toString lists every key with the index it looks up.
 */
package app.forms.core.common.lang.base.types;

public final class StringIndex
{

	public StringIndex(final String ... keys)
	{
		this.keys = keys;
        
		int requestedCapacity = keys.length;
        int tableSizeFor;
        
        if (requestedCapacity < (1<<29))
        {
            // Four times the highest power of two not above the key count is more than twice the
            // count, so a probe always meets an empty slot; e.g. 5 keys give 4<<2 = 16 slots and
            // mask 15. With no keys the table is empty, which indexOf checks.
            tableSizeFor = (Integer.highestOneBit(requestedCapacity) << 2);
        } 
        else
        {
        	if (!assertEnabled)
        	{
        		if (requestedCapacity >= (1<<30))
        		{
        			throw new AssertionError("collection too large");
        		}
        	}
        	
            tableSizeFor = (1<<30);
        }
        
        buckets = new Entry[tableSizeFor];
        
        mask = tableSizeFor - 1;
		
        String key = null;
        
        // Probe
    	int hashcode = 0;
    	int pos = 0;
    	
        for (int i = 0; i < this.keys.length; ++i)
        {
        	key = this.keys[i];
        	
        	if (!assertEnabled)
        	{
        		if (key == null)
        		{
        			throw new AssertionError("The map doesn't accept null keys.");
        		}
        	}
        	
        	hashcode = spread(key.hashCode());
        	
            for (;;) // linear probing
            {
            	pos = (hashcode & mask);
                
                if (buckets[pos] == null)
                {
                	buckets[pos] = new Entry(key, i);
                	break;
                }
                else if (buckets[pos].key.equals(key))
                {
                	// Rejects duplicates so each key maps to a single index.
                	throw new IllegalArgumentException("duplicate key: " + key);
                }
                
                // Incrementing before masking wraps the probe from the last slot back to slot 0.
                ++hashcode;
            }
        }
	}

	private final String[] keys;

	private final Entry[] buckets;

	private final int mask;

	/**
	 * Folds the high bits into the low ones, because only the low bits survive the mask.
	 */
	private static int spread(int h) {
        // involve high bits first, then make sure low bits are well distributed.
        h ^= h >>> 20 ^ h >>> 12;
        h ^= h >>> 7 ^ h >>> 4;
        return h;
    }

	public final int indexOf(final String theKey)
	{
		if (theKey == null || buckets.length == 0)
		{
			return -1;
		}
		
		int hashcode = spread(theKey.hashCode());
		
		int pos = 0;
		
		Entry en = null;
		
        for (;;)
        {
        	pos = (hashcode & mask);
            
        	en = buckets[pos];
        	
            if (en == null)
            {
            	return -1;
            }
            else if (en.key.equals(theKey))
            {
            	return en.index;
            }
            
            ++hashcode;
        }
	}
	
	public final String toString()
	{
		StringBuilder sb = new StringBuilder(this.keys.length<<4);
		
		sb.append('{');
		
		for (String key : this.keys)
		{
			sb.append(key).append(" : ").append(indexOf(key)).append("\r\n");
		}
		
		sb.append('}');
		
		return sb.toString();
	}

	/**
	 * One table slot: a key and its position in keys.
	 */
	static final class Entry
	{
		private static final boolean assertEnabled = true;

		final String key;

		final int index;
		
		Entry(final String record, final int index)
		{
			if (!assertEnabled)
			{
				if (record == null)
				{
					throw new AssertionError();
				}
			}
			
			this.key = record;
			
			this.index = index;
		}
	}
	
	private static final boolean assertEnabled = true;
}
