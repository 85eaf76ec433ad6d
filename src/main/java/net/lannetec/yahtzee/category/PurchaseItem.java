package net.lannetec.yahtzee.category;

/**
 * Something the player can buy: what it gives (type) and how much of it (count). Both go into the
 * purchase payload (GameUtils.buildItemJson), which GameUtils.grantPurchase reads back when the
 * purchase completes.
 */
public class PurchaseItem extends com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup {
	public ScoreSheet.ScoreCategory type;
	public int count;
}
