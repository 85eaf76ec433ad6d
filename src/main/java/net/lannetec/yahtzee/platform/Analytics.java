/*
 * Declares event tracking, user properties and flush for analytics.
 */
package net.lannetec.yahtzee.platform;

public interface Analytics
{
	void trackEvents(String... events);
	void setUserProperty(String name, String value);
	void flush();
}
