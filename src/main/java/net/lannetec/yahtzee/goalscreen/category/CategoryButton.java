package net.lannetec.yahtzee.goalscreen.category;

/**
 * A game mode button of the main menu: a big labelled plate whose icon plays frames in a loop.
 */
public class CategoryButton extends com.badlogic.gdx.f.a.b.h {
    private static final float FRAME_TIME = 0.5f;
    private com.badlogic.gdx.f.a.b.h.a style;
    private com.badlogic.gdx.f.a.c.k[] frames;
    private int frame;
    private float frameTimer;

    public CategoryButton(String text, com.badlogic.gdx.f.a.b.h.a style, com.badlogic.gdx.f.a.c.k[] frames) {
        super(text, style);
        this.style = style;
        this.frames = frames;
    }

    @Override
    public void a(float delta) {
        super.a(delta);
        frameTimer += delta;
        if (frameTimer > FRAME_TIME) {
            frameTimer = 0;
            frame = (frame + 1) % frames.length;
            // The icon is read from the style when drawn, pressed or not.
            style.m = frames[frame];
            style.n = frames[frame];
        }
    }
}
