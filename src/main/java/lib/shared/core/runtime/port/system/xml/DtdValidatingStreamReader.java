/*
 * Wraps another tokenizer and replays its events while checking them against a DTD model that the
 * parser context supplies at the doctype event. Each read advances the source. On a start element
 * it moves through content-model node sets, keeping the parent positions on a stack. It copies the
 * element's attributes into a local buffer, normalizing them, validating them against their
 * declarations and appending declared defaults. It tracks ID values and references and reports
 * every problem through reportError. The attribute navigation and getter methods answer from that
 * buffer. They move the source cursor only for attributes the source itself carries.
 */
package lib.shared.core.runtime.port.system.xml;


import java.util.Iterator;

import app.forms.core.util.base.StringIndex;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.IndexOutOfRangeException;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.lang.core.CacheStorage.ArrayStack;

import app.forms.lib.core.system.text.TextBuilder;

/**
 * Getters check pendingText first, then virtualEvent, then whether the cursor is on a buffered
 * attribute (token type 2), and only then fall back to the source.
 */
final class DtdValidatingStreamReader extends AbstractTokenizer implements Span, NamespaceSupport, ParserContextSupport {
    private static final StringIndex SPACE_POLICY = new StringIndex("preserve", "default");
    /**
     * The only character trimmed from tokenized attribute values in normalizeValue.
     */
    private char[] trimChars;
    /**
     * Set when an element closes, or when a start tag is empty; the next read pops the namespace
     * scope, so the end event itself still resolves prefixes with the element's bindings.
     */
    private boolean pendingEndElement;
    /**
     * Readers suspended while an entity reference inside an attribute value is expanded through a
     * nested reader.
     */
    private ArrayStack entityStack;
    /**
     * Qualified names of the open elements; the top names the element whose declaration governs
     * character content.
     */
    private ArrayStack nameStack;
    /**
     * Content-model positions of the ancestors, pushed at each validated start element and
     * restored by endElement.
     */
    private ArrayStack nodeStack;
    /**
     * When non-null, the reader reports a text event with this value and hides all attributes.
     */
    private String pendingText;
    private String pendingDoctype;
    /**
     * Set by readValue on a defaulted or expanded attribute, so the getters then describe a single
     * text node holding the attribute's value.
     */
    private boolean virtualEvent;
    /**
     * Set only while a start element is processed; normalizeValue and getAttributeDataType use it
     * to find the attribute-list declaration.
     */
    private String currentElement;
    /**
     * Number of valid entries in attributes; slots beyond it keep old objects for reuse.
     */
    private int attributeCount;
    private ValidationHandler errorHandler;
    private AbstractTokenizer source;
    private TextBuilder textBuffer;
    private AttributeInfo[] attributes;
    /**
     * The source as a PatternParser, or null; its normalizing flag decides whether normalizeValue
     * changes anything.
     */
    private PatternParser entityReader;
    /**
     * Refreshed from the handler's level after each read; the value 1 makes readValue on an
     * attribute produce a synthetic text step.
     */
    private int entityHandling;
    private BitmapUtil listener;
    /**
     * inText, seenContent and sawIgnorable are cleared at every read, so they describe only the
     * current text event.
     */
    private boolean inText;
    private boolean seenContent;
    private boolean sawIgnorable;
    /**
     * ID values met so far; an ID met after a reference to it removes that reference from idRefs.
     */
    private NodeList2 idValues;
    /**
     * References not yet matched by any ID value; whatever is left when the document ends is
     * reported once.
     */
    private NodeList2 idRefs;
    /**
     * Taken from the parser context at the doctype; while it is null, currentNode stays null and
     * no structural checks run.
     */
    private ParseContext dtd;
    /**
     * Position in the content model of the innermost open element; null turns off element and
     * character-content checks.
     */
    private NodeSet currentNode;
    /**
     * Position before the last content-model step, restored when that step reaches the empty set,
     * so later siblings are checked from the last valid point.
     */
    private NodeSet savedNode;
    /**
     * Set when read is entered with pendingText; the following read then clears pendingText
     * instead of advancing the source.
     */
    private boolean resumeAfterError;
    /**
     * Set by an XML declaration whose standalone pseudo-attribute is exactly "yes".
     */
    private boolean standalone;
    private ContextNode namespaces;
    /**
     * -1 while positioned on the element itself; otherwise an index into attributes.
     */
    private int attributeIndex = -1;

    DtdValidatingStreamReader(AbstractTokenizer source, ValidationHandler errorHandler) {
        this.entityStack = new ArrayStack();
        this.trimChars = new char[]{' '};
        this.source = source;
        // Attribute normalization and entity resolution depend on the source's concrete type; any
        // other tokenizer leaves values unnormalized.
        this.entityReader = source instanceof PatternParser ? (PatternParser)source : null;
        this.nameStack = new ArrayStack();
        this.nodeStack = new ArrayStack();
        // Starting capacity of 10; addAttribute doubles it, so an eleventh attribute grows the
        // buffer to 20.
        this.attributes = new AttributeInfo[10];
        this.namespaces = new ContextNode(source.getTextTransform());
        this.errorHandler = errorHandler;
        this.textBuffer = new TextBuilder();
        this.idValues = new NodeList2();
        this.idRefs = new NodeList2();
        // A PatternParser's own resolver is reused; any other source gets a new FileUriLoader.
        this.listener = source instanceof PatternParser ? ((PatternParser)source).getResolver() : new FileUriLoader();
    }

