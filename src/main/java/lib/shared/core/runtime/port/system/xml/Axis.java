/*
 * Wraps an integer axis id from 0 to 12 and turns it into the axis name, an ordering kind, or the
 * iterator that walks that axis from a given input iterator. toString and createIterator share the
 * same id table, so a new axis needs a case in both. Ids outside 0 to 12 make either method throw
 * IndexOutOfRangeException.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.IndexOutOfRangeException;

final class Axis {

    private int axisId;

    public Axis(int axisType) {

        this.axisId = axisType;
    }

    /**
     * The cases are not in numeric order, so read the labels: for example, id 4 gives descendant
     * and id 5 gives descendant-or-self.
     */
    public final String toString() {

        switch(axisId) {

            case 1: {

                return "ancestor-or-self";
            }

            case 0: {

                return "ancestor";
            }

            case 2: {

                return "attribute";
            }

            case 3: {

                return "child";
            }

            case 5: {

                return "descendant-or-self";
            }

            case 4: {

                return "descendant";
            }

            case 7: {

                return "following-sibling";
            }

            case 6: {

                return "following";
            }

            case 8: {

                return "namespace";
            }

            case 9: {

                return "parent";
            }

            case 11: {

                return "preceding-sibling";
            }

            case 10: {

                return "preceding";
            }

            case 12: {

                return "self";
            }

            default: {

                throw new IndexOutOfRangeException();
            }
        }
    }

    public final int getAxisId() {

        return axisId;
    }

    /**
     * Only id 8 (namespace) and id 2 (attribute) get their own kinds, 3 and 2. Every other id
     * returns 1 without throwing, including ids that toString would reject.
     */
    public final int getOrderKind() {

        switch(axisId) {

            case 8: {

                return 3;
            }

            case 2: {

                return 2;
            }

            default: {

                return 1;
            }
        }
    }

    /**
     * Each case wraps the given iterator in a new axis iterator, so the result pulls its context
     * nodes from iter. For example, id 2 gives an AttributeAxisIterator and id 12 (self) gives a
     * PathIterator2.
     */
    public final PositionIterator createIterator(PositionIterator iter) {

        switch(axisId) {

            case 4: {

                return new DescendantAxis(iter);
            }

            case 0: {

                return new NodeSetIterator2(iter);
            }

            case 1: {

                return new AncestorOrSelfAxis(iter);
            }

            case 2: {

                return new AttributeAxisIterator(iter);
            }

            case 3: {

                return new NodeSetIterator(iter);
            }

            case 5: {

                return new DescendantOrSelfAxis(iter);
            }

            case 7: {

                return new FollowingSiblingAxis(iter);
            }

            case 6: {

                return new SkippingCursor(iter);
            }

            case 8: {

                return new NamespaceAxis(iter);
            }

            case 9: {

                return new ParentAxis(iter);
            }

            case 11: {

                return new PrecedingSiblingAxis(iter);
            }

            case 10: {

                return new PrecedingAxis(iter);
            }

            case 12: {

                return new PathIterator2(iter);
            }

            default: {

                throw new IndexOutOfRangeException();
            }
        }
    }
}
