/*
 * Scans a byte array with a tree of pattern matchers. scan advances a position until an end
 * pattern matches or the data ends. At each position, the first enabled child whose start pattern
 * matches scans on from after it, and the parent resumes where that child stopped. A finished
 * matcher calls accept on its listener, which setChildren makes its parent. A ReaderState matcher
 * counts loop steps and accepts an end pattern only once the count reaches a limit popped from the
 * parent's OperandStack.
 */
package app.forms.fonts.core;

import static app.forms.core.util.base.Coercions.castOrNull;

abstract
class TokenMatcher implements Callback {
    protected byte[]                            bytes;
    private TokenMatcher[]   children;
    private TokenMatcher               parentNode;
    private Callback                          listener;

    private         boolean             stopped,
            enabled,
            consumeAll,
            finished;

    /**
     * Holds the position the latest scan started from.
     */
    protected int              cursor;
    protected byte[][]          startPatterns,
            endPatterns;

    public TokenMatcher(
            TokenMatcher parent,  byte[]           data  ) {

        bytes       = data;
        children    = new TokenMatcher[0];
        enabled     = true;
        stopped     = false;
        consumeAll  = false;
        finished = false;
        parentNode  = parent;
    }

    /**
     * Does nothing here; a parent receives each finished child through this call.
     */
    @Override
    public void accept(final Object sender) {

    }

    public final byte[][] getEndPatterns() {
        return endPatterns;
    }

    protected void onAdvance(int position) {
        ReaderState state = castOrNull(this, ReaderState.class);
        if (state != null)
            state.setValue(state.getValue() + 1);
    }

    public final void setChildren(TokenMatcher[] matchers) {
        TokenMatcher[] previous;
        // Detaches the old children so they no longer notify this matcher.
        if ((previous = children) != null && previous.length > 0) {
            for (TokenMatcher child : previous)
                child.listener = null;
        }

        children = matchers;

        for (TokenMatcher child : children)
            child.listener = this;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final void markFinished(boolean value) {
        finished = true;
    }

    public final TokenMatcher[] getChildren() {
        return children;
    }

    public void reset() {
        stopped = false;

        ReaderState state = castOrNull(this, ReaderState.class);
        if (state != null) {
            state.setValue(0);
            // Integer.MIN_VALUE lets any count pass the end check in matchEnd until popKern sets a
            // limit.
            state.setLimit(Integer.MIN_VALUE);
        }
    }

    public void scan(int position, int[] result) {
        reset();
        popKern();

        cursor = position;

        // If the matcher is finished and an end pattern already matches at the start, no scanning
        // happens and result holds that end.
        if (finished && matchEnd(position, result) != null)
            ;
        else {
            byte[] matched = null;
            int startEnd = 0;
            int resumeAt = 0;

            do {
                onAdvance(position);
                TokenMatcher matchedChild = null;
                for (TokenMatcher child : children) {
                    byte[][] matchedRef = { matched };
                    int[] startEndRef = { startEnd };
                    boolean started = child.enabled && child.matchStart(position, matchedRef, startEndRef);
                    matched = matchedRef[0];
                    startEnd = startEndRef[0];
                    if (started) {
                        int[] resumeRef = { resumeAt };
                        // The child starts just after its start pattern and writes its end
                        // position into resumeRef.
                        child.scan(startEnd, resumeRef);

                        // A child whose three-byte end pattern starts at 20 reports 22 without
                        // consumeAll, and the increment below moves the parent to 23; with
                        // consumeAll it reports 20 and the parent stays there.
                        position = resumeRef[0];
                        resumeAt = position;
                        matchedChild = child;

                        break;
                    }
                }
                // a child that consumes its end pattern already leaves the position past it
                if (matchedChild == null || !matchedChild.consumeAll)
                    position++;
            } while (matchEnd(position, result) == null && position < bytes.length- 1);
        }
        // The data ran out without an end pattern, so result gets the last position reached, for
        // example 9 for 10 bytes.
        if (result[0] == -1 && position >= bytes.length- 1)
            result[0] = position;

        notifyListener();

        // Resets again so a ReaderState's count does not carry into the next scan.
        reset();
    }

    protected void popKern() {
        ReaderState state = castOrNull(this, ReaderState.class);
        if (state != null) {
            OperandStack operands = castOrNull(parentNode, OperandStack.class);
            if (operands != null && operands.getNumberStack().size() > 0) {
                Object value = operands.getNumberStack().pop();
                // The top value is popped even when it is not a Double; a Double such as 3.7
                // becomes limit 3.
                if (value instanceof Double)
                    state.setLimit((int)(double)(Double) value);
            }
        }
    }

    public final void setListener(final Callback source) {
        listener = source;
    }

    protected boolean matchStart(int position, byte[][] matched, int[] matchEnd) {
        matched[0] = null;
        matchEnd[0] = -1;

        // The first pattern in array order that matches wins.
        for (byte[] pattern : startPatterns) {
            if (ByteMatcher.matchesAt(bytes, position, pattern)) {
                matchEnd[0] = position + pattern.length;
                matched[0] = pattern;

                return true;
            }
        }
        return false;
    }

    protected byte[] matchEnd(int position, int[] result) {
        for (byte[] pattern : endPatterns) {
            if (stopped) {
                result[0] = position;
                return new byte[0];
            }

            if (ByteMatcher.matchesAt(bytes, position, pattern)) {
                ReaderState state = castOrNull(this, ReaderState.class);
                // An end pattern that matches before the count reaches the limit is passed over,
                // and later patterns are tried.
                if (state == null || state.getValue() >= state.getLimit()) {
                    if (!consumeAll)
                        result[0] = position + pattern.length - 1;

                    else
                        result[0] = position;

                    return pattern;
                }
            }
        }

        result[0] = -1;

        return null;
    }

    protected final void setConsumeAll(boolean value) {
        consumeAll = true;
    }

    protected void notifyListener() {
        if (listener != null)
            listener.accept(this);
    }
}
