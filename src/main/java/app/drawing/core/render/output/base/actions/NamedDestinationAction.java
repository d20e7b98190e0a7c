/*
 * Destination action that looks its target up by a string name when resolve is called.
 */
package app.drawing.core.render.output.base.actions;

import lib.runtime.core.internal.compat.system.collections.Collation;
import app.forms.engine.pdf.core.writer.XyzDestination;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class NamedDestinationAction extends DestinationAction {
    private final String name;

    public NamedDestinationAction(String str) {
        this.name = str;
    }

    @Override
    public void resolve(Collation chunkChains) {
        // Tries the bare name first, then with a leading '#', so "intro" checks "intro" then
        // "#intro"; if neither exists the destination stays as it was.
        if (chunkChains.contains(this.name)) {
            this.destination = (XyzDestination) chunkChains.getByKey(this.name);
        } else if (chunkChains.contains(StringUtils2.concatObjects('#', this.name))) {
            this.destination = (XyzDestination) chunkChains.getByKey(StringUtils2.concatObjects('#', this.name));
        }
    }
}
