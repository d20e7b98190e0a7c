/*
 * Looks up a stored message for an error code; when the map has no entry or an empty one, it
 * returns text built by StringUtils2 that includes the code.
 */
package lib.engine.core.imaging.color.cms.common;

import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Map;

public class ErrorMessages {
	
	private static final Map<Integer, String> MESSAGES = new MessageMap();
	
	public static String getErrorMessage(int errorCode) {
		String message = MESSAGES.get(errorCode);
		
		if (!StringUtils2.isNullOrEmpty(message)) {
			return message;
		}
		
		return StringUtils2.format("Unknown error ({0:X})", errorCode);
	}
	
}
