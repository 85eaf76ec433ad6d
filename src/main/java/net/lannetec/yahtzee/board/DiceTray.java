package net.lannetec.yahtzee.board;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.graphics.g2d.a;

import java.util.Comparator;

import net.lannetec.yahtzee.YahtzeeGame;

/**
 * The dice tray always lays out five die places.
 */
public class DiceTray extends com.badlogic.gdx.f.a.b.e {
    public boolean selectable;
    private com.badlogic.gdx.graphics.g2d.k dieTexture;
    private com.badlogic.gdx.graphics.g2d.k backgroundTexture;
    private Comparator<b_2> slotComparator;
    /**
     * Applied only horizontally to the background; its vertical scale stays 1.
     */
    float scale = 0.7f;

    public DiceTray(YahtzeeGame game) {
        dieTexture = game.screenManager.gameDicePlace;
        backgroundTexture = game.screenManager.gameDivider;

        h(10);
        ae();
        slotComparator = new Comparator() {
                    @Override
                    public int compare(Object map1, Object map2) {
                        return compareSlots((b_2) map1, (b_2) map2);
                    }

                    public int compareSlots(b_2 actor1,
                                            b_2 actor2) {
                        // Orders children by ascending slot. Every child must be a DieFace, or the
                        // cast throws.
                        return ((DieFace)actor1).die.getSlot() - ((DieFace)actor2).die.getSlot();
                    }
                };
    }

    @Override
    public void a(a batch, float parentAlpha) {
        float farL = m();
        batch.a(backgroundTexture,
                m() + (o() - backgroundTexture.d() * scale) / 2, n() - backgroundTexture.e(),
                0, 0, backgroundTexture.d(), backgroundTexture.e(), scale, 1, 0);
        // Five places are drawn whatever the number of children, with N() between them.
        for (int i=0; i<5; i++) {
            batch.a(dieTexture, farL, n());
            farL += dieTexture.d() + N();
        }
        super.a(batch, parentAlpha);
    }

    // returns the preferred dice tray width.
    @Override
    public float P() {
        // Five places and four gaps, e.g. 100 px places and 10 px gaps give 540.
        return 5 * dieTexture.d() + N() * 4;
    }

    @Override
    public float Q() {
        return dieTexture.e();
    }

    public void refresh() {
        f();
    }

    @Override
    public void b(b_2 actor) {
        super.b(actor);
        // resort again with based on slot
        synchronized (H()) {
            H().a(slotComparator);
        }
    }
}
