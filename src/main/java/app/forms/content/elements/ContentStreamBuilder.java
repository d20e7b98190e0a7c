/*
 * Replays a 1-based list of content stream operators into a running graphics state, and turns each
 * text-showing operator into an Element2 run collected in runList. Forms drawn with Do are
 * processed by a child builder whose runs are merged into this one. Operator positions are held in
 * OperationRef objects that share one edits log and replay later insertions and deletions lazily,
 * so a ref stays usable while insertOperation, insertAfter, createRun and removeOperation change
 * the list. Each of those changes ends in flushPending, which is held back while beginNesting
 * calls are open and runs once from the matching outermost endNesting.
 */
package app.forms.content.elements;

import app.forms.XForm;
import app.forms.ContentElement;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.lang.core.CacheStorage.ArrayStack;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.fonts.core.AffineTransform2;
import app.pdf.core.engine.streams.StreamUpdater;
import app.forms.PageResources;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

import java.util.Iterator;

/**
 * The runtime context for a string of content elements (operators and their operands)
 * contained in a content stream.
 */

public final class ContentStreamBuilder implements app.pdf.resources.Sized  {

        /**
         * Represents a reference to an operator in a content stream that can maintain
         * its original index even after insertions or deletions before it.</summary>
         */
        public static final class OperationRef
        {
                /**
                 * Initializes a new <see cref="OperationRef"/> instance.</summary>
                 * @param op The content element instance whose index to track.</param>
                 * @param index The current index of the element.</param>
                 * @param edits The list of edits made to the stream.</param>
                 */
                public OperationRef(ContentElement op, int index, NodeList2 edits)
                {
                        this.operation = op;
                        this.index = index;
                        this.edits = edits;
                        // The cursor starts at the last edit already logged, so edits made before
                        // this ref existed are never applied to it; the index passed in must
                        // already reflect them.
                        editCursor = this.edits.size() - 1;
                }
                /**
                 * Position in the shared edits list of the last edit already folded into index;
                 * getIndex replays only the entries after it.
                 */
                private int editCursor = -1;

                /**
                 * Gets the current index of the operation.</summary>
                 */
                public final int getIndex()
                {
                        // Replays each newly logged edit once and advances editCursor past it, so
                        // repeated calls are cheap and never apply an edit twice. An edit at or
                        // before the tracked index shifts it by one. A ref at 5 becomes 6 after an
                        // insertion at 3 or at 5, stays 5 after an insertion at 6, and becomes 4
                        // after a deletion at 2. Edits whose target is this ref are skipped,
                        // because they record this ref's own insertion or removal.
                        if (editCursor < this.edits.size() - 1) {
                                for (int ci = editCursor + 1; ci <= this.edits.size() - 1; ci++) {
                                        editCursor++;
                                        IndexEdit edit = (IndexEdit) this.edits.get(ci);
                                        if (edit.target != this) {
                                                if (edit.insert) {
                                                        if (index >= edit.index) {
                                                                index++;
                                                        }
                                                } else {
                                                        if (index >= edit.index) {
                                                                index--;
                                                        }
                                                }
                                        }
                                }
                        }
                        return index;
                }

                /**
                 * Gets the content stream operator.</summary>
                 */
                public ContentElement operation;

                /** Tracks the original index of the operator in the stream. */
                private int index;

                /** Tracks the set of edits resulting from additions or deletions to the stream. */
                private NodeList2 edits;
        }

        /** Represents a change in the index of an operator in a content stream. */
        static final class IndexEdit
        {
                /**
                 * Initializes a new <see cref="IndexEdit"/> instance.</summary>
                 * @param index The index of the insertion or deletion.</param>
                 * @param target The operator ref which initiated the edit.</param>
                 * @param insert True if the change represents an insertion; false for deletion.</param>
                 */
                public IndexEdit(int index, OperationRef target, boolean insert)
                {
                        // The edit is appended to the shared log after the operator list has
                        // changed; getIndex compares target by identity to exclude the ref that
                        // caused it.
                        this.index = index;
                        this.insert = insert;
                        this.target = target;
                }

                /** The index of the edit that occurred. */
                public int index;

                /** Whether this edit represents an insertion or a deletion. */
                public boolean insert;

                /** An operation reference node that triggered the edit. */
                public OperationRef target;
        }

