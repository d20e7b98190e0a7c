/*
 * Maps an RGB color to the index of the closest palette entry using an eight-way tree keyed on
 * red, green and blue bits from most to least significant. The constructor rejects null or empty
 * input and inserts every entry. Each node along an entry's path records index to color.
 * findNearest descends as far as the query's bits reach existing children, then scans that node's
 * entries by Manhattan distance over the three channels.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;

public class ColorPalette 
{ 
    private final ColorTree tree;
    
    public ColorPalette(int[] entries)
    {
        if (entries == null)
        {
            throw new ArgumentNullException("entries");
        }
        
        if (entries.length == 0)
        {
            throw new ArgumentOutOfRangeException("entries", "At least one palette entry should be specified.");
        }
        
        this.tree = new ColorTree();
        this.tree.addEntries(entries);
    }
    
    public int nearestIndex(int color)
    {
        return this.tree.findNearest(color);
    }
    
    static final class ColorTree 
    {
        private final ColorTreeNode root = new ColorTreeNode();

        public int findNearest(int color)
        {
            final int SHIFT_R16 = 16;
            final int SHIFT_R8 = 8;
            final int MASK = 0xff;
            
            int r = (color >> SHIFT_R16) & MASK;
            int g = (color >> SHIFT_R8) & MASK;
            int b = color & MASK;
            
            // The starting minimum of 1024 exceeds the largest possible distance of 3*255 = 765,
            // so the first scanned entry always replaces it.
            int min = 1024;
            int result = -1;
            
            for (Entry<Integer, Integer> item : this.root.findNode(color, 0))
            {
                int altColor = (Integer) item.getValue();
                // For a query of (10,20,30) and an entry of (12,18,30), the distance is 2+2+0 = 4.
                int dist = MathUtils.absInt(r - ((altColor >> SHIFT_R16) & MASK)) + MathUtils.absInt(g - ((altColor >> SHIFT_R8) & MASK)) + MathUtils.absInt(b - (altColor & MASK));
                // The strict comparison keeps the first entry found on ties, in the map's
                // iteration order.
                if (dist < min)
                {
                    min = dist;
                    result = item.getKey();
                }
            }
            
            return result;
        }

        public void addEntries(int[] entries)
        {
            for (int i = 0; i < entries.length; i++)
            {
                // The palette index is the array position, so duplicate colors keep separate keys.
                this.root.insert(entries[i], i, 0);
            }
        }

        static final class ColorTreeNode 
        {
            /**
             * There is one mask per bit level, which caps the tree depth at eight.
             */
            private final static int[] BIT_MASKS = new int[] { 0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01 };
            
            /**
             * Each node has one child for each combination of the red, green and blue bits at its
             * level.
             */
            private final ColorTreeNode[] children = new ColorTreeNode[8];
            private final ObjectMap<Integer, Integer> entries = new ObjectMap<Integer, Integer>();

            private static int channelBit(int color, int idx)
            {
                final int SHIFT_R16 = 16;
                final int SHIFT_R8 = 8;
                
                int node = 0;
                // For 0xFF0080 at level 0, the red bit gives 4, green gives 0 and the blue bit
                // 0x80 gives 1, so the child index is 5.
                node |= ((color >> SHIFT_R16) & BIT_MASKS[idx]) == BIT_MASKS[idx] ? 4 : 0;
                node |= ((color >> SHIFT_R8) & BIT_MASKS[idx]) == BIT_MASKS[idx] ? 2 : 0;
                node |= ((color >> 0) & BIT_MASKS[idx]) == BIT_MASKS[idx] ? 1 : 0;
                return node;
            }
            
            public final ObjectMap<Integer, Integer> findNode(int color, int idx)
            {
                // Descent stops at depth eight or at the first missing child and returns that
                // node's entries. These are all palette colors whose leading bits match the
                // query's down to that depth.
                if (idx < BIT_MASKS.length)
                {
                    int node = channelBit(color, idx);
                    if (this.children[node] != null)
                    {
                        return this.children[node].findNode(color, idx + 1);
                    }
                }
                
                return this.entries;
            }
            
            public final void insert(int color, int index, int idx)
            {
                ColorTreeNode target = this;                
                while (true)
                {
                    // Recording the entry at every level, not just at the deepest node, lets a
                    // partial match still find candidates.
                    target.entries.put(index, color);
                    if (idx >= BIT_MASKS.length)
                    {
                        break;
                    }
                    
                    int node = channelBit(color, idx);

                    if (target.children[node] == null)
                    {
                        target.children[node] = new ColorTreeNode();
                    }
                    
                    target = target.children[node];
                    ++idx;
                }
            }
        }
    }
}
