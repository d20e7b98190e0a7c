package lib.core.internal.runtime.security.impl.protocol;

import app.core.base.platform.net.security.protocol.DictInitializer;
import app.forms.imaging.core.NamedOption;

/**
 * Each named factory builds one handler from the given initializer.
 */
public abstract class RecordHandlerFactory extends NamedOption {
    public abstract EmfPlusPathCodec createHandler(DictInitializer delta);
}
