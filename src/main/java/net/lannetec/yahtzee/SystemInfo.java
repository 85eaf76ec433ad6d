/*
 * Holds non-final static device and build descriptors, shared by every caller and changeable at
 * runtime.
 */
package net.lannetec.yahtzee;

public class SystemInfo {	
	
	public static String version = "1.0.0";
	public static String deviceName = "my_pc";
	public static String osName = "win7";
	public static String platform = "pc";
	public static String brand = "brand";
	public static float  offset = 0F;
}
