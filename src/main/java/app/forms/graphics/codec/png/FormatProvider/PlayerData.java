/*
 * Encodes two long values and five single bytes after a fixed tag. The fields can be set one by
 * one, or filled from an ImageInfo by the second constructor.
 */
package app.forms.graphics.codec.png.FormatProvider;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.core.imaging.formats.codecs.png.ImageInfo;

public class PlayerData extends BasePacket {
   private long gold;
   private byte team;
   private byte classId;
   private byte status;
   private int health;
   private long exp;
   private byte kind;

   /**
    * Leaves every field at zero.
    */
   public PlayerData() {
   }

   public PlayerData(ImageInfo info) {
      // Maps filter method to kind, color type to health, length to gold, position to exp and
      // compression to status. team and classId are set to zero.
      this.kind = info.getFilterMethod();
      this.health = info.getColorType();
      this.team = 0;
      this.classId = 0;
      this.gold = info.getLength();
      this.exp = info.getPosition();
      this.status = info.getCompression();
   }

   public byte getKind() {
      return this.kind;
   }

   public void setStatus(byte status) {
      this.status = status;
   }

   @Override
   protected final byte[] encode() {
      // 17 bytes: the 4-byte tag, then exp and gold at offsets 4 and 8, then single bytes at 12 to
      // 16.
      byte[] data = new byte[17];
      ByteUtils.writeLowInt(1229472850L, data, 0);
      // Unlike most other packets, these long values are passed to writeLowInt with no mask.
      ByteUtils.writeLowInt(this.exp, data, 4);
      ByteUtils.writeLowInt(this.gold, data, 8);
      data[12] = this.kind;
      // Only the low byte of health is kept, so 258 is written as 2.
      data[13] = (byte)this.health;
      data[14] = this.team;
      data[15] = this.classId;
      data[16] = this.status;
      return data;
   }

   public long getExp() {
      return this.exp;
   }

   public void setHealth(int health) {
      this.health = health;
   }

   public void setKind(byte kind) {
      this.kind = kind;
   }

   public void setTeam(byte team) {
      this.team = team;
   }

   public long getGold() {
      return this.gold;
   }

   public void setExp(long exp) {
      this.exp = exp;
   }

   public int getHealth() {
      return this.health;
   }

   public byte getStatus() {
      return this.status;
   }

   public void setGold(long gold) {
      this.gold = gold;
   }

   public void setClassId(byte classId) {
      this.classId = classId;
   }
}
