/*
 * Supplies stream policies: getDefault returns RequestFactory's default policy, and createNoop
 * returns a policy that changes nothing.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.common.runtime.interop.system.core.Uri2;

@Deprecated
public class LegacyPolicies {

    /**
     * Accepts every URI and returns it unchanged from prepare; createStream returns null because
     * value is never assigned.
     */
    static final class NoOpPolicy implements StreamPolicy {
        private ErrorFactory value = null;

        @Override
        public final ErrorFactory createStream() {
            return this.value;
        }

        @Override
        public final boolean accepts(Uri2 operandPair) {
            return true;
        }

        @Override
        public final Uri2 prepare(Uri2 operandPair) {
            return operandPair;
        }
    }

    public static StreamPolicy createNoop() {
        return new NoOpPolicy();
    }

    public static StreamPolicy getDefault() {
        return RequestFactory.defaultPolicy();
    }
}
