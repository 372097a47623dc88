/*
 * Interface pairing a non-null e factory, keyed by protocol, size and options, with an operation
 * that may throw any Exception.
 */
package com.intellij.a.d;

import com.intellij.a.a.f;
import com.intellij.a.b.e;

import org.jetbrains.annotations.NotNull;

public interface b_2 {
    @NotNull e a(short protocol, int size, short options);
    void a(d registry, long timeout, f monitor) throws Exception;
}
