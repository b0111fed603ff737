/*
 * Adds nothing to BaseData and carries only retCode and retDesc.
 */
package ui.modes;

public class RealName extends BaseData {
}
