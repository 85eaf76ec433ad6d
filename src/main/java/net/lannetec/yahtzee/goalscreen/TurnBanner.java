/*
 * Shows a full-screen notice over the game whose content and lifetime follow the BannerConfig
 * type. YAHTZEE and JOKER play the free-roll sound and show a two-layer card icon that fades in,
 * fades its top layer out and then removes the banner. Other types play the error sound and pop up
 * a red hint label. OPPONENT_MOVE also removes itself after two seconds, and a tap removes any
 * banner except YAHTZEE; the constructor links the config back to the banner so
 * BannerConfig.dismiss can reach it.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.utils.Align;
import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.support.SoundManager;

/**
 * Banner with a message or an animation shown over the game screen
 */
public class TurnBanner extends com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup {
  /**
   * Goes through remove(), so subclasses that override it, as GameScreen does, run their cleanup.
   */
  public void dismiss() {
    remove();
  }

  public enum BannerType {
    YAHTZEE,
    JOKER,
    SELECT_CATEGORY,
    OK,
    NO_DICE,
    DICE_HOLD,
    NO_ADDROLLS,
    LIMIT_ADD_ROLLS,
    OPPONENT_MOVE
  }

  /**
   * banner is set only by the TurnBanner constructor, so dismiss() must come after construction.
   */
  public static class BannerConfig {

    public TurnBanner banner;
    BannerType type;

    public BannerConfig(BannerType type) {
      this.type = type;
    }

    public void dismiss() {
      banner.dismiss();
    }
  }

  protected BannerConfig config;

  private com.badlogic.gdx.scenes.scene2d.ui.Container<com.badlogic.gdx.scenes.scene2d.ui.Label> bubble;
  private com.badlogic.gdx.scenes.scene2d.ui.Label label;
  private YahtzeeGame game;
  private com.badlogic.gdx.utils.Array<com.badlogic.gdx.graphics.g2d.Sprite> cardTextures;
  private com.badlogic.gdx.scenes.scene2d.Actor icon;

