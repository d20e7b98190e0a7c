package app.shared.security.converted.framework.core.certificates;

import java.util.ArrayList;

/**
 * The certificates of a PKCS#12 store, in the order its bags were read.
 */
public class DictInitializer extends ArrayList<Object> {

    public DictInitializer() {
    }
}
