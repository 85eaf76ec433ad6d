package net.lannetec.yahtzee.board;

/** Position on the table grid where a die can be placed. */
public class Slot {
    /**
     * GameTable treats posX/posY as the die's centre.
     */
    public float posX;
    public float posY;
    public float size;
    /**
     * GameTable only picks slots where this is false.
     */
    public boolean occupied;

}
