// Stand-in for libGDX's GlyphLayout (obfuscated name d): measures text plainly from the font size;
// b_3 = width, c_3 = height.
package com.badlogic.gdx.graphics.g2d;

import java.util.ArrayList;
import java.util.List;

public class d {
    public float b_3;
    public float c_3;

    /** Splits into lines at '\n' and, when wrap is set, at spaces so lines fit targetWidth. */
    public void setText(b font, CharSequence text, float targetWidth, boolean wrap) {
        List<String> lines = new ArrayList<>();
        float charWidth = font.charWidth();
        for (String paragraph : String.valueOf(text).split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (wrap && !line.isEmpty() && joined.length() * charWidth > targetWidth) {
                    lines.add(line);
                    line = word;
                } else {
                    line = joined;
                }
            }
            lines.add(line);
        }
        int longest = 0;
        for (String line : lines) {
            longest = Math.max(longest, line.length());
        }
        b_3 = longest * charWidth;
        c_3 = lines.size() * font.g();
    }
}
