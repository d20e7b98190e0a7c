/*
 * Collects records keyed by positive object id, links objects that refer to each other through
 * fixup registrations, and resolves those links in a second pass. Callers first register objects
 * and add member, field or array element fixups; each of these creates a placeholder record for an
 * unseen id on demand. resolveFixups then walks the singly linked list from head, moving records
 * that cannot yet complete to the tail so they are tried again. Records that resolve are
 * remembered so completeAll can run field observers and onFixupsComplete callbacks afterwards. The
 * resolving flag makes getOrCreateEntry reject unknown or unregistered ids during that pass.
 */
package app.forms.runtime.core.system.serialization;

import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Nothing here clears entries or the list, so each id stays bound to its first record for the life
 * of the manager.
 */
public class ByteBuffer2 {

    /**
     * The first record in the fixup list.
     **/
    private AnimationRenderer head = null; // first record that needs fixup

    /**
     * The last record in the fixup list.
     **/
    private AnimationRenderer tail = null; // last record that needs fixup

    /**
     * Resolved records whose object is a Container2.
     **/
    private lib.runtime.core.internal.compat.system.collections.ObjectArrayList surrogateFixups;

    /**
     * Resolved records whose type has registered field observers.
     **/
    private lib.runtime.core.internal.compat.system.collections.ObjectArrayList fieldFixups;

    /**
     * Contains information about records.
     **/
    private lib.runtime.core.internal.compat.system.collections.Hashtable2 entries; // all records

    /**
     * Set while the fixups are being resolved.
     **/
    private boolean resolving = false; // second pass?

    /**
     * The context of the stream.
     **/
    private StateBox context = null;

    /**
     * The number of registered objects.
     **/
    private int registeredCount = 0; // used in second pass

    /**
     * A selector used to locate a codec for a type.
     **/
    private NodeBuilder selector = null;

    /**
     * Creates a new fixup manager.
     *
     * @param selector the NodeBuilder used to locate codecs, may be null.
     * @param stateBox the stream specific state, copied into this manager's context.
     */
    public ByteBuffer2(NodeBuilder selector, StateBox stateBox) {

        this.surrogateFixups = new lib.runtime.core.internal.compat.system.collections.ObjectArrayList();
        this.fieldFixups = new lib.runtime.core.internal.compat.system.collections.ObjectArrayList();
        this.entries = new lib.runtime.core.internal.compat.system.collections.Hashtable2();

        // The manager holds its own StateBox filled from the caller's, so a null stateBox throws
        // when copyTo is called on it.
        this.context = new StateBox();

        this.selector = selector;
        stateBox.copyTo(this.context);
    }

    /**
     * Registers an object in the manager.
     */
    private void register(Object obj, AnimationRenderer record) {

        if (obj == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("obj");
        }

        // Registering the same object again under one id returns early, while a different object
        // for an already registered id throws; the test is reference identity, so an equal but
        // distinct object is still rejected.
        if (record.isRegistered()) {
            if (record.originalObject != obj)
                throw new vendor.shared.bundle.core.compat.dotnet.system.runtime.serialization.SerializationException(StringUtils2.concatObjects(
                        "An object with Id ", Long.valueOf(record.objectId), " has already been registered"));
            return;
        }

        // Both fields start as the same instance: getObject returns objectInstance, while
        // resolveFixups and completeAll inspect originalObject.
        record.objectInstance = obj;
        record.originalObject = obj;

        // Status starts at 1 for ValueFactory objects and 3 otherwise, and a codec found below
        // also forces 1; resolveFixups later sets 2 on a ValueFactory record that fails after the
        // first sweep.
        if (obj instanceof ValueFactory)
            record.status = 1;
        else
            record.status = 3;

        // Without a selector no codec lookup happens, and the status stays as the ValueFactory
        // test chose it.
        if (selector != null) {

            // The one-element array is an in/out slot: it carries the record's current selector
            // into build and receives the builder that supplied the codec;
            // SurrogateRegistry.build, for example, sets it to itself on a hit and to null on a
            // miss.
            NodeBuilder[] builders = new NodeBuilder[1];
            builders[0] = record.selector;

            // Ask the selector for a codec for the object's type.

            ValueCodec codec = record.surrogate = selector.build(
                    ReferenceUtil.classOf(obj),
                    context.copy(),
                    builders);

            // The record keeps whatever builder the lookup reported, which may be null when no
            // codec was found.
            record.selector = builders[0];

            // A codec was found.
            if (codec != null)
                record.status = 1;
        }

        // Run the fixups already chained to this record.

        record.doFixups(true, this, false);
        // Both calls pass false as the last argument and ignore the result, whereas resolveFixups
        // passes true and uses the boolean to decide whether the record is done.
        record.doFixups(false, this, false);

        // resolveFixups compares this count with entries.size(), so each record must be counted
        // once; the early return for a repeated registration keeps it from growing twice.
        registeredCount++;
        // Records are appended in registration order through next; the list holds only registered
        // records, while entries also holds placeholders created by fixups.
        if (head == null)
            head = record;
        else
            tail.next = record;

        tail = record;
    }

