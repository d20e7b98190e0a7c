/*
 * Holds a fixed set of named long constants and, when the class is loaded, registers the class
 * with FlagRegistry as a Long-valued type. Each value is computed once, during class
 * initialization, by passing a literal and a second argument to Coercions.toLong; nothing
 * reassigns them afterward, and no instance can be created from outside the class.
 */
package app.forms.core.system.runtime.CharsetErrors.cookie.sockets;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.FlagRegistry;

public final class LongConstants extends FlagRegistry {

    /**
     * Literals above the int range, such as this one, carry the L suffix and are paired with 10,
     * while those within the int range are paired with 9; every constant below follows that
     * pairing, so a new entry should match it.
     */
    public static final long ABSORB_ROUTER_ALERT = Coercions.toLong(2550136837L, 10);

    public static final long ADD_MULTICAST_GROUP_ON_INTERFACE = Coercions.toLong(2550136842L, 10);

    public static final long ADDRESS_LIST_CHANGE = Coercions.toLong(671088663, 9);

    public static final long ADDRESS_LIST_QUERY = Coercions.toLong(1207959574, 9);

    public static final long ADDRESS_LIST_SORT = Coercions.toLong(3355443225L, 10);

    public static final long ASSOCIATE_HANDLE = Coercions.toLong(2281701377L, 10);

    public static final long ASYNC_IO = Coercions.toLong(2147772029L, 10);

    public static final long BIND_TO_INTERFACE = Coercions.toLong(2550136840L, 10);

    public static final long DATA_TO_READ = Coercions.toLong(1074030207, 9);

    public static final long DELETE_MULTICAST_GROUP_FROM_INTERFACE = Coercions.toLong(2550136843L, 10);

    public static final long ENABLE_CIRCULAR_QUEUING = Coercions.toLong(671088642, 9);

    public static final long FLUSH = Coercions.toLong(671088644, 9);

    public static final long GET_BROADCAST_ADDRESS = Coercions.toLong(1207959557, 9);

    public static final long GET_EXTENSION_FUNCTION_POINTER = Coercions.toLong(3355443206L, 10);

    public static final long GET_GROUP_QOS = Coercions.toLong(3355443208L, 10);

    public static final long GET_QOS = Coercions.toLong(3355443207L, 10);

    public static final long KEEP_ALIVE_VALUES = Coercions.toLong(2550136836L, 10);

    public static final long LIMIT_BROADCASTS = Coercions.toLong(2550136839L, 10);

    public static final long MULTICAST_INTERFACE = Coercions.toLong(2550136841L, 10);

    public static final long MULTICAST_SCOPE = Coercions.toLong(2281701386L, 10);

    public static final long MULTIPOINT_LOOPBACK = Coercions.toLong(2281701385L, 10);

    public static final long NAMESPACE_CHANGE = Coercions.toLong(2281701401L, 10);

    public static final long NON_BLOCKING_IO = Coercions.toLong(2147772030L, 10);

    public static final long OOB_DATA_READ = Coercions.toLong(1074033415, 9);

    public static final long QUERY_TARGET_PNP_HANDLE = Coercions.toLong(1207959576, 9);

    public static final long RECEIVE_ALL = Coercions.toLong(2550136833L, 10);

    public static final long RECEIVE_ALL_IGMP_MULTICAST = Coercions.toLong(2550136835L, 10);

    public static final long RECEIVE_ALL_MULTICAST = Coercions.toLong(2550136834L, 10);

    public static final long ROUTING_INTERFACE_CHANGE = Coercions.toLong(2281701397L, 10);

    public static final long ROUTING_INTERFACE_QUERY = Coercions.toLong(3355443220L, 10);

    public static final long SET_GROUP_QOS = Coercions.toLong(2281701388L, 10);

    public static final long SET_QOS = Coercions.toLong(2281701387L, 10);

    public static final long TRANSLATE_HANDLE = Coercions.toLong(3355443213L, 10);

    public static final long UNICAST_INTERFACE = Coercions.toLong(2550136838L, 10);

    /**
     * registers this type with the Long value type
     */
    static {
        // Runs once during class initialization, after all the constants above are assigned,
        // because static initializers execute in textual order; the DocumentCatalog pairs this
        // class with Long.class for the registry.
        FlagRegistry.register(new DocumentCatalog(LongConstants.class, Long.class));
    }

    /**
     * Hide constructor
     */
    private LongConstants() {
        // Private, so no code outside this class can create instances; the class is used through
        // its static constants.
        super();
    }
}
