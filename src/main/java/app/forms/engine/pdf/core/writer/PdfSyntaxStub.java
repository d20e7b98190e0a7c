package app.forms.engine.pdf.core.writer;

/**
 * The encryption details of the document options: the owner and user password entries of the
 * standard security handler, its revision and the access permissions.
 */
public class PdfSyntaxStub {
	private final byte[][] keys;
	private final int method;
	private final int permissions;

	public PdfSyntaxStub(byte[] ownerKey, byte[] userKey, int method, int permissions) {
		this.keys = new byte[][] { ownerKey, userKey };
		this.method = method;
		this.permissions = permissions;
	}

	/** The owner entry first, then the user entry. */
	byte[][] getKeys() {
		return keys;
	}

	int getMethod() {
		return method;
	}

	int getPermissions() {
		return permissions;
	}
}
