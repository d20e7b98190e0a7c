/*
 * Gives access to the embedded-file name tree under the document catalog's Names dictionary, so
 * entries can be iterated, counted, removed and deleted. getTree builds a NamesNode wrapper on
 * first use and keeps it, and keyed removals, counts and iteration all go through that wrapper.
 * Iteration yields TextStyle objects built from the tree's name entries and stops early when the
 * document's limit check reports too many items. loadNames walks the raw tree and turns direct
 * leaf values into indirect references.
 */
package app.forms;

import app.forms.pdf.Font2.CacheMap;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.core.util.base.Coercions;
import pdf.lib.core.model.nametree.NamesNode;
import engine.document.DocumentHandle;
import pdf.catalog.ContentNode;
import pdf.catalog.Pair;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

import java.util.Iterator;
import java.util.logging.Logger;

public class EmbeddedFiles implements Iterable<TextStyle> {

    private static final Logger LOG = Logger.getLogger(EmbeddedFiles.class.getName());

    /**
     * Cached wrapper over the EmbeddedFiles node; it stays null until getTree first runs and is
     * never rebuilt after that, even if the catalog's node changes.
     */
    private NamesNode embeddedFileTree;

    private Object lock = new Object();

    DocumentHandle document;

    static {
        // Records from this logger are not passed to parent handlers, so they only appear through
        // handlers attached to it directly.
        LOG.setUseParentHandlers(false);
    }

    /* Default ctor */
    EmbeddedFiles() { }


    EmbeddedFiles( final PdfDestination page ) {

        // Every catalog lookup in this class goes through this handle, so it must be set before
        // any other method runs.
        this.document = page.getPage();
    }


    /**
     * Recursively visits a name tree node. It descends into every Kids child first and then
     * processes this node's own Names array; objects that are not dictionaries are skipped.
     */
    private void collectNameEntries( final PdfObject arg ) {


        if ((arg.asDictionary() != null)) {
            if ( arg.asDictionary().containsKey( "Kids" ) ) {
                final Iterator iterator = arg.asDictionary().getItem( "Kids" ).asArray().iterator();
                while (iterator.hasNext())
                    this.collectNameEntries((PdfObject) iterator.next());
            }

            if ( arg.asDictionary().containsKey( "Names" ) ) {

                // Wrap direct values in indirect references
                final SequenceNode leaves = arg.asDictionary().getItem( "Names" ).asArray();

                PdfObject obj;

                // Name tree iteration goes by skipping index 0, and then incrementing by 2
                for (int w = 1; w < leaves.getCount(); w += 2) {

                    obj = leaves.getNodeAt( w );

                    // Only values without a reference are wrapped. The new IndirectReference takes
                    // the next object number from the node's cross-reference table and generation
                    // 0, holds the old value, and replaces it in place. For Names [(a) v1 (b) v2],
                    // w visits 1 and 3, so only v1 and v2 are checked.
                    if (obj.getReference() == null)
                        leaves.setAt(w, new IndirectReference(Coercions.castOrNull(arg, PdfObjectSource.class),
                                Coercions.castOrNull(arg, PdfObjectSource.class)
                                        .getXref().getNextObjectNumber(),
                                0, obj));
                }

            }
        }

    }



    /** The EmbeddedFiles name tree of the catalog's Names dictionary, or null when either is absent. */
    private ContentNode embeddedFilesNode() {
        pdf.catalog.PdfNamesView names = this.document.getCatalog().getNames();
        return names == null ? null : names.getEmbeddedFiles();
    }

    private NamesNode getTree() {

        // The wrapper is built from whatever embeddedFilesNode returns at this moment, which may
        // be null when the document has no embedded files.
        if ( this.embeddedFileTree == null )
            this.embeddedFileTree = new NamesNode( this.embeddedFilesNode() );

        return this.embeddedFileTree;
    }



    /**
     * Removes the file specifications referenced by the 'F' entries of the embedded files
     * in the given name tree node and, recursively, in its child nodes.
     *
     * @param node name tree node to process
     */
    private void removeFileSpecs( final ContentNode node ) {

        // Entries are visited from the last index down to 0, and then each child node is processed
        // the same way.
        if ( node.getChildren() != null ) {
            final Pair[] names = node.getChildren();
            for (int i = names.length - 1; i >= 0; i--) {

                // Get file specification reference to remove
                final PdfStringObject specification = names[i].getValue().asDictionary().
                        getValueOf( "EF" ).asDictionary().
                        getValueOf( "F" ).getReference();

                // Each entry is expected to carry an EF dictionary whose F is a reference; that
                // referenced object is registered with the cross-reference table.
                specification.getXref().registerObject( specification );
            }
        }

        // Iterate child nodes
        if ( node.getChildNodes() != null )
            for (final ContentNode child : node.getChildNodes())
                this.removeFileSpecs( child );

    }



