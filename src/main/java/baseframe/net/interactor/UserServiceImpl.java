/*
 * Sends each user, vehicle, wallet, address and coupon request to the backend through one method
 * per call. Each method gets an IUserService from ServiceFactory with the same base address. It
 * then fills a HashMap with its arguments under fixed key names, calls the matching interface
 * method and subscribes the caller's Observer. Work is scheduled on RxJava's IO scheduler and
 * results are delivered on the Android main thread. The class has no fields, so calls share no
 * state and may be made in any order. Results and errors reach the caller only through the
 * Observer it passes in.
 */
package baseframe.net.interactor;

import com.liuhc.network.retrofit.ServiceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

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
 * Every public method returns void. The caller's only handle on a running request is the
 * Disposable its Observer receives in onSubscribe, so disposing that is the way to drop a result,
 * for example when a screen closes.
 */
public class UserServiceImpl {

    /**
     * Builds a new instance on every call instead of caching one. Since the class holds no fields,
     * any two instances behave the same, so callers may keep one or call this each time without
     * changing any result.
     */
    public static UserServiceImpl getInstance(){
        return new UserServiceImpl();
    }

    /**
     * The Observer is typed on VerificationCode itself rather than a BaseDataObject wrapper. The
     * stream returned by IUserService.getVerification must therefore emit VerificationCode, or a
     * subtype, for subscribe to compile.
     */
    public void getVerificationCode(String phone,Observer<VerificationCode> verificationCodeObserver){
            // ServiceFactory is asked for a service on every call. Every method below repeats this
            // with the same interface and base address, so a change of host has to be made in each
            // method.
            IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
            // Values are typed Object so that ints, doubles, floats and strings share one map.
            // HashMap accepts null values, so a null phone is stored as null rather than rejected
            // here.
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            // subscribeOn moves the subscription, and with it the request, onto the IO scheduler.
            // observeOn then switches onNext, onError and onComplete to the Android main thread,
            // so the Observer may update views directly.
            iUserService.getVerification(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(verificationCodeObserver);
    }


    /**
     * 手机号 登录
     *
     * @param mobile 手机号码
     * @param code 手机验证码
     */
    public void login(String mobile,String code,Observer<BaseDataObject<UserLoginInfo>> userLoginInfoObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        // The method parameter is named mobile but the key sent is phone, the same key
        // getVerificationCode uses, so both requests name the number the same way.
        params.put("phone",mobile);
        params.put("code",code);
        // The result is BaseDataObject carrying UserLoginInfo. thirdLogin, thirdBindPhone and
        // fastLogin use this same Observer type, so one Observer class can handle all four login
        // paths.
        iUserService.getUserLoginInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userLoginInfoObserver);
    }

