/*
 * Left and right are untyped Objects, so a reader must cast each back to the type that was stored
 * in it.
 */
package ui.modes;

// 充值金额按两个一行排列
public class ResetRechargeAmount {
    private Object left;
    private Object right;

    public Object getLeft() {
        return left;
    }

    public void setLeft(Object left) {
        this.left = left;
    }

    public Object getRight() {
        return right;
    }

    public void setRight(Object right) {
        this.right = right;
    }
}
