package net.lannetec.yahtzee.board;

import com.badlogic.gdx.graphics.g2d.a;

/**
 * Face shown for a Die; it keeps the die's value at construction time.
 */
public class DieFace extends DieFace2 {
    private Die.DieListener dieListener;
    public Die die;

    public DieFace(final Die die, com.badlogic.gdx.graphics.g2d.k dieBoardFrame,
                   Die.DieListener dieListener) {
        this.dieListener = dieListener;
        this.die = die;
        setValue(die.getValue());
        setImage(dieBoardFrame);
        // Uses the full frame size, unlike Die's 8/10 scaling.
        d(getImage().d());
        e(getImage().e());
        d(o() / 2f, p() / 2f);

        a(new com.badlogic.gdx.f.a.c.d() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                // Taps on a face always report selected as false.
                DieFace.this.dieListener.onTapped(DieFace.this, false);
            }
        });
    }

    @Override
    public void a(a batch, float parentAlpha) {
        batch.a(this.image,
                m() + (o() - this.image.d()) * v() / 2,
                n() + (p() - this.image.e()) * w() / 2,
                t(), u(), this.image.d(), this.image.e(), v(), w(), x());
    }
}