        /**
         * A name's position in this list is its case number in the switch in processOperations
         * (BDC is 0, w is 28). Adding, removing or reordering names here must be matched there. A
         * lookup result outside 0 to 28 matches no case and leaves the state untouched.
         */
        private static final app.forms.core.util.base.StringIndex operatorNames = new app.forms.core.util.base.StringIndex(
                "BDC",
                "BMC",
                "EMC",
                "BT",
                "ET",
                "Tf",
                "Tj",
                "TJ",
                "'",
                "\"",
                "cm",
                "Tm",
                "Tc",
                "Tr",
                "Td",
                "TD",
                "T*",
                "TL",
                "Tw",
                "Tz",
                "Do",
                "rg",
                "k",
                "g",
                "sc",
                "scn",
                "Q",
                "q",
                "w"
        );

        /**
         * Starts from a fresh GraphicState. The private overload also takes an inherited state,
         * which processOperations uses for forms drawn with Do.
         */
        public ContentStreamBuilder(app.forms.CatalogChangeListener operations, PageResources resources, AffineTransform2 basePathMatrix,
                AffineTransform2 baseClipPath)
        {
                this(operations, resources, basePathMatrix, baseClipPath, null);
        }

        /**
         * Initializes a new <see cref="ContentStreamBuilder"/> instance.</summary>
         * @param operations The list of operations to parse.</param>
         * @param resources The resources associated with the page or form that uses the stream.</param>
         * @param basePathMatrix The transform of the initial page or form.</param>
         * @param baseClipPath The clip path of the initial page or form.</param>
         * @param transition The graphics state to start from, or null for a new one.</param>
         */
        private ContentStreamBuilder(app.forms.CatalogChangeListener operations, PageResources resources, AffineTransform2 basePathMatrix,
                AffineTransform2 baseClipPath, GraphicState transition)
        {
                this.operations = operations;
                this.resources = resources;

                // An inherited state replaces the fresh default and is used as given, so the Do
                // path passes graphicsState.copy() to keep the parent's state apart from the
                // child's.
                if (transition != null)
                        this.graphicsState = transition;

                // The page matrix and clip are applied only when both are non-null; the Do path
                // passes null for both, so a form keeps the inherited transform. The transform is
                // built from the matrix's array, so it is a separate AffineTransform2 instance
                // from the one stored as the path matrix.
                if (basePathMatrix != null && baseClipPath != null) {
                        this.graphicsState.setPathMatrix(basePathMatrix);
                        this.graphicsState.setClipPath(baseClipPath);
                        this.graphicsState.setTransform(new AffineTransform2(basePathMatrix.toArray()));
                }

                // The snapshot is taken after setup. createRun resets graphicsState to a copy of
                // it when it first wraps the stream in save and restore operators.
                this.baseState = this.graphicsState.copy();
        }

        /** Gets or sets a reference to the resources associated with the form or page. */
        PageResources resources;

        /**
         * The running state that processOperations updates. q pushes a copy of it on stateStack,
         * and Q replaces it with the popped one.
         */
        private GraphicState graphicsState = new GraphicState();

        private GraphicState baseState;

        /**
         * Child builders for forms drawn by Do, keyed by the OperationRef of the Do operator.
         */
        private HashTable2 subStreams = new HashTable2();

        /**
         * The shared log of insertions and deletions. Every OperationRef made by this builder
         * holds this same list and a cursor into it, so entries are only ever appended.
         */
        private NodeList2 edits = new NodeList2();

        /**
         * Index of the most recent BT. addTextRun uses it for each run's end ref.
         */
        private int blockStart;

        /**
         * Reset to 0 at each BT and set to the ET's index at each ET.
         */
        private int markIndex;

        /**
         * Saved graphics states. Q on an empty stack leaves the current state in place.
         */
        private ArrayStack stateStack = new ArrayStack();

        /**
         * Runs created since the last BT. At ET each of them gets startPoint set to a ref to that
         * ET, and the next BT starts a new list.
         */
        private NodeList2 pendingRuns = new NodeList2();

        /**
         * One StreamUpdater for each open BDC or BMC. The top one is given every new run, and EMC
         * pops it only when the stack is not empty.
         */
        private ArrayStack groupStack = new ArrayStack();

        /**
         * Gets the operator set for this content stream.</summary>
         */
        public app.forms.CatalogChangeListener operations;

        /**
         * Text runs added since the current text position was last set.</summary>
         */
        private NodeList2 currentRuns = new NodeList2();

        private int pendingIndex = -1;

        /**
         * Set by the first createRun, so its save and restore wrapping is attempted only once per
         * builder.
         */
        private boolean initialized;

        /**
         * ActualText from the latest BDC that carried one. Each BDC and EMC clears it; every new
         * run receives it, and it is then replaced with that run's label.
         */
        private String actualText = null;

