/*
 * Handler list owned by a StateHolder; building one installs a DoubleBits wrapping this list as
 * the holder's listener, which flush later invokes.
 */
package app.forms.runtime.core.system.serialization;

import app.forms.imaging.core.NamedItemList;

final class ListenerAdapter extends NamedItemList<AnnotationRegistry.Handler2>
{
    ListenerAdapter(StateHolder holder) {
        this.holder = holder;
        holder.listener = new DoubleBits(this);
    }

    private StateHolder holder;
}
