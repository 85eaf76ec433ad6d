/*
 * Builds two rows of half-size slots for dice. Row 0 starts half a die to the left. Row 1 is
 * raised by an equilateral triangle's height, truncated to an int. Example: size 60 and x from 0
 * to 300 give five slots from -30 to 210 in row 0, and five from 0 to 240 at height 51 in row 1.
 */
package net.lannetec.yahtzee.board;

import java.util.ArrayList;

public class DotGrid {
	private ArrayList<Slot> points = new ArrayList<Slot>();
		
	public DotGrid(float dieSize, float minX, float minY, float maxX) {
		for (int i=0; i<2; i++) {
			float height = (float) ((int) Math.sqrt(Math.pow(dieSize, 2) - Math.pow(dieSize / 2.0, 2))) * i;
			float left = 0;
			if (i % 2 == 0) {
				left = -dieSize / 2;
			}
			int vspots = (int) ((maxX - minX - left) / dieSize);
			for (int x=0; x<vspots; x++) {
				Slot point = new Slot();
				point.size = dieSize / 2;
				point.posX = left + x * dieSize + minX;
				point.posY = height + minY;
				points.add(point);
			}
		}
	}
	
	/**
	 * Frees every slot. getPoints returns the live list, not a copy.
	 */
	public void reset() {
		for (int i=0; i < points.size(); i++) {
			points.get(i).occupied = false;
		}
	}
	
	public ArrayList<Slot> getPoints() {
		return points;
	}
}
