package app.lib.core.document.runtime.system.regex;

import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import lib.runtime.core.internal.compat.system.collections.IndexedCollection;
import lib.runtime.core.internal.compat.system.collections.TypedIterable;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.collections.ResizableList;

import java.util.Iterator;
import java.util.regex.Matcher;

/**
 * Groups of one match, sized by the matcher's group count plus group 0.
 */
public class MatchGroups implements IndexedCollection, TypedIterable {

    private ResizableList<PatternGroup> groups;
    private RegexMatcher owner;
    private ResizableList<String> texts;
    private Matcher matcher;

    MatchGroups(RegexMatcher owner, ResizableList<String> values) {
        this.owner = owner;
        this.texts = values;
        // Shares the owner's Matcher, so group values reflect its current state when first built.
        this.matcher = RegexMatcher.getMatcher(owner);
    }

    /**
     * Built once on first access; later matcher changes are not reflected.
     */
    private ResizableList<PatternGroup> buildGroups() {
        if (this.groups == null) {
            int count = groupCount();
            groups = new ResizableList<PatternGroup>(count);
            for (int i = 0; i < count; i++) {
                String text = null;
                // With no match every slot becomes the shared empty group.
                if (this.owner.isFound()) {
                    text = this.matcher.group(i);
                }
                if (text == null) {
                    groups.add(PatternGroup.EMPTY);
                } else {
                    // Capture groups beyond the parsed pattern list get an empty regex.
                    if (i >= texts.size()) {
                        groups.add(new PatternGroup(text, "", true));
                    } else {
                        // Each group keeps the full match as its source, so its subgroups are
                        // searched within that text.
                        String group0 = matcher.group(0);
                        String thisRegex = texts.get(i);
                        groups.add(new PatternGroup(text, group0, thisRegex, true, i));
                    }
                }
            }
        }
        return groups;
    }

    @Override
    public Object self() {
        return buildGroups();
    }

    @Override
    public void copyTo(ArrayBase array, int index) {
        ResizableList<PatternGroup> groupsTemp = buildGroups();
        groupsTemp.copyToArray(array, index);
    }

    public PatternGroup getGroup(int index) {
        // Out-of-range indexes return the empty group rather than throwing.
        if (index >= groupCount() || index < 0) {
            return PatternGroup.EMPTY;
        } else {
            return buildGroups().get(index);
        }
    }

    @Override
    public GenericIterator typedIterator() {
        return buildGroups().typedIterator();
    }

    @Override
    public Iterator iterator() {
        return typedIterator();
    }

    public int groupCount() {
        // One more than the capture count to include group 0.
        return matcher.groupCount() + 1;
    }

    @Override
    public int size() {
        return groupCount();
    }
}
