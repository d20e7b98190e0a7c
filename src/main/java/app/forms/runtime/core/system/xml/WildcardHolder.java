/*
 * Iterates over a node reached from another iterator's current item. moveUpAndAdvance must succeed
 * on that node at construction; after that, the first move calls moveUp and every later move calls
 * nextChild.
 */
package app.forms.runtime.core.system.xml;

final class WildcardHolder extends EvalContext {
    private NodeValue content;

    public WildcardHolder(EvalContext iterator) {
        super(iterator.getNamespaceContext());

        ItemIterable iter = iterator;
        // At position 0 the source has no current item yet, so a copy is advanced instead, which
        // leaves the source where it was; an empty source gives null content.
        if(iterator.getPosition() == 0 && !(iter = iterator.copy()).moveNext()){
            content = null;
        }else{
            content = iter.getCurrent();
        }

        if (content != null && (content.moveUpAndAdvance())) {
            content = content.copy();
        } else {
            content = null;
        }
    }
    private WildcardHolder(WildcardHolder that){
        super(that);
        content = (that.content == null) ? null : that.content.copy();
    }

    @Override
    public final NodeValue getCurrent() {
        // Before the first move there is no current item.
        if(getPosition() == 0)return null;
        return content;
    }


    @Override
    public final boolean moveNextCore() {
        if (content == null) {
            return false;
        }
        if(getPosition() == 0){
            return content.moveUp();
        }
        return content.nextChild();
    }

    @Override
    public final ItemIterable copy() {
        return new WildcardHolder(this);
    }
}