    /** The element declaration of name in the DTD, or null. */
    private ElementDecl elementDecl(String name) {
        // Callers reach this only while dtd is set, because currentNode can only be non-null after
        // a doctype supplied the model.
        Object decl = this.dtd.getBlockFactory().get(name);
        return decl instanceof ElementDecl ? (ElementDecl)decl : null;
    }

    /** The attribute-list declaration of element name in the DTD, or null. */
    private OwnerNode attListDecl(String name) {
        Object decl = this.dtd.getLookupTable().get(name);
        return decl instanceof OwnerNode ? (OwnerNode)decl : null;
    }

    /**
     * Linear scan by qualified name over the live entries; the first match wins and -1 means
     * absent.
     */
    private int indexOfAttribute(String name) {
        for(int i = 0; i < this.attributeCount; ++i) {
            if (StringUtils2.equalsSafe(this.attributes[i].name, name)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * With no handler the exception is thrown and aborts the read; with handler mode 0 the message
     * is dropped; otherwise the handler receives it and reading continues. The start and end
     * positions come from the source span only while it is open, otherwise both are 0.
     */
    private void reportError(String message, int col) {
        if (this.errorHandler == null || this.errorHandler.getMode() != 0) {
            boolean p = this.isOpen();
            InvalidOccurrenceException ex = new InvalidOccurrenceException(message, p ? this.getStart() : 0, p ? this.getEnd() : 0, null, this.getBaseUri(), null);
            if (this.errorHandler == null || this.errorHandler.getMode() != 0) {
                if (this.errorHandler == null) {
                    throw ex;
                }

                SymbolReference event = new SymbolReference(ex, ex.getMessage(), 0);
                this.errorHandler.handleError(this, event);
            }

        }
    }

    /**
     * Returns the next buffer slot, reused when possible and with its fields cleared; name is not
     * cleared, so every caller assigns it.
     */
    private AttributeInfo addAttribute() {
        if (this.attributeCount == this.attributes.length) {
            // Doubling is safe because the capacity starts at 10 and never shrinks; for example, a
            // count of 10 gives a new array of 20 holding the first 10 entries.
            AttributeInfo[] attrs = new AttributeInfo[this.attributeCount << 1];
            ArrayBase.copyRange(ArrayBase.asArray(this.attributes), 0, ArrayBase.asArray(attrs), 0, this.attributeCount);
            this.attributes = attrs;
        }

        // A slot is null only until its first use; later reads recycle the same objects.
        if (this.attributes[this.attributeCount] == null) {
            this.attributes[this.attributeCount] = new AttributeInfo();
        }

        AttributeInfo att = this.attributes[this.attributeCount++];
        att.prefix = att.localName = att.namespaceUri = att.value = StringUtils2.EMPTY;
        att.defaulted = false;
        return att;
    }

    /**
     * Namespace-aware lookup; namespaceUri is filled at the end of validateAttributes, or straight
     * from the source in collectAttributes.
     */
    private int indexOfAttribute(String localName, String namespaceUri) {
        for(int i = 0; i < this.attributeCount; ++i) {
            if (StringUtils2.equalsSafe(this.attributes[i].localName, localName) && StringUtils2.equalsSafe(this.attributes[i].namespaceUri, namespaceUri)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Pops the element name and, when validating, checks that the closing element is declared and
     * that its content model can end here. It then restores the parent's position. For an empty
     * tag it runs during the start event, so the source still carries the same name.
     */
    private void endElement() {
        this.pendingEndElement = true;
        this.nameStack.pop();
        if (this.currentNode != null) {
            if (this.elementDecl(this.source.getQualifiedName()) == null) {
                this.reportError(StringUtils2.format("Element {0} is not declared.", this.source.getQualifiedName()), 0);
            }

            this.savedNode = this.currentNode;
            // If simplify yields the model's empty set, the element's required content is
            // incomplete, for example a mandatory child that never appeared.
            if (this.currentNode.simplify() == this.dtd.getEmptySet()) {
                this.reportError(StringUtils2.format("Invalid end element found: {0}", this.source.getQualifiedName()), 0);
                this.currentNode = this.savedNode;
            }

            // The parent's position pushed at the matching start element; anything that is not a
            // NodeSet becomes null.
            Object pop = this.nodeStack.pop();
            this.currentNode = pop instanceof NodeSet ? (NodeSet)pop : null;
        }
    }

    /**
     * Rejects text inside an element whose declaration is neither mixed nor ANY, unless the event
     * set inText. On rejection it steps currentNode back to savedNode.
     */
    private void checkCharacterContent() {
        if (this.currentNode != null) {
            ElementDecl edecl = null;
            if (this.nameStack.size() > 0) {
                Object pop = this.nameStack.peek();
                edecl = this.elementDecl(pop instanceof String ? (String)pop : null);
            }

            if (edecl != null && !edecl.isMixedContent() && !edecl.isAny() && !this.inText) {
                Object pop = this.nameStack.peek();
                this.reportError(StringUtils2.format("Current element {0} does not allow character data content.", pop instanceof String ? (String)pop : null), 0);
                this.currentNode = this.savedNode;
            }

        }
    }

    /**
     * Walks the source's attributes, builds each value with entity expansion, normalizes it and
     * stores it in the buffer. With validateDefaults it checks each value against its declaration
     * and then appends missing declared defaults. Namespace bindings and URIs are resolved last.
     * edecl is read only when validateDefaults is true, so it may be null otherwise.
     */
    private void validateAttributes(OwnerNode edecl, boolean validateDefaults) {
        while (this.source.moveToNextToken()) {
            // Kept because the cursor moves into value tokens and nested readers; it is used to
            // return to this attribute afterwards.
            String attName = this.source.getQualifiedName();
            AttributeInfo att = this.addAttribute();
            att.name = this.source.getQualifiedName();
            att.localName = this.source.getLocalName();
            att.prefix = this.source.getPrefix();
            AbstractTokenizer current = this.source;
            String attValue = StringUtils2.EMPTY;
            String[] idrefs = null;

            // Builds the attribute value, expanding entity references through nested readers.
            while (this.entityStack.size() >= 0) {
                if (current.readValue()) {
                    int type = current.getTokenType();
                    // An entity-reference token is looked up by name; an undeclared one is
                    // reported and adds nothing, and a declared one is read through a new
                    // PatternParser over its target.
                    if (type == 5) {
                        SymbolEntry entity = this.dtd.getSymbolTable().get(current.getQualifiedName());
                        if (entity == null) {
                            this.reportError(StringUtils2.format("Referenced entity {0} is not declared.", current.getQualifiedName()), 0);
                        } else {
                            AbstractTokenizer nested = new PatternParser(entity.getTarget(), 2, this.getNamespaceContext());
                            this.entityStack.push(current);
                            current = nested;
                        }
                    } else if (type != 16) {
                        attValue = StringUtils2.concat(attValue, current.getValue());
                    }
                } else {
                    // A nested reader is exhausted, so reading resumes in the reader that held the
                    // reference.
                    if (this.entityStack.size() <= 0) {
                        break;
                    }

                    Object popped = this.entityStack.pop();
                    current = popped instanceof AbstractTokenizer ? (AbstractTokenizer)popped : null;
                }
            }

            // Returns the source to this attribute, so the name getters below refer to it and the
            // next moveToNextToken continues after it.
            this.source.moveToElement();
            this.source.moveToToken(attName);
            att.value = this.normalizeValue(attName, attValue);
            if (validateDefaults) {
                EscapedText adecl = edecl.getAttribute(this.source.getQualifiedName());
                // Only two paths reach the single report at the end of the loop body: an
                // undeclared attribute and a wrong fixed value. Every other path continues to the
                // next attribute.
                String message;
                if (adecl == null) {
                    message = StringUtils2.format("Attribute {0} is not declared.", this.source.getQualifiedName());
                } else {
                    // attributes() lists allowed values and children() lists allowed notations; an
                    // empty list places no restriction.
                    if (adecl.attributes().size() > 0 && !adecl.attributes().contains(att.value)) {
                        this.reportError(StringUtils2.format("Attribute enumeration constraint error in attribute {0}, value {1}.", this.source.getQualifiedName(), attValue), 0);
                    }

                    if (adecl.children().size() > 0 && !adecl.children().contains(att.value)) {
                        this.reportError(StringUtils2.format("Attribute notation enumeration constraint error in attribute {0}, value {1}.", this.source.getQualifiedName(), attValue), 0);
                    }

                    String normalized = adecl.getDatatype() != null ? this.normalizeValue(adecl.getLabel(), attValue) : attValue;
                    int tokenizedType = adecl.getDatatype().getTokenizedType();
                    // Types 3, 5 and 7 parse to a list that is kept in idrefs for the loops below;
                    // a parse failure leaves an empty array, so those loops do nothing. Other
                    // types are parsed only to detect invalid values.
                    if (tokenizedType != 3 && tokenizedType != 5 && tokenizedType != 7) {
                        try {
                            adecl.getDatatype().parseValue(normalized, this.getTextTransform(), null);
                        } catch (BaseException ex) {
                            this.reportError(StringUtils2.format("Attribute value is invalid against its data type '{0}'. {1}", adecl.getDatatype(), ex.getMessage()), 0);
                        }
                    } else {
                        try {
                            Object o = adecl.getDatatype().parseValue(normalized, this.getTextTransform(), null);
                            if (o instanceof String[]) {
                                idrefs = (String[])o;
                            }
                        } catch (BaseException ex) {
                            this.reportError("Attribute value is invalid against its data type.", 0);
                            idrefs = new String[0];
                        }
                    }

                    // Type 1 registers a new ID and a repeat is reported; types 2 and 3 queue
                    // references to IDs not yet seen. A reference to "a" followed later by ID "a"
                    // is removed again, so nothing is reported at the end.
                    switch(adecl.getDatatype().getTokenizedType()) {
                        case 1:
                            if (!this.idValues.contains(normalized)) {
                                // Every copy is removed because one ID can have been referenced
                                // several times.
                                while (this.idRefs.contains(normalized)) {
                                    this.idRefs.removeValue(normalized);
                                }

                                this.idValues.add(normalized);
                            } else {
                                this.reportError(StringUtils2.format("Node with ID {0} was already appeared.", attValue), 0);
                            }
                            break;
                        case 2:
                            if (!this.idValues.contains(normalized)) {
                                this.idRefs.add(normalized);
                            }
                            break;
                        case 3:
                            for(int i = 0; i < idrefs.length; ++i) {
                                String idref = idrefs[i];
                                if (!this.idValues.contains(idref)) {
                                    this.idRefs.add(idref);
                                }
                            }
                            break;
                        // The value must name a declared entity that has a notation name, meaning
                        // an unparsed entity.
                        case 4:
                            SymbolEntry entity = this.dtd.getSymbolTable().get(normalized);
                            if (entity == null) {
                                this.reportError(StringUtils2.concatAll("Reference to undeclared entity was found in attribute: ", this.source.getQualifiedName(), "."), 0);
                            } else if (entity.getNotationName() == null) {
                                this.reportError(StringUtils2.concatAll("The entity specified by entity type value must be an unparsed entity. The entity definition has no NDATA in attribute: ", this.source.getQualifiedName(), "."), 0);
                            }
                            break;
                        // Same rule as the single-entity case, applied to each list item after
                        // normalization.
                        case 5:
                            for(int i = 0; i < idrefs.length; ++i) {
                                String entityName = idrefs[i];
                                SymbolEntry decl = this.dtd.getSymbolTable().get(this.normalizeValue(this.source.getQualifiedName(), entityName));
                                if (decl == null) {
                                    this.reportError(StringUtils2.concatAll("Reference to undeclared entity was found in attribute: ", this.source.getQualifiedName(), "."), 0);
                                } else if (decl.getNotationName() == null) {
                                    this.reportError(StringUtils2.concatAll("The entity specified by ENTITIES type value must be an unparsed entity. The entity definition has no NDATA in attribute: ", this.source.getQualifiedName(), "."), 0);
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    // In a standalone document, a value that normalization changed may not depend
                    // on a declaration from outside the internal subset.
                    if (this.standalone && !adecl.isInternal() && !StringUtils2.equalsSafe(attValue, normalized)) {
                        this.reportError("In standalone document, attribute value characters must not be checked against external definition.", 0);
                    }

                    // Position 3 marks a fixed attribute; a raw value equal to the declared text,
                    // or any other position, moves on to the next attribute.
                    if (adecl.getPosition() != 3 || StringUtils2.equalsSafe(attValue, adecl.getUnescapedText())) {
                        continue;
                    }

                    message = StringUtils2.format("Fixed attribute {0} in element {1} has invalid value {2}.", adecl.getLabel(), edecl.getName(), attValue);
                }

                this.reportError(message, 0);
            }
        }

        // Declared attributes absent from the element: position 1 is reported as required, and a
        // declaration with default text gets a defaulted entry.
        if (validateDefaults) {
            for(int i = 0; i < edecl.getDefinitions().size(); ++i) {
                EscapedText adecl = (EscapedText)edecl.getDefinitions().get(i);
                boolean found = false;

                for(int j = 0; j < this.attributeCount; ++j) {
                    if (StringUtils2.equalsSafe(this.attributes[j].name, adecl.getLabel())) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    if (adecl.getPosition() == 1) {
                        this.reportError(StringUtils2.format("Required attribute {0} in element {1} not found .", adecl.getLabel(), edecl.getName()), 0);
                    } else if (adecl.getUnescapedText() != null) {
                        if (this.standalone && !adecl.isInternal()) {
                            this.reportError("In standalone document, external default value definition must not be applied.", 0);
                        }

                        int mode = this.errorHandler != null ? this.errorHandler.getMode() : 0;
                        // The default is added when there is no handler, or the mode is 0 or 2, or
                        // the mode is 1 with no rules; mode 1 with two rules adds nothing.
                        if ((mode == 0 || mode == 1 || mode == 2) && (mode != 1 || this.errorHandler.getRules().size() == 0)) {
                            AttributeInfo defaulted = this.addAttribute();
                            defaulted.name = adecl.getLabel();
                            // The label is split at its first colon, so "xlink:href" gives prefix
                            // "xlink" and local name "href"; without a colon the prefix is empty.
                            int colon = StringUtils2.indexOf(adecl.getLabel(), ':');
                            String localName = adecl.getLabel();
                            if (colon >= 0) {
                                localName = StringUtils2.substringFrom(localName, colon + 1);
                            }

                            defaulted.localName = localName;
                            defaulted.prefix = colon < 0 ? StringUtils2.EMPTY : StringUtils2.substringRange(adecl.getLabel(), 0, colon);
                            defaulted.value = adecl.getUnescapedText();
                            defaulted.defaulted = true;
                        }
                    }
                }
            }
        }

        // Resets attributeIndex to -1 and puts the source back on the element before the namespace
        // passes.
        this.moveToElement();

        // Defaulted entries are scanned too, so a defaulted xmlns attribute also binds. A bare
        // xmlns binds the empty prefix and xmlns:p binds p.
        for(int i = 0; i < this.attributeCount; ++i) {
            AttributeInfo att = this.attributes[i];
            if ("xmlns".equals(att.name) || "xmlns".equals(att.prefix)) {
                this.namespaces.put("xmlns".equals(att.prefix) ? att.localName : StringUtils2.EMPTY, att.value);
            }
        }

        // Runs only after all bindings are in place, so a declaration binds prefixes of attributes
        // listed before it on the same element. An unprefixed attribute gets an empty URI, and an
        // unbound prefix gets null from lookupNamespace.
        for(int i = 0; i < this.attributeCount; ++i) {
            AttributeInfo att = this.attributes[i];
            att.namespaceUri = "xmlns".equals(att.name) ? "http://www.w3.org/2000/xmlns/" : (att.prefix.length() > 0 ? this.lookupNamespace(att.prefix) : StringUtils2.EMPTY);
        }

    }

    /**
     * Changes a value only when a DTD is loaded and the source is a normalizing PatternParser;
     * otherwise the raw value is returned.
     */
    private String normalizeValue(String attName, String rawValue) {
        if (this.dtd != null) {
            PatternParser reader = this.entityReader;
            if (reader != null && reader.isNormalizing()) {
                // Relies on currentElement, which is set only while a start element is processed.
                OwnerNode attList = this.attListDecl(this.currentElement);
                EscapedText adecl = attList != null ? attList.getAttribute(attName) : null;
                this.textBuffer.appendObject(rawValue);
                this.textBuffer.replaceChar('\r', ' ');
                this.textBuffer.replaceChar('\n', ' ');
                // Each CR, LF and tab becomes one space, so a CRLF pair turns into two spaces.
                this.textBuffer.replaceChar('\t', ' ');

                String result;
                try {
                    // Undeclared attributes and tokenized type 0 keep the spaces; any other type
                    // collapses them. " a\t\tb " becomes " a  b ", and then "a b" once runs are
                    // collapsed and the ends trimmed.
                    if (adecl == null || adecl.getDatatype().getTokenizedType() == 0) {
                        result = this.textBuffer.toString();
                    } else {
                        // Tokenized types collapse runs of spaces and trim the value.
                        for(int i = 0; i < this.textBuffer.length(); ++i) {
                            if (this.textBuffer.charAt(i) == ' ') {
                                while(true) {
                                    ++i;
                                    if (i >= this.textBuffer.length() || this.textBuffer.charAt(i) != ' ') {
                                        break;
                                    }

                                    this.textBuffer.remove(i, 1);
                                    --i;
                                }
                            }
                        }

                        result = StringUtils2.trimChars(this.textBuffer.toString(), this.trimChars);
                    }
                } finally {
                    // The builder is shared between calls, so it is emptied even when an exception
                    // escapes.
                    this.textBuffer.setLength(0);
                }

                return result;
            }
        }

        return rawValue;
    }

    /**
     * Copies the source's attributes into the buffer as they are, with no normalization or checks,
     * and then returns the source to the node; a node without attributes leaves the buffer empty.
     */
    private void collectAttributes() {
        if (this.source.moveToFirstToken()) {
            do {
                AttributeInfo att = this.addAttribute();
                att.name = this.source.getQualifiedName();
                att.localName = this.source.getLocalName();
                att.prefix = this.source.getPrefix();
                att.namespaceUri = this.source.getNamespaceUri();
                att.value = this.source.getValue();
            } while(this.source.moveToNextToken());

            this.source.moveToElement();
        }

    }

    /**
     * pendingText forces a text kind (14 if sawIgnorable, 13 if inText, else 3). A virtual event
     * is text (3), and a defaulted attribute, which the source lacks, is reported as an attribute
     * (2).
     */
    @Override
    public final int getTokenType() {
        if (this.pendingText != null) {
            return this.sawIgnorable ? 14 : (this.inText ? 13 : 3);
        } else if (this.virtualEvent) {
            return 3;
        } else {
            return this.isDefaultedAttributeEvent() ? 2 : this.source.getTokenType();
        }
    }

    /**
     * Null unless a DTD is loaded, the cursor is on an attribute during a start element, and that
     * attribute is declared.
     */
    public final Object getAttributeDataType() {
        if (this.dtd != null && this.attributeIndex != -1 && this.currentElement != null) {
            OwnerNode edecl = this.attListDecl(this.currentElement);
            EscapedText adecl = edecl != null ? edecl.getAttribute(this.attributes[this.attributeIndex].name) : null;
            return adecl != null ? adecl.getDatatype() : null;
        } else {
            return null;
        }
    }

    @Override
    public final boolean moveToTokenNs(String localName, String namespaceUri) {
        if (this.pendingText != null) {
            return false;
        } else {
            int idx = this.indexOfAttribute(localName, namespaceUri);
            if (idx < 0) {
                return false;
            } else {
                if (idx < this.source.getTokenCount()) {
                    this.source.skipTokens(idx);
                }

                this.attributeIndex = idx;
                this.virtualEvent = false;
                return true;
            }
        }
    }

    @Override
    public final boolean isEmptyElement() {
        return this.pendingText != null ? false : this.source.isEmptyElement();
    }

    @Override
    public final int getStart() {
        return this.source instanceof Span ? ((Span)this.source).getStart() : 0;
    }

    /** Takes the entity handling of the validating reader (1: entities are expanded). */
    public final void seekTo(int level) {
        this.entityHandling = level;
    }

    @Override
    public final String getAttributeNs(String name, String namespaceUri) {
        if (this.pendingText != null) {
            return null;
        } else {
            int idx = this.indexOfAttribute(name, namespaceUri);
            return idx < 0 ? null : this.attributes[idx].value;
        }
    }

    @Override
    public final boolean isOpen() {
        return this.source instanceof Span ? ((Span)this.source).isOpen() : false;
    }

    @Override
    public final int getDepth() {
        int srcCount = this.source.getDepth();
        if (this.pendingText != null && this.source.getTokenType() == 15) {
            ++srcCount;
        }

        return this.isDefaultedAttributeEvent() ? srcCount + 1 : srcCount;
    }

    @Override
    public final int getEnd() {
        return this.source instanceof Span ? ((Span)this.source).getEnd() : 0;
    }

    @Override
    public final ElementState getNamespaceContext() {
        return this.source instanceof ParserContextSupport ? ((ParserContextSupport)this.source).getNamespaceContext() : null;
    }

    @Override
    public final void flush() {
        this.source.flush();
    }

    @Override
    public final boolean read() {
        // A text event was synthesized last time, so this call takes the flagged path instead of
        // advancing the source.
        if (this.pendingText != null) {
            this.resumeAfterError = true;
        }

        // Leaves any attribute so the source is on the element before it moves on.
        if (this.attributeIndex >= 0) {
            this.moveToElement();
        }

        // Per-event state is cleared, so the previous element's attributes stop being visible.
        this.currentElement = null;
        this.attributeIndex = -1;
        this.virtualEvent = false;
        this.inText = false;
        this.attributeCount = 0;
        this.sawIgnorable = false;
        this.seenContent = false;
        boolean readResult1 = false;
        int state = this.source.getState();
        // In states 2, 3 and 4 the source is not advanced and the call goes straight to the
        // end-of-document handling.
        if (state != 2 && state != 3 && state != 4) {
            // The scope pop deferred from the previous end event; once every element has closed,
            // content-model tracking stops.
            if (this.pendingEndElement) {
                this.namespaces.popScope();
                this.pendingEndElement = false;
                if (this.nameStack.size() == 0) {
                    this.currentNode = null;
                }
            }

            // Used only on the resume path, where the current source event is replayed instead of
            // read again.
            boolean readResult = !this.source.isAtEnd();
            if (this.resumeAfterError) {
                this.pendingText = null;
                this.resumeAfterError = false;
            } else {
                readResult = this.source.read();
            }

            if (readResult) {
                boolean checkWhitespace = true;
                switch(this.source.getTokenType()) {
                    // Start element: a new namespace scope and the name are pushed, and an empty
                    // tag is flagged so its scope pops on the next read. Without validation the
                    // attributes are still buffered.
                    case 1:
                        this.namespaces.pushScope();
                        this.pendingEndElement = this.source.isEmptyElement();
                        this.nameStack.push(this.source.getQualifiedName());
                        this.currentElement = this.getQualifiedName();
                        if (this.currentNode == null) {
                            this.validateAttributes(null, false);
                        } else {
                            this.savedNode = this.currentNode;
                            // select steps the parent's model by the child name; reaching the
                            // empty set means the child is not allowed there.
                            this.currentNode = this.currentNode.select(this.source.getQualifiedName());
                            if (this.currentNode == this.dtd.getEmptySet()) {
                                this.reportError(StringUtils2.format("Invalid start element found: {0}", this.source.getQualifiedName()), 0);
                                this.currentNode = this.savedNode;
                            }

                            ElementDecl edecl = this.elementDecl(this.source.getQualifiedName());
                            if (edecl == null) {
                                this.reportError(StringUtils2.format("Element {0} is not declared.", this.source.getQualifiedName()), 0);
                                this.currentNode = this.savedNode;
                            }

                            // Saves the parent's position; the child's declared content model then
                            // becomes current. An undeclared child keeps the parent's position.
                            this.nodeStack.push(this.currentNode);
                            if (edecl != null) {
                                this.currentNode = edecl.getContentModel().buildNodeSet();
                            }

                            // With an attribute list the values are fully validated; without one,
                            // any attribute present is reported and then buffered unchecked.
                            OwnerNode adecl = this.attListDecl(this.currentElement);
                            if (adecl != null) {
                                this.validateAttributes(adecl, true);
                                this.attributeIndex = -1;
                            } else {
                                if (this.source.hasTokens()) {
                                    this.reportError(StringUtils2.format("Attributes are found on element {0} while it has no attribute definitions.", this.currentElement), 0);
                                }

                                this.validateAttributes(null, false);
                            }
                        }

                        // An empty tag is closed on this same read.
                        if (this.source.isEmptyElement()) {
                            this.endElement();
                        }
                        break;
                    case 3:
                    case 11:
                    case 13:
                    case 14:
                        // Since the flags were cleared at the start of read, type 14 sets
                        // sawIgnorable, type 13 sets inText and type 3 marks real content; type 11
                        // skips the content check.
                        if (this.source.getTokenType() == 14) {
                            if (!this.seenContent) {
                                this.sawIgnorable = true;
                            }

                            this.inText = false;
                        } else if (this.source.getTokenType() == 13) {
                            if (!this.seenContent && !this.sawIgnorable) {
                                this.inText = true;
                            }
                        } else if (this.source.getTokenType() == 3) {
                            this.sawIgnorable = false;
                            this.inText = false;
                            this.seenContent = true;
                        }

                        if (this.source.getTokenType() != 11) {
                            this.checkCharacterContent();
                        }
                        break;
                    case 4:
                        // Counted as real content and checked like text.
                        this.inText = false;
                        this.sawIgnorable = false;
                        this.seenContent = true;
                        this.checkCharacterContent();
                        if (this.pendingText != null) {
                            checkWhitespace = false;
                        }
                        break;
                    case 10:
                        // Doctype: its attributes are buffered and the DTD model is taken from the
                        // parser context.
                        this.collectAttributes();
                        ElementState parserContext = this.getNamespaceContext();
                        if (parserContext != null) {
                            this.dtd = parserContext.getElementInfo();
                        }

                        // This port has no DTD parser, so the declarations behind PUBLIC, SYSTEM
                        // and the internal subset are not read here. Without a DTD model from the
                        // parser context the document is read on without DTD validation.
                        if (this.dtd == null) {
                            break;
                        }

                        // Validation starts from the root position of the model.
                        this.currentNode = this.dtd.getNodeSet();

                        // Messages recorded in the model are reported one by one, each passing
                        // through the handler's mode.
                        for(int i = 0; i < this.dtd.getDecls().length; ++i) {
                            this.reportError(this.dtd.getDecls()[i].getMessage(), 0);
                        }

                        Iterator<SymbolEntry> entities = this.dtd.getSymbolTable().values().iterator();
                        while(entities.hasNext()) {
                            SymbolEntry entity = entities.next();
                            // An entity with a notation name must name a notation the model
                            // declares.
                            if (entity.getNotationName() != null && this.dtd.getPathBuilder().get(entity.getNotationName()) == null) {
                                this.reportError(StringUtils2.concatAll("Target notation was not found for NData in entity declaration ", entity.getEntityName(), "."), 0);
                            }
                        }

                        Iterator attLists = this.dtd.getLookupTable().values().iterator();
                        while(attLists.hasNext()) {
                            Iterator definitions = ((OwnerNode)attLists.next()).getDefinitions().iterator();

                            while(definitions.hasNext()) {
                                EscapedText adecl = (EscapedText)definitions.next();
                                // Attributes of tokenized type 8 list notation names in
                                // children(), and each one must be declared.
                                if (adecl.getDatatype().getTokenizedType() == 8) {
                                    Iterator notations = adecl.children().iterator();

                                    while(notations.hasNext()) {
                                        Object notation = notations.next();
                                        if (this.dtd.getPathBuilder().get((String)notation) == null) {
                                            this.reportError(StringUtils2.concatAll("Target notation was not found for NOTATION typed attribute default ", adecl.getLabel(), "."), 0);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case 15:
                        // End element: checks that the content model can close and restores the
                        // parent's position.
                        this.endElement();
                        break;
                    case 17:
                        // XML declaration: its pseudo-attributes are buffered; only the exact
                        // value "yes" sets standalone.
                        this.collectAttributes();
                        if ("yes".equals(this.getAttributeValue("standalone"))) {
                            this.standalone = true;
                        }
                        break;
                    default:
                        break;
                }

                // In a standalone document, text that set inText may not appear inside an
                // externally declared element whose content is elements only.
                if (checkWhitespace && this.inText && this.standalone && this.dtd != null && this.nameStack.size() > 0) {
                    Object ndecl = this.nameStack.peek();
                    ElementDecl edecl = this.elementDecl(ndecl instanceof String ? (String)ndecl : null);
                    if (edecl != null && !edecl.isInternal() && !edecl.isMixedContent() && !edecl.isAny() && !edecl.isEmpty()) {
                        this.reportError("In a standalone document, whitespace cannot appear in an element which is declared to contain only element children.", 0);
                    }
                }

                // Any synthesized text is consumed once a real event has been read.
                this.pendingText = null;
                this.pendingDoctype = null;
                readResult1 = true;
            } else if (this.nameStack.size() != 0) {
                throw new InvalidOperationException("Unexpected end of XmlReader.");
            }
        }

        // A pending synthesized event keeps the reader alive even when the source produced
        // nothing.
        readResult1 = readResult1 || this.pendingText != null;

        if (!readResult1) {
            if (this.getScope() != null) {
                this.getScope();
                throw null;
            }

            // References still unmatched are reported once and cleared, so refs "a" and "b" give
            // "Missing ID reference was found: a,b".
            if (this.idRefs.size() > 0) {
                String[] missing = new String[this.idRefs.size()];
                for (int i = 0; i < missing.length; i++) {
                    missing[i] = (String)this.idRefs.get(i);
                }
                this.reportError(StringUtils2.concatAll("Missing ID reference was found: ", StringUtils2.join(",", missing)), 0);
                this.idRefs.clear();
            }
        }

        // The handler's level can change between reads, so entity handling is refreshed every
        // time.
        if (this.errorHandler != null) {
            this.seekTo(this.errorHandler.getLevel());
        }

        return readResult1;
    }

    @Override
    public final void skipTokens(int i) {
        if (this.pendingText != null) {
            throw new IndexOutOfRangeException("The index is out of range.");
        } else if (this.attributeCount <= i) {
            throw new IndexOutOfRangeException("The index is out of range.");
        } else {
            if (i < this.source.getTokenCount()) {
                this.source.skipTokens(i);
            }

            this.attributeIndex = i;
            this.virtualEvent = false;
        }
    }

    final AbstractTokenizer getSource() {
        return this.source;
    }

    public final ParseContext getDtd() {
        return this.dtd;
    }

    @Override
    public final boolean isAtEnd() {
        return this.source.isAtEnd();
    }

    public final boolean isDefaultedAttributeEvent() {
        // True only while positioned on an attribute appended from a declared default.
        if (this.pendingText != null) {
            return false;
        } else {
            return this.attributeIndex == -1 ? false : this.attributes[this.attributeIndex].defaulted;
        }
    }

    @Override
    public final int getTokenCount() {
        return this.pendingText != null ? 0 : this.attributeCount;
    }

    @Override
    public final String getAttribute(String name) {
        return this.getAttributeValue(name);
    }

    @Override
    public final String getAttributeValue(String name) {
        if (this.pendingText != null) {
            return null;
        } else {
            int idx = this.indexOfAttribute(name);
            return idx < 0 ? null : this.attributes[idx].value;
        }
    }

    @Override
    public final boolean moveToFirstToken() {
        if (this.pendingText != null) {
            return false;
        } else if (this.attributeCount == 0) {
            return false;
        } else {
            this.attributeIndex = 0;
            this.source.moveToFirstToken();
            this.virtualEvent = false;
            return true;
        }
    }

    @Override
    public final boolean readValue() {
        if (this.virtualEvent) {
            return false;
        } else if (this.getTokenType() == 2 && this.entityHandling == 1) {
            this.virtualEvent = true;
            return true;
        } else if (this.isDefaultedAttributeEvent()) {
            this.virtualEvent = true;
            return true;
        } else {
            return this.source.readValue();
        }
    }

    @Override
    public final boolean moveToToken(String name) {
        if (this.pendingText != null) {
            return false;
        } else {
            int idx = this.indexOfAttribute(name);
            if (idx < 0) {
                return false;
            } else {
                if (idx < this.source.getTokenCount()) {
                    this.source.skipTokens(idx);
                }

                this.attributeIndex = idx;
                this.virtualEvent = false;
                return true;
            }
        }
    }

    @Override
    public final TextTransform getTextTransform() {
        return this.source.getTextTransform();
    }

    @Override
    public final String getNamespaceUri() {
        if (this.pendingText == null && !this.virtualEvent) {
            switch(this.getTokenType()) {
                case 2:
                    return this.attributes[this.attributeIndex].namespaceUri;
                case 15:
                case 1:
                    return this.namespaces.lookupNamespace(this.getPrefix());
                default:
                    return StringUtils2.EMPTY;
            }
        } else {
            return StringUtils2.EMPTY;
        }
    }

    @Override
    public final String lookupNamespace(String prefix) {
        String ret = this.namespaces.lookupNamespace(this.getTextTransform().unescape(prefix));
        return StringUtils2.equalsSafe(ret, StringUtils2.EMPTY) ? null : ret;
    }

    @Override
    public final void close() {
        this.source.close();
    }

    @Override
    public final boolean moveToNextToken() {
        if (this.pendingText != null) {
            return false;
        } else if (this.attributeIndex == -1) {
            return this.moveToFirstToken();
        } else {
            ++this.attributeIndex;
            if (this.attributeIndex == this.attributeCount) {
                --this.attributeIndex;
                return false;
            } else {
                if (this.attributeIndex < this.source.getTokenCount()) {
                    this.source.skipTokens(this.attributeIndex);
                }

                this.virtualEvent = false;
                return true;
            }
        }
    }

    @Override
    public final String getBaseUri() {
        return this.source.getBaseUri();
    }

    @Override
    public final String getQualifiedName() {
        // A virtual or synthesized text event has no name, so an empty string is returned.
        if (this.pendingText == null && !this.virtualEvent) {
            return this.getTokenType() == 2 ? this.attributes[this.attributeIndex].name : this.source.getQualifiedName();
        } else {
            return StringUtils2.EMPTY;
        }
    }

    @Override
    public final String getLocalName() {
        if (this.pendingText == null && !this.virtualEvent) {
            return this.getTokenType() == 2 ? this.attributes[this.attributeIndex].localName : this.source.getLocalName();
        } else {
            return StringUtils2.EMPTY;
        }
    }

    /**
     * Forwarded to the DTD model when one is loaded, and kept for later use as well.
     */
    public final void setListener(BitmapUtil value) {
        ParseContext dtd = this.dtd;
        if (dtd != null) {
            dtd.setBitmapUtil(value);
        }

        this.listener = value;
    }

    public final boolean isValidating() {
        return true;
    }

    @Override
    public final boolean moveToElement() {
        if (this.pendingText != null) {
            return false;
        } else if (!this.source.moveToElement() && !this.isDefaultedAttributeEvent()) {
            return false;
        } else {
            this.attributeIndex = -1;
            this.virtualEvent = false;
            return true;
        }
    }

    @Override
    public final String getAttributeValueNs(String name, String namespaceUri) {
        return this.getAttributeNs(name, namespaceUri);
    }

    @Override
    public final String getPrefix() {
        if (this.pendingText == null && !this.virtualEvent) {
            return this.getTokenType() == 2 ? this.attributes[this.attributeIndex].prefix : this.source.getPrefix();
        } else {
            return StringUtils2.EMPTY;
        }
    }

    @Override
    public final String getValue() {
        if (this.pendingText != null) {
            return this.pendingText;
        } else {
            return this.getTokenType() != 2 && !this.virtualEvent ? this.source.getValue() : this.attributes[this.attributeIndex].value;
        }
    }

    @Override
    public final int getState() {
        return this.source.getState() == 3 && this.pendingText != null ? 1 : this.source.getState();
    }

    /**
     * One buffered attribute; defaulted marks entries appended from a declared default rather than
     * read from the source.
     */
    static final class AttributeInfo {
        public String localName;
        public String namespaceUri;
        public String name;
        public String prefix;
        public String value;
        public boolean defaulted;

        private AttributeInfo() {
        }
    }
}
