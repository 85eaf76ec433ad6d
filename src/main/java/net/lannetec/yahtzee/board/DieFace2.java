package net.lannetec.yahtzee.board;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.k;

/**
 * Actor that draws a sprite centred in its bounds and carries an integer value.
 */
public class DieFace2 extends b_2 {
    /**
     * Stored as given, with no range enforced.
     */
    protected int value;
    protected k image;

    /**
     * Draws only while k() holds, and image must be set by then. (o() - image.d()) / 2 splits the
     * gap evenly, e.g. 100 and 60 give 20.
     */
    @Override
    public void a(a batch, float parentAlpha) {
        if (k()) {
            batch.a(
                    image,
                    m() + (o() - image.d()) / 2,
                    n() + (p() - image.e()) / 2,
                    image.f(), image.g(), image.d(), image.e(),
                    image.h(), image.i(),
                    x());
        }
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public k getImage() {
        return image;
    }

    public void setImage(k image) {
        this.image = image;
    }
}
