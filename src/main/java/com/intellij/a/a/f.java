package com.intellij.a.a;

/**
 * A monitor handed to the session interfaces in com.intellij.a.d/e; no members are used.
 */
public interface f {
}