  public TurnBanner(BannerConfig config, final YahtzeeGame game) {
    this.config = config;
    config.banner = this;
    this.game = game;

    // Width takes designHeight and height designWidth; y = designWidth/2 - height/2 works out to
    // 0.
    setWidth(BaseScreen.designHeight);
    setHeight(BaseScreen.designWidth);
    setPosition(0, BaseScreen.designWidth / 2f - getHeight() / 2);

    switch (config.type) {

      case YAHTZEE:
        SoundManager.playMusic(SoundManager.FREE_ROLL);
        cardTextures = game.assets.gameYTexts;
        break;
      case JOKER:
        SoundManager.playMusic(SoundManager.FREE_ROLL);
        cardTextures = game.assets.gameJTexts;
        break;
      case OPPONENT_MOVE:
        // Schedules self-removal two seconds after creation.
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(2.f),
            com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new Runnable() {
              @Override public void run() {
                dismiss();
              }
            })));
        // falls through to the error sound

      default:
        SoundManager.playMusic(SoundManager.ERROR_SOUND);
    }

    // The label must exist first, because setupIcon wraps it in the bubble for non-icon types.
    setupLabel();
    setupIcon();

    addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
      boolean pressed = false;
      @Override public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
        // YAHTZEE banners consume the touch without arming pressed, so they ignore taps and end
        // only through the icon animation.
        if (TurnBanner.this.config.type == BannerType.YAHTZEE) {
          pressed = false;
        }else {
          pressed = true;
          return super.touchDown(event, x, y, pointer, button);
        }
        return true;
      }

      @Override public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
        if (pressed ) {
          pressed = false;
          dismiss();
          // After this banner is removed, the config's dismiss also runs and reaches the same
          // banner through its back-link.
          TurnBanner.this.config.dismiss();
        }


        super.touchUp(event, x, y, pointer, button);
      }
    });
  }



  public void setupLabel() {
    String labelText;
    // Each hint type picks its own entry of gameHints; YAHTZEE, JOKER and OK get an empty label.
    switch (config.type) {
      case SELECT_CATEGORY:
        labelText = LocalizedTexts.pickAt(LocalizedTexts.gameHints, 0);
        break;
      case NO_DICE:
        labelText = LocalizedTexts.pickAt(LocalizedTexts.gameHints, 3);
        break;
      case DICE_HOLD:
        labelText = LocalizedTexts.pickAt(LocalizedTexts.gameHints, 4);
        break;
      case NO_ADDROLLS:
        labelText = LocalizedTexts.pickAt(LocalizedTexts.gameHints, 2);
        break;
      case LIMIT_ADD_ROLLS:
        labelText = LocalizedTexts.pickAt(LocalizedTexts.gameHints, 5);
        break;
      case OPPONENT_MOVE:
        labelText = LocalizedTexts.pickAt(LocalizedTexts.gameHints, 6);
        break;
      default:
        labelText = "";
    }


    label = new com.badlogic.gdx.scenes.scene2d.ui.Label(labelText,
        new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontLarge, com.badlogic.gdx.graphics.Color.RED));
    switch (config.type) {
      default:
        return;
    }



  }

  public void setupIcon() {
    if (cardTextures != null) {
      icon = new com.badlogic.gdx.scenes.scene2d.Actor() {
        boolean fadeDone = false;
        float alpha = 1.f;
        @Override public void act(float delta) {
          super.act(delta);
          // The fade starts only after the 0.2 s fade-in action finishes. Each frame alpha moves
          // 10% toward 0 (alpha times 0.9), whatever delta is; from 1 it drops below 0.01 after 44
          // frames, then the icon fades out over 0.2 s and dismisses the banner.
          if (getActions().size == 0) {
            fadeDone = alpha > 0.01f ? false : true;
            if (!fadeDone) {
              alpha = com.badlogic.gdx.math.Interpolation.linear.apply(alpha, 0, 0.1f);
            }else {
              addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.2f),
                  com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new Runnable() {
                    @Override
                    public void run() {
                      dismiss();
                    }
                  })));
            }
          }
        }

        @Override public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
          // The bottom layer uses the actor's colour and the top layer white at alpha times the
          // actor's alpha, both centred on the actor; the batch colour is restored afterwards.
          float prevColor = batch.getPackedColor();
          batch.setColor(getColor());
          batch.draw(cardTextures.get(0),
              getX(Align.center) - cardTextures.get(0).getWidth()/2f, getY(Align.center) - cardTextures.get(0).getHeight()/2f,
              getWidth()/2f, getHeight()/2,
              getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
          batch.setColor(1.f, 1.f, 1.f, alpha * getColor().a);
          batch.draw(cardTextures.get(1),
              getX(Align.center) - cardTextures.get(1).getWidth()/2f, getY(Align.center) - cardTextures.get(1).getHeight()/2f,
              getWidth()/2f, getHeight()/2,
              getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
          batch.setPackedColor(prevColor);
        }
      };
      // Icon size comes from the first texture; it starts transparent and fades in over 0.2 s.
      icon.setSize(cardTextures.get(0).getWidth(), cardTextures.get(0).getHeight());
      icon.setColor(1.f, 1.f, 1.f, 0.f);
      icon.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.2f));
    }

    // alignment 1 = center
    switch (config.type) {
      case YAHTZEE:
        icon.setPosition(getWidth() / 2f, getHeight() * 0.3f, Align.center);
        addActor(icon);
        break;
      case JOKER:
        icon.setPosition(getWidth() / 2f, getHeight() * 0.3f, Align.center);
        addActor(icon);
        break;
      default:
        bubble = new com.badlogic.gdx.scenes.scene2d.ui.Container<com.badlogic.gdx.scenes.scene2d.ui.Label>(label);
        bubble.pack();
        bubble.setOrigin(bubble.getWidth()/2f, bubble.getHeight()/2f);
        bubble.setPosition(getWidth() / 2f, getHeight() * 0.66f, Align.center);
        // The bubble grows from 1% to full size over 0.25 s. setTransform(true) makes the scale
        // apply when drawing, around the centre origin set above.
        bubble.setScale(0.01f);
        bubble.setTransform(true);
        bubble.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.f, 1.f, 0.25f, com.badlogic.gdx.math.Interpolation.sineOut));
        addActor(bubble);
    }

  }


  private boolean done;
  @Override public void act(float delta) {
    super.act(delta);
    if (done) {
      dismiss();
    }
  }
}
