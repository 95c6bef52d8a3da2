/*
 * Mutable record for one theme grid cell: a background drawable id, a tick drawable id and whether
 * the cell is selected. GridAdapter2 reads all three each time a cell is drawn.
 */
package com.lanlenix.throne.screenlock;

public class Gridmodel {
	private boolean isCheck;
	private int bg, tick;

	public Gridmodel(int bg, int tick, boolean isCheck) {
		super();
		this.bg = bg;
		this.tick = tick;
		this.isCheck = isCheck;
	}

	public int getBg() {
		return bg;
	}

	public int getTick() {
		return tick;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setBg(int bg) {
		this.bg = bg;
	}

	public void setTick(int tick) {
		this.tick = tick;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
