package net.lannetec.yahtzee.board;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Actor that draws a sprite centred in its bounds and carries the dice style.
 */
public class DieActor extends Actor {
    /**
     * Stored as given, with no range enforced.
     */
    protected int style;
    protected Sprite image;

    /**
     * Draws only while isVisible() holds, and image must be set by then. (getWidth() -
     * image.getWidth()) / 2 splits the
     * gap evenly, e.g. 100 and 60 give 20.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isVisible()) {
            batch.draw(
                    image,
                    getX() + (getWidth() - image.getWidth()) / 2,
                    getY() + (getHeight() - image.getHeight()) / 2,
                    image.getOriginX(), image.getOriginY(), image.getWidth(), image.getHeight(),
                    image.getScaleX(), image.getScaleY(),
                    getRotation());
        }
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public Sprite getImage() {
        return image;
    }

    public void setImage(Sprite image) {
        this.image = image;
    }
}
