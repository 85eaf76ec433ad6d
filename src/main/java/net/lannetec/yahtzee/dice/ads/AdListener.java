/*
 * Marker interface with no methods; AdManager casts its listener to Activity.
 */
package net.lannetec.yahtzee.dice.ads;

public interface AdListener {
}
