/*
 * Parses a JSON-like string into a tree of string key/value nodes and answers dot-separated path
 * queries against it. Parsing is lazy: contains and getValue call tokenize while the root has no
 * children. tokenize fills the shared token list and then calls parseNodes, which walks those
 * tokens with the shared position cursor. Queries start at the root's first child, the node made
 * for the outermost brace, and follow one findChild per path segment.
 */
package app.forms.imaging.internal.core.json;

import app.forms.core.collections.ResizableList;
import app.forms.core.util.base.StringIndex;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class JsonParser {
   /**
    * Index order matters: parseNodes reads 0 as ':', 1 as '{', 2 as '}' and 3 as ','. This differs
    * from the order of the local list in tokenize.
    */
   public static final StringIndex DELIMITERS = new StringIndex(":", "{", "}", ",");
   /**
    * Cursor into tokens that nested parseNodes calls advance, so the caller resumes after the
    * nested object.
    */
   private int position;
   private final ResizableList<String> tokens = new ResizableList<String>();
   private final JsonNode root = new JsonNode();
   private final String json;

   public JsonParser(String json) {
      this.json = json;
   }

   private static JsonNode addNode(ResizableList<JsonNode> nodes, String key, String value) {
      JsonNode node = new JsonNode();
      node.setKey(key);
      node.setValue(value);
      nodes.addItem(node);
      return node;
   }

   // Splits the text into delimiters found outside quoted strings and the trimmed, unquoted text between them.
   private void tokenize() {
      String[] delimiters = new String[]{":", ",", "{", "}"};
      String text = this.json;
      int tokenStart = 0;
      int found;
      String delimiter;

      // pos moves past every delimiter found, including those skipped as quoted, but tokenStart
      // moves only past accepted ones, so quoted text keeps its inner delimiters.
      for(int pos = 0; pos < text.length(); pos = delimiter.length() + found) {
         boolean insideQuotes = true;
         int[] delimiterIndex = new int[]{0};
         found = pos;

         // Scans from pos for the nearest delimiter, testing the four candidates at each index.
         // found becomes -1 when none remains, which ends tokenizing, and any text after the last
         // delimiter is not tokenized.
         search:
         while(true) {
            if (found >= text.length()) {
               delimiterIndex[0] = -1;
               found = -1;
               break;
            }

            int i = 0;

            while(true) {
               if (i >= 4) {
                  ++found;
                  continue search;
               }

               String candidate = delimiters[i];
               if (StringUtils2.equalsSafe(StringUtils2.substringRange(text, found, candidate.length()), candidate)) {
                  delimiterIndex[0] = i;
                  break;
               }

               ++i;
            }

            break;
         }

         int index = delimiterIndex[0];
         if (index < 0) {
            break;
         }

         delimiter = delimiters[index];
         if (found < 0) {
            break;
         }

         if (found >= 0) {
            int quotes = 0;
            String prefix = StringUtils2.substringRange(text, 0, found);

            // A delimiter counts as outside a string only when an even number of quote characters
            // precede it, e.g. in {"a:b":1} the first colon has one quote before it and is
            // skipped. A quote escaped with a backslash is not counted.
            for(int i = 0; i < prefix.length(); ++i) {
               if (prefix.charAt(i) == '\\') {
                  ++i;
               } else if (prefix.charAt(i) == '"') {
                  ++quotes;
               }
            }

            if (quotes % 2 == 0) {
               insideQuotes = false;
            }
         } else {
            insideQuotes = false;
         }

         if (!insideQuotes) {
            if (found - pos > 0) {
               // Text since the last accepted delimiter is trimmed and stripped of all double
               // quotes, e.g. ` "a" ` becomes a. Blank text is dropped, but the delimiter is still
               // added.
               String token = StringUtils2.replace(StringUtils2.trimWhitespace(StringUtils2.substringRange(text, tokenStart, found - tokenStart)), "\"", "");
               if (!StringUtils2.isNullOrEmpty(token)) {
                  this.tokens.addItem(token);
               }
            }

            this.tokens.addItem(delimiter);
            tokenStart = found + delimiter.length();
         }
      }

      // E.g. {"a":{"b":1}} yields the tokens { a : { b : 1 } }, and parsing gives one root child
      // with an empty key, whose child a holds child b with value 1.
      this.root.getChildren().addAllEnumerable(this.parseNodes());
   }

   // Builds the nodes of one object level from the tokens, recursing on "{" and returning on "}".
   private ResizableList<JsonNode> parseNodes() {
      String key = StringUtils2.EMPTY;
      ResizableList<JsonNode> nodes = new ResizableList<JsonNode>();
      String value = key;
      boolean readingKey = true;

      while(this.position < this.tokens.size()) {
         String token = this.tokens.get(this.position);
         int delimiterIndex = DELIMITERS.indexOf(token);
         // ':' switches from key to value, so the next plain token becomes a node under the
         // pending key; ',' switches back to reading a key.
         if (delimiterIndex != 0) {
            if (delimiterIndex != 1) {
               if (delimiterIndex == 2) {
                  // '}' returns without advancing position, and the caller's increment after its
                  // recursive call steps over it.
                  return nodes;
               }

               if (delimiterIndex != 3) {
                  if (readingKey) {
                     key = token;
                  } else {
                     addNode(nodes, key, token);
                     key = StringUtils2.EMPTY;
                     value = key;
                  }
               } else {
                  readingKey = true;
               }
            } else {
               // '{' adds an object node with the pending key (empty for the outermost brace) and
               // an empty value, then parses its members into it from the next token.
               JsonNode node = addNode(nodes, key, value);
               value = StringUtils2.EMPTY;
               ++this.position;
               node.getChildren().addAllEnumerable(this.parseNodes());
               key = value;
            }
         } else {
            readingKey = false;
         }

         ++this.position;
      }

      return nodes;
   }

   /**
    * Returns true only when every segment resolves, e.g. "a.b" needs child a of the outer object
    * and child b under a.
    */
   public final boolean contains(String path) {
      if (this.root.getChildren().size() == 0) {
         this.tokenize();
      }

      if (this.root.getChildren().size() == 0) {
         return false;
      } else {
         JsonNode node = this.root.getChildren().get(0);
         String[] keys = StringUtils2.splitByChar(path, '.');
         int i = 0;

         for(int count = keys.length; i < count; ++i) {
            node = node.findChild(keys[i]);
            if (node == null) {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * On a missing segment or empty parse, logs a message and returns EMPTY rather than null.
    */
   public final String getValue(String path) {
      if (this.root.getChildren().size() == 0) {
         this.tokenize();
      }

      String message;
      if (this.root.getChildren().size() != 0) {
         JsonNode node = this.root.getChildren().get(0);
         String[] keys = StringUtils2.splitByChar(path, '.');
         int i = 0;

         for(int count = keys.length; i < count; ++i) {
            String key = keys[i];
            node = node.findChild(key);
            if (node == null) {
               message = StringUtils2.format("json object {0} not found", key);
               Logger2.logInfo(message);
               return StringUtils2.EMPTY;
            }
         }

         return node.getValue();
      } else {
         message = "json objects is empty";
         Logger2.logInfo(message);
         return StringUtils2.EMPTY;
      }
   }

   /**
    * Values keep the raw trimmed token text, so numbers, booleans and strings all come back as
    * strings.
    */
   static class JsonNode {
      private String value;
      private String key;
      private final ResizableList<JsonNode> children = new ResizableList<JsonNode>();

      private JsonNode() {
      }

      public final String getValue() {
         return this.value;
      }

      public final String getKey() {
         return this.key;
      }

      public final void setKey(String key) {
         this.key = key;
      }

      public final ResizableList<JsonNode> getChildren() {
         return this.children;
      }

      public final void setValue(String value) {
         this.value = value;
      }

      /**
       * Returns null without building a matcher when there are no children; otherwise findItem
       * tests the children with JsonKeyMatcher.
       */
      public final JsonNode findChild(String key) {
         if (this.children.size() == 0) {
            return null;
         } else {
            return this.children.findItem(new JsonKeyMatcher(this, key));
         }
      }
   }
}
