package app.core.lib.engine.provider;

import app.core.lib.engine.collect.TypedList;
import app.core.lib.engine.format.builtin.resolvers.BasicResolver;
import app.core.lib.engine.format.builtin.resolvers.ExtendedResolver;
import app.core.lib.engine.format.builtin.resolvers.FallbackResolver;
import app.core.lib.engine.format.builtin.resolvers.PriorityResolver;
import app.core.lib.engine.format.builtin.resolvers.StandardResolver;
import app.core.lib.engine.io.InputSource;
import app.core.lib.engine.stream.RewindableStream;

public final class ProviderRegistry {
    private static final TypedList<Resolver> providers = new TypedList<>();

    static {
        providers.add(new FallbackResolver());
        providers.add(new BasicResolver());
        providers.add(new StandardResolver());
        providers.add(new ExtendedResolver());
        providers.add(new PriorityResolver());
    }

    /** Returns the most recently registered resolver that accepts the stream, or null if none does. */
    public static Resolver resolve(InputSource stream) {
        RewindableStream wrapper = new RewindableStream(stream);
        try {
            Resolver result = null;
            for (int i = providers.size() - 1; i >= 0; i--) {
                Resolver r = providers.get(i);
                // Each resolver must see the stream from its start, whatever the previous one
                // read.
                wrapper.rewind();
                if (r.matches(wrapper)) {
                    result = r;
                    break;
                }
            }
            // Leaves the stream at its start once a match is found.
            wrapper.rewind();
            return result;
        } finally {
            // The wrapper is closed even when a resolver throws.
            wrapper.close();
        }
    }
}
