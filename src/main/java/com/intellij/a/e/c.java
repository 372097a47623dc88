/*
 * Single-method interface that receives an f and an e and returns nothing.
 */
package com.intellij.a.e;

import com.intellij.a.a.f;
import com.intellij.a.b.e;

public interface c {
    void a(f monitor, e token);
}
