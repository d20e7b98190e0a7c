package app.forms.runtime.core.system.serialization;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.platform.runtime.reflection.ColorSpace2;
import app.forms.core.platform.runtime.reflection.FieldInfo;
import app.forms.core.platform.runtime.reflection.ReflectElement;
import java.util.ArrayList;

/**
 * Record of one object read from a stream, kept by the fixup manager ByteBuffer2: its id, the
 * object, how it is completed (codec, data bundle, factory) and the fixups waiting on it, both
 * as the object to fix and as the object required. Records are chained through next.
 */
final class AnimationRenderer {
    /** 0 unregistered, 1 completion deferred, 2 deferred and failed once after the first pass, 3 solved. */
    int status;
    Object originalObject;
    Object objectInstance;
    long objectId;
    Bundle2 info;
    long containerId;
    ValueCodec surrogate;
    NodeBuilder selector;
    ReflectElement member;
    int[] arrayIndex;
    AnimationRenderer next;
    private final ArrayList<Registration> fixupsAsContainer = new ArrayList<Registration>();
    private final ArrayList<Registration> fixupsAsRequired = new ArrayList<Registration>();

    boolean isRegistered() {
        return status != 0;
    }

    boolean isDeferred() {
        return status == 1 || status == 2;
    }

    /** Ready to be set into other objects: registered and completed. */
    boolean isReady() {
        return isRegistered() && !isDeferred();
    }

    void chainFixup(Registration fixup, boolean asContainer) {
        (asContainer ? fixupsAsContainer : fixupsAsRequired).add(fixup);
    }

    /**
     * Runs the fixups of one chain; each one applied leaves both chains it stands in. Returns
     * true when none is left waiting.
     */
    boolean doFixups(boolean asContainer, ByteBuffer2 manager, boolean strict) {
        ArrayList<Registration> chain = asContainer ? fixupsAsContainer : fixupsAsRequired;
        boolean allFixed = true;
        for (Registration fixup : new ArrayList<Registration>(chain)) {
            if (fixup.tryApply(manager, strict)) {
                fixup.source.fixupsAsContainer.remove(fixup);
                fixup.target.fixupsAsRequired.remove(fixup);
            } else {
                allFixed = false;
            }
        }
        return allFixed;
    }

    /**
     * Completes the object: the codec fills it from its data bundle, a factory object is replaced
     * by what it creates, and the result is set into the object that contains it. Returns false
     * while a factory cannot create its object yet.
     */
    boolean loadData(ByteBuffer2 manager, StateBox context) {
        if (info != null) {
            if (surrogate != null) {
                Object result = surrogate.read(objectInstance, info, context, selector);
                if (result != null) {
                    objectInstance = result;
                }
            }
            info = null;
        }
        for (int guard = 0; objectInstance instanceof ValueFactory && guard < 100; guard++) {
            Object real = ((ValueFactory) objectInstance).create(context);
            if (real == null) {
                return false;
            }
            if (real == objectInstance) {
                break;
            }
            objectInstance = real;
        }
        status = 3;
        if (containerId > 0 && (member != null || arrayIndex != null)) {
            AnimationRenderer container = manager.getOrCreateEntry(containerId);
            if (member != null) {
                container.setObject(manager, member, objectInstance);
            } else {
                container.setIndices(objectInstance, arrayIndex);
            }
        }
        return true;
    }

    /** Sets a field or property of this record's object. */
    void setObject(ByteBuffer2 manager, ReflectElement field, Object value) {
        if (field instanceof FieldInfo) {
            ((FieldInfo) field).setValue(objectInstance, value);
        } else if (field instanceof ColorSpace2) {
            ((ColorSpace2) field).setValue(objectInstance, value, null);
        } else {
            throw new IllegalArgumentException("Only fields and properties can be fixed up: " + field);
        }
    }

    /** Sets an element of this record's array; one index per dimension. */
    void setIndices(Object value, int[] indices) {
        if (objectInstance instanceof ArrayBase && indices.length == 1) {
            ((ArrayBase) objectInstance).setValue(value, indices[0]);
            return;
        }
        Object array = objectInstance;
        for (int i = 0; i < indices.length - 1; i++) {
            array = java.lang.reflect.Array.get(array, indices[i]);
        }
        java.lang.reflect.Array.set(array, indices[indices.length - 1], value);
    }
}
