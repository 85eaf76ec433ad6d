// Stand-in for libGDX's Table (obfuscated f.a.b.l): cells in rows; columns as wide as their widest cell, rows as
// tall as their tallest; the content is centred (filling cells take the spare room); a background drawable.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.utils.Align;
import java.util.ArrayList;

public class l extends r {
    private final ArrayList<ArrayList<c>> rows = new ArrayList<>();
    private float padLeft, padRight;
    com.badlogic.gdx.f.a.c.f background;

    public l() {
    }

    private c addCell(b_2 actor) {
        if (rows.isEmpty()) {
            rows.add(new ArrayList<>());
        }
        c cell = new c(this, actor);
        rows.get(rows.size() - 1).add(cell);
        if (actor != null) {
            b(actor);
        } else {
            invalidateHierarchy();
        }
        return cell;
    }

    /** add(actor) */
    public c d(b_2 actor) {
        return addCell(actor);
    }

    /** add() an empty cell */
    public c W() {
        return addCell(null);
    }

    /** row: later cells go to a new row; the returned cell is the row's (unused) defaults */
    public c X() {
        if (!rows.isEmpty() && !rows.get(rows.size() - 1).isEmpty()) {
            rows.add(new ArrayList<>());
        }
        return new c(null, null);
    }

    /** padLeft */
    public l h(float padLeft) {
        this.padLeft = padLeft;
        invalidateHierarchy();
        return this;
    }

    /** padRight */
    public l i(float padRight) {
        this.padRight = padRight;
        invalidateHierarchy();
        return this;
    }

    /** getPadRight */
    public float ad() {
        return padRight;
    }

    /** clearChildren, cells too */
    @Override
    public void G() {
        rows.clear();
        super.G();
    }

    private float[] columnWidths() {
        int columns = 0;
        for (ArrayList<c> row : rows) {
            int n = 0;
            for (c cell : row) {
                n += cell.colspan;
            }
            columns = Math.max(columns, n);
        }
        float[] widths = new float[columns];
        for (int span = 1; span <= columns; span++) {
            for (ArrayList<c> row : rows) {
                int column = 0;
                for (c cell : row) {
                    if (cell.colspan == span) {
                        float extra = cell.prefWidth() - sum(widths, column, span);
                        for (int k = 0; extra > 0 && k < span; k++) {
                            widths[column + k] += extra / span;
                        }
                    }
                    column += cell.colspan;
                }
            }
        }
        return widths;
    }

    private float[] rowHeights() {
        float[] heights = new float[rows.size()];
        for (int n = 0; n < heights.length; n++) {
            for (c cell : rows.get(n)) {
                heights[n] = Math.max(heights[n], cell.prefHeight());
            }
        }
        return heights;
    }

    private static float sum(float[] values, int from, int count) {
        float total = 0;
        for (int n = from; n < from + count && n < values.length; n++) {
            total += values[n];
        }
        return total;
    }

    @Override
    public float P() {
        float[] widths = columnWidths();
        float width = padLeft + sum(widths, 0, widths.length) + padRight;
        return background == null ? width : Math.max(width, background.e());
    }

    @Override
    public float Q() {
        float[] heights = rowHeights();
        float height = sum(heights, 0, heights.length);
        return background == null ? height : Math.max(height, background.f());
    }

    @Override
    public void m_() {
        float[] widths = columnWidths(), heights = rowHeights();
        float freeX = o() - padLeft - padRight - sum(widths, 0, widths.length);
        float freeY = p() - sum(heights, 0, heights.length);
        boolean fillX = false, fillY = false;
        for (ArrayList<c> row : rows) {
            for (c cell : row) {
                fillX |= cell.fill && widths.length == cell.colspan;
                fillY |= cell.fill && rows.size() == 1;
            }
        }
        if (fillX && freeX > 0) {
            widths[widths.length - 1] += freeX;
            freeX = 0;
        }
        if (fillY && freeY > 0) {
            heights[0] += freeY;
            freeY = 0;
        }
        float top = p() - freeY / 2;
        for (int r = 0; r < rows.size(); r++) {
            int column = 0;
            for (c cell : rows.get(r)) {
                float areaX = padLeft + freeX / 2 + sum(widths, 0, column), areaW = sum(widths, column, cell.colspan);
                column += cell.colspan;
                if (cell.actor == null || cell.actor.i() != this) {
                    continue;
                }
                float w = cell.fill ? areaW : cell.prefWidth(), h = cell.fill ? heights[r] : cell.prefHeight();
                int align = cell.align;
                float x = (align & Align.left) != 0 ? areaX : (align & Align.right) != 0 ? areaX + areaW - w
                        : areaX + (areaW - w) / 2;
                float y = (align & Align.top) != 0 ? top - h : (align & Align.bottom) != 0 ? top - heights[r]
                        : top - (heights[r] + h) / 2;
                cell.actor.a(x, y, w, h);
            }
            top -= heights[r];
        }
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        validate();
        a(batch, parentAlpha, m(), n());
        super.a(batch, parentAlpha);
    }

    /** drawBackground */
    protected void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha, float x, float y) {
        if (background != null) {
            background.a(batch, x, y, o(), p());
        }
    }
}