    /**
     * Removes all embedded files at once. It first processes the file specifications of the whole
     * tree and then drops the EmbeddedFiles entry from the Names dictionary. It does nothing when
     * there is no such node.
     */
    public void delete() {

        if (this.embeddedFilesNode() != null) {

            // Remove file specifications
            this.removeFileSpecs( this.embeddedFilesNode() );

            // Remove the embeddedFile node from the names dictionary
            this.document.getCatalog().getNames().remove( "EmbeddedFiles" );
        }
    }



    /**
     * Removes the first leaf whose F value, read as text, contains match, and then also asks the
     * tree to remove a key equal to match. With leaves a (F report.pdf) and b (F notes.txt) and
     * match "rep", key a is removed, the loop stops, and the key "rep" is removed too.
     */
    public void delete( final String match ) {

        final CacheMap<String, PdfObject> leaves = this.getTree().getLeaves();

        final Iterator iterator = leaves.keySet().iterator();

        while (iterator.hasNext()) {

            final String s = (String) iterator.next();

            final PdfObject embeddedFileDictionary = leaves.get(s);

            // Leaves that are not dictionaries are passed over; a dictionary leaf is expected to
            // have an F item.
            if ( embeddedFileDictionary.asDictionary() != null )
                if ( StringUtils2.contains(embeddedFileDictionary.asDictionary().getItem("F").getValue().toString(), match)) {
                    this.remove(s);
                    // The loop stops at the first hit, so later leaves with matching text stay,
                    // and the key set is not iterated again after the removal.
                    break;
                }

        }


        this.getTree().remove( match );
    }



    public void remove( final String name ) {

        this.getTree().remove( name );
    }



    /**
     * Returns a fresh iterator starting at index 0 over the tree's name entries, or over an empty
     * list when the document has no EmbeddedFiles node.
     */
    @Override
    public ResettableIterator iterator() {

        final PdfObject names = this.embeddedFilesNode();

        final ResizableList<PdfObject> result;

        if ( names == null ) result = new ResizableList<>();

        else {

            Coercions.castOrNull(names.getValue(), PdfDictionary.class);

            result = this.getTree().getNameEntries();
        }

        return new NameTreeIterator( this, result);
    }



    /**
     * embeddedFilesNode must return non-null here, because its value is read directly.
     */
    final void loadNames() {

        this.collectNameEntries( Coercions.castOrNull(this.embeddedFilesNode().getValue(), PdfDictionary.class));
    }



    /**
     * Counts through the cached tree, so the first call also builds it.
     */
    public int size() {

        return this.getTree().getCount();
    }



    /**
     * Wraps each entry of a list in a TextStyle. index2 counts advances so that the document limit
     * can be checked against it.
     */
    static final class NameTreeIterator extends ResizableList.ListEnumerator {

        private int index2 = 0;
        private EmbeddedFiles outer;
        private ResizableList.ListEnumerator<PdfObject> entries;

        public NameTreeIterator(final EmbeddedFiles est, final ResizableList<PdfObject> leaves ) {

            this.outer = est;
            this.entries = leaves.getEnumerator();
        }


        @Override
        public final boolean hasNext() {

            // Iteration ends when the limit check fails for the next position. index2 is advanced
            // here and not in next, so calling hasNext twice without next counts twice.
            if (Document.exceedsLimitFor( this.outer.document, this.index2 + 1 ))
                return false;

            this.index2++;

            return this.entries.hasNext();
        }


        @Override
        public final Object next() {

            // The current index2 is checked against the document limit before the next entry is
            // taken.
            Document.ensureWithinLimit( this.outer.document, this.index2 );

            return new TextStyle( Coercions.castOrNull( this.entries.next(), PdfObject.class ) );
        }


        @Override
        public final void remove() {

            // Entries can only be removed through EmbeddedFiles.remove or delete.
            throw new UnsupportedOperationException();
        }


        @Override
        public final void reset() {

            // Both the counter and the underlying enumerator are rewound, so the limit count
            // starts again with the walk.
            this.index2 = 0;

            this.entries.reset();
        }
    }

}
