package engine.document;

import pdf.catalog.ContentNode;
import pdf.catalog.Pair;
import app.forms.runtime.core.system.GlyphNames;
import app.forms.common.runtime.interop.system.core.StringUtils2;

// Utility class for collecting all items in a name tree node
public class NameTreeCollector {

	/**
	Recursively collect all items in name tree node

	@param node Name tree node.
	@param result Name tree values map.
	@return Map of name tree values.
	*/
	public static <TObject> app.forms.pdf.Font2.CacheMap<String, TObject> collectNames(ContentNode node, app.forms.pdf.Font2.CacheMap<String, TObject> result) {
		// A node with no child nodes is a leaf whose pairs are read. Otherwise only its child
		// nodes are visited, in order.
		if (node.getChildNodes() == null) {
			if (node.getChildren() != null) {
				for (Pair pair : node.getChildren()) {
					// Pairs whose key is not a string are skipped.
					if (pair.getKey().asString() != null) {
						String key = pair.getKey().asString().getText();
						// Correct name if an item with such name is already exists
						if (result.containsKey(key)) {
							// A duplicate key gets the first free suffix. For example, if "a" and
							// "a:1" are both taken, the new key is "a:2", with the counter
							// formatted by GlyphNames.formatDefault.
							int counter = 1;
							while (result.containsKey(StringUtils2.concat(key, ":", GlyphNames.formatDefault(counter)))) {
								counter += 1;
							}

							key = StringUtils2.concat(key, ":", GlyphNames.formatDefault(counter));
						}

						result.put(key, (TObject)pair.getValue());
					}

				}
			}
		} else {
			for (ContentNode binding : node.getChildNodes())
				collectNames(binding, result);
		}

		// The same map passed in is filled and returned, so results from all subtrees accumulate.
		return result;
	}

}
