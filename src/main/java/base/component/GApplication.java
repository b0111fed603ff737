/*
 * Application subclass whose only role here is to hold two process-wide static strings, both
 * starting empty.
 */
package base.component;

import android.app.Application;

public class GApplication extends Application {

    /** 手动输入车牌号后要回到H5页面开锁时为"0" */
    public static String UNLOCK_ORDER = "";
    /** 手动输入的车牌号 */
    public static String INPUT_BIKENUMBER = "";
}
