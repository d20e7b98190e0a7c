/*
 * Swapper callback bound to one ArrayBase; each swap forwards both indices to ArrayBase.swapAt on
 * that owner.
 */
package app.forms.common.runtime.interop.system.core;

final class ListenerAdapter implements ArrayBase.Swapper {
    private ArrayBase owner;

    ListenerAdapter(ArrayBase arrayBase) {
        owner = arrayBase;
    }

    @Override
    public final void swap(int firstIndex, int secondIndex) {
        ArrayBase.swapAt(owner, firstIndex, secondIndex);
    }
}
