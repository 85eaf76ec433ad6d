// Stand-in for libGDX's scene2d Actor (obfuscated f.a.b_2): position, size, origin, scale, rotation, colour,
// visibility, touchability, user object, listeners, actions and parent; draws nothing itself.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.math.k;
import com.badlogic.gdx.utils.Align;
import java.util.ArrayList;

public class b_2 extends com.badlogic.gdx.scenes.scene2d.Actor {
    h stage;
    e parent;
    float x, y, width, height, originX, originY, scaleX = 1, scaleY = 1, rotation;
    private final com.badlogic.gdx.graphics.b color = new com.badlogic.gdx.graphics.b(1, 1, 1, 1);
    boolean visible = true;
    i touchable = i.enabled;
    private Object userObject;
    final ArrayList<d> listeners = new ArrayList<>();
    private final com.badlogic.gdx.utils.a_2<a_2> actions = new com.badlogic.gdx.utils.a_2<>();

    /** draw: an actor draws nothing by default */
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
    }

    /** act: runs the actions, dropping those that are done */
    public void a(float delta) {
        for (a_2 action : actions) {
            if (action.a(delta) && actions.removeValue(action)) {
                action.a((b_2) null);
            }
        }
    }

    /** remove from the parent */
    public boolean a() {
        return parent != null && parent.removeActor(this);
    }

    /** setParent: called with the new parent on add and with null on removal */
    protected void a(e parent) {
        this.parent = parent;
    }

    void setStage(h stage) {
        this.stage = stage;
    }

    /** setPosition */
    public void a(float x, float y) {
        if (this.x != x || this.y != y) {
            this.x = x;
            this.y = y;
            q();
        }
    }

    /** setPosition by alignment (Align bits; neither left nor right, or neither top nor bottom, is centred) */
    public void a(float x, float y, int align) {
        a(x - alignX(align), y - alignY(align));
    }

    /** setBounds */
    public void a(float x, float y, float width, float height) {
        a(x, y);
        c(width, height);
    }

    /** getX(alignment) */
    public float a(int align) {
        return x + alignX(align);
    }

    /** getY(alignment): top = y + height */
    public float b(int align) {
        return y + alignY(align);
    }

    /** How far right of x the aligned point lies. */
    private float alignX(int align) {
        return (align & Align.right) != 0 ? o() : (align & Align.left) != 0 ? 0 : o() / 2;
    }

    /** How far above y the aligned point lies. */
    private float alignY(int align) {
        return (align & Align.top) != 0 ? p() : (align & Align.bottom) != 0 ? 0 : p() / 2;
    }

    /** setX */
    public void b(float x) {
        if (this.x != x) {
            this.x = x;
            q();
        }
    }

    /** setY */
    public void c(float y) {
        if (this.y != y) {
            this.y = y;
            q();
        }
    }

    /** setWidth */
    public void d(float width) {
        c(width, height);
    }

    /** setHeight */
    public void e(float height) {
        c(width, height);
    }

    /** setSize */
    public void c(float width, float height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            sizeChanged();
        }
    }

    /** setOrigin */
    public void d(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    /** setScale */
    public void f(float scale) {
        setScaleXY(scale, scale);
    }

    public void setScaleXY(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    /** setColor */
    public void a(com.badlogic.gdx.graphics.b c) {
        b(c.I, c.J, c.K, c.L);
    }

    /** setColor */
    public void b(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    /** getColor */
    public com.badlogic.gdx.graphics.b y() {
        return color;
    }

    public float m() {
        return x;
    }

    public float n() {
        return y;
    }

    public float o() {
        return width;
    }

    public float p() {
        return height;
    }

    public float t() {
        return originX;
    }

    public float u() {
        return originY;
    }

    public float v() {
        return scaleX;
    }

    public float w() {
        return scaleY;
    }

    public float x() {
        return rotation;
    }

    /** positionChanged */
    protected void q() {
    }

    protected void sizeChanged() {
    }

    /** addListener */
    public boolean a(d listener) {
        if (listeners.contains(listener)) {
            return false;
        }
        listeners.add(listener);
        return true;
    }

    /** addAction */
    public void a(a_2 action) {
        action.a(this);
        actions.a(action);
    }

    /** getActions */
    public com.badlogic.gdx.utils.a_2<a_2> b() {
        return actions;
    }

    /** hasActions */
    public boolean c() {
        return actions.b > 0;
    }

    /** clear: actions and listeners */
    public void f() {
        for (a_2 action : actions) {
            action.a((b_2) null);
        }
        actions.d();
        listeners.clear();
    }

    /** setTouchable */
    public void a(i touchable) {
        this.touchable = touchable;
    }

    /** setVisible */
    public void a(boolean visible) {
        this.visible = visible;
    }

    /** isVisible */
    public boolean k() {
        return visible;
    }

    /** hasParent */
    public boolean h() {
        return parent != null;
    }

    /** getParent */
    public e i() {
        return parent;
    }

    /** getStage */
    public h g() {
        return stage;
    }

    /** setUserObject */
    public void a(Object userObject) {
        this.userObject = userObject;
    }

    /** getUserObject */
    public Object l() {
        return userObject;
    }

    /** toFront */
    public void A() {
        if (parent != null && parent.children.removeValue(this)) {
            parent.children.a(this);
        }
    }

    /** toBack */
    public void B() {
        if (parent != null && parent.children.removeValue(this)) {
            parent.children.insert(0, this);
        }
    }

    /** fire: the event goes to this actor's listeners, then bubbles up through its ancestors */
    public boolean a(c_2 event) {
        if (event.stage == null) {
            event.stage = stage;
        }
        event.target = this;
        ArrayList<b_2> path = new ArrayList<>();
        for (b_2 a = this; a != null; a = a.parent) {
            path.add(a);
        }
        for (b_2 a : path) {
            a.deliver(event);
        }
        return false;
    }

    void deliver(c_2 event) {
        for (d listener : new ArrayList<>(listeners)) {
            event.listenerActor = this;
            if (listener.a(event)) {
                event.handled = true;
                if (event instanceof f && ((f) event).type == f.TOUCH_DOWN && event.stage != null) {
                    event.stage.addTouchFocus(listener, this, event.target, ((f) event).pointer);
                }
            }
        }
    }

    /** hit: the deepest touchable, visible actor at local (x, y), or null */
    public b_2 hit(float x, float y, boolean touchable) {
        if (touchable && this.touchable != i.enabled || !visible) {
            return null;
        }
        return x >= 0 && x < o() && y >= 0 && y < p() ? this : null;
    }

    /** localToStageCoordinates, in place */
    public k b(k v) {
        for (b_2 a = this; a != null; a = a.parent) {
            a.localToParent(v);
        }
        return v;
    }

    k stageToLocal(k v) {
        if (parent != null) {
            parent.stageToLocal(v);
        }
        return parentToLocal(v);
    }

    k localToParent(k v) {
        double r = Math.toRadians(rotation);
        float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
        float lx = (v.d - originX) * scaleX, ly = (v.e - originY) * scaleY;
        return v.a(lx * cos - ly * sin + originX + x, lx * sin + ly * cos + originY + y);
    }

    k parentToLocal(k v) {
        double r = Math.toRadians(rotation);
        float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
        float tx = v.d - x - originX, ty = v.e - y - originY;
        return v.a((tx * cos + ty * sin) / scaleX + originX, (ty * cos - tx * sin) / scaleY + originY);
    }
}
