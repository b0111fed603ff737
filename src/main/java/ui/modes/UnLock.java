/*
 * Adds nothing to BaseData and carries only retCode and retDesc.
 */
package ui.modes;

public class UnLock extends BaseData {
}
