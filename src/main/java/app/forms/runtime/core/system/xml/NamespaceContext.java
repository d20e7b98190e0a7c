/*
 * Tracks XML namespace prefix bindings across nested element scopes and answers lookups both ways,
 * from prefix to URI and from URI to prefix. Bindings live in one growable array used as a stack,
 * with bindingTop marking the last live entry. pushContext saves the current default URI and the
 * enclosing scope's declared count on a second stack, and popContext drops the current scope's
 * bindings and restores both. declarePrefix and undeclarePrefix touch only entries of the current
 * scope, while lookups scan from the newest binding down so inner declarations win. Prefixes and
 * URIs are interned through the NamespaceResolver, which lets several comparisons use reference
 * equality.
 */
package app.forms.runtime.core.system.xml;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;

import java.util.Iterator;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import lib.runtime.core.internal.compat.system.collections.TypedIterable;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

// Provides an implementation of the XML namespace scoping rules.
public class NamespaceContext implements ValidationContext, TypedIterable {
   /**
    * Lets getUri pick one of three fixed answers for "xmlns", "xml" and the empty prefix before
    * searching any bindings.
    */
   private static final app.forms.core.util.base.StringIndex XMLNS_INDEX = new app.forms.core.util.base.StringIndex("xmlns", "xml", "");
   private NamespaceResolver nameTable;
   /**
    * Entries above bindingTop are stale leftovers from popped scopes and are reused by later
    * declarations.
    */
   private Binding[] bindings;
   /**
    * -1 means no binding is live, so every scan loop over bindings runs zero times.
    */
   private int bindingTop = -1;
   private SavedState[] scopeStack;
   /**
    * -1 means no scope has been pushed, which makes popContext return false.
    */
   private int scopeDepth = -1;
   private String defaultUri;
   /**
    * Number of bindings at the top of the stack that belong to the current scope; declare and
    * undeclare only scan this many entries down from bindingTop.
    */
   private int declaredCount;
   /**
    * Only getUriWithMode sets this, and only for the length of one getUri call, to switch prefix
    * matching to reference equality.
    */
   private boolean caseSensitive;

