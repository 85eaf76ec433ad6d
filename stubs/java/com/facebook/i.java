// Stand-in for the Facebook FacebookException (obfuscated name).
package com.facebook;

public class i extends RuntimeException {
}
