package pdf.catalog;

import app.forms.runtime.core.system.ArrayUtils;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.core.util.base.Coercions;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

/**
 * Base implementation of the PDF NameTree object.
 */
abstract class NameTreeNode extends IndirectReference implements ContentNode {
  /**
   * Filled by getChildren when empty and reused until delete clears it; only read or written while
   * holding lock.
   */
  private Pair[] entries;

    /**
     * The object used as synchronization primitive to lock access from multiple threads
     * to shared entries variable.
     */
  private Object lock = new Object();

  NameTreeNode(PdfStringObject obj) {
    super(obj, obj.getObjectNumber(), obj.getGeneration());
  }

  /**
     * Creates a proper instance of the child for this tree.
     *
   * @return {@code ContentNode} an object reference to the newly created child node.
     */
    protected abstract ContentNode createChild(PdfStringObject direction);

    /**
     * Parses all key-value pairs and returns them as an array.
     * Will return {@code null} if document doe not contains corresponding node.
     */
  @Override
  public Pair[] getChildren() {
        synchronized (lock) {
            // Parses only when nothing is cached and the tree key exists; otherwise returns the
            // cached array, or null when the key is absent.
            if (this.entries == null && this.getDict().containsKey(this.getTreeKey())) {
                Class type = Pair.class;
                SequenceNode seq = this.getDict().getValueOf(this.getTreeKey()).asArray();
                // The array alternates key and value, so an entry count of 7 gives 3 pairs and the
                // trailing unpaired item is dropped.
                Pair[] pairs = (Pair[]) ArrayUtils.createArray(type, seq.getCount() / 2);

                for (int index = 0; index < seq.getCount() / 2; index++) {
                    // Pair i reads its key at 2*i and its value at 2*i+1, e.g. pair 2 uses items 4
                    // and 5.
                    int key_position = index << 1;
                    pairs[index] = new Pair(
                            seq.getNodeAt(key_position),
                            seq.getNodeAt(key_position + 1));
                }

                this.entries = pairs;
            }

            return this.entries;
        }
    }

    /**
     * Removes the key/value pair at the given index together with the
     * object referenced by the value's EF/F entry.
     */
    public void delete(int index) {
     synchronized (lock) {
      // Always edits the "Names" array, whatever getTreeKey returns.
      NodeList2 nodes = Coercions.castOrNull(this.getDict().getItem("Names").getValue(), NodeList2.class);

      int keyIndex = (index << 1);
    int valueIndex = keyIndex + 1;

      // Follows value -> EF dictionary -> F entry to find the object that is registered with the
      // cross-reference table.
      PdfStringObject value = Coercions.castOrNull(
          Coercions.castOrNull(
              Coercions.castOrNull(nodes.get(valueIndex), PdfStringObject.class)
              .asDictionary().getItem("EF"), PdfDictionary.class)
              .getItem("F"),
          PdfStringObject.class);

    this.getXref().registerObject(value);

    // The value is removed before the key because removing the key first would shift the value
    // down to keyIndex.
    nodes.removeAt(valueIndex);
    nodes.removeAt(keyIndex);
    this.entries = null;
     }
}

    /**
     * Wraps current object as {@code PdfDictionary} object.
   * @return {@code PdfDictionary} an object reference to the internal dictionary object.
     */
    final protected PdfDictionary getDict() {
        return Coercions.castOrNull(this.getValue(), PdfDictionary.class);
    }

    /**
     * Returns array of the descendant nodes.
     * Will return {@code null} if node does not contains any children.
     */
    @Override
    public ContentNode[] getChildNodes() {
      SequenceNode seq;

        // A node without "Kids" has no descendants and yields null rather than an empty array.
        if (getDict().containsKey("Kids")) {
            seq = getDict().getValueOf("Kids").asArray();
        } else {
            seq = null;
        }

        if (seq == null) {
        return null;
    }

      ContentNode[] children = new ContentNode[seq.getCount()];
    for (int i = 0; i < seq.getCount(); i++) {
      // Each kid is wrapped through createChild, so the subclass decides the child type.
      children[i] = this.createChild(seq.getNodeAt(i).getReference());
    }

        return children;
    }

    /**
     * Returns name of the key, which links to tree root.
     */
    protected abstract String getTreeKey();
}
