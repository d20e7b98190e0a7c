package app.forms.engine.lib.security.crypto.pki.asn1.x509;

import app.forms.runtime.core.system.CacheStorage;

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
			systemPath = CacheStorage.joinPath(CacheStorage.getBasePath(),
					".java.machine");
			systemPath = CacheStorage.joinPath(systemPath, "certs");
		}
		return systemPath;
	}

	public static BlockCodec getUserStore() {
		if (userStore == null) {
			if (userPath == null) {
				userPath = CacheStorage.joinPath(CacheStorage.getBasePath(),
						".java.user");
				userPath = CacheStorage.joinPath(userPath, "certs");
			}
			String s = userPath;
			userStore = new BlockCodec(s);
		}
		return userStore;
	}

	public static ByteSink getAllCertificates() {
		ByteSink i = new ByteSink();
		i.addAll(getUserStore().getDirectory().listFiles());
		i.addAll(getSystemStore().getDirectory().listFiles());
		return i;
	}
}
