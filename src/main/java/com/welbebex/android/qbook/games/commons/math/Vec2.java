/*
 * Holds a mutable 2D float vector. The instance methods change this vector in place, while the
 * static methods leave their arguments untouched and return a new Vec2.
 */
package com.welbebex.android.qbook.games.commons.math;

public class Vec2 {

    /**
     * Right is a single shared instance with public fields, so calling add, sub, set or normalize
     * on it changes it for every user.
     */
    public static final Vec2 Right = new Vec2(1, 0);

    public float x;
    public float y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vec2() {
        this(0, 0);
    }

    public Vec2(Vec2 other) {
        x = other.x;
        y = other.y;
    }

    public void add(Vec2 other) {
        x += other.x;
        y += other.y;
    }

    public void add(float ax, float ay) {
        x += ax;
        y += ay;
    }

    public void sub(Vec2 other) {
        x -= other.x;
        y -= other.y;
    }

    public void sub(float sx, float sy) {
        x -= sx;
        y -= sy;
    }

    public float dot(Vec2 other) {
        return (x * other.x + y * other.y);
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Divides by the current length, so a zero vector ends up with NaN components, as float 0/0
     * gives.
     */
    public void normalize() {
        float len = length();
        x /= len;
        y /= len;
    }

    public void set(float ax, float ay) {
        x = ax;
        y = ay;
    }

    public static Vec2 add(Vec2 a, Vec2 b) {
        return new Vec2(a.x + b.x, a.y + b.y);
    }

    public static Vec2 add(Vec2 a, float bx, float by) {
        return new Vec2(a.x + bx, a.y + by);
    }

    public static Vec2 sub(Vec2 a, Vec2 b) {
        return new Vec2(a.x - b.x, a.y - b.y);
    }

    public static Vec2 sub(Vec2 a, float bx, float by) {
        return new Vec2(a.x - bx, a.y - by);
    }

    public static Vec2 div(Vec2 a, float n) {
        return new Vec2(a.x / n, a.y / n);
    }

    public static Vec2 div(Vec2 a, Vec2 b) {
        return new Vec2(a.x / b.x, a.y / b.y);
    }

    public static Vec2 div(Vec2 a, float bx, float by) {
        return new Vec2(a.x / bx, a.y / by);
    }

    /**
     * Returns a minus b turned a quarter turn, mapping (dx, dy) to (-dy, dx). For example, a=(3,1)
     * and b=(1,1) give (0,2). The result is not normalized.
     */
    public static Vec2 normal(Vec2 a, Vec2 b) {
        return new Vec2(-(a.y - b.y), (a.x - b.x));
    }

    /**
     * Does the same as the instance normalize, but on a copy, leaving a unchanged. A zero-length a
     * likewise gives NaN.
     */
    public static Vec2 normalize(Vec2 a) {
        float len = a.length();
        return new Vec2(a.x / len, a.y / len);
    }
}
