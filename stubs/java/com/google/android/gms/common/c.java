// Stand-in for Google Play services' GooglePlayServicesNotAvailableException (obfuscated name).
package com.google.android.gms.common;

public class c extends Exception {
}
