/*
 * Named list of record handler factories; constructing one installs a CompositeSessionLookup over
 * this list as the owner's sessionLookup, replacing any earlier one.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.NamedItemList;

final class RecordFactoryRegistry extends NamedItemList<RecordHandlerFactory> {

    private RecordLayer owner;

    RecordFactoryRegistry(RecordLayer sessionDictionary) {
        super();

        owner = sessionDictionary;

        owner.sessionLookup = new CompositeSessionLookup(this);
    }
}
