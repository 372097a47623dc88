/*
 * Single-method interface that maps an e to a b_2.
 */
package com.intellij.a.d;

import com.intellij.a.b.e;

public interface c {
    b_2 a(e token);
}