    /**
     * 第三方登录接口
     *
     * @param openid openid
     * @param type type
     * @param style style
     */
    public void thirdLogin(String openid,String type,String style,Observer<BaseDataObject<UserLoginInfo>> userLoginInfoObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        // All three values are strings and go into the map as given. Nothing here checks for empty
        // or null values before the request is made.
        params.put("openid", openid);
        params.put("type", type);
        params.put("style",style);
        iUserService.thirdLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userLoginInfoObserver);
    }

    /**
     * 绑定手机号接口
     *
     * @param phone 手机号码
     * @param code 手机验证码
     * @param thirdid 第三方 ID
     * @param type type
     */
    public void thirdBindPhone(String phone,String code,String thirdid,String type,Observer<BaseDataObject<UserLoginInfo>> userLoginInfoObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        // thirdid and type are added to the phone and code pair that login sends, so this request
        // carries four keys.
        params.put("thirdid",thirdid);
        params.put("type",type);
        iUserService.thirdBindPhone(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userLoginInfoObserver);
    }

    /**
     * 获取个人信息
     *
     * @param userid
     * @param token
     */
    public void getPersonalInfo(int userid,String token,Observer<BaseDataObject<PersonalInfo>>  baseDataObjectObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        // userid is an int and is boxed to Integer as it enters the Object-valued map. For
        // example, 42 becomes Integer 42, and the token travels beside it as in most user-specific
        // calls below.
        params.put("userid", userid);
        params.put("token", token);
        iUserService.getPersonalInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObjectObserver);
    }

    /**车辆投放地点
     * @param lat
     * @param lon
     */
    public void getVehicleLocation(double lat,double lon ,int bikestyle,Observer<BaseDataObject<ArrayList<VehicleLocation>>> vehicleLocationObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        // lat and lon are boxed to Double and bikestyle to Integer. The values are not rounded or
        // range-checked here, so an out-of-range coordinate reaches the service unchanged.
        params.put("lat",lat);
        params.put("lon",lon);
        params.put("bikestyle",bikestyle);
        // The payload is an ArrayList of VehicleLocation inside BaseDataObject, so the Observer
        // may receive a list with any number of entries, including none.
        iUserService.getVehicleLocation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vehicleLocationObserver);
    }

    /**
     * 站点地点
     * @param lat
     * @param lon
     */
    public void getSiteLocation(double lat,double lon,int bikestyle,Observer<BaseDataObject<ArrayList<SiteLocation>>> sitelocationObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        // The three keys match getVehicleLocation exactly. Only the interface method called and
        // the list element type, SiteLocation, differ.
        params.put("lat",lat);
        params.put("lon",lon);
        params.put("bikestyle",bikestyle);
        // Neither location query sends userid or token, unlike the account calls in this class.
        iUserService.getSiteLocation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sitelocationObserver);
    }

    /**
     * 获取用户钱包
     *
     * @param userid
     * @param token
     */
    public void  getUserWallet(int userid,String token,Observer<BaseDataObject<UserWallet>> baseDataObjectObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("token", token);
        // Differs from getPersonalInfo only in the interface method called and the payload type,
        // UserWallet. The map holds the same two keys.
        iUserService.getUserWallet(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObjectObserver);
    }

    /**
     * 实名认证
     *
     * @param userid
     * @param username
     * @param id_number
     * @param token
     */
    public void setRealName(int userid,String username,String id_number,String token,Observer<RealName> realNameObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("username", username);
        // The key is written id_number with an underscore, so renaming it to match other keys
        // would change what the server receives.
        params.put("id_number", id_number);
        params.put("token", token);
        // The Observer takes RealName directly, not a BaseDataObject wrapper, so the emitted
        // element is RealName itself.
        iUserService.setRealName(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(realNameObserver);
    }

    /**
     * 资金明细
     *
     * @param userid
     * @param rows
     * @param page
     */
    public void getFundDetails(int userid ,int rows,int page,Observer<BaseDataObject<ArrayList<FundDetails>>> fundDetailsObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        // No token is added here, unlike getmytrip, which sends the same rows and page pair
        // together with a token.
        params.put("userid", userid);
        // rows and page are passed as given. For example, rows 10 and page 2 go into the map as
        // Integer 10 and Integer 2, and no offset is computed from them here.
        params.put("rows",rows);
        params.put("page",page);
        iUserService.getFundDetails(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fundDetailsObserver);
    }

    /**
     * 押金余额
     *
     * @param userid
     * @param token
     */
    public void  getDeposit(int userid,String token,Observer<BaseDataObject<ArrayList<DepositBalance>>> depositBalanceObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("token",token);
        // The payload is a list of DepositBalance rather than a single object, so the Observer
        // receives an ArrayList that may hold several entries or none.
        iUserService.getDeposit(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(depositBalanceObserver);
    }

    /**微信预支付
     *
     */
    public void   getPrepayid(int userid,String token,int type,int style,Observer<BaseDataObject<RechargeWXPrepayid>> rechargeWXPrepayidObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("token", token);
        params.put("type", type);
        params.put("style", style);
        // Calls the interface's getBalanceRecharge, the same method this class's
        // getBalanceRecharge calls, with the same four keys. HashMap ignores insertion order, so
        // equal arguments give equal maps from either method.
        iUserService.getBalanceRecharge(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rechargeWXPrepayidObserver);
    }

    /**
     * 骑行优惠券
     *
     * @param userid
     */
    public void   getCouponinfo(int userid,Observer<BaseDataObject<ArrayList<Couponinfo>>> couponinfoObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        // Only userid is sent, with no token beside it.
        params.put("userid",userid);
        iUserService.getCouponinfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(couponinfoObserver);
    }



    /**
     * 信用记录与客服电话
     *
     * @param userid
     */
    public void   getCreditRecordService(int userid,Observer<BaseDataObject<CreditRecordService>> creditRecordServiceObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid",userid);
        // As in getCouponinfo, the request carries userid alone. The payload is a single
        // CreditRecordService object rather than a list.
        iUserService.getCreditRecordService(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(creditRecordServiceObserver);
    }

    /**
     * 获取车辆MAC
     *
     * @param bikenumber
     * @param userid
     * @param token
     */
    public void   getVehicleMAC(String bikenumber,int userid,String token,Observer<VehicleMAC> vehicleMACObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        // bikenumber is a String, so the vehicle number travels as text and is not parsed or
        // checked as a number here.
        params.put("bikenumber",bikenumber);
        params.put("userid",userid);
        params.put("token",token);
        // The Observer receives VehicleMAC unwrapped, with no BaseDataObject around it.
        iUserService.getVehicleMAC(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vehicleMACObserver);
    }

    /**行程
     *
     * @param userid
     * @param token
     * @param rows
     * @param page
     */
    public void   getmytrip(int userid,String token,int rows, int page,Observer<BaseDataObject<ArrayList<Mytrip>>> mytripObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid",userid);
        params.put("token",token);
        // rows and page follow userid and token. This is the same paging pair getFundDetails uses,
        // plus the token that getFundDetails does not send.
        params.put("rows",rows);
        params.put("page",page);
        iUserService.getmytrip(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mytripObserver);
    }

    /**
     * 车辆预约
     *
     * @param bikenumber
     * @param userid
     * @param bikestyle
     * @param token
     */
    public void   vehiclereservation(String bikenumber,int userid,int bikestyle,String token,Observer<Vehiclereservation> vehiclereservationObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("bikenumber",bikenumber);
        params.put("userid",userid);
        // bikestyle is boxed to Integer alongside the String bikenumber. The result is a bare
        // Vehiclereservation rather than a wrapped payload.
        params.put("bikestyle",bikestyle);
        params.put("token",token);
        iUserService.vehiclereservation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vehiclereservationObserver);
    }

    /**
     * 站点停放车辆（预约）
     *
     * @param sitenumber
     * @param userid
     * @param bikestyle
     * @param token
     */
    public void   requestSiteBikeReservation(String sitenumber,int userid,int bikestyle,String token,Observer<SiteBikeReservation> siteBikeReservationObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        // sitenumber takes the place of bikenumber; the other three keys match vehiclereservation.
        params.put("sitenumber",sitenumber);
        params.put("userid",userid);
        params.put("bikestyle",bikestyle);
        params.put("token",token);
        // The Observer receives SiteBikeReservation directly, with no BaseDataObject wrapper.
        iUserService.requestSiteBikeReservation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(siteBikeReservationObserver);
    }

    /**
     * 骑行车辆在线上报坐标
     *
     * @param bikenumber
     * @param userid
     * @param lon
     * @param lat
     * @param distance
     * @param token
     */
    public void   locationUpload(String bikenumber,int userid,double lon,double lat,float distance,String token,Observer<BaseData> baseDataObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("bikenumber",bikenumber);
        params.put("userid",userid);
        params.put("lon",lon);
        params.put("lat",lat);
        // distance is a float and is boxed to Float, so it keeps single precision, while lon and
        // lat stay Double.
        params.put("distance",distance);
        params.put("token",token);
        // The reply type is plain BaseData with no payload class, so the Observer sees only what
        // BaseData holds.
        iUserService.locationUpload(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 用车接口
     *
     * @param bikenumber
     * @param usetype
     * @param state
     * @param bikeelectricity
     * @param lockelectricity
     * @param status
     * @param userid
     * @param lon
     * @param lat
     * @param token
     */
    public void   unlockorLock(String bikenumber,int usetype,int state, String bikeelectricity,String lockelectricity,String status,int userid,double lon,double lat,String token,Observer<UnLock> unLockObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("bikenumber",bikenumber);
        // usetype and state are ints, but status, bikeelectricity and lockelectricity arrive here
        // as strings. temporaryLock and vehicleLock take the two electricity values as int, so the
        // same keys carry different value types depending on which method sends them.
        params.put("usetype",usetype);
        params.put("state",state);
        params.put("status",status);
        params.put("bikeelectricity",bikeelectricity);
        params.put("lockelectricity",lockelectricity);
        params.put("userid",userid);
        params.put("lon",lon);
        params.put("lat",lat);
        params.put("token",token);
        params.put("lockstatus",1);//0上锁,1临时解锁
        // lockstatus is fixed to 1 whatever the arguments are. vehicleLock sends the same key
        // fixed to 0, so the two calls differ in that key as well as in the interface method they
        // call.
        iUserService.unlockorLock(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unLockObserver);
    }

    /**
     * 临时停车
     *
     * @param bikenumber
     * @param bikeelectricity
     * @param lockelectricity
     * @param userid
     * @param lon
     * @param lat
     * @param token
     */
    public void   temporaryLock(String bikenumber,int bikeelectricity,int lockelectricity,int userid,double lon,double lat,String token,Observer<BaseData> baseDataObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("bikenumber",bikenumber);
        // Both electricity values are int here and become Integer in the map. No lockstatus key is
        // added, unlike unlockorLock and vehicleLock.
        params.put("bikeelectricity",bikeelectricity);
        params.put("lockelectricity",lockelectricity);
        params.put("userid",userid);
        params.put("lon",lon);
        params.put("lat",lat);
        params.put("token",token);
        iUserService.temporaryLock(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 恢复车辆状态接口
     *
     * @param userid
     * @param bikenumber
     * @param token
     */
    public void   restoreVehicleStatu(int userid,String bikenumber,String token,Observer<BaseData> baseDataObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        // Sends only userid, bikenumber and token; the vehicle is named by bikenumber alone, with
        // no position.
        params.put("userid",userid);
        params.put("bikenumber",bikenumber);
        params.put("token",token);
        iUserService.restoreVehicleStatu(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 车辆上锁接口
     *
     * @param bikenumber
     * @param bikeelectricity
     * @param lockelectricity
     * @param userid
     * @param lon
     * @param lat
     * @param token
     */
    public void   vehicleLock(String bikenumber,int bikeelectricity ,int lockelectricity,int userid,String pid,double lon,double lat,String token,Observer<BaseData> baseDataObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("bikenumber",bikenumber);
        params.put("bikeelectricity",bikeelectricity);
        params.put("lockelectricity",lockelectricity);
        params.put("userid",userid);
        // pid is taken by this method alone among the lock calls, and its value is put in the map
        // unchanged, null included.
        params.put("pid",pid);
        params.put("lon",lon);
        params.put("lat",lat);
        params.put("token",token);
        params.put("lockstatus",0);//0上锁,1临时解锁
        iUserService.vehicleLock(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 解除预约接口（预约）
     *
     * @param userid
     * @param bikenumber
     * @param token
     */
    public void   unVehiclereservation(int userid,String bikenumber,String token,Observer<BaseData> baseDataObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        // Same three keys as restoreVehicleStatu, sent through a different interface method.
        params.put("userid",userid);
        params.put("bikenumber",bikenumber);
        params.put("token",token);
        iUserService.unVehiclereservation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 站点车辆解除预约接口（预约）
     *
     * @param userid
     * @param bikenumber
     * @param token
     */
    public void   unSiteBikeReservation(int userid,String bikenumber,String token,Observer<BaseData> baseDataObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid",userid);
        // Although the method concerns a site reservation, the key sent is bikenumber, not
        // sitenumber, so this map matches unVehiclereservation key for key.
        params.put("bikenumber",bikenumber);
        params.put("token",token);
        iUserService.unSiteBikeReservation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 提交个人资料修改
     *
     * @param userid
     * @param company
     * @param phoneNumber
     * @param code
     * @param trade
     * @param nickname
     * @param token
     */
    public void   updatePersonInfo(int userid, String company,String phoneNumber ,String code,String trade,String nickname,String token,Observer<BaseData> baseDataObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid",userid);
        params.put("company",company);
        // The number goes under phoneNumber in camel case here, while login and thirdBindPhone
        // send it under phone.
        params.put("phoneNumber",phoneNumber);
        params.put("code",code);
        params.put("trade",trade);
        params.put("nickname",nickname);
        params.put("token",token);
        // All seven keys are always sent, null values included, because nothing here leaves out
        // absent fields. A caller that changes only the nickname must still supply the other
        // values.
        iUserService.updatePersonInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 行程轨迹接口
     *
     * @param userid
     * @param useid
     * @param token
     */
    public void   getTrajectory(int userid,String useid,String token,Observer<BaseDataObject<ArrayList<Trajectory>>> trajectoryObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid",userid);
        // useid is a separate key from userid and is passed as a String, so both identifiers are
        // in the same request.
        params.put("useid",useid);
        params.put("token",token);
        iUserService.getTrajectory(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(trajectoryObserver);
    }

    /**
     * 快速登录
     *
     * @param userid
     * @param token
     */
    public void   fastLogin(int userid,String token,Observer<BaseDataObject<UserLoginInfo>> userLoginInfoObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        // Needs only userid and token, unlike login, which needs phone and code. The result goes
        // to the same BaseDataObject of UserLoginInfo Observer type.
        params.put("userid",userid);
        params.put("token",token);
        iUserService.fastLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userLoginInfoObserver);
    }

    /**
     * 余额充值（余额图标列表）
     *
     * @param userid
     * @param token
     */
    public void   getRealBalance(int userid,String token ,Observer<BaseDataObject<ArrayList<RechargeAmountWX>>> rechargeAmountWXObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid",userid);
        params.put("token",token);
        // The payload is a list of RechargeAmountWX, so the Observer receives every entry the
        // service returns in one ArrayList.
        iUserService.getRealBalance(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rechargeAmountWXObserver);
    }

    /**
     * 获取余额充值 预付订单号（微信充值）
     *
     * @param userid
     * @param type
     * @param style
     * @param token
     */
    public void   getBalanceRecharge(int userid,int type,int style,String token,Observer<BaseDataObject<RechargeWXPrepayid>> rechargeWXObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        // Builds the same four keys as getPrepayid, in a different order, and calls the same
        // interface method.
        params.put("userid",userid);
        params.put("type",type);
        params.put("style",style);
        params.put("token",token);
        iUserService.getBalanceRecharge(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rechargeWXObserver);
    }

    /**
     * 增加常用地址
     *
     * @param userid
     * @param token
     * @param address
     * @param lon
     * @param lat
     * @param addresstype
     * @param addresstitle
     */
    public void   addCommonAddress(int userid,String token,String address, Double lon, Double lat, int addresstype,String addresstitle,Observer<BaseData> commonAddressObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid",userid);
        params.put("addresstitle",addresstitle);
        params.put("token",token);
        // addresstype is sent only when adding. updataCommonAdd sends addressid instead and has no
        // addresstype key.
        params.put("addresstype",addresstype);
        params.put("address",address);
        // lon and lat are boxed Double parameters here, so a null can reach the map and is stored
        // as null. updataCommonAdd takes primitive doubles, so its coordinates can never be null.
        params.put("lon",lon);
        params.put("lat",lat);
        iUserService.addCommonAddress(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonAddressObserver);
    }

    /**
     * 选择常用地址
     *
     * @param userid
     * @param token
     */
    public void   selectCommonAddress(int userid,String  token,Observer<BaseDataObject<ArrayList<SelectCommonAddress>>> baseDataObjectObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid",userid);
        params.put("token",token);
        // Returns a list of SelectCommonAddress for the given user; only userid and token are
        // sent.
        iUserService.selectCommonAddress(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObjectObserver);
    }

    /**
     * 上传用户头像
     *
     * @param userid
     * @param headimg
     * @param token
     */
    public void   uploadHeader(int userid,String headimg,String token,Observer<BaseDataObject<HeadPortrait>> headPortraitObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid",userid);
        // headimg is a String, so the image goes into the parameter map as text. Whatever encoding
        // it has is decided by the caller before this call.
        params.put("headimg",headimg);
        params.put("token",token);
        iUserService.uploadHeader(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(headPortraitObserver);
    }

    /**
     * 押金退款
     *
     * @param userid
     * @param style
     * @param token
     */
    public void   depositRefund(int userid,int  style,String token,Observer<BaseData> baseDataObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid",userid);
        // style is the only key beyond userid and token.
        params.put("style",style);
        params.put("token",token);
        iUserService.depositRefund(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 获取邀请码
     *
     * @param userid
     * @param token
     */
    public void   getInvitationcode(int userid,String token,Observer<Invitationcode> invitationcodeObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid",userid);
        params.put("token",token);
        // The Observer takes Invitationcode directly, with no BaseDataObject wrapper.
        iUserService.getInvitationcode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(invitationcodeObserver);
    }

    /**
     * 修改常用地址
     *
     * @param userid
     * @param token
     * @param addressid
     * @param address
     * @param lon
     * @param lat
     * @param addresstitle
     */
    public void   updataCommonAdd(int userid,String  token , String addressid , String address , double  lon , double  lat , String addresstitle,Observer<BaseData> baseDataObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid",userid);
        params.put("addresstitle",addresstitle);
        params.put("token",token);
        params.put("addressid",addressid);
        params.put("address",address);
        params.put("lon",lon);
        params.put("lat",lat);
        // The local method is spelled updataCommonAdd but it calls updateCommonAdd on the
        // interface, so a search for one name will not find the other.
        iUserService.updateCommonAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 押金预付款
     *
     * @param token
     * @param userid
     * @param type
     * @param tokenID
     * @param currency
     */
    public void   depositPay(String token,int userid, int type , String tokenID,String currency,Observer<BaseData> baseDataObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("token",token);
        params.put("userid",userid);
        params.put("type",type);
        // tokenID and token are separate keys, and both are String parameters, so swapping the two
        // arguments at a call site would still compile and send them under the wrong keys.
        params.put("tokenID",tokenID);
        // currency is put in the map as given, with no check or conversion here.
        params.put("currency",currency);
        iUserService.depositPay(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 余额使用接口
     *
     * @param token
     * @param userid
     * @param type
     * @param tokenID
     */
    public void   balancePay(String token,int userid, int type , String tokenID,Observer<BaseData> baseDataObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("token",token);
        params.put("userid",userid);
        params.put("type",type);
        // Sends the same keys as depositPay except currency, through the balancePay interface
        // method.
        params.put("tokenID",tokenID);
        iUserService.balancePay(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 押金退款接口
     *
     * @param token
     * @param userid
     */
    public void   depositRollBack(String token,int userid,Observer<BaseData> baseDataObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        // Takes only token and userid, with no style key, unlike depositRefund. The two call
        // different interface methods.
        params.put("token",token);
        params.put("userid",userid);
        iUserService.depositRollBack(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 获取可使用的优惠券
     *
     * @param userid
     * @param token
     * @param starttime
     * @param pagesize
     */
    public void   getCouponList(int userid,String token,String starttime, int pagesize,Observer<BaseDataObject<ArrayList<MyCouPon>>> couponListObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid",userid);
        params.put("token",token);
        // starttime is a String rather than a date type, so its format is whatever the caller
        // supplies. pagesize is sent with no page index, unlike getmytrip and getFundDetails,
        // which send rows and page.
        params.put("starttime",starttime);
        params.put("pagesize",pagesize);
        iUserService.getCouponList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(couponListObserver);
    }

    /**
     * 异常上锁
     *
     * @param userid
     * @param token
     * @param bikenumber
     */
    public void   exceptionLock(int userid,String token,String bikenumber,Observer<BaseData> baseDataObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid",userid);
        params.put("token",token);
        // Sends userid, token and bikenumber only, with no position or electricity values, unlike
        // the other lock calls.
        params.put("bikenumber",bikenumber);
        iUserService.exceptionLock(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 获取可领取的优惠券
     *
     * @param userid
     * @param token
     * @param starttime
     * @param pagesize
     */
    public void  GetUnCoupon(int userid,String token,String starttime, int pagesize,Observer<BaseData> baseDataObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid",userid);
        params.put("token",token);
        params.put("starttime",starttime);
        params.put("pagesize",pagesize);
        // Same four keys as getCouponList, but the result is bare BaseData, so any coupon list in
        // the reply is not given a typed model here.
        iUserService.GetUnCoupon(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 提交优惠券领取
     *
     * @param userid
     * @param token
     */
    public void   ReceiveCoupon(int userid,String token,Observer<BaseData> baseDataObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        // Only userid and token are sent; no coupon identifier is among the keys.
        params.put("userid",userid);
        params.put("token",token);
        iUserService.ReceiveCoupon(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 统计骑行费用
     *
     * @param userid
     * @param token
     * @param vid
     */
    public void   getUserSettlement(int userid,String token,String vid,Observer<UserSettlement> userSettlementObserver){
        IUserService iUserService= ServiceFactory.createServiceFrom(IUserService.class,"http://api.bikeshare.example");
        Map<String, Object> params = new HashMap<>();
        params.put("userid",userid);
        params.put("token",token);
        // vid is passed as a String. The Observer receives UserSettlement directly, without a
        // BaseDataObject wrapper.
        params.put("vid",vid);
        iUserService.getUserSettlement(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userSettlementObserver);
    }

}
