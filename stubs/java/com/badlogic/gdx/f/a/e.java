// Stand-in for libGDX's scene2d Group (obfuscated f.a.e): an actor with children that acts, draws and
// hit-tests them (last child on top).
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.math.k;

public class e extends b_2 {
    final com.badlogic.gdx.utils.a_2<b_2> children = new com.badlogic.gdx.utils.a_2<>();

    public e() {
    }

    @Override
    public void a(float delta) {
        super.a(delta);
        for (b_2 child : children) {
            child.a(delta);
        }
    }

    /** draw: draws the visible children */
    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        float alpha = parentAlpha * y().L;
        for (b_2 child : children) {
            if (child.k()) {
                child.a(batch, alpha);
            }
        }
    }

    /** addActor */
    public void b(b_2 actor) {
        if (actor.parent != null) {
            actor.parent.removeActor(actor);
        }
        children.a(actor);
        actor.a(this);
        actor.setStage(stage);
        childrenChanged();
    }

    boolean removeActor(b_2 actor) {
        if (!children.removeValue(actor)) {
            return false;
        }
        detach(actor);
        childrenChanged();
        return true;
    }

    private void detach(b_2 actor) {
        if (stage != null) {
            stage.unfocus(actor);
        }
        actor.a((e) null);
        actor.setStage(null);
    }

    protected void childrenChanged() {
    }

    @Override
    void setStage(h stage) {
        super.setStage(stage);
        for (b_2 child : children) {
            child.setStage(stage);
        }
    }

    /** getChildren, in draw order */
    public com.badlogic.gdx.utils.a_2<b_2> H() {
        return children;
    }

    /** clearChildren (listeners stay) */
    public void G() {
        for (b_2 child : children) {
            detach(child);
        }
        children.d();
        childrenChanged();
    }

    /** clear: actions, listeners and children */
    @Override
    public void f() {
        super.f();
        G();
    }

    /** setTransform */
    public void c(boolean transform) {
    }

    @Override
    public b_2 hit(float x, float y, boolean touchable) {
        if (touchable && this.touchable == i.disabled || !visible) {
            return null;
        }
        k v = new k();
        for (int n = children.b - 1; n >= 0; n--) {
            b_2 child = children.a(n);
            child.parentToLocal(v.a(x, y));
            b_2 hit = child.hit(v.d, v.e, touchable);
            if (hit != null) {
                return hit;
            }
        }
        return super.hit(x, y, touchable);
    }
}
