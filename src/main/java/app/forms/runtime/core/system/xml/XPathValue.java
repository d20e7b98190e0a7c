/*
 * Base for XPath expression values. A subclass supplies evaluate and a kind code through copy, and
 * the as* methods coerce the evaluated result to a number, string, boolean or node set. Kind 5
 * makes those methods inspect the evaluated object with typeOf instead of trusting the declared
 * kind. convertTo routes a requested return type to the matching coercion. The get*Value methods
 * and getValue serve constant values only when hasValue is true, which it is not in this base
 * class.
 */
package app.forms.runtime.core.system.xml;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.core.internal.platform.compat.system.schema.EmptySchemaException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.common.runtime.interop.system.core.DoubleUtils;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ValueReader;

abstract class XPathValue {
    public XPathValue() {
    }

    // 0 = number, 1 = string, 2 = boolean, 3 = node set, 4 = single node
    protected static int typeOf(Object value) {
        if (value instanceof String) {
            return 1;
        } else if (value instanceof Boolean) {
            return 2;
        } else if (value instanceof ItemIterable) {
            return 3;
        } else if (!(value instanceof Double) && !(value instanceof Integer)) {
            if (value instanceof NodeValue) {
                return 4;
            } else {
                throw new EmptySchemaException(StringUtils2.concatAll("invalid node type: ", ReferenceUtil.classOf(value).toString()));
            }
        } else {
            return 0;
        }
    }

    public final Object convertTo(EvalContext context, int returnType) {
        // Codes 0 to 3 select a coercion; any other code returns the raw evaluated object.
        switch (returnType) {
            case 0:
                return this.asNumber(context);
            case 1:
                return this.asString(context);
            case 2:
                return this.asBoolean(context);
            case 3:
                return this.asNodeSet(context);
            default:
                return this.evaluate(context);
        }
    }

    public int getKind() {
        return this.copy();
    }

    public abstract Object evaluate(EvalContext context);

    public boolean asBoolean(EvalContext context) {
        Object value = this.evaluate(context);
        int actualKind = this.getKind();
        int type;
        if (actualKind != 5) {
            type = actualKind;
        } else {
            type = typeOf(value);
        }

        double d;
        EvalContext iter;
        switch (type) {
            case 0:
                d = ((Number) value).doubleValue();
                // Numbers are true unless zero or NaN, so 0.5 gives true and NaN gives false.
                return d != 0.0D && d != -0.0D && !Double.isNaN(d);
            case 1:
                return ((String) value).length() != 0;
            case 2:
                return ((Boolean) value);
            case 3:
                iter = (EvalContext) value;
                // A node set is true when its iterator reaches a first item; this advances the
                // iterator by one step.
                return iter != null && iter.moveNext();
            case 4:
                // A single node is true when it has any child.
                return ((NodeValue) value).selectByKind(9).moveNext();
            default:
                throw new EmptySchemaException("invalid node type");
        }
    }

    public boolean isOrdered() {
        return false;
    }

    public boolean getBooleanValue() {
        return this.hasValue() ? ArgumentList.convertToBoolean(this.getValue()) : false;
    }

    public double asNumber(EvalContext context) {
        int type = this.getKind();
        Object value;
        // Node sets are first turned into the string value of their first node and then parsed as
        // a string, so a first node with text "12" yields 12.0.
        if (type == 3) {
            value = this.asString(context);
            type = 1;
        } else {
            value = this.evaluate(context);
        }

        if (type == 5) {
            type = typeOf(value);
        }

        switch (type) {
            case 0:
                return value instanceof Double ? (Double)value : (value instanceof ValueReader ? ((ValueReader)value).readDouble(CharsetUtil.getCurrentCulture()) : (double)(Double)value);
            case 1:
                return ArgumentList.parseNumber((String)value);
            case 2:
                // true maps to 1.0 and false to 0.0.
                return (Boolean)value ? 1.0D : 0.0D;
            case 3:
                return ArgumentList.parseNumber(this.asString(context));
            case 4:
                return ArgumentList.parseNumber(((NodeValue)value).stringValue());
            default:
                throw new EmptySchemaException("invalid node type");
        }
    }

