/*
 * Pairs a serialization store with a list of class-to-codec entries. createDefault installs a
 * BinaryFormatter as the store; a registry built with new leaves the store null.
 */
package app.forms.imaging.internal.common.options;

import lib.internal.core.platform.system.runtime.formatter.BinaryFormatter;
import app.forms.runtime.core.system.serialization.SerializationOptions;
import app.forms.runtime.core.system.serialization.ValueCodec;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.IndexedList;

public class ClassRegistry {
   private SerializationOptions store;
   private final IndexedList<Entry<Class, ValueCodec>> registry = new ResizableList<>();

   public static ClassRegistry createDefault() {
      ClassRegistry registry = new ClassRegistry();
      registry.store = new BinaryFormatter();
      return registry;
   }

   /**
    * Returns the live list, so entries added through it are seen by every holder of this registry.
    */
   public final IndexedList<Entry<Class, ValueCodec>> getRegistry() {
      return this.registry;
   }

   public final SerializationOptions getStore() {
      return this.store;
   }
}
