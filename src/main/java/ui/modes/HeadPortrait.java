/*
 * Holds one private headportrait string and declares no accessor for it.
 */
package ui.modes;

public class HeadPortrait {
    private String headportrait;
}
