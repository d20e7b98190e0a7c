/*
 * A named node that numbers CodingLine children on top of a chain of parent nodes. On attach,
 * baseIndex is set to the parent's node count, so this node's children continue the parent's
 * numbering, and getChild walks up the chain for lower indices. build clears the node and then
 * runs an ArithmeticRegionDecoder on the reader, with an optional source node, via
 * decodeWithDictionary on this node.
 */
package app.forms.image.codec.core.decoder;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.SystemException;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.ResizableList;

public class ImageNode extends CodecMarker {
  private ImageNode parent;
  private String name;
  private int baseIndex;
  private ResizableList<CodecMarker> children = new ResizableList<CodecMarker>();

  public void setName(String value) {
    if (!StringUtils2.equalsSafe(name,
        value)) {
      name = value;
    }
  }

  // Returns the index assigned to the newly added child.
  final int addChild(CodingLine line) {
    // A line may only name a position that is already numbered. For example, with base 5 and 2
    // children the count is 7, so positions 0 to 6 pass, the child gets index 7, and the count
    // becomes 8.
    if (line.getPosition() >= getNodeCount()) {
      throw new ArgumentException("Image bad parent shape");
    }
    int i = baseIndex;
    i = children.size() + i;
    children.addItem(line);
    return i;
  }

  public int getNodeCount() {
    return baseIndex + children.size();
  }

  public CodingLine getChild(int index) {
    // With base 5, index 6 maps to children[1], while index 3 is passed on to the parent. Without
    // a parent, any index below the base throws.
    if (index >= baseIndex) {
      return (CodingLine) children.getAt(index - baseIndex);
    } else if (parent != null) {
      return parent.getChild(index);
    }
    throw new SystemException("Image bad number");
  }

  public void buildRoot(BinaryReader reader) {
    build(reader, null);
  }

  public String getName() {
    return name;
  }

  public ImageNode getParent() {
    return parent;
  }

  public void setParent(ImageNode newParent) {
    // Any change goes through attachTo without force, so attaching to a new parent throws if this
    // node already has children or a parent.
    if (parent != newParent) {
      attachTo(newParent,
          false);
    }
  }

  public void build(BinaryReader reader, ImageNode source) {
    // Detaching resets baseIndex to 0 and emptying the children means the decode starts numbering
    // from zero.
    clear();
    ArithmeticRegionDecoder decoder = new ArithmeticRegionDecoder();
    decoder.setSource(reader, source);
    decoder.decodeWithDictionary(this);
  }

  public int getBaseIndex() {
    return baseIndex;
  }

  public void clear() {
    setParent(null);
    children.clear();
  }

  // Own children are numbered after all nodes of the parent chain.
  public void attachTo(ImageNode newParent, boolean force) {
    int i = 0;
    if (newParent == null) {
      parent = null;
    } else {
      // With force, both checks are skipped, and any existing children are renumbered from the new
      // base.
      if (! force) {
        if (children.size() > 0) {
          throw new SystemException("Image cannot set");
        }
        if (parent != null) {
          throw new SystemException("Image cannot change");
        }
      }
      parent = newParent;
      // This is a snapshot of the count. If the parent adds children later, this node's base does
      // not move. For example, a parent with base 0 and 4 children gives base 4.
      i = newParent.getNodeCount();
    }
    baseIndex = i;
  }
}
