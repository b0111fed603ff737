/*
 * Declares the app's server API as a Retrofit interface. Each method binds one POST path, sends
 * its Map argument as the request body, and returns an RxJava Observable that emits the decoded
 * reply. The Retrofit instance that builds the implementation supplies the base URL, the body
 * converter and the call adapter that allows Observable as a return type. The calls cover login,
 * personal info, addresses, wallet and deposit payments, coupons, trips, and vehicle operations
 * such as reservation, locking and location upload. The methods share no state, so they can be
 * called in any order, and each subscription to a returned Observable sends its own request.
 */
package baseframe.net.interactor;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import ui.modes.BaseData;
import ui.modes.BaseDataObject;
import ui.modes.Couponinfo;
import ui.modes.CreditRecordService;
import ui.modes.DepositBalance;
import ui.modes.FundDetails;
import ui.modes.HeadPortrait;
import ui.modes.Invitationcode;
import ui.modes.MyCouPon;
import ui.modes.Mytrip;
import ui.modes.PersonalInfo;
import ui.modes.RealName;
import ui.modes.RechargeAmountWX;
import ui.modes.RechargeWXPrepayid;
import ui.modes.SelectCommonAddress;
import ui.modes.SiteBikeReservation;
import ui.modes.SiteLocation;
import ui.modes.Trajectory;
import ui.modes.UnLock;
import ui.modes.UserLoginInfo;
import ui.modes.UserSettlement;
import ui.modes.UserWallet;
import ui.modes.VehicleLocation;
import ui.modes.VehicleMAC;
import ui.modes.Vehiclereservation;
import ui.modes.VerificationCode;

/**
 * Some paths are bound by more than one method, so the same server reply is read into whichever
 * result type the chosen method declares. getVehicleLocation backs both getSiteLocation and
 * getVehicleLocation. Vehiclereservation backs vehiclereservation and requestSiteBikeReservation,
 * and UnVehiclereservation backs unSiteBikeReservation and unVehiclereservation. Replies are
 * declared either wrapped in BaseData or BaseDataObject with a type argument, or as a model class
 * directly. The three coupon paths have no leading slash, so Retrofit appends them to the base
 * URL's path, while each other path replaces that path from the host root.
 */
public interface IUserService {
    
    /**
     * Posts the raw Map as the body. Because Map has no type parameters, the compiler checks
     * neither key nor value types, so the keys must match what the server reads. The reply is
     * decoded as a BaseDataObject around UserLoginInfo, the same type that thirdLogin, fastLogin
     * and thirdBindPhone return, so one handler can process the result of any of these login
     * calls. An HTTP or decoding failure reaches subscribers through onError rather than onNext.
     */
    @POST("/rest/userlogin/getUserLoginInfo")
    Observable<BaseDataObject<UserLoginInfo>> getUserLoginInfo(@Body Map map);

    //第三方登录
    @POST("/rest/userlogin/ThirdPartyLogin")
    Observable<BaseDataObject<UserLoginInfo>> thirdLogin(@Body Map map);

    //更新个人信息
    @POST("/rest/personalInfo/getUpdatePersonInfo")
    Observable<BaseData> updatePersonInfo(@Body Map map);

    //生成充值订单
    @POST("/rest/rechargeWX/getPrepayid")
    Observable<BaseDataObject<RechargeWXPrepayid>> getBalanceRecharge(@Body Map map);

    //获取定金信息
    @POST("/rest/depositBalance/getDeposit")
    Observable<BaseDataObject<ArrayList<DepositBalance>>> getDeposit(@Body Map map);

    //余额支付
    @POST("/rest/stripe/balancePay")
    Observable<BaseData> balancePay(@Body Map map);

    //定金退款
    @POST("/rest/depositWX/refundWX")
    Observable<BaseData> depositRefund(@Body Map map);

    //获取邀请码
    @POST("/rest/personalInfo/getInvitationcode")
    Observable<Invitationcode> getInvitationcode(@Body Map map);

    //上传头像
    @POST("/rest/personalInfo/setHeadImg")
    Observable<BaseDataObject<HeadPortrait>> uploadHeader(@Body Map map);

    //设置真实姓名
    @POST("/rest/personalInfo/setRealName")
    Observable<RealName> setRealName(@Body Map map);

    //支付定金
    @POST("/rest/stripe/depositPay")
    Observable<BaseData> depositPay(@Body Map map);

    //选择常用地址
    @POST("/rest/address/selectCommonAddress")
    Observable<BaseDataObject<ArrayList<SelectCommonAddress>>> selectCommonAddress(@Body Map map);

    //修改或更新常用地址
    @POST("/rest/address/updateCommonAddress")
    Observable<BaseData> updateCommonAdd(@Body Map map);

    //获取验证码
    @POST("/rest/userlogin/setVerificationCode")
    Observable<VerificationCode> getVerification(@Body Map map);

