/*
 * Loads and plays the game's audio through libGDX. loadAssets queues every path in effectFiles as
 * a Sound and every path in musicFiles as a Music in the game's AssetManager. Once loading has
 * finished, the constructor fetches them into arrays and stores itself in a static instance that
 * the static play, stop and dispose methods use. The int constants are array indices, so they must
 * stay in step with the order of the path arrays. Effects depend on the sound setting; index 0 of
 * the music list depends on the music setting instead.
 */
package net.lannetec.yahtzee.support;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import net.lannetec.yahtzee.YahtzeeGame;

public class SoundManager {
    private static SoundManager instance;
    /**
     * Holds the looping background track at index 0 and one-shot sounds that are still played as
     * Music streams.
     */
    public static String[] musicFiles = new String[]{
            // music
            "snd/latino.mp3",

            // dice roll
            "snd/dices_snd/dice_roll_0.mp3",
            "snd/dices_snd/dice_roll_1.mp3",
            "snd/dices_snd/dice_roll_2.mp3",

            // shake roll
            "snd/shake_snd/snd_shake_0.mp3",
            "snd/shake_snd/snd_shake_1.mp3",
            "snd/shake_snd/snd_shake_2.mp3",

            "snd/free_roll.mp3",
            "snd/bonus_gift.mp3",
            "snd/fanfare_sad.mp3",
            "snd/fanfare.mp3",
            "snd/unfarkle.mp3",
            "snd/error.mp3",
            "snd/farkle.mp3",
            "snd/unluck.mp3",
            "snd/snd_tourn_win.mp3",
            "snd/target_achieve.mp3"
    };

    /**
     * Indices into musicFiles; changing the order of the path list shifts what each constant
     * plays.
     */
    public static int FREE_ROLL = 7;
    public static int BONUS_GIFT = 8;
    public static int FANFARE_SAD = 9;
    public static int FANFARE = 10;
    public static int UNFARKLE = 11;
    public static int ERROR_SOUND = 12;
    public static int FARKLE = 13;
    public static int UNLUCK = 14;
    public static int TOURNAMENT_WIN = 15;
    public static int TARGET_ACHIEVE = 16;

    public static int MUSIC_LATINO = 0;
    /**
     * Shake sounds sit at 4 to 6 and dice-roll sounds at 1 to 3 of musicFiles.
     */
    public static int[] SHAKE_ROLL_INDICES = new int[] {4, 5, 6};
    public static int[] DICE_ROLL_INDICES = new int[] {1, 2, 3};

    private static String[] effectFiles = new String[]{
            "snd/click.mp3",
            "snd/bonus_in_game.mp3",
            "snd/select_dice.mp3",
            "snd/unselect_dice.mp3",
            "snd/snd_bank.mp3",
            "snd/pick_down.mp3",
            "snd/pick_up.mp3",
            "snd/wrong_click.mp3",
            "snd/snd_open.mp3"
    };
    /**
     * Indices into effectFiles, in the same order as that array.
     */
    public static int CLICK = 0;
    public static int BONUS_IN_GAME = 1;
    public static int SELECT_DICE = 2;
    public static int UNSELECT_DICE = 3;
    public static int BANK = 4;
    public static int PICK_DOWN = 5;
    public static int PICK_UP = 6;
    public static int WRONG_CLICK = 7;
    public static int OPEN = 8;
    private Sound[] effects;
    private Music[] music;

    /**
     * Only queues the loads; the AssetManager must finish loading before the constructor runs,
     * since its get fails for an asset that is not loaded.
     */
    public static void loadAssets(YahtzeeGame game) {
        for (int i = 0; i < effectFiles.length; i++) {
            game.assetManager.load(effectFiles[i], Sound.class);
        }
        for (int i = 0; i < musicFiles.length; i++) {
            game.assetManager.load(musicFiles[i], Music.class);
        }
    }

    public SoundManager(YahtzeeGame game) {
        // The most recently constructed manager becomes the one that all static calls use.
        instance = this;
        effects = new Sound[effectFiles.length];
        for (int i = 0; i < effects.length; i++) {
            effects[i] = game.assetManager.get(effectFiles[i], Sound.class);
        }

        music = new Music[musicFiles.length];
        for (int i = 0; i < music.length; i++) {
            music[i] = game.assetManager.get(musicFiles[i], Music.class);
        }
    }

    public static void playClick() {
        if (instance != null && GamePrefs.isSoundEnabled() && instance.effects.length != 0) {
            instance.effects[CLICK].play();
        }
    }

    public static void playEffect(int index) {
        // Only the upper bound of index is checked.
        if (instance != null && GamePrefs.isSoundEnabled() && index < instance.effects.length) {
            instance.effects[index].play();
        }
    }

    public static void playMusic(int id) {
        // Index 0 is gated by the music preference and every other index by the sound preference.
        if (instance != null && (id == SoundManager.MUSIC_LATINO ? GamePrefs.isMusicEnabled() : GamePrefs.isSoundEnabled())) {
            if (id < instance.music.length) {
                instance.music[id].play();
                // Looping is enabled only for index 0, so the other tracks play once.
                instance.music[id].setLooping(id == SoundManager.MUSIC_LATINO);
            }
        }
    }

    public static void stopMusic(int id) {
        if (instance != null) {
            instance.music[id].stop();
        }
    }

    public static void dispose() {
        if (instance != null) {
            try {
                // Any exception while stopping or disposing is swallowed, so a failure on one item
                // skips the rest without being reported.
                for (int i = 0; i < instance.effects.length; i++) {
                    instance.effects[i].stop();
                    instance.effects[i].dispose();
                }

                for (int i = 0; i < instance.music.length; i++) {
                    instance.music[i].stop();
                    instance.music[i].dispose();
                }
            } catch (Exception e) {
            }
        }
    }
}
