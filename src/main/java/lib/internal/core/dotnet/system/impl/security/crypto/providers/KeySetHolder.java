package lib.internal.core.dotnet.system.impl.security.crypto.providers;

import app.forms.runtime.core.system.security.cryptography.ProviderSettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps a key pair (as its XML form) under the key container the provider settings name, for
 * the life of the process: store puts the key, finish saves it, release removes it.
 */
public class KeySetHolder {

    /**
     * Shared by every holder in the process, keyed by the name the constructor builds, so holders
     * with the same name see one saved key.
     */
    private static final Map<String, String> SAVED = new ConcurrentHashMap<>();

    private final String name;
    private String key;

    public KeySetHolder(ProviderSettings settings) {
        String container = settings.subject == null ? "default" : settings.subject;
        // Bit 1 of the flags picks the store: type 1, flags 1 and container "A" give
        // "1/machine/A", and a null container becomes "default".
        name = settings.providerType + "/" + ((settings.flags() & 1) != 0 ? "machine/" : "user/") + container;
        key = SAVED.get(name);
    }

    public boolean exists() {
        return SAVED.containsKey(name);
    }

    public String getKey() {
        return key;
    }

    /**
     * Changes only this holder; other holders see the key after finish.
     */
    public void store(String xml) {
        key = xml;
    }

    public void finish() {
        // A holder with no key saves nothing, so the map never gets a null value.
        if (key != null) {
            SAVED.put(name, key);
        }
    }

    public void release() {
        SAVED.remove(name);
        key = null;
    }
}
