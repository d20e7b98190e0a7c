/*
 * Forwards named authentication requests to an NTLM module created in the constructor and reports
 * "NTLM" as its description; the unnamed build always returns null.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

/**
 * Delegates NTLM handling to NtlmAuthModule.
 */
final class NtlmAuthProvider implements ErrorBuilder {
	private ErrorBuilder delegate;

	public NtlmAuthProvider() {
		delegate = new app.forms.system.impl.core.ntlm.NtlmAuthModule();
	}

	@Override
	public final Action build(RequestFactory connection, ErrorFactory info) {
		return null;
	}

	@Override
	public final Action buildNamed(String path, RequestFactory connection, ErrorFactory info) {
		// Reads the field once so the null check and the call use the same reference.
		ErrorBuilder localDelegate = delegate;

		if (localDelegate == null)
			return null;

		return localDelegate.buildNamed(path, connection, info);
	}

	@Override
	public final String getDescription() {
		return "NTLM";
	}
}
