// Stand-in for the Facebook FacebookException.
package com.facebook;

public class FacebookException extends RuntimeException {
}