    /**
     * Each fixup is chained into both of its records, with true for its source and false for its
     * target, so either record can reach it.
     */
    private static void applyFixup(Registration registration) {
        // Chain the fixup to both records.
        registration.source.chainFixup(registration, true);
        registration.target.chainFixup(registration, false);
    }

    /**
     * Queues a fixup tying member of the object with id objectToBeFixed to the object with id
     * objectRequired; both ids must be positive, and either may name an object that is not
     * registered yet.
     */
    public void addMemberFixup(long objectToBeFixed,
                               app.forms.core.platform.runtime.reflection.ReflectElement member,
                               long objectRequired) {

        if (objectToBeFixed <= 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("objectToBeFixed", "The objectToBeFixed parameter is less than or equal to zero");
        }

        if (objectRequired <= 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("objectRequired", "The objectRequired parameter is less than or equal to zero");
        }

        if (member == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("member");
        }

        // Both ids become records before applyFixup; during resolveFixups an id that is unknown or
        // not yet registered makes getOrCreateEntry throw here.
        applyFixup(new ObjectPutOp(
                getOrCreateEntry(objectToBeFixed),
                member,
                getOrCreateEntry(objectRequired)));
    }

    public void resolveFixups() {

        // While set, getOrCreateEntry throws for any id without a registered record, so nothing
        // reached during resolution can create placeholders.
        resolving = true;

        try {
            // Any id named by a fixup but never registered leaves entries larger than the count;
            // for example 3 registered objects plus a fixup naming id 9 give 4 entries, and this
            // throws before any record is processed.
            if (registeredCount < entries.size()) {
                throw new vendor.shared.bundle.core.compat.dotnet.system.runtime.serialization.SerializationException("There are some fixups that refer to objects that have not been registered");
            }

            // cur marks the tail as it stood at the start, so first stays true for exactly one
            // sweep over the original records; records moved behind it are visited after first
            // turns false.
            AnimationRenderer cur = tail;
            AnimationRenderer record = head;
            boolean first = true;
            AnimationRenderer nextRecord;

            for (; record != null; record = nextRecord) {
                boolean isRegistrationOk = true;

                // In the first sweep a deferred record is not tried at all and goes to the end, so
                // it is handled only after the other records have had their turn.
                if (record.isDeferred() && first == true)
                    isRegistrationOk = false;

                // The steps run in order and stop at the first false: chained fixups with the last
                // argument true, then loadData with a fresh copy of the context.
                if (isRegistrationOk)
                    isRegistrationOk = record.doFixups(true, this, true);
                if (isRegistrationOk)
                    isRegistrationOk = record.loadData(this, context.copy());

                if (isRegistrationOk) {
                    // Only records that fully succeed are collected for completeAll; a record that
                    // was moved and succeeds later is added at that point, so both lists follow
                    // resolution order.
                    if (record.originalObject instanceof Container2)
                        surrogateFixups.add(record);
                    AnnotationRegistry ti = AnnotationRegistry.getInstance(ReferenceUtil.classOf(record.originalObject));
                    if (ti.observersFourth != null)
                        fieldFixups.add(record);

                    // Read a new record.
                    nextRecord = record.next;
                } else {
                    // A ValueFactory record gets one retry after the first sweep: its first
                    // failure there sets status 2, and failing again with status 2 throws.
                    if (record.objectInstance instanceof ValueFactory && first == false) {
                        if (record.status == 2)
                            throw new vendor.shared.bundle.core.compat.dotnet.system.runtime.serialization.SerializationException(StringUtils2.concatObjects(
                                    "The object with ID ", Long.valueOf(record.objectId), " could not be resolved"));
                        record.status = 2;
                    }

                    AnimationRenderer last = tail;
                    // Traversal continues at the failing record's old successor, and the record is
                    // attached after the current tail so it is reached again once the records
                    // ahead of it have been tried; when it already is the tail, it is retried at
                    // once.
                    if (record != last) {
                        // move this unresolved entry to the end
                        nextRecord = record.next;
                        record.next = null;
                        last.next = record;

                        tail = record;
                    } else {
                        // the last record is retried
                        nextRecord = record;
                    }
                }

                // Reaching the record that was the tail at the start ends the first sweep; from
                // then on deferred records are tried and ValueFactory failures count toward the
                // retry limit.
                if (record == cur)
                    first = false;
            }
        } finally {
            // Clearing the flag in finally means a pass that throws does not leave
            // getOrCreateEntry refusing new ids afterwards.
            resolving = false;
        }
    }

    //========================================================================
    // General utilities.
    //========================================================================

    public Object getObject(long id) {

        if (id <= 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("objectID", "The objectID parameter is less than or equal to zero");
        }

        // Returns null rather than throwing both for an id never seen and for one that only has a
        // placeholder made by a fixup.
        AnimationRenderer record = (AnimationRenderer) entries.getItem(id);

        if (record != null && record.isRegistered())
            return record.objectInstance;
        else
            return null;
    }