        /**
         * Shared by reference with every run created and with callers of getFontContext.
         */
        private Element2.Options fontContext = new Element2.Options();

        /**
         * Number of open beginNesting calls. While it is positive, flushPending only counts the
         * request.
         */
        private int nestingDepth;

        /**
         * Flush requests made while nested. endNesting runs a single flush for all of them.
         */
        private int deferredFlushes;

        /**
         * The flushing flag is checked both before and after taking this lock and stays true for
         * the whole flush. The insertOperation and insertAfter calls made inside the flush
         * therefore return from their own flushPending without flushing again.
         */
        private Object lock = new Object();

        private boolean flushing;

        /**
         * Sets an absolute text position and clears currentRuns, so the next run starts at this
         * point instead of after the widths of earlier runs.
         */
        private void moveTo(double x, double y)
        {
                graphicsState.setArcStart(x);
                graphicsState.setArcEnd(y);
                currentRuns.clear();
        }


        /// <summary>
        /// Offsets the current text position and starts a new set of current runs.
        /// </summary>
        /// <param name="x">The horizontal offset from the current position.</param>
        /// <param name="y">The vertical offset from the current position.</param>
        private void offsetPosition(double x, double y)
        {
                // Callers pass offsets already mapped through the current transform and then
                // fontContext (Td, TD, T*, ' and ").
                graphicsState.setArcStart(graphicsState.getArcStart() + x);
                graphicsState.setArcEnd(graphicsState.getArcEnd() + y);
                currentRuns.clear();
        }

        private void addTextRun(OperationRef opRef)
        {
                // The run's start ref points at the showing operator, and its end ref points at
                // blockStart (the latest BT) while carrying the same operator.
                int groupIndex = opRef.getIndex();
                int runIndex = blockStart;

                ContentElement op = opRef.operation;


                GraphicState gs = graphicsState;

                double width = 0;

                // Sums the widths of the runs shown since the position was last set, so Tj and TJ
                // runs after one Td sit end to end. With earlier runs 12 and 30 wide, a new run
                // starts at x + 42. The y coordinate is not advanced.
                if (currentRuns.size() > 0) {
                        Iterator iterator = currentRuns.iterator();
                        while (iterator.hasNext()) {
                                width += ((Element2) iterator.next()).measureRange(true);
                        }
                }

                OperationRef start = newOperationRef(groupIndex, op);
                OperationRef end = newOperationRef(runIndex, op);

                StreamUpdater topGroup = groupStack.size() > 0 ? (StreamUpdater)groupStack.peek() : null;

                // The run receives a copy of the state, so later operators cannot change the state
                // it was built with.
                Element2 run = Element2.create(actualText, start, end, this,
                        resources.fontDict, topGroup, gs.getArcStart() + width,
                        gs.getArcEnd() + 0, gs.copy(), fontContext);

                // The next run receives this run's label as its actualText.
                actualText = run.getLabel();

                if (topGroup != null)
                        topGroup.update(run);

                // The run goes into four lists: recentRuns and runList for callers, currentRuns
                // for the width offsets above, and pendingRuns so the next ET can set its
                // startPoint.
                recentRuns.add4(run);
                runList.add4(run);
                currentRuns.add(run);
                pendingRuns.add(run);
        }

        /**
         * Inserts at a 1-based index and shifts later operators up by one. The insertion edit
         * moves existing refs at or after index up by one. The returned ref is made before the
         * edit is logged and is that edit's target, so it keeps index.
         */
        public final OperationRef insertOperation(int index, ContentElement operation)
        {
                operations.insert(index, operation);
                OperationRef opRef = newOperationRef(index, operation);
                edits.add(new IndexEdit(index, opRef, true/* insert */));
                flushPending();

                return opRef;
        }

        /**
         * Gets the number of index-based entries currently in the collection.
         * @returns The number of index-based entries currently in the collection.</returns>
         */
        @Override
        public final int size11()
        {
                // Operator indices run from 1 to this value, which is the range getOperation
                // accepts.
                return operations.size();
        }

