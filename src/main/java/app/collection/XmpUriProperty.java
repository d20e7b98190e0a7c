/*
 * Reads one XMP property node into a QName holding its value, and writes that QName back out as an
 * XML element. Parsing accepts four node shapes: a node isRdfNode accepts, whose prefix:value
 * child is checked in its place; an element with a single text child; an element carrying a
 * prefix:resource attribute; or an element with no text. toNode needs a QName already set, by the
 * first constructor or by parse, and the plainText flag decides whether the value is written as an
 * attribute or as text.
 */
package app.collection;

import app.forms.ElementUtil;
import app.forms.QName;
import app.forms.XmpValue;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.text.core.CharsetErrors.util.regex.RegexPattern;
import app.forms.runtime.core.system.xml.SchemaElement;
import app.forms.runtime.core.system.xml.XmlAttribute;
import app.forms.runtime.core.system.xml.XmlNode;

/**
 * XMP property whose value is written either as a resource attribute (when it looks like a URL) or as text.
 */
public class XmpUriProperty extends BlockCodec implements Element2 {
    private static RegexPattern URL_PATTERN = new RegexPattern(
            "^(http|https|ftp)\\://[a-zA-Z0-9\\-\\.]+\\.[a-zA-Z]{2,3}(:[a-zA-Z0-9]*)?/?([a-zA-Z0-9\\-\\._\\?\\,\\'/\\\\\\+&amp;%\\$#\\=~])*[^\\.\\,\\)\\(\\s]$");
    /**
     * When true, isUri returns false, so the value is written as text even if it matches
     * URL_PATTERN.
     */
    private boolean plainText = false;

    public XmpUriProperty(QName label, ByteSink path, DictInitializer dictInitializer) {
        super(label, path, dictInitializer);
        // The check runs after the base constructor, so any label whose kind is not 2 fails here.
        if (label.kind() != 2) {
            throw new ArgumentOutOfRangeException("field should be a property");
        }
    }

    public XmpUriProperty(XmlNode xml, ByteSink path, DictInitializer dictInitializer) {
        super(xml, path, dictInitializer);
    }

    public XmpUriProperty(ByteSink pathSource, DictInitializer dictInitializer) {
        super(pathSource, dictInitializer);
    }

    @Override
    public boolean matches(XmlNode node) {
        if (node == null) {
            return false;
        }
        // A null result from findChild falls through to the first guard of the recursive call and
        // yields false.
        if (isRdfNode(node)) {
            return matches(findChild(node.getFirstChild(),
                    StringUtils2.concat(getNamespaceProvider().getPrefix(), ":value")));
        }
        // element with a single text child
        if (node.getNodeType() == 1 && node.isSimpleContent()
                && node.getFirstChild().getNodeType() == 3) {
            return true;
        }
        // The resource attribute name uses the namespace provider's prefix, the same name that
        // toNode writes, so written nodes parse back.
        if (node.getNodeType() == 1 && !node.isSimpleContent() && node.getAttributes() != null && node.getAttributes().
                getNamedItem(StringUtils2.concat(getNamespaceProvider().getPrefix(), ":", "resource")) != null) {
            return true;
        }
        // Also accepts empty elements, which parse maps to an empty value.
        if (node.getNodeType() == 1 && StringUtils2.equalsSafe(node.getTextValue(), StringUtils2.EMPTY)) {
            return true;
        }
        return false;
    }

    public void setPlainText(boolean value) {
        plainText = value;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void parse(XmlNode node) {
        if (!matches(node)) {
            throw new ArgumentOutOfRangeException("Wrong format of property");
        }
        // The value is read from the normalized node, but the prefix, local name and namespace
        // always come from the node passed in.
        XmlNode enclosingNode = normalizeNode(node);
        QName name;
        if (enclosingNode.isSimpleContent()) {
            name = ElementUtil.newEntryFromPage(node.getPrefix(), node.getLocalName(),
                    node.getNamespaceUri(), XmpValue.fromString(enclosingNode.getTextValue()));
        } else if (enclosingNode.getAttributes() != null
                && enclosingNode.getAttributes().getNamedItem(StringUtils2.concat(getNamespaceProvider().getPrefix(), ":", "resource")) != null) {
            XmlAttribute xmlAttribute = enclosingNode.getAttributes().
                getNamedItem(StringUtils2.concat(getNamespaceProvider().getPrefix(), ":", "resource"));
            if (xmlAttribute == null) {

                throw new ArgumentOutOfRangeException("Wrong format of XmlNode");
            }

            name = ElementUtil.newEntryFromPage(node.getPrefix(), node.getLocalName(),
                    node.getNamespaceUri(), XmpValue.fromString(xmlAttribute.getValue()));
        } else {
            // Neither text nor a resource attribute, so the value is stored as an empty string.
            name = ElementUtil.newEntryFromPage(node.getPrefix(), node.getLocalName(),
                    node.getNamespaceUri(), XmpValue.fromString(StringUtils2.EMPTY));
        }
        setQName(name);
    }

    public boolean isUri() {
        if (this.plainText) {
            return false;
        }
        // Tests the string form of the current value against URL_PATTERN.
        return URL_PATTERN.matches(getQName().getValue().toString());
    }

    @Override
    public XmlNode toNode() {
        // Guards against calling toNode before a QName was set by the constructor or by parse.
        if (QName.equal(getQName(), QName.empty())) {
            throw new InvalidOperationException("Element is not initialized.");
        }
        SchemaElement node = getDocument().createElement(getQName().getPrefix(), getQName().getLocalPart(), getQName().getNamespaceUri());
        // the value goes into the wrapped element, the outer element is returned
        SchemaElement res = wrapQualifiers(node);
        if (isUri()) {
            XmlAttribute attr = getDocument().createAttributeNs(getNamespaceProvider().getPrefix(), "resource", getNamespaceProvider().getNamespaceUri());
            attr.setValue(getQName().getValue().toString());
            res.getAttributes().append(attr);
        } else {
            res.setTextContent(toStringValue(getQName().getValue()));
        }
        return node;
    }

    @Override
    protected final boolean isQualifierAllowed(QName field) {
        // Properties named like the provider's value name take no qualifiers; those named like its
        // li name accept only xml:lang; all others accept any qualifier.
        if (StringUtils2.equalsSafe(getQName().getName(), getNamespaceProvider().getValueName())) {
            return false;
        }
        if (StringUtils2.equalsSafe(getQName().getName(), getNamespaceProvider().getLiName())) {
            return !QName.notEqual(field, QName.xmlLang());
        }
        return true;
    }
}
