/*
 * Manages the Opt array of a form-field dictionary: readOptions finds it, and addSingle and
 * addPair append plain string options or two-string pairs, creating the array on first use. While
 * no dictionary is attached, additions go into a queue that is created on first use. Once
 * setDictionary supplies a dictionary, flushOptions replays that queue through the same add
 * methods. Subclasses supply field lookup by index and by name, and a count.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.forms.core.util.base.Coercions;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import java.util.Iterator;

abstract class AbstractOptionHolder {
    protected PdfDictionary dictionary;
    protected ConversionSettings settings;
    // Options queued while no dictionary is attached; written out by flushOptions().
    private NodeList2 optionList = null;

    private NodeList2 getOptionList() {
        if (optionList == null) {
            optionList = new NodeList2();
        }

        return optionList;
    }

    AbstractOptionHolder(PdfDictionary dictionary, ConversionSettings settings) {
        this.dictionary = dictionary;
        this.settings = settings;
    }

    public abstract FieldStateCheck fieldAt(int index);

    public abstract int count();

    public abstract FieldStateCheck findField(String name);

    /**
     * Returns null when Opt is absent or does not end up an array. A numeric entry is first
     * resolved through its reference.
     */
    static SequenceNode readOptions(PdfDictionary dict) {
        if (dict.containsKey("Opt")) {
            PdfObject options = dict.getItem("Opt");
            if (options.isNumber()) {
                options = options.getReference().resolve();
            }

            if (options.isArray()) {
                return options.asArray();
            }
        }

        return null;
    }

    final void setDictionary(PdfDictionary dictionary) {
        this.dictionary = dictionary;
    }

    protected final SequenceNode getOptionsNode() {
        return readOptions(this.dictionary);
    }

    final void addSingle(String value) {
        if (this.dictionary == null) {
            // A null second slot marks a single option, which is how flushOptions tells it apart
            // from a pair.
            this.getOptionList().add(new String[]{value, null});
        } else {
            if (readOptions(this.dictionary) == null) {
                ArrayWrapper options = new ArrayWrapper(Coercions.castOrNull(this.dictionary, PdfObjectSource.class));
                this.dictionary.putItem("Opt", options);
            }

            // Looks the array up again, so when Opt was missing the append goes to the array just
            // stored.
            readOptions(this.dictionary).append(new PdfString2(this.dictionary, value));
        }

    }

    final void addPair(String first, String second) {
        if (this.dictionary == null) {
            // The pair is queued in reversed order and flushOptions calls addPair(entry[1],
            // entry[0]): addPair("a", "b") is queued as {"b", "a"} and replayed as addPair("a",
            // "b").
            this.getOptionList().add(new String[]{second, first});
        } else {
            if (readOptions(this.dictionary) == null) {
                ArrayWrapper options = new ArrayWrapper(Coercions.castOrNull(this.dictionary, PdfObjectSource.class));
                this.dictionary.putItem("Opt", options);
            }

            ArrayWrapper pair = new ArrayWrapper(this.dictionary);
            pair.append(new PdfString2(this.dictionary, first));
            pair.append(new PdfString2(this.dictionary, second));
            readOptions(this.dictionary).append(pair);
        }

    }

    final void flushOptions() {
        // Does nothing until a dictionary is set. After that, each queued entry is written in
        // queue order.
        if (this.dictionary != null && this.optionList != null) {
            Iterator iterator = this.optionList.iterator();

            while(iterator.hasNext()) {
                String[] entry = (String[])iterator.next();
                if (entry[1] == null) {
                    this.addSingle(entry[0]);
                } else {
                    this.addPair(entry[1], entry[0]);
                }
            }
        }
    }
}
