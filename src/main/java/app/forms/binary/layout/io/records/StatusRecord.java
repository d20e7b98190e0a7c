/*
 * Holds two ints, start and end, and four shorts, all fixed by the constructor and read through
 * getters.
 */
package app.forms.binary.layout.io.records;

public class StatusRecord {
  private int start;
  private int end;
  private short kind;
  private short flags;
  private short priority;
  private short checksum;

  /**
   * Stores arguments unchecked, so end may be below start. The last four parameters are all short,
   * so a swapped order still compiles.
   */
  public StatusRecord(int start, int end, short kind, short flags, short priority, short checksum) {
   this.start = start;
   this.end = end;
   this.kind = kind;
   this.flags = flags;
   this.priority = priority;
   this.checksum = checksum;
  }

  public short getKind() {
   return this.kind;
  }

  public int getStart() {
   return this.start;
  }

  public int getEnd() {
   return this.end;
  }

  public short getPriority() {
   return this.priority;
  }

  public short getFlags() {
   return this.flags;
  }

  public short getChecksum() {
   return this.checksum;
  }
}
