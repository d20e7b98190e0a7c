package app.forms.core.impl.model.codes;

import app.forms.imaging.core.BitFlags;

/**
 * The names of the socket I/O control codes in ProtocolIds (the Winsock 2 SIO_ and FIO codes),
 * one value each.
 */
final class IoctlCodeTable extends BitFlags.SingleFlags {
    IoctlCodeTable(final Class type, final Class valueType) {
        super(type, valueType);
        addValue("EnableCircularQueuing", 0x28000002L);
        addValue("Flush", 0x28000004L);
        addValue("AddressListChange", 0x28000017L);
        addValue("DataToRead", 0x4004667FL);
        addValue("OobDataRead", 0x40047307L);
        addValue("GetBroadcastAddress", 0x48000005L);
        addValue("AddressListQuery", 0x48000016L);
        addValue("QueryTargetPnpHandle", 0x48000018L);
        addValue("AsyncIO", 0x8004667DL);
        addValue("NonBlockingIO", 0x8004667EL);
        addValue("AssociateHandle", 0x88000001L);
        addValue("MultipointLoopback", 0x88000009L);
        addValue("MulticastScope", 0x8800000AL);
        addValue("SetQos", 0x8800000BL);
        addValue("SetGroupQos", 0x8800000CL);
        addValue("RoutingInterfaceChange", 0x88000015L);
        addValue("NamespaceChange", 0x88000019L);
        addValue("ReceiveAll", 0x98000001L);
        addValue("ReceiveAllMulticast", 0x98000002L);
        addValue("ReceiveAllIgmpMulticast", 0x98000003L);
        addValue("KeepAliveValues", 0x98000004L);
        addValue("AbsorbRouterAlert", 0x98000005L);
        addValue("UnicastInterface", 0x98000006L);
        addValue("LimitBroadcasts", 0x98000007L);
        addValue("BindToInterface", 0x98000008L);
        addValue("MulticastInterface", 0x98000009L);
        addValue("AddMulticastGroupOnInterface", 0x9800000AL);
        addValue("DeleteMulticastGroupFromInterface", 0x9800000BL);
        addValue("GetExtensionFunctionPointer", 0xC8000006L);
        addValue("GetQos", 0xC8000007L);
        addValue("GetGroupQos", 0xC8000008L);
        addValue("TranslateHandle", 0xC800000DL);
        addValue("RoutingInterfaceQuery", 0xC8000014L);
        addValue("AddressListSort", 0xC8000019L);
    }
}