    public final EvalContext asNodeSet(EvalContext context) {
        int type = this.getKind();
        // Only kinds 3, 4 and 5 can produce a node set; any other kind goes straight to the
        // exception carrying that kind.
        if (type == 3 || type == 4 || type == 5) {
            Object value = this.evaluate(context);
            Object iter = value instanceof ItemIterable ? (ItemIterable)value : null;
            if (iter != null) {
                // An iterable that is already an EvalContext is returned as is; otherwise it is
                // wrapped in a NodeSetAdapter with the context's namespace context.
                iter = iter instanceof EvalContext ? (EvalContext)((ItemIterable)iter) : new NodeSetAdapter((ItemIterable)iter, context.getNamespaceContext());
                return (EvalContext)iter;
            }

            NodeValue origNode = value instanceof NodeValue ? (NodeValue)value : null;
            if (origNode != null) {
                // A single node is turned into a node set through its selectByKind(9) result.
                ItemIterable nodeset = origNode.selectByKind(9);
                iter = null;
                if (nodeset instanceof EvalContext) {
                    iter = (EvalContext)nodeset;
                }

                if (iter == null && nodeset != null) {
                    iter = new NodeSetAdapter(nodeset, context.getNamespaceContext());
                }

                if (iter != null) {
                    return (EvalContext)iter;
                }
            }

            // A null result gives a FilterStepExpression built on the context instead of an error.
            if (value == null) {
                return new FilterStepExpression(context);
            }

            // Any other value is classified only for the message; typeOf itself throws for an
            // unknown class.
            type = typeOf(value);
        }

        throw new EmptySchemaException(StringUtils2.format("expected nodeset but was {1}: {0}", this.toString(), type));
    }

    boolean count() {
        return false;
    }

    public final NodeValue getNodeSetValue() {
        Object value = this.getValue();
        return value instanceof NodeValue ? (NodeValue)value : null;
    }

    public String getStringValue() {
        return this.hasValue() ? ArgumentList.convertToString(this.getValue()) : null;
    }

    public String asString(EvalContext context) {
        Object value = this.evaluate(context);
        int actualKind = this.getKind();
        int type;
        if (actualKind != 5) {
            type = actualKind;
        } else {
            type = typeOf(value);
        }

        switch (type) {
            case 0:
                double number = (Double)value;
                // Infinities are spelled out; other numbers use pattern "R" with invariant
                // symbols, so the text does not depend on the current culture.
                return number == Double.NEGATIVE_INFINITY ? "-Infinity" : (number == Double.POSITIVE_INFINITY ? "Infinity" : DoubleUtils.formatDoubleWithPattern(number, "R", FormatSymbols.getInvariant()));
            case 1:
                return (String)value;
            case 2:
                return (Boolean)value ? "true" : "false";
            case 3:
                EvalContext iter = (EvalContext)value;
                // A node set converts to the string value of its first node, or "" when it is
                // empty; this advances the iterator.
                if (iter != null && iter.moveNext()) {
                    return iter.getCurrent().stringValue();
                }

                return "";
            case 4:
                return ((NodeValue)value).stringValue();
            default:
                throw new EmptySchemaException("invalid node type");
        }
    }

    /**
     * False by default, which makes getBooleanValue, getStringValue and getNumberValue return
     * false, null and 0.0.
     */
    public boolean hasValue() {
        return false;
    }

    public double getNumberValue() {
        return this.hasValue() ? ArgumentList.convertToNumber(this.getValue()) : 0.0D;
    }

    public abstract int copy();

    public Object getValue() {
        // Kinds 0 to 2 go through the matching typed getter; every other kind yields null.
        switch (this.copy()) {
            case 0:
                return this.getNumberValue();
            case 1:
                return this.getStringValue();
            case 2:
                return this.getBooleanValue();
            default:
                return null;
        }
    }

    /**
     * The base returns the same instance unchanged.
     */
    public XPathValue simplify() {
        return this;
    }
}
