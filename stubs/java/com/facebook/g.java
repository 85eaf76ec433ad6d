// Stand-in for the Facebook FacebookCallback interface (obfuscated name).
package com.facebook;

public interface g<T> {
    // onSuccess
    void a(T result);

    // onCancel
    void a();

    // onError
    void a(i error);
}
