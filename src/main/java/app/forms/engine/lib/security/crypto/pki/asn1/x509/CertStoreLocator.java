/*
 * Locates a user certificate store under ".java.user/certs" and a system store under
 * ".java.machine/certs", both in the user data path. Each store is created on first access and
 * cached in static fields. getAllCertificates merges the certificates of both stores, user ones
 * first.
 */
package app.forms.engine.lib.security.crypto.pki.asn1.x509;

import app.forms.port.system.core.io.FileSystem;

public final class CertStoreLocator {

	private static BlockCodec userStore;
	private static String userPath;
	private static String systemPath;
	private static BlockCodec systemStore;

	public static BlockCodec getSystemStore() {
		if (systemStore == null) {
			systemStore = new BlockCodec(getSystemPath());
		}
		return systemStore;
	}

	static String getSystemPath() {
		if (systemPath == null) {
			systemPath = FileSystem.combine(FileSystem.getUserDataPath(),
					".java.machine");
			systemPath = FileSystem.combine(systemPath, "certs");
		}
		return systemPath;
	}

	public static BlockCodec getUserStore() {
		if (userStore == null) {
			if (userPath == null) {
				userPath = FileSystem.combine(FileSystem.getUserDataPath(),
						".java.user");
				userPath = FileSystem.combine(userPath, "certs");
			}
			String s = userPath;
			userStore = new BlockCodec(s);
		}
		return userStore;
	}

	/**
	 * Returns a new list on each call, which CertPathBuilder copies into its own trusted store.
	 */
	public static ByteSink getAllCertificates() {
		ByteSink i = new ByteSink();
		i.addAll(getUserStore().getDirectory().getCertificates());
		i.addAll(getSystemStore().getDirectory().getCertificates());
		return i;
	}
}
