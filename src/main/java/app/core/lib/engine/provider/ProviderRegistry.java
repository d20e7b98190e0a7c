/*
 * Picks a Resolver for a pixel stream by probing a list filled once in a static block, which
 * nothing else in the class changes. resolve() tries entries from last to first, rewinds the
 * stream to its start before each matches() call and again on exit, and returns the first that
 * accepts it.
 */
package app.core.lib.engine.provider;

import java.util.ArrayList;
import java.util.List;

import app.core.lib.engine.format.builtin.resolvers.BasicResolver;
import app.core.lib.engine.format.builtin.resolvers.ExtendedResolver;
import app.core.lib.engine.format.builtin.resolvers.FallbackResolver;
import app.core.lib.engine.format.builtin.resolvers.PriorityResolver;
import app.core.lib.engine.format.builtin.resolvers.StandardResolver;
import app.forms.imaging.core.PixelStreamWrapper;

public final class ProviderRegistry {
    private static final List<Resolver> providers = new ArrayList<>();

    static {
        // Order sets priority: resolve() walks backwards, so PriorityResolver is asked first and
        // FallbackResolver last.
        providers.add(new FallbackResolver());
        providers.add(new BasicResolver());
        providers.add(new StandardResolver());
        providers.add(new ExtendedResolver());
        providers.add(new PriorityResolver());
    }

    /** Returns the most recently registered resolver that accepts the stream, or null if none does. */
    public static Resolver resolve(PixelStreamWrapper stream) {
        long start = stream.getPosition();
        try {
            Resolver result = null;
            for (int i = providers.size() - 1; i >= 0; i--) {
                Resolver r = providers.get(i);
                // A matches() call may read ahead, so rewinding here lets every resolver probe
                // from the same start.
                stream.seekToOffset(start);
                if (r.matches(stream)) {
                    result = r;
                    break;
                }
            }
            return result;
        } finally {
            // Leaves the stream at its start, also when a resolver throws.
            stream.seekToOffset(start);
        }
    }
}
