// Stand-in for libGDX's Input: the input processor and back-key catching.
package com.badlogic.gdx;

public interface Input {
    void a(InputProcessor processor);

    void b(boolean catchBack);
}
