/*
 * Fills a FlagRegistry value formatter with one display name per socket I/O control code, each
 * paired with its numeric value from LongConstants.
 */
package app.forms.core.system.runtime.CharsetErrors.cookie.sockets;

import app.forms.runtime.core.system.FlagRegistry;

final class DocumentCatalog extends FlagRegistry.ValueFormatter {
    /**
     * Both Class arguments go straight to the superclass, and names are registered only after the
     * super call returns.
     */
    DocumentCatalog(Class cls, Class cls2) {
        super(cls, cls2);
        // Entries are in alphabetical order by name. Each name is the constant name in PascalCase
        // without underscores, e.g. ADD_MULTICAST_GROUP_ON_INTERFACE becomes
        // AddMulticastGroupOnInterface. Some names keep an upper-case acronym, such as ASYNC_IO
        // becoming AsyncIO. A new code needs a constant in LongConstants and one more addValue
        // call here.
        addValue("AbsorbRouterAlert", LongConstants.ABSORB_ROUTER_ALERT);
        addValue("AddMulticastGroupOnInterface", LongConstants.ADD_MULTICAST_GROUP_ON_INTERFACE);
        addValue("AddressListChange", LongConstants.ADDRESS_LIST_CHANGE);
        addValue("AddressListQuery", LongConstants.ADDRESS_LIST_QUERY);
        addValue("AddressListSort", LongConstants.ADDRESS_LIST_SORT);
        addValue("AssociateHandle", LongConstants.ASSOCIATE_HANDLE);
        addValue("AsyncIO", LongConstants.ASYNC_IO);
        addValue("BindToInterface", LongConstants.BIND_TO_INTERFACE);
        addValue("DataToRead", LongConstants.DATA_TO_READ);
        addValue("DeleteMulticastGroupFromInterface", LongConstants.DELETE_MULTICAST_GROUP_FROM_INTERFACE);
        addValue("EnableCircularQueuing", LongConstants.ENABLE_CIRCULAR_QUEUING);
        addValue("Flush", LongConstants.FLUSH);
        addValue("GetBroadcastAddress", LongConstants.GET_BROADCAST_ADDRESS);
        addValue("GetExtensionFunctionPointer", LongConstants.GET_EXTENSION_FUNCTION_POINTER);
        addValue("GetGroupQos", LongConstants.GET_GROUP_QOS);
        addValue("GetQos", LongConstants.GET_QOS);
        addValue("KeepAliveValues", LongConstants.KEEP_ALIVE_VALUES);
        addValue("LimitBroadcasts", LongConstants.LIMIT_BROADCASTS);
        addValue("MulticastInterface", LongConstants.MULTICAST_INTERFACE);
        addValue("MulticastScope", LongConstants.MULTICAST_SCOPE);
        addValue("MultipointLoopback", LongConstants.MULTIPOINT_LOOPBACK);
        addValue("NamespaceChange", LongConstants.NAMESPACE_CHANGE);
        addValue("NonBlockingIO", LongConstants.NON_BLOCKING_IO);
        addValue("OobDataRead", LongConstants.OOB_DATA_READ);
        addValue("QueryTargetPnpHandle", LongConstants.QUERY_TARGET_PNP_HANDLE);
        addValue("ReceiveAll", LongConstants.RECEIVE_ALL);
        addValue("ReceiveAllIgmpMulticast", LongConstants.RECEIVE_ALL_IGMP_MULTICAST);
        addValue("ReceiveAllMulticast", LongConstants.RECEIVE_ALL_MULTICAST);
        addValue("RoutingInterfaceChange", LongConstants.ROUTING_INTERFACE_CHANGE);
        addValue("RoutingInterfaceQuery", LongConstants.ROUTING_INTERFACE_QUERY);
        addValue("SetGroupQos", LongConstants.SET_GROUP_QOS);
        addValue("SetQos", LongConstants.SET_QOS);
        addValue("TranslateHandle", LongConstants.TRANSLATE_HANDLE);
        addValue("UnicastInterface", LongConstants.UNICAST_INTERFACE);
    }
}
