package com.intellij.a.b;

/**
 * A token handed to and returned by the session interfaces in com.intellij.a.d/e; no members are used.
 */
public interface e {
}
