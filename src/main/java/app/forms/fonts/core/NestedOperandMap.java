package app.forms.fonts.core;

import app.forms.core.collections.ObjectMap;

/**
 * Implementation of {@link ObjectMap} mapping an object index to a nested map of
 * {@link NumericOperand} instances keyed by their own index.
 */
final class NestedOperandMap extends ObjectMap<Integer, ObjectMap<Integer, NumericOperand>> {

    /**
     * Adds the specified operand under the given object index, unless an operand with the same index is already present
     */
    public final void put(int ObjectIndex, NumericOperand operand) {
        ObjectMap<Integer, NumericOperand> nestedMap;
        // The nested map is created on first use of an object index.
        if (!super.containsKey(ObjectIndex)) {
            super.put(ObjectIndex, new ObjectMap<Integer, NumericOperand>());
        }
        nestedMap = super.get(ObjectIndex);
        // The first operand for a given index wins; later ones with the same index are ignored.
        if (!nestedMap.containsKey(operand.index)) {
            nestedMap.addItem(operand.index, operand);
        }
    }
}
