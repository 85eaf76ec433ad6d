// Stand-in for libGDX's Table Cell (obfuscated f.a.b.c): an actor's place in a table row with optional fixed
// size, alignment and column span.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;

public class c {
    private final l table;
    final b_2 actor;
    float width = -1, height = -1;
    int align = 1, colspan = 1;
    boolean fill;

    c(l table, b_2 actor) {
        this.table = table;
        this.actor = actor;
    }

    private c changed() {
        if (table != null) {
            table.invalidateHierarchy();
        }
        return this;
    }

    /** width */
    public c a(float width) {
        this.width = width;
        return changed();
    }

    /** height */
    public c b(float height) {
        this.height = height;
        return changed();
    }

    /** size */
    public c c(float width, float height) {
        this.width = width;
        this.height = height;
        return changed();
    }

    /** align */
    public c a(int align) {
        this.align = align;
        return changed();
    }

    /** colspan */
    public c b(int colspan) {
        this.colspan = Math.max(1, colspan);
        return changed();
    }

    float prefWidth() {
        return width >= 0 ? width : actor == null || actor.i() != table ? 0 : q.prefWidth(actor);
    }

    float prefHeight() {
        return height >= 0 ? height : actor == null || actor.i() != table ? 0 : q.prefHeight(actor);
    }
}
