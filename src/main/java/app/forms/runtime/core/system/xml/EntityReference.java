/*
 * Models an entity reference node whose name is validated and interned at construction, with no
 * namespace, node type 5 and XPath node type 4. Its children are filled lazily by expandChildren
 * from the matching declaration in the owner document's doctype, and baseUriOf reads the same
 * declaration through findEntityDeclaration. A separate node is held through setValue and
 * getValue, and the node's text value cannot be set.
 */
package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidFormatException;
import app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Uri2;

public class EntityReference extends LinkedNode implements ContentHolder {
   private String entityName;
   private LinkedNode parentNode;

   protected EntityReference(String name, DocumentImpl ownerDocument) {
      super(ownerDocument);
      // The name is checked before it is interned in the owner document's symbol table.
      XmlDatatypeConverter.requireName(name);
      this.entityName = ownerDocument.getSymbolTable().intern(name);
   }

   // Looks up the declaration of this entity in the owner document's doctype.
   private SchemaRef findEntityDeclaration() {
      DocumentType docType = this.getOwnerDocument().getDocumentType();
      if (docType == null) {
         return null;
      } else if (docType.getEntities() == null) {
         return null;
      } else {
         XmlNode declaration = docType.getEntities().getNamedItem(this.getLocalName());
         // A declared item that is not a SchemaRef is treated the same as no declaration.
         return declaration instanceof SchemaRef ? (SchemaRef)declaration : null;
      }
   }

   @Override
   public String getValueText() {
      return super.getValueText();
   }

   @Override
   public String getNamespaceUri() {
      return null;
   }

   @Override
   public String getLocalName() {
      return this.entityName;
   }

   @Override
   public int getNodeType() {
      return 5;
   }

   @Override
   int getXPathNodeType() {
      return 4;
   }

   @Override
   public void writeTo(AbstractPullEventWriter writer) {
      // Writes the reference as "&", the name, then ";", so a name "amp" comes out as "&amp;".
      writer.handleCdata("&");
      writer.handleProcessingInstruction(this.getLocalName());
      writer.handleCdata(";");
   }

   @Override
   public void setTextValue(String value) {
      throw new LocatedSchemaException("entity reference cannot be set value.");
   }

   @Override
   public XmlNode cloneNode(boolean deep) {
      // The deep flag is ignored: the copy has the same name and owner but no children and no
      // stored value node.
      return new EntityReference(this.getLocalName(), this.getOwnerDocument());
   }

   // Fills in the children from the entity declaration, or a default text node when none is declared.
   final void expandChildren() {
      // Expansion only runs while there are no children, so repeated calls add nothing; without a
      // doctype the node stays empty.
      if (this.getFirstChild() == null) {
         if (this.getOwnerDocument().getDocumentType() != null) {
            XmlNode declaration = this.findEntityDeclaration();
            if (declaration == null) {
               this.insertChild(this.getOwnerDocument().createTextNode(StringUtils2.EMPTY), (LinkedNode)null, false, true);
            } else {
               for(int i = 0; i < declaration.getChildNodes().getCount(); ++i) {
                  // Each child is deep-cloned, so the declaration keeps its own nodes.
                  this.insertChild(declaration.getChildNodes().getItem(i).cloneNode(true), (LinkedNode)null, false, true);
               }

            }
         }
      }
   }

   @Override
   public LinkedNode getValue() {
      return this.parentNode;
   }

   @Override
   public String getNodeName() {
      return this.entityName;
   }

   @Override
   String baseUriOf() {
      SchemaRef declaration = this.findEntityDeclaration();
      if (declaration == null) {
         return StringUtils2.EMPTY;
      } else if (declaration.getPath() != null && declaration.getPath().length() != 0) {
         if (declaration.getBaseUri() != null && declaration.getBaseUri().length() != 0) {
            Uri2 baseUri = null;

            try {
               // A base URI that fails to parse leaves baseUri null, and the path is still
               // resolved against that null base.
               baseUri = new Uri2(declaration.getBaseUri());
            } catch (InvalidFormatException e) {
            }

            EntityTable resolver = this.getOwnerDocument().getEntityTable();
            // The document's entity table does the resolving when present; otherwise a Uri2 is
            // built from base and path.
            return resolver != null ? resolver.resolveUri(baseUri, declaration.getPath()).toString() : new Uri2(baseUri, declaration.getPath()).toString();
         } else {
            return declaration.getPath();
         }
      } else {
         return declaration.getBaseUri();
      }
   }

   @Override
   public void writeChildren(AbstractPullEventWriter writer) {
      // Writes each child in list order, after any expansion has run.
      for(int i = 0; i < this.getChildNodes().getCount(); ++i) {
         this.getChildNodes().getItem(i).writeTo(writer);
      }

   }

   @Override
   public void setValue(LinkedNode node) {
      // Starts null until set; getValue returns whatever was last stored here.
      this.parentNode = node;
   }

   public boolean isEntityReference() {
      return true;
   }
}
