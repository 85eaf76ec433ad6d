package net.lannetec.yahtzee.goalscreen;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.support.SoundManager;

/**
 * Banner with a message or an animation shown over the game screen
 */
public class TurnBanner extends com.badlogic.gdx.f.a.b.r {
  public void dismiss() {
    a();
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

  private com.badlogic.gdx.f.a.b.d<com.badlogic.gdx.f.a.b.i> bubble;
  private com.badlogic.gdx.f.a.b.i label;
  private YahtzeeGame game;
  private com.badlogic.gdx.utils.a_2<com.badlogic.gdx.graphics.g2d.k> cardTextures;
  private com.badlogic.gdx.f.a.b_2 icon;

  public TurnBanner(BannerConfig config, final YahtzeeGame game) {
    this.config = config;
    // The back link lets BannerConfig.dismiss() reach this banner, so it is set before any other
    // code can call it.
    config.banner = this;
    this.game = game;

    d(BaseScreen.designHeight);
    e(BaseScreen.designWidth);
    a(0, BaseScreen.designWidth / 2f - p() / 2);

    // This switch must run before setupIcon. Only YAHTZEE and JOKER set cardTextures, and
    // setupIcon builds the icon only when cardTextures is non-null.
    switch (config.type) {

      case YAHTZEE:
        SoundManager.playMusic(SoundManager.FREE_ROLL);
        cardTextures = game.screenManager.gameYTexts;
        break;
      case JOKER:
        SoundManager.playMusic(SoundManager.FREE_ROLL);
        cardTextures = game.screenManager.gameJTexts;
        break;
      case OPPONENT_MOVE:
        // Adds a sequence ending in dismiss(), so the opponent-move banner closes on its own as
        // well as on a tap.
        a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.c(2.f),
            com.badlogic.gdx.f.a.a.a.a(new Runnable() {
              @Override public void run() {
                dismiss();
              }
            })));
        // falls through to the error sound

      default:
        SoundManager.playMusic(SoundManager.ERROR_SOUND);
    }

    // setupLabel comes first because the default branch of setupIcon wraps the label in the
    // bubble.
    setupLabel();
    setupIcon();

    a(new com.badlogic.gdx.f.a.c.d() {
      boolean pressed = false;
      @Override public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
        // A YAHTZEE banner never marks a press, so tapping it does not close it. It goes away
        // through its icon's own sequence.
        if (TurnBanner.this.config.type == BannerType.YAHTZEE) {
          pressed = false;
        }else {
          pressed = true;
          return super.a(event, x, y, pointer, button);
        }
        return true;
      }

      @Override public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
        if (pressed ) {
          pressed = false;
          // dismiss() runs here, then config.dismiss(), which reaches this same banner through
          // config.banner.
          dismiss();
          TurnBanner.this.config.dismiss();
        }


        super.b(event, x, y, pointer, button);
      }
    });
  }



  public void setupLabel() {
    String labelText;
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
      // YAHTZEE, JOKER and OK get an empty label.
      default:
        labelText = "";
    }


    label = new com.badlogic.gdx.f.a.b.i(labelText,
        new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontLarge, com.badlogic.gdx.graphics.b.z));
    switch (config.type) {
      default:
        return;
    }



  }

  public void setupIcon() {
    if (cardTextures != null) {
      icon = new com.badlogic.gdx.f.a.b_2() {
        boolean fadeDone = false;
        float alpha = 1.f;
        @Override public void a(float delta) {
          super.a(delta);
          // While alpha is above 0.01 it is stepped toward 0 each frame. After that, a sequence
          // ending in dismiss() is added.
          if (b().b == 0) {
            fadeDone = alpha > 0.01f ? false : true;
            if (!fadeDone) {
              alpha = com.badlogic.gdx.math.d.a.a(alpha, 0, 0.1f);
            }else {
              a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.a(0.2f),
                  com.badlogic.gdx.f.a.a.a.a(new Runnable() {
                    @Override
                    public void run() {
                      dismiss();
                    }
                  })));
            }
          }
        }

        @Override public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
          float prevColor = batch.e();
          batch.a(y());
          batch.a(cardTextures.a(0),
              a(1) - cardTextures.a(0).d()/2f, b(1) - cardTextures.a(0).e()/2f,
              o()/2f, p()/2,
              o(), p(), v(), w(), x());
          // The second frame is drawn with its fourth colour component scaled by alpha, so it
          // fades over the first frame as alpha falls.
          batch.a(1.f, 1.f, 1.f, alpha * y().L);
          batch.a(cardTextures.a(1),
              a(1) - cardTextures.a(1).d()/2f, b(1) - cardTextures.a(1).e()/2f,
              o()/2f, p()/2,
              o(), p(), v(), w(), x());
          // Writes back the value read from the batch before drawing, so actors drawn later are
          // unaffected.
          batch.a(prevColor);
        }
      };
      icon.c(cardTextures.a(0).d(), cardTextures.a(0).e());
      icon.b(1.f, 1.f, 1.f, 0.f);
      icon.a(com.badlogic.gdx.f.a.a.a.b(0.2f));
    }

    // alignment 1 = center
    switch (config.type) {
      case YAHTZEE:
        icon.a(o() / 2f, p() * 0.3f, 1);
        b(icon);
        break;
      case JOKER:
        icon.a(o() / 2f, p() * 0.3f, 1);
        b(icon);
        break;
      // Every type except YAHTZEE and JOKER lands here. For those types icon is null, and this
      // branch never touches it.
      default:
        bubble = new com.badlogic.gdx.f.a.b.d<com.badlogic.gdx.f.a.b.i>(label);
        bubble.ae();
        bubble.d(bubble.o()/2f, bubble.p()/2f);
        bubble.a(o() / 2f, p() * 0.66f, 1);
        bubble.f(0.01f);
        bubble.c(true);
        bubble.a(com.badlogic.gdx.f.a.a.a.c(1.f, 1.f, 0.25f, com.badlogic.gdx.math.d.q));
        b(bubble);
    }

  }


  private boolean done;
  @Override public void a(float delta) {
    super.a(delta);
    if (done) {
      dismiss();
    }
  }
}
