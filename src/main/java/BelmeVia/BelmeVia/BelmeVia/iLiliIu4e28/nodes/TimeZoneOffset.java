package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * Node with two constructors: the no-argument one passes the fixed code 75 to the base, the other
 * takes a Frame2 callback instead.
 */
public final class TimeZoneOffset extends BaseStyle {
   private int zone;
   private app.forms.metafile.emf.objects.RecordWriter writer;
   private int rawOffset;

   public TimeZoneOffset() {
      super(75);
   }

   public TimeZoneOffset(Frame2 callback) {
      super(callback);
   }

   public final void setRawOffset(int value) {
      rawOffset = value;
   }

   /**
    * Stores the reference as given; no copy is made and null is accepted.
    */
   public final void setWriter(app.forms.metafile.emf.objects.RecordWriter value) {
      writer = value;
   }

   public final int getRawOffset() {
      return rawOffset;
   }

   public final app.forms.metafile.emf.objects.RecordWriter getWriter() {
      return writer;
   }

   public final int getZone() {
      return zone;
   }

   public final void setZone(int value) {
      zone = value;
   }
}
