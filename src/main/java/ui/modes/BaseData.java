/*
 * Holds the status code and description shared by every response model that extends it.
 */
package ui.modes;

// 通用返回：retCode 1 = 成功
public class BaseData {
    private int retCode;
    private String retDesc;

    public int getRetCode() {
        return retCode;
    }

    public String getRetDesc() {
        return retDesc;
    }
}
