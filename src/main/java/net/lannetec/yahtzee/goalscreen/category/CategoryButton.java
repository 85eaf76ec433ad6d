package net.lannetec.yahtzee.goalscreen.category;

/**
 * A game mode button of the main menu: a big labelled plate whose icon plays frames in a loop.
 */
public class CategoryButton extends com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton {
    private static final float FRAME_TIME = 0.5f;
    private com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle style;
    private com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable[] frames;
    private int frame;
    private float frameTimer;

    public CategoryButton(String text, com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle style, com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable[] frames) {
        super(text, style);
        this.style = style;
        this.frames = frames;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        frameTimer += delta;
        if (frameTimer > FRAME_TIME) {
            frameTimer = 0;
            frame = (frame + 1) % frames.length;
            // The icon is read from the style when drawn, pressed or not.
            style.imageUp = frames[frame];
            style.imageDown = frames[frame];
        }
    }
}
