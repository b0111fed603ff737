/*
 * A BaseData response that carries one extra read-only string, invitationCode.
 */
package ui.modes;

public class Invitationcode extends BaseData {
    private String invitationCode;

    public String getInvitationCode() {
        return invitationCode;
    }
}
