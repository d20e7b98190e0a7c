package app.forms.runtime.core.system.xml;

final class WildcardHolder extends EvalContext {
    private NodeValue content;

    /**
     * At depth zero the source is advanced on a copy, so the caller's iterator keeps its position.
     */
    public WildcardHolder(EvalContext iterator) {
        super(iterator.getMode());

        ItemIterable iter = iterator;
        if(iterator.getDepth() == 0 && !(iter = iterator.copy2()).moveNext()){
            content = null;
        }else{
            content = iter.getCurrent();
        }

        // Only simple values are kept, as duplicates; anything else leaves the holder with no
        // content.
        if (content != null && (content.isSimple())) {
            content = content.duplicate();
        } else {
            content = null;
        }
    }
    private WildcardHolder(WildcardHolder that){
        super(that);
        content = (that.content == null) ? null : that.content.duplicate();
    }

    @Override
    public final NodeValue getCurrent() {
        // At depth zero the held value is never exposed as current.
        if(getDepth() == 0)return null;
        return content;
    }


    @Override
    public final boolean isEmptyContent() {
        // No content counts as not empty-content rather than empty.
        if (content == null) {
            return false;
        }
        if(getDepth() == 0){
            return content.isEmpty();
        }
        return content.hasContent();
    }

    @Override
    public final ItemIterable copy2() {
        return new WildcardHolder(this);
    }
}
