package app.lib.core.document.runtime.system.regex;

import app.forms.core.collections.ResizableList;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternGroup extends Group {

    /**
     * Shared empty instance returned for missing groups; callers must not modify it.
     */
    static PatternGroup EMPTY = new PatternGroup("", false);

    private GroupList subgroups;
    private String value;
    private boolean captured;
    private String source;
    protected String regex;

    public PatternGroup(String value, String source, String regex, boolean captured, int index) {
        super(value);
        this.value = value;
        this.captured = captured;
        this.source = source;
        this.regex = regex;
    }
    
    PatternGroup(String value, String regex, boolean captured) {
        super(value);
        this.value = value;
        this.captured = captured;
        this.regex = regex;
    }

    public PatternGroup(String value, boolean value2) {
        this(value, "", value2);
    }

    @Override
    public String getText() {
        // Returns the stored value rather than the substring computed by the base class.
        return value;
    }

    public GroupList getSubgroups() {
        // Built lazily once; later calls return the cached list.
        if (subgroups == null) {
            try {
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(source);
                ResizableList<String> subgroupList = new ResizableList<String>();
                // Collects every match of regex within source, each becoming one subgroup with its
                // full text.
                while (matcher.find()) {
                    subgroupList.add(matcher.group());
                }
                int count = subgroupList.size();
                subgroups = new GroupList(count);
                for (int i = 0; i < count; i++) {
                    Group currentGroup = new Group(subgroupList.get(i), 0, subgroupList.get(i).length());
                    subgroups.setGroup(currentGroup, i);
                }
            } catch (NullPointerException e) {
                subgroups = new GroupList(0);
            }
        }
        return subgroups;
    }
}
