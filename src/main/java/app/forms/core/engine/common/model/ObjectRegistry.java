/*
 * Maps integer ids to tracked elements and returns them cast to the type each caller asks for.
 * Every lookup goes through get, which throws ArgumentException naming the id when nothing is
 * registered under it.
 */
package app.forms.core.engine.common.model;

import app.forms.core.collections.ObjectMap;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.internal.psd.model.TextInfo;
import app.forms.internal.psd.model.Property;
import app.forms.internal.psd.model.TrackedElement;
import app.forms.internal.psd.model.Counters;
import app.forms.internal.psd.model.Shader2;

public class ObjectRegistry {

    private app.forms.core.collections.ObjectMap<Integer, TrackedElement> objects = new app.forms.core.collections.ObjectMap<Integer, TrackedElement>();


    /**
     * An element of the wrong type fails here with ClassCastException from the cast, not with the
     * ArgumentException from get.
     */
    public Shader2 getGroup(int objectId) {
        return (Shader2) get(objectId);
    }


    public void register(int objectId, TrackedElement obj) {
        objects.put(Integer.valueOf(objectId), obj);
    }


    /**
     * containsKey is checked first so an unknown id fails here, with its value in the message.
     */
    public TrackedElement get(int objectId) {
        if (objects.containsKey(Integer.valueOf(objectId)) == false) {
            throw new ArgumentException(app.forms.common.runtime.interop.system.core.StringUtils2.concatAll(
                    "Invalid ObjectId: ",
                    app.forms.common.runtime.interop.system.core.IntConversions.formatInt(objectId)));
        }
        return objects.get(Integer.valueOf(objectId));
    }


    public TextInfo getTextInfo(int objectId) {
        return (TextInfo) get(objectId);

    }


    public Property getPage(int objectId) {
        return (Property) get(objectId);
    }


    /**
     * -1 means there is no stored element: a fresh Counters is built on each call and is not
     * registered.
     */
    public Counters getOrNewRoot(int objectId) {

        if (objectId == -1) {
            return new Counters();
        }
        else {
            return (Counters) get(objectId);
        }
    }

}
