/*
 * Parses CSS-like rule text into a selector-to-declarations map, then concatenates the
 * declarations of rules whose comma-separated class selectors match the given class names.
 */
package app.forms.graphics.svg.engine.render;

import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.Entry;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Iterator;

public class StyleSheet {

    private ObjectMap<String, String> rules = new ObjectMap<>();

    public StyleSheet() { };

    /**
     * Splits on '}' and then on '{'. Chunks without '{' are skipped, and the first definition of a
     * selector wins over later duplicates, including those from later calls.
     */
    public void parseRules(String ruleSet)
    {
        String[] chunks = StringUtils2.splitByChars(ruleSet, '}');

        // add new rules
        for (String chunk: chunks) {
            String[] pair = StringUtils2.splitByChars(chunk, '{');

            if (pair.length > 1) {
                if(!this.rules.containsKey(StringUtils2.trimWhitespace(pair[0]))) {
                    this.rules.put(StringUtils2.trimWhitespace(pair[0]), StringUtils2.trimWhitespace(pair[1]));
                }
            }
        }
    }

    /**
     Collect style declarations whose class selectors match the given names.
     @param nodeName Space-separated class names to match against
     @return a string of style attribute rules
     */
    public String collectMatchingStyles(String nodeName)
    {
        // Each match appends the rule's declarations plus ';'. Rule ".a, .b" with "fill:red" and
        // names "a b" therefore yields "fill:red;fill:red;".
        String[] names = StringUtils2.splitByChars(nodeName, ' ');
        StringBuilder allStyles = new StringBuilder();

        Iterator __rule = this.rules.iterator();

        while (__rule.hasNext()) {
            Entry rule = (Entry)__rule.next();
            String ruleName = (String)rule.getKey();
            String[] ruleClasses = StringUtils2.splitByChars(ruleName, ',');

            // Rules whose key holds no '.' are never matched.
            if (StringUtils2.contains(ruleName, ".")) {
                for (String n: names) {
                    String search = StringUtils2.format(".{0}", StringUtils2.trimWhitespace(n));

                    for (String x: ruleClasses) {
                        // Comparison is exact after trimming, so ".a:hover" or "g.a" does not
                        // match name "a".
                        if(StringUtils2.trimWhitespace(StringUtils2.replace(x, ",", "")).equals(search)) {
                            allStyles.append((String)rule.getValue());
                            allStyles.append(";");
                        }
                    }
                }
            }
        }

        return allStyles.toString();
    }
}
