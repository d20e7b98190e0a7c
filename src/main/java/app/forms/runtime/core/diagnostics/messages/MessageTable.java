/*
 * Looks up the system message text for a Win32 error code in a static HashMap filled once in the
 * static initializer and never written to afterwards. messageFor returns the stored text, or a
 * text built from the code in hexadecimal for any code the map lacks. The class has no instances
 * and no other state.
 */
package app.forms.runtime.core.diagnostics.messages;

import java.util.HashMap;
import java.util.Map;

/**
 * The system message table of Win32 error codes: the text the system gives for each code, with
 * its inserts written as "%1", "%2" as the system writes them.
 */
public final class MessageTable
{
	/**
	 * Keyed by the boxed error code; each code appears once, so each key holds exactly one text.
	 */
	private static final Map<Integer, String> messages = new HashMap<>();
	/**
	 * Runs once when the class loads, before any messageFor call can read the map.
	 */
	static
	{
		// Code 0 is success, yet it is looked up like any error code.
		messages.put(0, "The operation completed successfully.");
		// Codes are not contiguous; a gap such as 7 or 9 falls to the hexadecimal text in
		// messageFor.
		messages.put(1, "Incorrect function.");
		messages.put(2, "The system cannot find the file specified.");
		messages.put(3, "The system cannot find the path specified.");
		messages.put(4, "The system cannot open the file.");
		messages.put(5, "Access is denied.");
		messages.put(6, "The handle is invalid.");
		messages.put(8, "Not enough memory resources are available to process this command.");
		messages.put(13, "The data is invalid.");
		messages.put(14, "Not enough memory resources are available to complete this operation.");
		messages.put(15, "The system cannot find the drive specified.");
		messages.put(17, "The system cannot move the file to a different disk drive.");
		messages.put(18, "There are no more files.");
		messages.put(19, "The media is write protected.");
		messages.put(21, "The device is not ready.");
		messages.put(23, "Data error (cyclic redundancy check).");
		// Codes 32 and 33 are the sharing and lock violations for a file open elsewhere.
		messages.put(32, "The process cannot access the file because it is being used by another process.");
		messages.put(33, "The process cannot access the file because another process has locked a portion of the file.");
		messages.put(38, "Reached the end of the file.");
		messages.put(39, "The disk is full.");
		messages.put(50, "The request is not supported.");
		messages.put(53, "The network path was not found.");
		// Codes 80 and 183 both say the file already exists; they are kept as separate keys.
		messages.put(80, "The file exists.");
		messages.put(87, "The parameter is incorrect.");
		messages.put(109, "The pipe has been ended.");
		messages.put(111, "The file name is too long.");
		messages.put(112, "There is not enough space on the disk.");
		messages.put(120, "This function is not supported on this system.");
		messages.put(122, "The data area passed to a system call is too small.");
		messages.put(123, "The filename, directory name, or volume label syntax is incorrect.");
		messages.put(126, "The specified module could not be found.");
		messages.put(127, "The specified procedure could not be found.");
		messages.put(145, "The directory is not empty.");
		messages.put(183, "Cannot create a file when that file already exists.");
		// The "%1" insert is stored as is; messageFor does not substitute it, so callers wanting a
		// filled text must replace it themselves.
		messages.put(193, "%1 is not a valid Win32 application.");
		messages.put(203, "The system could not find the environment option that was entered.");
		messages.put(206, "The filename or extension is too long.");
		messages.put(234, "More data is available.");
		messages.put(259, "No more data is available.");
		messages.put(267, "The directory name is invalid.");
		// Codes 487 and 998 both concern invalid memory access.
		messages.put(487, "Attempt to access invalid address.");
		messages.put(995, "The I/O operation has been aborted because of either a thread exit or an application request.");
		messages.put(997, "Overlapped I/O operation is in progress.");
		messages.put(998, "Invalid access to memory location.");
		// Code 1008 is for a token that does not exist.
		messages.put(1008, "An attempt was made to reference a token that does not exist.");
		messages.put(1114, "A dynamic link library (DLL) initialization routine failed.");
		messages.put(1155, "No application is associated with the specified file for this operation.");
		messages.put(1223, "The operation was canceled by the user.");
		// Code 1326 is the failed logon text.
		messages.put(1326, "The user name or password is incorrect.");
		messages.put(1460, "This operation returned because the timeout period expired.");
		// Codes 1813 and 1814 concern resources missing from an image file.
		messages.put(1813, "The specified resource type cannot be found in the image file.");
		messages.put(1814, "The specified resource name cannot be found in the image file.");
		// From 10004 onward the codes are Windows Sockets errors, the range that starts at 10000.
		messages.put(10004, "A blocking operation was interrupted by a call to WSACancelBlockingCall.");
		messages.put(10009, "The file handle supplied is not valid.");
		messages.put(10013, "An attempt was made to access a socket in a way forbidden by its access permissions.");
		messages.put(10014, "The system detected an invalid pointer address in attempting to use a pointer argument in a call.");
		messages.put(10022, "An invalid argument was supplied.");
		messages.put(10024, "Too many open sockets.");
		messages.put(10035, "A non-blocking socket operation could not be completed immediately.");
		messages.put(10036, "A blocking operation is currently executing.");
		messages.put(10038, "An operation was attempted on something that is not a socket.");
		messages.put(10040, "A message sent on a datagram socket was larger than the internal message buffer or some other network limit, or the buffer used to receive a datagram into was smaller than the datagram itself.");
		messages.put(10044, "The support for the specified socket type does not exist in this address family.");
		messages.put(10047, "An address incompatible with the requested protocol was used.");
		messages.put(10048, "Only one usage of each socket address (protocol/network address/port) is normally permitted.");
		messages.put(10049, "The requested address is not valid in its context.");
		messages.put(10050, "A socket operation encountered a dead network.");
		messages.put(10051, "A socket operation was attempted to an unreachable network.");
		// Codes 10053 and 10054 distinguish a connection aborted locally from one closed by the
		// remote host.
		messages.put(10053, "An established connection was aborted by the software in your host machine.");
		messages.put(10054, "An existing connection was forcibly closed by the remote host.");
		messages.put(10055, "An operation on a socket could not be performed because the system lacked sufficient buffer space or because a queue was full.");
		messages.put(10056, "A connect request was made on an already connected socket.");
		messages.put(10057, "A request to send or receive data was disallowed because the socket is not connected and (when sending on a datagram socket using a sendto call) no address was supplied.");
		messages.put(10058, "A request to send or receive data was disallowed because the socket had already been shut down in that direction with a previous shutdown call.");
		// Code 10060 is the connection timeout; 10061 is an active refusal.
		messages.put(10060, "A connection attempt failed because the connected party did not properly respond after a period of time, or established connection failed because connected host has failed to respond.");
		messages.put(10061, "No connection could be made because the target machine actively refused it.");
		messages.put(10064, "A socket operation failed because the destination host was down.");
		messages.put(10065, "A socket operation was attempted to an unreachable host.");
		// Codes from 11001 are host name resolution errors; 11003 is absent and gets the
		// hexadecimal text.
		messages.put(11001, "No such host is known.");
		messages.put(11002, "This is usually a temporary error during hostname resolution and means that the local server did not receive a response from an authoritative server.");
		messages.put(11004, "The requested name is valid, but no data of the requested type was found.");
	}

	/**
	 * Private so the class is used only through the static messageFor.
	 */
	private MessageTable()
	{
	}

	/**
	 * Returns the system's text for a Win32 error code; a code the table does not hold gets a text
	 * that names the code in hexadecimal.
	 * @param code the Win32 error code
	 * @return the message text
	 */
	public static String messageFor(int code)
	{
		// The int is boxed for the lookup; get gives null for any code not put above.
		String message = messages.get(code);
		if (message == null)
			message = "Unknown error (0x" + Integer.toHexString(code) + ")";
		// The hexadecimal text is lowercase and unpadded: 7 gives "Unknown error (0x7)", 300 gives
		// "(0x12c)", and -1 gives "(0xffffffff)", since toHexString treats the int as unsigned.
		return message;
	}
}
