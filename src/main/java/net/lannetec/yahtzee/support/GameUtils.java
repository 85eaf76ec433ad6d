/*
 * Static helpers shared by the game: masked sprite drawing, countdown and number formatting, one
 * lazily seeded random generator, and building and applying purchase JSON. buildPurchaseJson and
 * buildItemJson produce either {"type","count"} or {"offers":[{"type","count"},...]}, and
 * grantPurchase parses those same two shapes, credits LocalProfile and then notifies the game's
 * purchase listener. formatTime and formatNumber both reset and reuse one static StringBuilder, so
 * their calls must not overlap across threads.
 */
package net.lannetec.yahtzee.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.RandomXS128;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.board.ScoreRecord;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.localization.Texts;
import net.lannetec.yahtzee.category.ScoreSheet;
import net.lannetec.yahtzee.category.PurchaseItem;

public class GameUtils {
	private static StringBuilder strBuilder = new StringBuilder();
	/**
	 * Created on first use by randomFloat, getRandom or randomBoolean, seeded with the current
	 * time in milliseconds.
	 */
	private static RandomXS128 random;

    /**
     * Clips image to the alpha of mask in two passes. The first pass writes only the mask's alpha
     * into the framebuffer with ONE/ZERO blending. The second draws the image with
     * DST_ALPHA/ONE_MINUS_DST_ALPHA, so it shows where the mask is opaque. The batch must be begun
     * on entry, and it is left begun with the caller's blend function restored.
     */
    public static void drawMasked(Batch batch, Sprite mask, Sprite image,
                                  float x, float y,
                                  float originX, float originY,
                                  float widthParent, float heightParent,
                                  float scaleX, float scaleY, float rotation) {
        // An image exactly 134 wide skips both mask passes and is drawn straight away.
        if (image.getWidth() == 134) {
            // The sprite is centred in the parent at this scale. For example, with widthParent
            // 200, width 100 and scaleX 1, it is drawn at x + 50.
            batch.draw(image,
                    x + (widthParent - image.getWidth()) *
                            scaleX / 2.0f,
                    y + (heightParent - image.getHeight()) *
                            scaleY / 2.0f,
                    originX, originY,
                    image.getWidth(), image.getHeight(), scaleX,
                    scaleY, rotation);
            return;
        }
        int oldDst = batch.getBlendDstFunc();
        int oldSrc = batch.getBlendSrcFunc();
        // Ending the batch flushes pending draws, so they render with the old colour mask and
        // blend state before those change.
        batch.end();
        Gdx.gl.glColorMask(false, false, false, true);   //- only alpha
        batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
        batch.begin();
        batch.draw(mask,
                x + (widthParent - mask.getWidth()) *
                        scaleX / 2.0f,
                y + (heightParent - mask.getHeight()) *
                        scaleY / 2.0f,
                originX, originY,
                mask.getWidth(), mask.getHeight(), scaleX,
                scaleY, rotation);
        batch.end();
        Gdx.gl.glColorMask(true, true, true, true);      //- all
        batch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA);
        batch.begin();
        batch.draw(image,
                x + (widthParent - image.getWidth()) *
                        scaleX / 2.0f,
                y + (heightParent - image.getHeight()) *
                        scaleY / 2.0f,
                originX, originY,
                image.getWidth(), image.getHeight(), scaleX,
                scaleY, rotation);

