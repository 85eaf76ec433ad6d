/*
 * An actor for a die's face on the board. It is sized to its frame and scales and rotates about
 * its centre. Any tap reports this face to the listener with selected set to false. The style is
 * copied from the die once, at construction.
 */
package net.lannetec.yahtzee.board;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Face shown for a Die; it keeps the die's style at construction time.
 */
public class DieFace extends DieActor {
    private Die.DieListener dieListener;
    public Die die;

    public DieFace(final Die die, com.badlogic.gdx.graphics.g2d.Sprite dieBoardFrame,
                   Die.DieListener dieListener) {
        this.dieListener = dieListener;
        this.die = die;
        setStyle(die.getStyle());
        setImage(dieBoardFrame);
        setWidth(getImage().getWidth());
        setHeight(getImage().getHeight());
        setOrigin(getWidth() / 2f, getHeight() / 2f);

        addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                DieFace.this.dieListener.onTapped(DieFace.this, false);
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The bounds equal the image size, so the centring offset is zero here.
        batch.draw(this.image,
                getX() + (getWidth() - this.image.getWidth()) * getScaleX() / 2,
                getY() + (getHeight() - this.image.getHeight()) * getScaleY() / 2,
                getOriginX(), getOriginY(), this.image.getWidth(), this.image.getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
