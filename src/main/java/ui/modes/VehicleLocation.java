/*
 * Declares no fields or methods, so its instances carry no data.
 */
package ui.modes;

public class VehicleLocation {
}