        final void flushPending()
        {
                // The unsynchronized check skips the lock during a flush already in progress; the
                // check repeated under the lock keeps two threads from flushing at once.
                if (!flushing) {
                        synchronized (lock) {
                                if (!flushing) {
                                        // Between beginNesting and endNesting the request is only
                                        // counted, and endNesting later runs one flush for all of
                                        // them.
                                        if (nestingDepth > 0) {
                                                deferredFlushes++;
                                        } else {


                                                flushing = true;

                                                // When either SaveState at index 1 or RestoreState
                                                // at the last index is missing, a SaveState is
                                                // inserted at 1 and a RestoreState after the last
                                                // operator. Both go through the edit-logging
                                                // methods, so existing refs shift to match.
                                                // Otherwise, and for an empty list, appendNode is
                                                // called.
                                                if (operations.size() > 0) {


                                                        if (!(operations.getAt(1) instanceof ContentElement.SaveState) ||
                                                                !(operations.getAt(operations.size()) instanceof ContentElement.RestoreState)) {
                                                                boolean cleanup = false;

                                                                try {
                                                                        operations.clear();
                                                                        // cleanup becomes true only after clear() returns,
                                                                        // so the finally block calls normalize only in that
                                                                        // case, even if an insert throws.
                                                                        cleanup = true;
                                                                        this.insertOperation(1, ContentElement.wrap(new ContentElement.SaveState()));

                                                                        this.insertAfter(operations.size(), ContentElement.wrap(new ContentElement.RestoreState()));


                                                                } finally {
                                                                        if (cleanup)
                                                                                operations.normalize();
                                                                }
                                                        } else {
                                                                operations.appendNode();
                                                        }
                                                } else {
                                                        operations.appendNode();
                                                }

                                                flushing = false;
                                        }
                                }

                        }
                }
        }

        /**
         * Creates a content stream operator and inserts it after the operator at the given index.</summary>
         * @param index The index of the operator to insert after. At or past the end of the stream, the operation is appended.</param>
         * @param operation The operation to insert.</param>
         * @returns An <see cref="OperationRef"/> that can be used to reference the inserted operator.</returns>
         */
        public final OperationRef insertAfter(int index, ContentElement operation)
        {
                // With 4 operators, insertAfter(2) inserts at 3 and returns a ref at 3.
                // insertAfter(4) or any larger index appends and returns a ref at 5, the size
                // after the add.
                if (index < operations.size()) {
                        operations.insert(index + 1, operation);
                        index = index + 1;
                } else {
                        operations.add(operation);
                        index = operations.size();
                }

                OperationRef opRef = newOperationRef(index, operation);
                // The edit is logged at the operator's final index, so older refs at or after it
                // move up by one.
                edits.add(new IndexEdit(index, opRef, true/* insert */));
                flushPending();

                return opRef;
        }

        /**
         * Gets a <see cref="ContentElement"/> that represents the specified operator
         * or returns null if the operator is not in the collection.</summary>
         * @param index The index of the operation to get.</param>
         * @returns The operator at the specified index.</returns>
         */
        public final ContentElement getOperation(int index)
        {
                // Indices of 0 or below, or past the end, return null rather than throwing.
                if (index >= 1 && index <= operations.size())
                        return operations.getAt(index);
                else
                        return null;
        }

        final void refresh()
        {
                flushPending();
        }

        // Smallest index at which createRun appended a text object
        private int cursorIndex = 1;

