/*
 * String-keyed integer map used for fullscreen chances and banner positions.
 */
package net.lannetec.yahtzee.dice.ads;

import java.util.HashMap;

public class ConfigMap extends HashMap<String, Integer> {
}
