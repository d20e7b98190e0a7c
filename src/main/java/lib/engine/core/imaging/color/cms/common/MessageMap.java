package lib.engine.core.imaging.color.cms.common;

import java.util.HashMap;

/**
 * System error codes and their message texts, as the platform's message table gives them; a code
 * not listed here has no entry.
 */
class MessageMap extends HashMap<Integer, String> {
	/**
	 * The codes are sparse (7 and 9 to 13 are absent, for example), and get on an unlisted code
	 * returns null, so callers need their own fallback text.
	 */
	MessageMap() {
		put(0, "The operation completed successfully.");
		put(1, "Incorrect function.");
		put(2, "The system cannot find the file specified.");
		put(3, "The system cannot find the path specified.");
		put(4, "The system cannot open the file.");
		put(5, "Access is denied.");
		put(6, "The handle is invalid.");
		put(8, "Not enough memory resources are available to process this command.");
		put(14, "Not enough memory resources are available to complete this operation.");
		put(32, "The process cannot access the file because it is being used by another process.");
		put(80, "The file exists.");
		put(87, "The parameter is incorrect.");
		put(112, "There is not enough space on the disk.");
		put(1224, "The requested operation cannot be performed on a file with a user-mapped section open.");
	}
}
