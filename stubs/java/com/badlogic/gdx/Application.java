// Stand-in for libGDX's Application (log, preferences, postRunnable, exit).
package com.badlogic.gdx;

public interface Application {
    void a(String tag, String message);

    Preferences a(String name);

    void a(Runnable runnable);

    void e();
}
