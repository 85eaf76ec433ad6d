/*
 * Draws a horizontal row for up to five die faces over a fixed backdrop of a divider and five
 * empty die places. Each child must be a DieFace. After every add, the children are re-sorted by
 * their die's face index, so the row stays in ascending order. The preferred size is always five
 * places wide, however many children there are.
 */
package net.lannetec.yahtzee.board;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.Comparator;

import net.lannetec.yahtzee.YahtzeeGame;

public class DiceTray extends com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup {
    public boolean selectable;
    private com.badlogic.gdx.graphics.g2d.Sprite dieTexture;
    private com.badlogic.gdx.graphics.g2d.Sprite backgroundTexture;
    private Comparator<Actor> slotComparator;
    /**
     * Horizontal scale applied to the divider only. The height stays at 1.
     */
    float scale = 0.7f;

    public DiceTray(YahtzeeGame game) {
        dieTexture = game.assets.gameDicePlace;
        backgroundTexture = game.assets.gameDivider;

        space(10);
        pack();
        // Raw comparator that casts each child to DieFace, so adding any other actor type throws
        // ClassCastException. Ascending order: a face with index 2 sorts before one with index 5.
        slotComparator = new Comparator() {
                    @Override
                    public int compare(Object map1, Object map2) {
                        return compareSlots((Actor) map1, (Actor) map2);
                    }

                    public int compareSlots(Actor actor1,
                                            Actor actor2) {
                        return ((DieFace)actor1).die.getFaceIndex() - ((DieFace)actor2).die.getFaceIndex();
                    }
                };
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float farL = getX();
        // The divider is centred across the tray at 70% width and drawn just below it, its top
        // touching the tray's bottom edge.
        batch.draw(backgroundTexture,
                getX() + (getWidth() - backgroundTexture.getWidth() * scale) / 2, getY() - backgroundTexture.getHeight(),
                0, 0, backgroundTexture.getWidth(), backgroundTexture.getHeight(), scale, 1, 0);
        // Five places are drawn whatever the number of children, with getSpace() between them.
        for (int i=0; i<5; i++) {
            batch.draw(dieTexture, farL, getY());
            farL += dieTexture.getWidth() + getSpace();
        }
        super.draw(batch, parentAlpha);
    }

    // returns the preferred dice tray width.
    @Override
    public float getPrefWidth() {
        // Example: a 60-wide die place and a space of 10 give 5*60 + 4*10 = 340.
        return 5 * dieTexture.getWidth() + getSpace() * 4;
    }

    @Override
    public float getPrefHeight() {
        return dieTexture.getHeight();
    }

    public void refresh() {
        clear();
    }

    @Override
    public void addActor(Actor actor) {
        super.addActor(actor);
        // resort again with based on slot
        synchronized (getChildren()) {
            getChildren().sort(slotComparator);
        }
    }
}
