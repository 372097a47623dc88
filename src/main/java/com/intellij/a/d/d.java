/*
 * Interface whose no-argument a may return null, paired with an a taking an f and an e.
 */
package com.intellij.a.d;

import com.intellij.a.a.f;
import com.intellij.a.b.e;

import org.jetbrains.annotations.Nullable;

public interface d {
    @Nullable e a();
    void a(f monitor, e token);
}
