/*
 * Predicate that findChild hands to findItem; it compares each node's key with equalsSafe.
 */
package app.forms.imaging.internal.core.json;

import app.forms.common.runtime.interop.system.core.ObjectPredicate;
import app.forms.common.runtime.interop.system.core.StringUtils2;

// Matches nodes whose key equals the given key.
final class JsonKeyMatcher extends ObjectPredicate<JsonParser.JsonNode> {
   private String key;

   JsonKeyMatcher(JsonParser.JsonNode node, String key) {
      this.key = key;
   }

   @Override
   public final boolean matches(Object item) {
      // Each item must be a JsonNode, or the cast fails.
      return StringUtils2.equalsSafe(((JsonParser.JsonNode)item).getKey(), this.key);
   }
}
