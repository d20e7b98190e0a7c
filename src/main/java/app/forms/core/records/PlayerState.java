/*
 * Record of a player's level, speed, health, mana, lives and score, a PacketHeader inventory and
 * two Point2 points, target and position. The numbers are stored as given, with no range checks.
 * Both points pass through duplicate() on every set and get. The inventory is kept and returned by
 * reference, and it is null until setInventory runs.
 */
package app.forms.core.records;

import app.forms.imaging.drawing.Point2;

public class PlayerState extends BaseRecord {
	private short level;
	private PacketHeader inventory;
	private short speed;
	private short health;
	private int score;
	/**
	 * Both points are created up front so the getters can call duplicate() before any setter;
	 * passing null to either setter throws NullPointerException.
	 */
	private Point2 target = new Point2();
	private short mana;
	private Point2 position = new Point2();
	private short lives;

	public final void setMana(short s) {
		mana = s;
	}

	public final void setInventory(PacketHeader f) {
		inventory = f;
	}

	public final short getLevel() {
		return level;
	}

	public final Point2 getPosition() {
		return position.duplicate();
	}

	public final void setPosition(Point2 p) {
		position = p.duplicate();
	}

	public final short getSpeed() {
		return speed;
	}

	public final PacketHeader getInventory() {
		return inventory;
	}

	public final Point2 getTarget() {
		return target.duplicate();
	}

	public final void setSpeed(short s) {
		speed = s;
	}

	public final short getHealth() {
		return health;
	}

	public final int getScore() {
		return score;
	}

	public final void setLevel(short s) {
		level = s;
	}

	public final void setHealth(short s) {
		health = s;
	}

	public final short getMana() {
		return mana;
	}

	public final void setLives(short s) {
		lives = s;
	}

	public final void setScore(int i) {
		score = i;
	}

	public final void setTarget(Point2 p) {
		target = p.duplicate();
	}

	public final short getLives() {
		return lives;
	}
}
