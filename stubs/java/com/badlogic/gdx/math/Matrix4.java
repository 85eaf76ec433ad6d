// Stand-in for libGDX's Matrix4: the camera's combined matrix, only passed around (nothing draws).
package com.badlogic.gdx.math;

public class Matrix4 {
}