    //添加常用地址
    @POST("/rest/address/addCommonAddress")
    Observable<BaseData> addCommonAddress(@Body Map map);

    //我的行程
    @POST("/rest/userinfo/getmytrip")
    Observable<BaseDataObject<ArrayList<Mytrip>>> getmytrip(@Body Map map);

    //实时余额
    @POST("/rest/personalInfo/selectRealBalance")
    Observable<BaseDataObject<ArrayList<RechargeAmountWX>>> getRealBalance(@Body Map map);
    //异常锁车
    @POST("/rest/UserOperation/exceptionLock")
    Observable<BaseData> exceptionLock(@Body Map map);
    //站点车地址
    @POST("/rest/indexinfo/getVehicleLocation")
    Observable<BaseDataObject<ArrayList<SiteLocation>>> getSiteLocation(@Body Map map);
    //自行车点
    @POST("/rest/indexinfo/getVehicleLocation")
    Observable<BaseDataObject<ArrayList<VehicleLocation>>> getVehicleLocation(@Body Map map);
    //定金回退
    @POST("/rest/stripe/depositRollBack")
    Observable<BaseData> depositRollBack(@Body Map map);

    //获取钱包余额
    @POST("/rest/userinfo/getUserWallet")
    Observable<BaseDataObject<UserWallet>> getUserWallet(@Body Map map);

    //手机号登录
    @POST("/rest/userlogin/LoginSelf")
    Observable<BaseDataObject<UserLoginInfo>> fastLogin(@Body Map map);

    //获取车辆MAC
    @POST("/rest/userinfo/getVehicleMAC")
    Observable<VehicleMAC> getVehicleMAC(@Body Map map);

    //预约车辆
    @POST("/rest/UserOperation/Vehiclereservation")
    Observable<Vehiclereservation> vehiclereservation(@Body Map map);
    //获取信用记录
    @POST("/rest/personalInfo/getCreditRecordService")
    Observable<BaseDataObject<CreditRecordService>> getCreditRecordService(@Body Map map);


    //获取可使用的优惠券
    @POST("/rest/userinfo/getCouponinfo")
    Observable<BaseDataObject<ArrayList<Couponinfo>>> getCouponinfo(@Body Map map);

    //获取资金明细
    @POST("/rest/userinfo/getFundDetails")
    Observable<BaseDataObject<ArrayList<FundDetails>>> getFundDetails(@Body Map map);

    //获取个人信息
    @POST("/rest/userinfo/getPersonalInfo")
    Observable<BaseDataObject<PersonalInfo>> getPersonalInfo(@Body Map map);

    //获取轨迹回放
    @POST("/rest/userinfo/getTrajectory")
    Observable<BaseDataObject<ArrayList<Trajectory>>> getTrajectory(@Body Map map);

    //临时锁车
    @POST("/rest/UserOperation/Temporarylock")
    Observable<BaseData> temporaryLock(@Body Map map);

    //恢复锁车
    @POST("/rest/UserOperation/RestoreVehicleStatu")
    Observable<BaseData> restoreVehicleStatu(@Body Map map);

    //获得结算页面信息
    @POST("/rest/UserOperation/getUserSettlement")
    Observable<UserSettlement> getUserSettlement(@Body Map map);

    //用户位置上传
    @POST("/rest/UserOperation/LocationUpload")
    Observable<BaseData> locationUpload(@Body Map map);

    //进行预约
    @POST("/rest/UserOperation/Vehiclereservation")
    Observable<SiteBikeReservation> requestSiteBikeReservation(@Body Map map);

    //取消预约
    @POST("/rest/UserOperation/UnVehiclereservation")
    Observable<BaseData> unSiteBikeReservation(@Body Map map);

    //取消预约
    @POST("/rest/UserOperation/UnVehiclereservation")
    Observable<BaseData> unVehiclereservation(@Body Map map);

    //开锁或关锁
    @POST("/rest/UserOperation/UnlockorLock")
    Observable<UnLock> unlockorLock(@Body Map map);
    //锁车
    @POST("/rest/UserOperation/VehicleLock")
    Observable<BaseData> vehicleLock(@Body Map map);

    //第三方绑定手机号
    @POST("/rest/userlogin/ThirdPartyLoginBind")
    Observable<BaseDataObject<UserLoginInfo>> thirdBindPhone(@Body Map map);

    //获取优惠卷列表
    @POST("rest/personalInfo/GetCouponList")
    Observable<BaseDataObject<ArrayList<MyCouPon>>> getCouponList(@Body Map map);
    //获取未领取优惠卷列表
    @POST("rest/personalInfo/GetUnCoupon")
    Observable<BaseData> GetUnCoupon(@Body Map map);
    //领取优惠卷
    @POST("rest/personalInfo/ReceiveCoupon")
    Observable<BaseData> ReceiveCoupon(@Body Map map);

}
