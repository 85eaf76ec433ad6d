// Stand-in for libGDX's TextureAtlas (obfuscated name m): parses the libGDX text atlas format for
// pages and region names, indices and sizes; createSprite b(name) / a(name,index), createSprites c(name).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.g;

import java.util.ArrayList;
import java.util.List;

public class m implements g {
    private final List<com.badlogic.gdx.graphics.m> pages = new ArrayList<>();
    private final List<Region> regions = new ArrayList<>();

    public m(FileHandle file) {
        boolean inPage = false;
        Region region = null;
        for (String raw : file.readString().split("\r?\n")) {
            String line = raw.trim();
            int colon = line.indexOf(':');
            if (line.isEmpty()) {
                inPage = false;
                region = null;
            } else if (!inPage) {
                inPage = true;
                pages.add(null);
            } else if (colon >= 0 && region == null) {
                if (line.startsWith("size")) {
                    int[] v = ints(line.substring(colon + 1));
                    pages.set(pages.size() - 1, new com.badlogic.gdx.graphics.m(v[0], v[1]));
                }
            } else if (colon >= 0) {
                region.set(line.substring(0, colon).trim(), ints(line.substring(colon + 1)));
            } else {
                region = new Region(line, pages.size() - 1);
                regions.add(region);
            }
        }
    }

    private static int[] ints(String value) {
        String[] parts = value.split(",");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                out[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                out[i] = 0;
            }
        }
        return out;
    }

    /** createSprite(name): the first region of that name, or null. */
    public k b(String name) {
        for (Region r : regions) {
            if (r.name.equals(name)) {
                return sprite(r);
            }
        }
        return null;
    }

    /** createSprite(name, index), or null. */
    public k a(String name, int index) {
        for (Region r : regions) {
            if (r.name.equals(name) && r.index == index) {
                return sprite(r);
            }
        }
        return null;
    }

    /** createSprites(name), in index order. */
    public a_2<k> c(String name) {
        List<Region> found = new ArrayList<>();
        for (Region r : regions) {
            if (r.name.equals(name)) {
                found.add(r);
            }
        }
        found.sort((r1, r2) -> Integer.compare(r1.index, r2.index));
        a_2<k> out = new a_2<>();
        for (Region r : found) {
            out.a(sprite(r));
        }
        return out;
    }

    private k sprite(Region r) {
        k s = new k(pages.get(r.page), r.width, r.height);
        if (r.origWidth > 0 && r.origHeight > 0) {
            s.setSize(r.origWidth, r.origHeight);
            s.e(r.origWidth / 2f, r.origHeight / 2f);
        }
        return s;
    }

    @Override
    public void d() {
        for (com.badlogic.gdx.graphics.m page : pages) {
            page.d();
        }
    }

    /** One region block of the atlas file. */
    private static final class Region {
        final String name;
        final int page;
        int index = -1;
        int width;
        int height;
        int origWidth = -1;
        int origHeight = -1;

        Region(String name, int page) {
            this.name = name;
            this.page = page;
        }

        void set(String key, int[] v) {
            switch (key) {
                case "size":
                    width = v[0];
                    height = v[1];
                    break;
                case "orig":
                    origWidth = v[0];
                    origHeight = v[1];
                    break;
                case "index":
                    index = v[0];
                    break;
                default:
                    break;
            }
        }
    }
}