        public final Element2 createRun()
        {
                // The rendering mode is read before any reset, so the Tr pair appended below
                // restores the mode that was in force.
                int mode = graphicsState.getRepeatCount();

                if (!initialized) {
                        // Wrapping here happens only when both brackets are missing, and the state
                        // is then reset from baseState. The inserts are made directly on
                        // operations, so they log no edits.
                        if (operations.size() > 0 &&
                                !(operations.getAt(1) instanceof ContentElement.SaveState) &&
                                !(operations.getAt(operations.size()) instanceof ContentElement.RestoreState)) {
                                operations.insert(1, ContentElement.wrap(new ContentElement.SaveState()));
                                operations.add(ContentElement.wrap(new ContentElement.RestoreState()));
                                graphicsState = baseState.copy();
                        }
                        initialized = true;
                }

                // The new text block is always appended at the end of the stream, so it never
                // moves operators that refs already point to.
                ContentElement partialOp = ContentElement.wrap(new ContentElement.BeginText());

                operations.add(partialOp);

                // Each ref is made from the size right after its add, so it holds the index just
                // appended. These appends log no edits, which leaves older refs correct because
                // nothing before them moved.
                OperationRef partialBlock = newOperationRef(operations.size(), partialOp);

                // If we currently have an active rendering mode, reset it
                if (mode != 0)
                        // Append a content segment with only a rendering mode 0 element
                        operations.add(ContentElement.wrap(new ContentElement.SetRenderMode(0)));

                // With mode 2 and 10 operators already present, the block is BT at 11, Tr 0 at 12,
                // Tj at 13, Tr 2 at 14 and ET at 15. With mode 0 it is BT 11, Tj 12, ET 13.
                ContentElement openOp = ContentElement.wrapAt(-1,
                        new ContentElement.ShowText(app.forms.pdf.engine.factory.PdfObjectFactory.createNameAndDocument("", resources.fontDict)));

                operations.add(openOp);

                OperationRef openBlock = newOperationRef(operations.size(), openOp);

                // Restore the active rendering mode, if any
                if (mode != 0)
                        operations.add(ContentElement.wrap(new ContentElement.SetRenderMode(mode)));

                ContentElement closeOp = ContentElement.wrap(new ContentElement.EndText());

                operations.add(closeOp);

                OperationRef close = newOperationRef(operations.size(), closeOp);

                flushPending();

                StreamUpdater topGroup = groupStack.size() > 0 ? (StreamUpdater)groupStack.peek() : null;

                // As in addTextRun, the start ref is the text operator and the end ref is the BT.
                // The run starts at offset 0, 0 with a copy of the current state.
                Element2 run = Element2.create(actualText, openBlock, partialBlock,
                        this, resources.fontDict, topGroup, 0, 0, graphicsState.copy(), fontContext);

                if (topGroup != null)
                        topGroup.update(run);

                // startPoint is set to the ET ref here, because this block is not replayed through
                // the ET case that sets it for parsed runs.
                run.startPoint = close;

                // The initial value 1 acts as unset, so the first call always records its BT
                // index; later calls keep the smallest BT index seen. Example: BT blocks at 11 and
                // then 16 leave cursorIndex at 11.
                if (this.cursorIndex == 1 || this.cursorIndex > partialBlock.getIndex())
                        this.cursorIndex = partialBlock.getIndex();

                return run;
        }

        /**
         * Must be balanced by endNesting. Flushes requested in between are deferred, not lost.
         */
        public final void beginNesting()
        {
                nestingDepth++;
                operations.clear();
        }

        public final Element2.Options getFontContext()
        {
                return fontContext;
        }

        private ResizableList<Element2> recentRuns = new ResizableList<Element2>();

        /**
         * All refs share edits, so each sees the insertions and deletions logged through any other
         * ref made after it.
         */
        final OperationRef newOperationRef(int index, ContentElement operation)
        {
                return new OperationRef(operation, index, edits);
        }

        public final void endNesting()
        {
                // Because of the predecrement, only the outermost endNesting flushes. One flush
                // stands in for any number of deferred requests, and the counter is then reset.
                // normalize runs on every call.
                if (--nestingDepth == 0 && deferredFlushes > 0) {
                        flushPending();
                        deferredFlushes = 0;
                }

                operations.normalize();
        }


