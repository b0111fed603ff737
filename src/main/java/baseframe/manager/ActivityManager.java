/*
 * Keeps an ordered list of live activities, oldest first, in one process-wide instance, along with
 * string constants that name screens. Callers register an activity with open and drop it with
 * close, so getTop returns the most recently opened one still listed. removeAll and
 * finishAllActivity finish every listed activity, oldest first and newest first respectively,
 * emptying the list as they go.
 */
package baseframe.manager;

import android.app.Activity;

import baseframe.base.Singleton;

import java.util.ArrayList;

public class ActivityManager extends Singleton {
	private static ActivityManager instance;

	/** * 扫一扫解锁识别码界面 */
	public static String SWEEP_LOCK = "com.kaopu.customAction.SweepLockActivity";

	/** * 充值界面 */
	public static String RECHARGE_ACTIVITY = "com.kaopu.customAction.RechargeActivity";

	/** * 更换绑定手机号界面 */
	public static String CHANGE_PHONE_NUMBER_ACTIVITY = "com.kaopu.customAction.ChangePhoneNumberActivity";

	/** * 所属公司或者学校和所属行业界面 */
	public static String COMPANY_OR_SCHOOL_ACTIVITY = "com.kaopu.customAction.CompanyOrSchoolActivity";

	/** * 所属行业界面 */
	public static String SUBORDINATE_INDUSTRY_ACTIVITY = "com.kaopu.customAction.SubordinateIndustryActivity";

	/** * 关于我们界面 */
	public static String ABOUT_US_ACTIVITY = "com.kaopu.customAction.AboutUsActivity";

	/** * 行程助手详情界面 */
	public static String ITINERARY_DETAILS_ACTIVITY = "com.kaopu.customAction.ItineraryDetailsActivity";

	/** * 修改联系电话页面 */
	public static String CHANGE_NUMBER_ACTIVITY = "com.kaopu.customAction.ChangeNumberActivity";

	/** * 举报乱停放单车界面 */
	public static String REPORT_ILLEGAL_STOP_ACTIVITY = "com.kaopu.customAction.ReportIllegalStopActivity";

	/** * 历史信用记录界面 */
	public static String HISTORICAL_CREDIT_RECORD_ACTIVITY = "com.kaopu.customAction.HistoricalCreditRecordActivity";

	/** * 我的行程界面 */
	public static String MY_TRIP_ACTIVITY = "com.kaopu.customAction.MyTripActivity";

	/** * 我的钱包界面 */
	public static String MY_WALLET_ACTIVITY = "com.kaopu.customAction.MyWalletActivity";
	/** * 邀请好友界面 */
	public static String INVITE_FRIENDS_ACTIVITY = "com.kaopu.customAction.InviteFriendsActivity";
	/** * 个人信息界面 */
	public static String PERSONAL_INFORMATION_ACTIVITY = "com.kaopu.customAction.PersonalInformationActivity";

	/** * 信用分界面 */
	public static String CREDIT_SCORE_ACTIVITY = "com.kaopu.customAction.CreditScoreActivity";
	/** * 设置界面 */
	public static String SETTINGS_ACTIVITY = "com.kaopu.customAction.SettingsActivity";
	/** * 我的消息界面 */
	public static String MYMESSAGE_ACTIVITY = "com.kaopu.customAction.MyMessageActivity";
	/** * 使用指南界面 */
	public static String USEGUIDE_ACTIVITY = "com.kaopu.customAction.UseGuideActivity";
	/**
	 * 结束骑行界面
	 */
	public static String USEEND_ACTIVITY = "com.kaopu.customAction.EndUseActivity";

	public static String BASE_WEBVIEW_ACTIVITY = "com.kaopu.customAction.BaseWebViewActivity";

	/**
	 * 我的优惠券界面
	 */
	public static String MY_COUPON_ACTIVITY = "com.kaopu.customAction.MyCouponActivity";

	// Activity管理类
	private ArrayList<Activity> activities = new ArrayList<Activity>();

	/**
	 * Double-checked lazy creation through Singleton.getInstance; the lock is UserManager.class,
	 * the same monitor UserManager.getInstance uses, so the two initializers exclude each other.
	 */
	public static ActivityManager get_instance() {
		if (instance == null)
			synchronized (UserManager.class) {
				if (instance == null) {
					instance = (ActivityManager) Singleton.getInstance(ActivityManager.class);
				}
			}
		return instance;
	}

	/**
	 * indexOf compares with equals, so registering the same activity twice leaves one entry at its
	 * original position.
	 */
	public void open(Activity a) {
		if (this.activities.indexOf(a) == -1) {
			this.activities.add(a);
		}
	}

	/**
	 * Unknown activities are ignored; removal keeps the order of the rest, so getTop still gives
	 * the latest one remaining.
	 */
	public void close(Activity a) {
		if (this.activities.indexOf(a) != -1) {
			this.activities.remove(a);
		}
	}

	/**
	 * Null when the list is empty, otherwise the last element.
	 */
	public Activity getTop() {
		return this.activities.size() > 0 ? this.activities
				.get(this.activities.size() - 1) : null;
	}

	public void removeAll() {
		while (this.activities.size() > 0) {
			// Each entry is removed before finish is called, so every pass shrinks the list by one
			// and a later close for that activity finds nothing to remove.
			Activity t = activities.get(0);
			activities.remove(0);
			t.finish();
		}
	}

	/**
	 * <p>
	 * 关闭所有Activity
	 * </p>
	 */
	public void finishAllActivity() {
		while (this.activities.size() > 0) {
			// Same as removeAll but newest first: with [A, B, C] the finish order is C, B, A.
			Activity t = this.activities.get(this.activities.size() - 1);
			this.activities.remove(this.activities.size() - 1);
			t.finish();
		}
	}

	/**
	 * <p>
	 * 程序退出
	 * </p>
	 */
	public void AppExit() {
		// An exception thrown while finishing is swallowed; the failing activity is already out of
		// the list, but those after it stay listed and unfinished.
		try {
			finishAllActivity();
		} catch (Exception e) {
		}
	}
}
