package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.OperandPair;

@Deprecated
public class LegacyPolicies {

    /**
     * Accepts every operand pair unchanged and always yields a null stream.
     */
    static final class NoOpPolicy implements StreamPolicy {
        private ErrorFactory value = null;

        @Override
        public final ErrorFactory createStream() {
            return this.value;
        }

        @Override
        public final boolean accepts(OperandPair operandPair) {
            return true;
        }

        @Override
        public final OperandPair prepare(OperandPair operandPair) {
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
