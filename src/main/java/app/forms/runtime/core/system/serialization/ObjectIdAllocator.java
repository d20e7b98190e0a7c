/*
 * Hands out increasing ids starting at 1 and remembers the id given to each object, matching
 * strings by value and other objects by reference.
 */
package app.forms.runtime.core.system.serialization;

import app.forms.core.runtime.annotations.TypeMarker;

import java.util.Comparator;

@TypeMarker
public class ObjectIdAllocator
{

    private lib.runtime.core.internal.compat.system.collections.Hashtable2 ids;
    /**
     * nextId and getOrAssignId share this counter, so an id taken by nextId is never given to an
     * object.
     */
    private long counter ;
    private static IdentityComparator identity = new IdentityComparator();

    @SuppressWarnings("unchecked")
    public ObjectIdAllocator() {
        this.ids = new lib.runtime.core.internal.compat.system.collections.Hashtable2(identity,
                                                                          identity);
        this.counter =  1;
    }

    public long nextId(){
        return counter++ ;
    }

    /**
     * firstTime needs at least one element and reports whether obj was new; on a fresh allocator
     * the first object gets 1 with true, asking again returns 1 with false, and a second object
     * gets 2.
     */
    public long getOrAssignId(Object obj, boolean[] firstTime)
    {
        if (obj == null) {
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("obj");
        }

        Object entry = ids.getItem(obj);
        if( entry != null ){
            firstTime[0] = false;
            return ((Long)entry).longValue() ;
        }
        firstTime[0] = true;
        ids.add(obj,Long.valueOf(counter));
        return counter++;
    }

    static final class IdentityComparator implements lib.runtime.core.internal.compat.system.collections.HashCodeProvider, Comparator {
        private IdentityComparator() {
        }

        @Override
        public final int getHashCode(Object key) {
            // Strings hash by content to agree with compare, which treats equal strings as one
            // key; all other keys hash by identity.
            return key instanceof String ? key.hashCode() : System.identityHashCode(key);
        }

        /**
         * Returns 0 when the objects match: strings by value, other objects by identity; 1 otherwise.
         */
        @Override
        public final int compare(Object a, Object b)
        {
            if(a instanceof String){
                if(a.equals(b)){
                    return 0;
                } else{
                    return 1;
                }
            }
            if (a == b) {
                return 0;
            } else {
                return 1;
            }
        }

    }
}
