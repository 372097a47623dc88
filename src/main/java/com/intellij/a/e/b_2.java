/*
 * Checked exception that also carries one static int shared by the whole class, written by b(int)
 * and read by b().
 */
package com.intellij.a.e;

import app.reflect.Failure;

public class b_2 extends Exception {
    private static int b;

    static {
        // Class initialization replaces an unset 0 with 115, so a() returns 0 unless b(0) is
        // called afterwards.
        if (b() == 0)
            b(115);
    }
    public b_2() {
    }

    public b_2(Throwable cause) {
        super(cause);
    }

    public static void b(int state) {
        b_2.b = state;
    }

    public static int b() {
        return b;
    }
    
    // Returns 37 while the stored value is still unset, otherwise 0.
    public static int a() {
        int state = b();
        try {
            return state == 0 ? 37 : 0;
        } catch (Failure failure) {
            throw a(failure);
        }
    }

    private static Failure a(Failure failure) {
        return failure;
    }

}
