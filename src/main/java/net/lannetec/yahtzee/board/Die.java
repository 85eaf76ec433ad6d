/*
 * A die actor creates its DieFace from the board frames for the same style and face index, and
 * both report taps to one shared DieListener. While the face is on a stage, the die draws at half
 * alpha. locked is recomputed on every act as "no actions running", so it is false during a moveTo
 * animation. moveTo either removes both actors at once or animates each one to a point and then
 * removes it.
 */
package net.lannetec.yahtzee.board;

import net.lannetec.yahtzee.YahtzeeGame;

/**
 * Die drawn on the board, paired with a DieFace created from the same style and face index.
 */
public class Die extends DieActor {
    public static interface DieListener {
        public void onTapped(DieFace dieFace, boolean selected);
    }
	private boolean highlighted;
	private boolean locked;
	private boolean selected;
    public int faceIndex;
	private com.badlogic.gdx.graphics.g2d.Sprite heldImage;
	public Slot slot;
    public DieFace face;
    public DieListener listener;

	public Die(YahtzeeGame game, int style, int faceIndex, DieListener dieListener) {
		// Style, listener and face index must be set before the frames are looked up, because the
		// frame arrays are indexed by getStyle() and the face gets the listener.
		setStyle(style);
        listener = dieListener;
		setFaceIndex(faceIndex);
		// Frames are indexed by style, then by face; both must be in range for these arrays.
		heldImage = game.assets.diceSelected[faceIndex];
		setImage(game.assets.dice[getStyle()][faceIndex]);
		// The bounds are 80% of the image, and draw centres the full image on them. A 100-px image
		// gives 80-px bounds and is drawn 10 px outside each edge at scale 1.
		setWidth(getImage().getWidth() * 8f / 10f);
		setHeight(getImage().getHeight() * 8f / 10f);
		face = new DieFace(this, game.assets.boardDice[getStyle()][faceIndex],
                listener);
		setOrigin(getWidth()/2f, getHeight()/2f);

		addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				notifyTapped();
			}
		});
	}

	public void notifyTapped() {
        // The flag is true when the face is not on a stage, so tapping a die whose face isn't
        // shown reports a selection.
        listener.onTapped(face, face.getStage() == null);
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		com.badlogic.gdx.graphics.Color c = batch.getColor();
		if (isFaceUp()) {
			batch.setColor(c.r, c.g, c.b, 0.5f);
		}
		batch.draw(this.image,
				getX() + (getWidth() - this.image.getWidth()) * getScaleX() / 2,
				getY() + (getHeight() - this.image.getHeight()) * getScaleY() / 2,
				getOriginX(), getOriginY(), this.image.getWidth(), this.image.getHeight(), getScaleX(), getScaleY(), getRotation());

		// Unlike the die image, the held frame is offset from the bounds without the scale factor.
		if (isHighlighted() && isSelected() && !isFaceUp() && isLocked()) {
				batch.draw(this.heldImage,
						getX() + (getWidth() - this.heldImage.getWidth()) / 2,
						getY() + (getHeight() - this.heldImage.getHeight()) / 2,
						this.heldImage.getOriginX(), this.heldImage.getOriginY(), this.heldImage.getWidth(), this.heldImage.getHeight(), getScaleX(), getScaleY(), getRotation());
		}
        batch.setColor(c);
	}

	public int getFaceIndex() {
		return faceIndex;
	}

	public void setFaceIndex(int faceIndex) {
		this.faceIndex = faceIndex;
	}

    public boolean isFaceUp() {
        return face.getStage() != null;
    }

	@Override
	public void act(float delta) {
		super.act(delta);
		// Updated after super.act, so an action that finished in this frame already counts as
		// gone. It is false until the first act.
		locked = getActions().size == 0;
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

	public void moveTo(final com.badlogic.gdx.math.Vector2 target) {
        // A null target removes both actors at once, with no animation.
        if (target == null) {
            // remove the actors
            remove();
            face.remove();
        } else {
            // The move subtracts half of getWidth() and getHeight() from the target, so the target is where the
            // actor is centred. Each actor removes itself when its sequence ends.
            if (hasParent()) {
                // The inner sequence runs in order: a 0.3 s move, then a 0.3 s scale to 10%, then
                // a 0.3 s fade. The actor is removed after 0.9 s. Example: target (200, 100) with
                // width 80 and height 60 moves the actor to (160, 70), in its parent's
                // coordinates.
                addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(target.x - getWidth() / 2f, target.y - getHeight() / 2f, 0.3f),
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.1f, 0.1f, 0.3f), com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.3f)),
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new Runnable() {
                            @Override public void run() {
                                remove();
                            }
                        })));
            }
            if (face.hasParent()) {
                com.badlogic.gdx.scenes.scene2d.Group parent = face.getParent().getParent();
                // The face is taken out of its current parent and put into that parent's parent.
                // start is in stage coordinates but is set as a local position, so the face keeps
                // its screen spot only where the grandparent's coordinates match the stage's.
                com.badlogic.gdx.math.Vector2 start = face.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(0, 0));
                // move the die face to its parent's parent.
                face.remove();
                parent.addActor(face);
                face.setPosition(start.x, start.y);

                face.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(target.x - face.getWidth() / 2f, target.y - face.getHeight() / 2f, 0.3f),
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.1f, 0.1f, 0.3f), com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.3f)),
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new Runnable() {
                            @Override public void run() {
                                face.remove();
                            }
                        })));
            }
        }
	}
}
