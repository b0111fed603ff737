/*
 * Holds Chinese labels for the kilometre and metre units as shared constants.
 */
package baseframe.tools;

public class ChString {
	public static final String Kilometer="公里";
	public static final String Meter="米";

}
