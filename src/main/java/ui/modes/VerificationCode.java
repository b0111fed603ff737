/*
 * A BaseData response with one extra read-only code string.
 */
package ui.modes;

public class VerificationCode extends BaseData {
    private String code;

    public String getCode() {
        return code;
    }
}
