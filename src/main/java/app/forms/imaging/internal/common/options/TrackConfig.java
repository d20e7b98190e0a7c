/*
 * Holds per-track settings: sample counts, timescale, duration, offset, handler type, an enabled
 * flag and a ClassRegistry. Only createDefault fills in working values. An instance made with new
 * keeps zeros, false and null fields, including a null props.
 */
package app.forms.imaging.internal.common.options;

import app.forms.common.runtime.interop.system.core.StringUtils2;

public class TrackConfig {
   private int minSamples;
   private long duration;
   private int timescale;
   private int offset;
   private int maxSamples;
   private ClassRegistry props;
   private boolean enabled;
   private String handlerType;

   public static TrackConfig createDefault() {
      TrackConfig config = new TrackConfig();
      config.timescale = 87040;
      // Duration starts at Long.MAX_VALUE, the same value setDuration stores when no limit is
      // wanted.
      config.duration = 9223372036854775807L;
      config.minSamples = 100;
      config.maxSamples = 100;
      config.offset = 0;
      config.handlerType = StringUtils2.EMPTY;
      config.enabled = false;
      config.props = ClassRegistry.createDefault();
      return config;
   }

   // Non-positive values mean "no limit".
   public final void setDuration(long duration) {
      if (duration > 0L) {
         // For example, 500 is kept as 500, while 0 or -5 become Long.MAX_VALUE.
         this.duration = duration;
      } else {
         this.duration = 9223372036854775807L;
      }

   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final void setTimescale(int timescale) {
      // There is no range check: a zero or negative timescale is stored as given.
      this.timescale = timescale;
   }

   public final long getDuration() {
      return this.duration;
   }

   public final void setHandlerType(String handlerType) {
      this.handlerType = handlerType;
   }

   public final int getMaxSamples() {
      return this.maxSamples;
   }

   public final ClassRegistry getProps() {
      return this.props;
   }

   public final int getOffset() {
      return this.offset;
   }

   public final int getMinSamples() {
      return this.minSamples;
   }

   public final int getTimescale() {
      return this.timescale;
   }

   public final String getHandlerType() {
      return this.handlerType;
   }
}
