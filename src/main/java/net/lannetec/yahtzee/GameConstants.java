/*
 * Holds shared game tables as interface fields, implicitly public, static and final, so only the
 * array references are fixed.
 */
package net.lannetec.yahtzee;

//
// Interface containing game specific constants
//
public interface GameConstants {
	/**
	 * Four entries, as many as multipliers and payoutTables rows.
	 */
	int[] thresholds = {220, 260, 350, 420};
	float[] multipliers = {2.0f, 3.0f, 10.0f, 15.0f};
	/**
	 * Rows hold 13, 16, 15 and 15 entries, so indexing must use each row's length.
	 */
	int payoutTables [][] = 
		{{25, 50, 75, 100, 150, 250, 500, 750, 1000, 1500, 2000, 2500, 3000},
		 {40, 50, 75, 100, 250, 500, 750, 1000, 1500, 2000, 2500, 3000, 3500, 4000, 4500, 5000},
		 {50, 100, 250, 500, 1000, 1500, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000},
		 {50, 100, 250, 500, 1000, 1500, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000}
		};
	int smallRewards[] = {1, 2, 5, 10};
	int mediumRewards[] = {50, 100, 250, 500, 1000};
	int bonusAmounts[] = {200, 200, 200, 500, 500, 500, 1000};
	int jackpotAmounts[] = {200, 500, 1000};
	int rollCounts[] = {1, 2, 3, 4, 5};

	/**
	 * Index 6 and 15 both read Sub Total.
	 */
	String categoryNames[] = 
		{"Aces", 
		 "Twos", 
		 "Threes", 
		 "Fours", 
		 "Fives", 
		 "Sixes", 
		 "Sub Total", 
		 "Bonus", 
		 "3 of a kind", 
		 "4 of a kind", 
		 "Full House", 
		 "Sm. Straight", 
		 "L. Straight", 
		 "Yahtzee", 
		 "Chance", 
		 "Sub Total"
		};
}
