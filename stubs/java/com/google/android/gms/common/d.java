// Stand-in for Google Play services' GooglePlayServicesRepairableException (obfuscated name).
package com.google.android.gms.common;

public class d extends Exception {
}
