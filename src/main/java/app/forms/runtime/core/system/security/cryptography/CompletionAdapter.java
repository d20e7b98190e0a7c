package app.forms.runtime.core.system.security.cryptography;

import app.forms.core.common.security.crypto.pkcs.impl.DsaKeyPair;
import app.forms.dotnet.core.system.ErrorInfo;

/**
 * Forwards completion callbacks to ColorSpace2.handleCompletion together with the stored
 * colorSpace.
 */
final class CompletionAdapter extends DsaKeyPair.CompletionHandler {
	private ColorSpace2 colorSpace;

	CompletionAdapter(ColorSpace2 colorSpace) {
		this.colorSpace = colorSpace;
	}

	@Override
	public final void completed(Object tag, ErrorInfo error) {
		ColorSpace2.handleCompletion(this.colorSpace, tag, error);
	}
}