    /**
     * Same id checks as addMemberFixup; index itself is handed to IndexedRegistration without a
     * range check.
     */
    public void addArrayElementFixup(long arrayToBeFixed,
                                     int index,
                                     long objectRequired) {

        if (arrayToBeFixed <= 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("arrayToBeFixed", "The arrayToBeFixed parameter is less than or equal to zero");
        }

        if (objectRequired <= 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("objectRequired", "The objectRequired parameter is less than or equal to zero");
        }

        applyFixup(new IndexedRegistration(
                getOrCreateEntry(arrayToBeFixed),
                index,
                getOrCreateEntry(objectRequired)));
    }

    /**
     * Besides the positive id checks, a non-null indices array is required; it is passed on as is.
     */
    public void addMultiArrayElementFixup(long arrayToBeFixed,
                                          int[] indices,
                                          long objectRequired) {

        if (arrayToBeFixed <= 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("arrayToBeFixed", "The arrayToBeFixed parameter is less than or equal to zero");
        }

        if (objectRequired <= 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("objectRequired", "The objectRequired parameter is less than or equal to zero");
        }

        if (indices == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("indices");
        }

        applyFixup(new IntArrayPutOp(
                getOrCreateEntry(arrayToBeFixed),
                indices,
                getOrCreateEntry(objectRequired)));
    }

    /**
     * Like addMemberFixup, but the member is named by a string, which must be non-null.
     */
    public void addFieldFixup(long objectToBeFixed,
                              String memberName,
                              long objectRequired) {
        if (objectToBeFixed <= 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("objectToBeFixed", "The objectToBeFixed parameter is less than or equal to zero");
        }

        if (objectRequired <= 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("objectRequired", "The objectRequired parameter is less than or equal to zero");
        }

        if (memberName == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("memberName");
        }

        applyFixup(new DctTransform(
                getOrCreateEntry(objectToBeFixed),
                memberName,
                getOrCreateEntry(objectRequired)));
    }

    /**
     * Creates the record if needed, stores the type info, containing object id, member and indices
     * on it, and then registers obj; parentID is stored as given with no range check.
     */
    public void registerObject(Object obj,
                               long objectID,
                               Bundle2 typeInfo,
                               long parentID,
                               app.forms.core.platform.runtime.reflection.ReflectElement memberInfo,
                               int[] indices) {
        // Register an object.  First do some validation.

        // Validate obj.
        if (obj == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("obj", "The obj parameter is null.");
        }

        // Validate objectID.
        if (objectID <= 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("objectID",
                    "The objectID parameter is less than or equal to zero");
        }

        // Returns the placeholder a fixup may already have made for this id, so fixups added
        // before registration end up attached to this same record.
        AnimationRenderer record = getOrCreateEntry(objectID);
        record.info = typeInfo;
        record.containerId = parentID;
        record.member = memberInfo;
        record.arrayIndex = indices;
        register(obj, record);
    }

    /**
     * Meant to run after resolveFixups has filled both lists; each is walked from last to first,
     * so objects resolved later are completed first, and every field observer runs before any
     * onFixupsComplete call.
     */
    public void completeAll() {
        for (int i = fieldFixups.size() - 1; i >= 0; --i) {
            Object element = ((AnimationRenderer) fieldFixups.get(i)).originalObject;
            AnnotationRegistry ti = AnnotationRegistry.getInstance(ReferenceUtil.classOf(element));
            // Each element gets its own copy of the context, and process receives a further copy
            // of it.
            StateBox state = context.copy();
            AnnotationRegistry.process(ti.observersFourth, element, state.copy());
        }
        for (int i = surrogateFixups.size() - 1; i >= 0; --i) {
            Object element = ((AnimationRenderer) surrogateFixups.get(i)).originalObject;
            Container2 pp = null;
            if (element instanceof Container2)
                pp = (Container2) element;
            if (pp != null)
                pp.onFixupsComplete(this);
        }

    }

    /**
     * Runs the observersThird handlers for obj's type with a copy of the context; it needs no
     * record, so it works on any object.
     */
    public void completeObject(Object obj) {
        AnnotationRegistry ti = AnnotationRegistry.getInstance(ReferenceUtil.classOf(obj));
        StateBox state = context.copy();
        AnnotationRegistry.process(ti.observersThird, obj, state.copy());
    }

    /**
     * Outside resolution an unseen id gets a placeholder record; during resolveFixups it throws
     * both for a missing id and for a record that exists but was never registered.
     */
    final AnimationRenderer getOrCreateEntry(long id) {

        AnimationRenderer record = (AnimationRenderer) entries.getItem(id);

        if (record == null) {
            if (resolving)
                throw new vendor.shared.bundle.core.compat.dotnet.system.runtime.serialization.SerializationException(StringUtils2.concatObjects(
                        "The object with Id ", Long.valueOf(id), " has not been registered"));
            // A new record carries only its id; register fills in the object and status later.
            record = new AnimationRenderer();
            record.objectId = id;
            entries.set(id, record);
        }

        if (!record.isRegistered() && resolving)
            throw new vendor.shared.bundle.core.compat.dotnet.system.runtime.serialization.SerializationException(StringUtils2.concatObjects(
                    "The object with Id ", Long.valueOf(id), " has not been registered"));

        return record;
    }
}
