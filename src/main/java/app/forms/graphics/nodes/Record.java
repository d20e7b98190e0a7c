/*
 * Bundles a name, a Brush style, a ConfigEntry, a count and a weight on an IntHolder, and Group
 * keeps arrays of these.
 */
package app.forms.graphics.nodes;

public class Record extends IntHolder {
   private String name;
   private Brush style;
   private ConfigEntry entry;
   private int count;
   private double weight;

   public final void setCount(int count) {
      this.count = count;
   }

   public final void setWeight(double weight) {
      this.weight = weight;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final int getCount() {
      return this.count;
   }

   public final double getWeight() {
      return this.weight;
   }

   public final String getName() {
      return this.name;
   }

   public final ConfigEntry getEntry() {
      return this.entry;
   }

   /**
    * Keeps the entry by reference, so a ConfigEntry shared between records shows the same flag,
    * handle, style and weight to each.
    */
   public final void setEntry(ConfigEntry entry) {
      this.entry = entry;
   }

   public final void setStyle(Brush style) {
      this.style = style;
   }

   public final Brush getStyle() {
      return this.style;
   }
}
