package net.lannetec.yahtzee.board;

import net.lannetec.yahtzee.YahtzeeGame;

/**
 * Die drawn on the board, paired with a DieFace created from the same value and slot index.
 */
public class Die extends DieFace2 {
    public static interface DieListener {
        public void onTapped(DieFace dieFace, boolean selected);
    }
	private boolean highlighted;
	private boolean locked;
	private boolean selected;
    public int slot;
	private com.badlogic.gdx.graphics.g2d.k heldImage;
	public Slot tooltip;
    public DieFace face;
    public DieListener listener;

	public Die(YahtzeeGame game, int num, int index, DieListener dieListener) {
		setValue(num);
        listener = dieListener;
		setSlot(index);
		// Frames are indexed by value, then by slot; both must be in range for these arrays.
		heldImage = game.screenManager.diceSelected[index];
		setImage(game.screenManager.dice[getValue()][index]);
		// Uses 8/10 of the frame's dimensions, e.g. a 100 px frame gives 80.
		d(getImage().d() * 8f / 10f);
		e(getImage().e() * 8f / 10f);
		face = new DieFace(this, game.screenManager.boardDice[getValue()][index],
                listener);
		d(o()/2f, p()/2f);

		a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				notifyTapped();
			}
		});
	}

	public void notifyTapped() {
        // The second argument is true exactly when the die is not face up.
        listener.onTapped(face, face.g() == null);
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		com.badlogic.gdx.graphics.b c = batch.c();
		// Face-up dice draw at half alpha. The batch colour is restored afterwards so later actors
		// are unaffected.
		if (isFaceUp()) {
			batch.a(c.I, c.J, c.K, 0.5f);
		}
		batch.a(this.image,
				m() + (o() - this.image.d()) * v() / 2,
				n() + (p() - this.image.e()) * w() / 2,
				t(), u(), this.image.d(), this.image.e(), v(), w(), x());

		// The held frame needs all four conditions: highlighted, selected, locked and not face up.
		if (isHighlighted() && isSelected() && !isFaceUp() && isLocked()) {
				batch.a(this.heldImage,
						m() + (o() - this.heldImage.d()) / 2,
						n() + (p() - this.heldImage.e()) / 2,
						this.heldImage.f(), this.heldImage.g(), this.heldImage.d(), this.heldImage.e(), v(), w(), x());
		}
        batch.a(c);
	}

	public int getSlot() {
		return slot;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

    public boolean isFaceUp() {
        return face.g() != null;
    }

	@Override
	public void a(float delta) {
		super.a(delta);
		// Recomputed on every update, so isLocked reflects the last frame.
		locked = b().b == 0;
	}

	public boolean isLocked() {
		return locked; // readonly
	}

	public boolean isHighlighted() {
		return highlighted; // readonly
	}

	public boolean isSelected() {
		return selected; // readonly
	}

	public void moveTo(final com.badlogic.gdx.math.k target) {
        if (target == null) {
            // remove the actors
            a();
            face.a();
        } else {
            // The move subtracts half of o() and p() from the target, so the target is where the
            // actor is centred. Each actor removes itself when its sequence ends.
            if (h()) {
                a(com.badlogic.gdx.f.a.a.a.a(
                        com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.a(target.d - o() / 2f, target.e - p() / 2f, 0.3f),
                                com.badlogic.gdx.f.a.a.a.c(0.1f, 0.1f, 0.3f), com.badlogic.gdx.f.a.a.a.a(0.3f)),
                        com.badlogic.gdx.f.a.a.a.a(new Runnable() {
                            @Override public void run() {
                                a();
                            }
                        })));
            }
            if (face.h()) {
                // The grandparent and the start point are read before removal, so the face
                // reappears at the same spot in its new parent.
                com.badlogic.gdx.f.a.e parent = face.i().i();
                com.badlogic.gdx.math.k start = face.b(new com.badlogic.gdx.math.k(0, 0));
                // move the die face to its parent's parent.
                face.a();
                parent.b(face);
                face.a(start.d, start.e);

                face.a(com.badlogic.gdx.f.a.a.a.a(
                        com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.a(target.d - face.o() / 2f, target.e - face.p() / 2f, 0.3f),
                                com.badlogic.gdx.f.a.a.a.c(0.1f, 0.1f, 0.3f), com.badlogic.gdx.f.a.a.a.a(0.3f)),
                        com.badlogic.gdx.f.a.a.a.a(new Runnable() {
                            @Override public void run() {
                                face.a();
                            }
                        })));
            }
        }
	}
}