        //blend ending
        batch.end();
        // Restores the blend function saved on entry, so later draws by the caller are unaffected.
        batch.setBlendFunction(oldSrc, oldDst);
        batch.begin();
    }

    /**
     * Negative input clamps to zero. At one day or more the result is the day count followed by
     * the localized suffix: 90000000 ms is 25 hours, so days = 1. Otherwise it is zero-padded
     * HH:MM:SS: 3725000 ms gives "01:02:05".
     */
    public static String formatTime(long remains){
    	if (remains < 0) {
    		remains = 0;
    	}
    	strBuilder.setLength(0);
    	int seconds = (int)(remains/1000 % 60);
    	int minutes = (int)(remains/(60 * 1000) % 60);
    	int hours = (int)(remains/(60 * 60 * 1000) % 24);
    	int days = (int)(remains/(60 * 60 * 1000) / 24);
    	
    	if (days > 0) {
    		strBuilder.append(String.valueOf(days)).append(LocalizedTexts.pick(Texts.dotSuffix));
    	} else {
	    	if (hours > 9) {
	    		strBuilder.append(String.valueOf(hours)).append(":");
	    	} else {
	    		strBuilder.append("0").append(hours).append(":");
	    	}
	    	
	    	if (minutes > 9) {
	    		strBuilder.append(String.valueOf(minutes)).append(":");
	    	} else {
	    		strBuilder.append("0").append(String.valueOf(minutes)).append(":");
	    	}
	    	
	    	if (seconds > 9) {
	    		strBuilder.append(String.valueOf(seconds));
	    	} else {
	    		strBuilder.append("0").append(String.valueOf(seconds));
	    	}
    	}
    	
    	return strBuilder.toString();
	}
	
	/**
	 * Inserts a comma every step digits, counting from the right, and puts the sign in front
	 * afterwards. For example, 1234567 with step 3: i = 4 gives "1234,567" and i = 1 gives
	 * "1,234,567". If step is at least the digit count, no comma is added.
	 */
	public static String formatNumber(int number, int step){
		boolean sign = number >= 0;
		strBuilder.setLength(0);
		strBuilder.append(String.valueOf(Math.abs(number)));
		
		if (step >= strBuilder.length()){
			return (sign ? "" : "-") + strBuilder.toString();
		} else {
			for (int i = strBuilder.length() - step; i > 0; i-=step){
				strBuilder.insert(i, ",");
			}
			
			if(!sign){
				strBuilder.insert(0, "-");
			}
		}
		
		return strBuilder.toString();
	}
	
	public static float randomFloat(float min, float max){
        if (random == null) {
            random = new RandomXS128(System.currentTimeMillis());
        }
		// nextFloat lies in [0, 1), so the result lies in [min, max).
		return min + (max - min) * random.nextFloat();
	}
	
	public static com.badlogic.gdx.math.RandomXS128 getRandom(){
		if (random == null){
			random = new com.badlogic.gdx.math.RandomXS128(System.currentTimeMillis());
		}
		return random;
	}
	
	public enum RandomChance{
		RANDOM_50,
		RANDOM_25,
		RANDOM_12
	}
	
	public static boolean randomBoolean(){
		if (random == null){
			random = new com.badlogic.gdx.math.RandomXS128(System.currentTimeMillis());
		}
		return random.nextBoolean();
	}

    /**
     * A null sheet selects the OFFER shape built from scoreRecord; otherwise sheet.type picks the
     * shape and sheet.offer supplies any offer entries. Each entry's label becomes "type" and its
     * points become "count". A JSON error is logged and whatever had been built so far is
     * returned.
     */
    public static String buildPurchaseJson(ScoreSheet sheet, ScoreRecord scoreRecord) {
        ScoreSheet.ScoreCategory category = sheet == null ? ScoreSheet.ScoreCategory.OFFER : sheet.type;
        ScoreRecord rec = sheet == null ? scoreRecord : sheet.offer;

        org.json.JSONObject json = new org.json.JSONObject();
        try {
            // A category not listed here leaves the object empty, so the result is "{}".
            switch (category) {
                case CHIPS:
                case ADDROLLS:
                    json.put("type", sheet.type);
                    json.put("count", sheet.count);
                    break;
                case OFFER:
                    org.json.JSONArray offersList = new org.json.JSONArray();
                    for (int i = 0; i < rec.entries.size; i++) {
                        org.json.JSONObject offer = new org.json.JSONObject();
                        offer.put("type", rec.entries.get(i).label);
                        offer.put("count", rec.entries.get(i).points);
                        offersList.put(offer);
                    }
                    json.put("offers", offersList);
                    break;
                case CUPS:
                case DICES:
                    json.put("type", sheet.type);
                    json.put("count", sheet.count);
                    break;
            }
        } catch (org.json.JSONException e) {
            logDebug(e.getMessage());
        }
        return json.toString();
    }

    public static String buildItemJson(PurchaseItem item) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("type", item.type);
            json.put("count", item.count);
        } catch (org.json.JSONException e) {
            logDebug(e.getMessage());
        }
        return json.toString();
    }

    /**
     * An empty receipt returns false without calling the listener. With an "offers" array, each
     * entry is credited with a "_WO_SCREEN" source tag; otherwise the single type and count get
     * the plain "iap_" tags. A type other than "chips" or "addrolls" is credited as chips, with
     * the type itself as the source. On a JSON error the method returns false, and any entries
     * already credited stay credited.
     */
    public static boolean grantPurchase(YahtzeeGame yahtzeeGame, String purchaseReceipt) {
        boolean success = false;
        if (!purchaseReceipt.isEmpty()) {
            try {
                org.json.JSONObject doc = new org.json.JSONObject(purchaseReceipt);
                // isNull is true both when "offers" is absent and when it is JSON null; either way
                // the single-item form is read.
                if (!doc.isNull("offers")) {
                    org.json.JSONArray offersList = doc.getJSONArray("offers");
                    for (int i = 0; i < offersList.length(); i++) {
                        org.json.JSONObject offer = offersList.getJSONObject(i);

                        String type = offer.getString("type");
                        int count = offer.getInt("count");

						if(type.equals("chips")){	
                                LocalProfile.getInstance().grantChips(count, "iap_chips_WO_SCREEN");
						}else if(type.equals("addrolls")){
                                LocalProfile.getInstance().grantAddRolls(count, "iap_addrolls_WO_SCREEN");
						}else{
                                LocalProfile.getInstance().grantChips(count, type);
						}
                    }
                } else {
                    String type = doc.getString("type");
                    int count = doc.getInt("count");

					if(type.equals("chips")){	
                            LocalProfile.getInstance().grantChips(count, "iap_chips");
                    }else if(type.equals("addrolls")){
                            LocalProfile.getInstance().grantAddRolls(count, "iap_addrolls");
                    }else{
                            LocalProfile.getInstance().grantChips(count, type);
					} 				
                }
                success = true;
            } catch (org.json.JSONException e) {
                logDebug(e.getMessage());
                return success;
            }

            // Runs only when parsing succeeded, since the catch branch returns first.
            if (yahtzeeGame.getPurchaseListener() != null) {
                yahtzeeGame.getPurchaseListener().onPurchased();
            }
        }

        return success;
    }

    public static void logDebug(String msg) {
        if (YahtzeeGame.debugLogging) {
            Gdx.app.log(YahtzeeGame.appName, msg);
        }
    }

    public static boolean shouldShowRatePrompt() {
        // An absent counter reads -1, so on a fresh store the first call writes 0 and returns
        // false, as it does whenever the rate flag is set.
        if (GamePrefs.getLong("rate_count_new") < 0 || GamePrefs.isRateNew()) {
            GamePrefs.setLong("rate_count_new", 0);
            return false;
        }

        // Otherwise the prompt is shown on about one call in ten.
        return getRandom().nextDouble() < 0.10;
    }
}