   /**
    * Interns the reserved prefixes, the empty string and both reserved URIs before any lookup, so
    * getUri can fetch them from the resolver; a null resolver is rejected.
    */
   public NamespaceContext(NamespaceResolver resolver) {
      if (resolver == null) {
         throw new ArgumentNullException("nameTable");
      } else {
         this.nameTable = resolver;
         resolver.intern("xmlns");
         resolver.intern("xml");
         resolver.intern(StringUtils2.EMPTY);
         resolver.intern("http://www.w3.org/2000/xmlns/");
         resolver.intern("http://www.w3.org/XML/1998/namespace");
         // Starts with room for 10 bindings and 40 scopes; both arrays grow on demand in
         // declarePrefix and pushContext.
         this.bindings = (Binding[])ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Binding.class), 10));
         this.scopeStack = (SavedState[])ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(SavedState.class), 40));
      }
   }

   /**
    * Compares either by reference, which only matches interned or otherwise identical instances,
    * or by value; used for both prefixes and URIs.
    */
   private static boolean uriEquals(String first, String second, boolean byReference) {
      return byReference ? ReferenceUtil.refEquals(first, second) : StringUtils2.equalsSafe(first, second);
   }

   /**
    * Checks the default URI first, then the two reserved URIs, then the bindings from newest to
    * oldest, ignoring bindings for the empty prefix. Because the default URI is reported as the
    * empty string when unset, looking up the empty URI then returns the empty prefix.
    */
   private String findPrefixInternal(String uri, boolean byReference, boolean skipShadowed) {
      if (uri == null) {
         return null;
      } else if (uriEquals(uri, this.getDefaultUri(), byReference)) {
         return StringUtils2.EMPTY;
      } else if (uriEquals(uri, "http://www.w3.org/XML/1998/namespace", byReference)) {
         return "xml";
      } else if (uriEquals(uri, "http://www.w3.org/2000/xmlns/", byReference)) {
         return "xmlns";
      } else {
         for(int index = this.bindingTop; index >= 0; --index) {
            if (uriEquals(this.bindings[index].uri, uri, byReference) && this.bindings[index].prefix.length() > 0) {
               if (skipShadowed) {
                  // A prefix redeclared by a later binding no longer maps to this uri.
                  boolean shadowed = false;
                  // Example: bindings a→u1 then a→u2 in an inner scope; searching u1 finds index
                  // 0, sees the same prefix at index 1, and keeps scanning, ending with null.
                  if (index != this.bindingTop) {
                     int later = index + 1;

                     while(later <= this.bindingTop) {
                        // Reference equality is enough here because declarePrefix stores only
                        // interned prefixes.
                        if (this.bindings[index].prefix == this.bindings[later].prefix) {
                           shadowed = true;
                           break;
                        }

                        ++later;
                     }
                  }

                  if (shadowed) {
                     continue;
                  }
               }

               return this.bindings[index].prefix;
            }
         }

         return null;
      }
   }

   final String findPrefix(String uri, boolean byReference) {
      return this.findPrefixInternal(uri, byReference, false);
   }

   public NamespaceResolver getNameTable() {
      return this.nameTable;
   }

   /**
    * Must pair with an earlier pushContext; declarations made before any push stay and cannot be
    * popped.
    */
   public boolean popContext() {
      if (this.scopeDepth == -1) {
         return false;
      } else {
         // Drops exactly the bindings this scope declared before restoring the outer scope's
         // count, so the order of these steps matters.
         this.bindingTop -= this.declaredCount;
         this.defaultUri = this.scopeStack[this.scopeDepth].defaultUri;
         this.declaredCount = this.scopeStack[this.scopeDepth].declaredCount;
         --this.scopeDepth;
         return true;
      }
   }

   /**
    * Saves the outer scope's state and starts the new scope with no declarations.
    */
   public void pushContext() {
      ++this.scopeDepth;
      // Example: at the 41st push scopeDepth reaches 40, the stack grows to 81 slots and the 40
      // saved states are copied over.
      if (this.scopeDepth == this.scopeStack.length) {
         SavedState[] oldStack = this.scopeStack;
         this.scopeStack = (SavedState[])ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(SavedState.class), (this.scopeDepth << 1) + 1));
         if (this.scopeDepth > 0) {
            ArrayBase.copyRange(ArrayBase.asArray(oldStack), 0, ArrayBase.asArray(this.scopeStack), 0, this.scopeDepth);
         }
      }

      // Saved-state objects stay in the array after a pop and are reused here.
      if (this.scopeStack[this.scopeDepth] == null) {
         this.scopeStack[this.scopeDepth] = new SavedState();
      }
      this.scopeStack[this.scopeDepth].defaultUri = this.defaultUri;
      this.scopeStack[this.scopeDepth].declaredCount = this.declaredCount;
      this.declaredCount = 0;
   }

   /**
    * Resets the mode after the call so other getUri calls keep value comparison.
    */
   final String getUriWithMode(String prefix, boolean byReference) {
      this.caseSensitive = byReference;
      String result = this.getUri(prefix);
      this.caseSensitive = false;
      return result;
   }

   public String getDefaultUri() {
      return this.defaultUri == null ? StringUtils2.EMPTY : this.defaultUri;
   }

   @Override
   public GenericIterator typedIterator() {
      // Builds a fresh snapshot rather than iterating live state. Scanning upward lets an inner
      // binding overwrite an outer one for the same prefix, and undeclared entries, whose uri is
      // null, are skipped so an outer binding shows through.
      Hashtable2 table = new Hashtable2();

      for(int index = 0; index <= this.bindingTop; ++index) {
         if (!StringUtils2.equalsSafe(this.bindings[index].prefix, StringUtils2.EMPTY) && this.bindings[index].uri != null) {
            table.put(this.bindings[index].prefix, this.bindings[index].uri);
         }
      }

      // Added after the loop so the default URI and the two reserved bindings always win over
      // stored entries.
      table.put(StringUtils2.EMPTY, this.getDefaultUri());
      table.put("xml", "http://www.w3.org/XML/1998/namespace");
      table.put("xmlns", "http://www.w3.org/2000/xmlns/");
      return table.typedIterator();
   }

   @Override
   public Iterator iterator() {
      return this.typedIterator();
   }

   final String findPrefixSkippingShadowed(String uri, boolean byReference) {
      return this.findPrefixInternal(uri, false, true);
   }

   /**
    * Blanks the URI instead of removing the entry, so bindingTop and declaredCount stay valid for
    * popContext; getUri and typedIterator then skip it. Only matching entries in the current scope
    * are affected.
    */
   public void undeclarePrefix(String prefix, String uri) {
      if (prefix == null) {
         throw new ArgumentNullException("prefix");
      } else if (uri == null) {
         throw new ArgumentNullException("uri");
      } else {
         if (this.declaredCount != 0) {
            for(int index = this.bindingTop; index > this.bindingTop - this.declaredCount; --index) {
               if (uriEquals(this.bindings[index].prefix, prefix, false) && uriEquals(this.bindings[index].uri, uri, false)) {
                  this.bindings[index].uri = null;
               }
            }
         }
      }
   }

   /**
    * Interns both strings first so later reference comparisons match. An empty prefix both sets
    * the default URI and records a binding.
    */
   public void declarePrefix(String prefix, String uri) {
      if (prefix == null) {
         throw new ArgumentNullException("prefix", "Value cannot be null.");
      } else if (uri == null) {
         throw new ArgumentNullException("uri", "Value cannot be null.");
      } else {
         prefix = this.nameTable.intern(prefix);
         uri = this.nameTable.intern(uri);
         // The fixed "xml" binding is always present and needs no declaration.
         if (!"xml".equals(prefix) || !"http://www.w3.org/XML/1998/namespace".equals(uri)) {
            String error = null;
            if ("xml".equals(prefix) && !"http://www.w3.org/XML/1998/namespace".equals(uri)) {
               error = StringUtils2.format("Prefix \"xml\" can only be bound to the fixed namespace URI \"{0}\". \"{1}\" is invalid.", "http://www.w3.org/XML/1998/namespace", uri);
            } else if ("xmlns".equals(prefix)) {
               error = "Declaring prefix named \"xmlns\" is not allowed to any namespace.";
            } else if ("http://www.w3.org/2000/xmlns/".equals(uri)) {
               error = StringUtils2.format("Namespace URI \"{0}\" cannot be declared with any namespace.", "http://www.w3.org/2000/xmlns/");
            }

            if (error != null) {
               throw new ArgumentException(error);
            } else {
               if (prefix.length() == 0) {
                  this.defaultUri = uri;
               }

               // Redeclaring a prefix within the same scope overwrites its URI instead of pushing
               // a duplicate entry.
               for(int index = this.bindingTop; index > this.bindingTop - this.declaredCount; --index) {
                  if (ReferenceUtil.refEquals(this.bindings[index].prefix, prefix)) {
                     this.bindings[index].uri = uri;
                     return;
                  }
               }

               ++this.bindingTop;
               ++this.declaredCount;
               // Example: when the 11th binding arrives bindingTop is 10, the array grows to 21
               // slots and the 10 existing entries are copied.
               if (this.bindingTop == this.bindings.length) {
                  Binding[] oldBindings = this.bindings;
                  this.bindings = (Binding[])ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Binding.class), (this.bindingTop << 1) + 1));
                  if (this.bindingTop > 0) {
                     ArrayBase.copyRange(ArrayBase.asArray(oldBindings), 0, ArrayBase.asArray(this.bindings), 0, this.bindingTop);
                  }
               }

               // The array slots start empty (the struct-like entries are made on first use).
               if (this.bindings[this.bindingTop] == null) {
                  this.bindings[this.bindingTop] = new Binding();
               }
               this.bindings[this.bindingTop].prefix = prefix;
               this.bindings[this.bindingTop].uri = uri;
            }
         }
      }
   }

   @Override
   public String getUri(String prefix) {
      if (prefix == null) {
         return null;
      } else {
         // The reserved URIs come back through the resolver, into which the constructor interned
         // them.
         switch (XMLNS_INDEX.indexOf(prefix)) {
            case 0:
               return this.nameTable.lookup("http://www.w3.org/2000/xmlns/");
            case 1:
               return this.nameTable.lookup("http://www.w3.org/XML/1998/namespace");
            case 2:
               return this.getDefaultUri();
            default:
               int index = this.bindingTop;

               while(true) {
                  while(index >= 0) {
                     // Skipping null URIs lets an undeclared inner binding fall back to an outer
                     // binding for the same prefix.
                     if (!uriEquals(this.bindings[index].prefix, prefix, this.caseSensitive) || this.bindings[index].uri == null) {
                        --index;
                     } else {
                        return this.bindings[index].uri;
                     }
                  }

                  return null;
               }
         }
      }
   }

   public String getPrefix(String uri) {
      return this.findPrefixInternal(uri, false, false);
   }

   /**
    * One prefix-to-URI pair stored in the binding stack; it offers copy operations that yield
    * separate instances.
    */
   static class Binding extends BaseValueSupplier<Binding> {
      public String prefix;
      public String uri;

      static {
         // Registers a no-argument factory for the class with Conversions when the class loads.
         Conversions.registerConverter(Binding.class, Binding::new);
      }

      public Binding() {
      }

      private void copyTo(Binding target) {
         target.prefix = this.prefix;
         target.uri = this.uri;
      }

      private Binding copy() {
         Binding result = new Binding();
         this.copyTo(result);
         return result;
      }

      @Override
      public void setValue2(Object target) {
         this.copyTo((Binding)target);
      }

      @Override
      public Object getValueCopy() {
         return this.copy();
      }

      @Override
      public Object clone() {
         return this.copy();
      }

      @Override
      public boolean equals(Object other) {
         assert other != null;

         if (ReferenceUtil.refEquals((Object)null, other)) {
            return false;
         } else if (ReferenceUtil.refEquals(this, other)) {
            return true;
         } else {
            return !(other instanceof Binding) ? false : ReferenceUtil.valuesEqual(((Binding)other).prefix, this.prefix) && ReferenceUtil.valuesEqual(((Binding)other).uri, this.uri);
         }
      }

      @Override
      public int hashCode() {
         // Combines the same two fields that equals compares, so equal bindings hash alike.
         int hash = this.prefix != null ? this.prefix.hashCode() : 0;
         hash = hash * 31 + (this.uri != null ? this.uri.hashCode() : 0);
         return hash;
      }
   }

   /**
    * Per-scope record pushed by pushContext and read back by popContext.
    */
   static class SavedState extends BaseValueSupplier<SavedState> {
      public String defaultUri;
      public int declaredCount;

      static {
         Conversions.registerConverter(SavedState.class, SavedState::new);
      }

      public SavedState() {
      }

      private void copyTo(SavedState target) {
         target.declaredCount = this.declaredCount;
         target.defaultUri = this.defaultUri;
      }

      private SavedState copy() {
         SavedState result = new SavedState();
         this.copyTo(result);
         return result;
      }

      @Override
      public void setValue2(Object target) {
         this.copyTo((SavedState)target);
      }

      @Override
      public Object getValueCopy() {
         return this.copy();
      }

      @Override
      public Object clone() {
         return this.copy();
      }

      @Override
      public boolean equals(Object other) {
         assert other != null;

         if (ReferenceUtil.refEquals((Object)null, other)) {
            return false;
         } else if (ReferenceUtil.refEquals(this, other)) {
            return true;
         } else {
            // Two states are equal only when both the declared count and the default URI match.
            return !(other instanceof SavedState) ? false : ((SavedState)other).declaredCount == this.declaredCount && ReferenceUtil.valuesEqual(((SavedState)other).defaultUri, this.defaultUri);
         }
      }

      @Override
      public int hashCode() {
         int hash = this.declaredCount;
         hash = hash * 31 + (this.defaultUri != null ? this.defaultUri.hashCode() : 0);
         return hash;
      }
   }
}