        public final void processOperations()
        {
                try {
                        operations.clear();
                        // Wrapping follows the same rule as flushPending: it happens when either
                        // bracket is missing, and it goes through the edit-logging methods.
                        if (operations.size() > 0 &&
                                (!(operations.getAt(1) instanceof ContentElement.SaveState) ||
                                !(operations.getAt(operations.size()) instanceof ContentElement.RestoreState))) {
                                this.insertOperation(1, ContentElement.wrap(new ContentElement.SaveState()));

                                this.insertAfter(operations.size(), ContentElement.wrap(new ContentElement.RestoreState()));

                        }
                } finally {
                        // pathKeys runs even if wrapping throws.
                        operations.pathKeys();
                }


                // Indices are 1-based, and size is re-read on every pass. Refs made in the loop
                // take the current index and track only edits logged after they are made.
                for(int index = 1 ; index <= operations.size() ; index ++ ){

                        ContentElement op = operations.getAt(index);
                        int opIndex = operatorNames.indexOf(op.getOperator());
                        ArrayStack stack = null;
                        OperationRef operationRef;

                        switch (opIndex) {
                                case 0: // BDC
                                        actualText = null;

                                        // Operands after the first are scanned for dictionaries.
                                        // When several carry ActualText the last one wins, and a
                                        // BDC with only a tag leaves actualText null.
                                        if (op.getOperands().size() > 1) {
                                                PdfObject props = null;
                                                PdfDictionary dict = null;

                                                for (int c = 1; c < op.getOperands().size(); c++)
                                                        if ((props = Coercions.castOrNull(op.getOperands().get(c).getValue(), PdfObject.class)) != null &&
                                                                props.isDictionary()) {
                                                                dict = props.asDictionary();

                                                                if (dict.containsKey("ActualText"))
                                                                        actualText = dict.getItem("ActualText").asString().getText();
                                                        }
                                        }

                                        // Both BDC and BMC open a group, so each is balanced by
                                        // the pop in EMC.
                                        stack = groupStack;
                                        stack.push(new StreamUpdater());
                                        break;

                                case 1: //BMC

                                        stack = groupStack;
                                        stack.push(new StreamUpdater());
                                        break;

                                case 2: //EMC

                                        actualText = null;
                                        if (groupStack.size() > 0) {
                                                groupStack.pop();
                                        }
                                        break;

                                case 3: //BT

                                        // Records where the text block begins, for the end refs
                                        // made by addTextRun.
                                        blockStart = index;
                                        markIndex = 0;

                                        // The text position starts at elements 4 and 5 of the
                                        // current transform's array.
                                        moveTo(graphicsState.getTransform().toArray()[4] + 0, graphicsState.getTransform().toArray()[5] + 0);

                                        // Runs shown before this BT are dropped from the list, so
                                        // the next ET sets startPoint only on runs from this
                                        // block.
                                        pendingRuns = new NodeList2();

                                        break;

                                case 4: //ET
                                        // Every run shown since the matching BT is tied to this ET
                                        // through one shared ref.
                                        markIndex = index;
                                        operationRef = new OperationRef(op, index, edits);
                                        Iterator pending = pendingRuns.iterator();
                                        while (pending.hasNext())
                                                ((Element2) pending.next()).startPoint = operationRef;

                                        break;

                                case 5: //Tf
                                        // Operand 0 is the font resource name and operand 1 the
                                        // size. The font is looked up by that name in the page or
                                        // form resources.
                                        String name = op.getOperands().get(0).toString();
                                        double size = op.getOperands().get(1).toDouble();

                                        graphicsState.setText(name);
                                        graphicsState.setFont(resources.getFont().getFont(name).getPeer());
                                        graphicsState.setWidth((float)size);

                                        break;

                                case 6: //Tj
                                        // Tj and TJ both add a run at the current position and are
                                        // otherwise handled the same way.
                                        operationRef = new OperationRef(op, index, edits);

                                        addTextRun(operationRef);
                                        break;

                                case 7: //TJ
                                        operationRef = new OperationRef(op, index, edits);

                                        addTextRun(operationRef);
                                        break;

                                case 8: // '
                                        // Move to next line and show text

                                        double dx = 0;
                                        // Uses the stored leading, negated, mapped through the
                                        // transform and then fontContext exactly as T* does, and
                                        // then adds a run. With a leading of 14 the unmapped
                                        // offset is (0, -14).
                                        double dy = -graphicsState.getDashOffset();


                                        double[] outX = { 0 }, outY = { 0 };

                                        graphicsState.getTransform().transformVector(dx, dy, outX, outY);

                                        dx = outX[0];
                                        dy = outY[0];

                                        graphicsState.fontContext().transformVector(dx, dy, outX, outY);

                                        offsetPosition(outX[0], outY[0]);

                                        operationRef = new OperationRef(op, index, edits);

                                        addTextRun(operationRef);

                                        break;

                                case 9: // "
                                        // Move to next line and show text with specified word and character spacing

                                        graphicsState.setOpacity((float)op.getOperands().get(0).toDouble());
                                        graphicsState.setStartX((float)op.getOperands().get(0).toDouble());

                                        outX = new double[] { 0 };
                                        outY = new double[] { 0 };

                                        // The line move matches T*: (0, -leading) is mapped
                                        // through the transform and then fontContext.
                                        graphicsState.getTransform().transformVector(0, -graphicsState.getDashOffset(), outX, outY);

                                        dx = outX[0];
                                        dy = outY[0];

                                        graphicsState.fontContext().transformVector(dx, dy, outX, outY);

                                        offsetPosition(outX[0], outY[0]);

                                        operationRef = new OperationRef(op, index, edits);

                                        addTextRun(operationRef);

                                        break;

                                case 10: //cm
                                        // Update current transformation matrix (CTM)
                                        double[] matrix = new double[6];
                                        // Missing operands stay 0 and extra ones are ignored. The
                                        // operand matrix is multiplied with the current transform,
                                        // and the product replaces it.
                                        for (int i = 0; i < op.getOperands().size() && i < matrix.length; i++)
                                                matrix[i] = op.getOperands().get(i).toDouble();

                                        AffineTransform2 transform = new AffineTransform2(matrix);

                                        graphicsState.setTransform(transform.multiply(graphicsState.getTransform()));

                                        break;

                                case 11: //Tm
                                        double[] elements = new double[6];

                                        for (int i = 0; i < op.getOperands().size() && i < elements.length; i++)
                                                elements[i] = op.getOperands().get(i).toDouble();

                                        // The six operands, with missing ones left 0, become the
                                        // base transform before the position is recomputed.
                                        graphicsState.setBaseTransform(new AffineTransform2(elements));

                                        outX = new double[] {0};
                                        outY = new double[] {0};

                                        // The new position is fontContext's elements 4 and 5,
                                        // mapped through the current transform as a point and set
                                        // absolutely by moveTo, which also clears currentRuns.
                                        graphicsState.getTransform().transformPoint(
                                                graphicsState.fontContext().toArray()[4],
                                                graphicsState.fontContext().toArray()[5],
                                                outX, outY);

                                        moveTo(outX[0], outY[0]);

                                        break;

                                case 12: //Tc
                                        // Set character spacing
                                        graphicsState.setStartX((float)op.getOperands().get(0).toDouble());
                                        break;

                                case 13: //Tr
                                        // Set text rendering mode
                                        graphicsState.setRepeatCount(op.getOperands().get(0).toInt());
                                        break;

                                case 14: //Td
                                        // Moves to start of next line, offset from start of current line by (tx , ty)

                                        outX =  new double[] { 0 };
                                        outY = new double[] { 0 };

                                        // The two operands are mapped as a vector through the
                                        // transform and then fontContext before the position is
                                        // offset; currentRuns is cleared.
                                        graphicsState.getTransform().transformVector(
                                                op.getOperands().get(0).toDouble(),
                                                op.getOperands().get(1).toDouble(),
                                                outX, outY);

                                        dx = outX[0];
                                        dy = outY[0];

                                        graphicsState.fontContext().transformVector(dx, dy, outX, outY);

                                        offsetPosition(outX[0], outY[0]);


                                        break;

                                case 15: //TD
                                        // Move to next line with offset (Tx, Ty), set leading to -Ty
                                        dx = op.getOperands().get(0).toDouble();

                                        // The negated ty is stored as leading, so TD 0 -14 stores
                                        // 14. The offset passed on is then (tx, -14) before
                                        // mapping, the same vertical step a later T* or ' would
                                        // take.
                                        graphicsState.setDashOffset(-(float)op.getOperands().get(1).toDouble());

                                        outX = new double[] { 0 };
                                        outY = new double[] { 0 };

                                        graphicsState.getTransform().transformVector(dx, -graphicsState.getDashOffset(), outX, outY);

                                        dx = outX[0];
                                        dy = outY[0];

                                        graphicsState.fontContext().transformVector(dx, dy, outX, outY);

                                        dx = outX[0];
                                        dy = outY[0];

                                        offsetPosition(dx, dy);
                                        break;

                                case 16: //T*

                                        outX = new double[] { 0 };
                                        outY = new double[] { 0 };

                                        // The step is (0, -leading) before mapping. With no TL or
                                        // TD seen it uses the state's initial value.
                                        graphicsState.getTransform().transformVector(0, -graphicsState.getDashOffset(), outX, outY);

                                        dx = outX[0];
                                        dy = outY[0];

                                        graphicsState.fontContext().transformVector(dx, dy, outX, outY);

                                        dx = outX[0];
                                        dy = outY[0];

                                        offsetPosition(dx, dy);

                                        break;

                                case 17: //TL
                                        // Set text leading
                                        graphicsState.setDashOffset((float)op.getOperands().get(0).toDouble());
                                        break;

                                case 18: //Tw
                                        // Set word spacing
                                        graphicsState.setOpacity((float)op.getOperands().get(0).toDouble());
                                        break;

                                case 19: //Tz
                                        // Set horizontal text scaling
                                        graphicsState.setHeight((float)op.getOperands().get(0).toDouble());
                                        break;

                                case 20: //Do

                                        // The operator itself is cast to NameOperand, so a Do
                                        // element of another type throws ClassCastException here.
                                        ContentElement.NameOperand nameOperand = (ContentElement.NameOperand)op;
                                        XForm form = resources.getImageXObjects().getForm(nameOperand.getName());

                                        // A name that finds no form is skipped. The child uses the
                                        // form's resources when it has them and this builder's
                                        // otherwise, starts from a copy of the current state, and
                                        // is processed at once.
                                        if (form != null) {
                                                ContentStreamBuilder child;
                                                ((child = new ContentStreamBuilder(form.getContent(),
                                                        form.hasResources() ? form.getResources() : resources, /*matrix*/null, /*clip*/null, graphicsState.copy())
                                                        )).processOperations();

                                                // The child is stored under a ref to the Do
                                                // operator, and its runs are appended to this
                                                // builder's runList.
                                                operationRef = this.newOperationRef(index, op);
                                                subStreams.put2(operationRef, child);
                                                runList.addAllFrom(child.runList);
                                        }

                                        break;

                                case 21: //rg
                                        // The fill paint holds a ref to the colour operator so it
                                        // can be located later; the colour value goes through
                                        // setClipRegion.
                                        graphicsState.setFillPaint(newOperationRef(index, op));
                                        graphicsState.setClipRegion(new app.pdf.engine.model.color.RgbColor(
                                                op.getOperands().get(0).toDouble(),
                                                op.getOperands().get(1).toDouble(),
                                                op.getOperands().get(2).toDouble()));
                                        break;

                                case 22: //k
                                        // The four operands, in order, build a Rectangle2 colour
                                        // value.
                                        double a = op.getOperands().get(0).toDouble(),
                                                b = op.getOperands().get(1).toDouble(),
                                                yw = op.getOperands().get(2).toDouble(),
                                                xw = op.getOperands().get(3).toDouble();

                                        graphicsState.setFillPaint(newOperationRef(index, op));
                                        graphicsState.setClipRegion(new app.pdf.engine.model.color.Rectangle2(a, b, yw, xw));

                                        break;

                                case 23: //g
                                        graphicsState.setFillPaint(newOperationRef(index, op));
                                        graphicsState.setClipRegion(new app.pdf.engine.model.color.ScalarRange(op.getOperands().get(0).toDouble()));
                                        break;

                                // Set fill color with 3, 4 or 1 operands

                                case 24: //sc
                                case 25: //scn
                                        // The operand count selects the colour type: 3 builds
                                        // RgbColor, 4 builds Rectangle2 and 1 builds ScalarRange.
                                        // Any other count changes nothing.
                                        if (op.getOperands().size() == 3) {
                                                a = op.getOperands().get(0).toDouble();
                                                b = op.getOperands().get(1).toDouble();
                                                yw = op.getOperands().get(2).toDouble();

                                                graphicsState.setFillPaint(newOperationRef(index, op));
                                                graphicsState.setClipRegion(new app.pdf.engine.model.color.RgbColor(a, b, yw));

                                        } else if (op.getOperands().size() == 4) {
                                                a = op.getOperands().get(0).toDouble();
                                                b = op.getOperands().get(1).toDouble();
                                                yw = op.getOperands().get(2).toDouble();
                                                xw = op.getOperands().get(3).toDouble();

                                                graphicsState.setFillPaint(newOperationRef(index, op));
                                                graphicsState.setClipRegion(new app.pdf.engine.model.color.Rectangle2(a, b, yw, xw));

                                        } else if (op.getOperands().size() == 1) {
                                                a = op.getOperands().get(0).toDouble();

                                                graphicsState.setFillPaint(newOperationRef(index, op));
                                                graphicsState.setClipRegion(new app.pdf.engine.model.color.ScalarRange(a));

                                        }

                                        break;

                                case 26: //Q

                                        // A Q with no matching q is ignored.
                                        if (stateStack.size() > 0)
                                                graphicsState = (GraphicState)stateStack.pop();
                                        break;

                                case 27: //q
                                        stack = stateStack;
                                        // A copy is pushed, so changes after q do not alter the
                                        // saved state.
                                        stack.push(graphicsState.copy());
                                        break;

                                case 28: //w
                                        // Operand 0 is read as a float and stored with setScale.
                                        float width = op.getOperands().get(0).toFloat();
                                        graphicsState.setScale(width);
                                        break;
                        }
                }

        }


        final void removeOperation(OperationRef operationRef)
        {
                // The index is read before removal. The deletion edit names this ref as its
                // target, so the ref keeps its old index while refs after it move down by one.
                operations.removeAt(operationRef.getIndex());
                edits.add(new IndexEdit(operationRef.getIndex(), operationRef, false /* insert */));

                flushPending();
        }


        /**
         * Returns the field itself, not a copy. It holds runs added by addTextRun and runs merged
         * from Do forms.
         */
        public final ResizableList<Element2> getRunList()
        {
                return runList;
        }

        private ResizableList<Element2> runList = new ResizableList<Element2>();

}
