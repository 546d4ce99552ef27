package com.cyvefen.miyareservation.networkutils;

import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.homepage.model.entity.BannerResult;
import com.cyvefen.miyareservation.homepage.model.entity.StoreInfoReResult;
import com.cyvefen.miyareservation.login.model.LoginUserInfo;
import com.cyvefen.miyareservation.login.model.UserInfo;
import com.cyvefen.miyareservation.message.model.MessageBean;
import com.cyvefen.miyareservation.orderform.model.OrderAllBean;
import com.cyvefen.miyareservation.orderform.model.OrderLableBean;
import com.cyvefen.miyareservation.orderform.model.PayOneBean;
import com.cyvefen.miyareservation.reservation.model.CommentBean;
import com.cyvefen.miyareservation.reservation.model.entity.OrderPrice;
import com.cyvefen.miyareservation.reservation.model.entity.RecommendResult;
import com.cyvefen.miyareservation.reservation.model.entity.Schedule;
import com.cyvefen.miyareservation.reservation.model.entity.TechnicianInfoResult;
import com.cyvefen.miyareservation.reservation.view.TechnicianBean;
import com.cyvefen.miyareservation.user.model.ByWXuserBean;
import com.cyvefen.miyareservation.user.model.ContactUsBean;
import com.cyvefen.miyareservation.user.model.GetAddressListBean;
import com.cyvefen.miyareservation.user.model.ImgsBean;
import com.cyvefen.miyareservation.user.model.InComeBean;
import com.cyvefen.miyareservation.user.model.JoinPlaceBean;
import com.cyvefen.miyareservation.user.model.LableBean;
import com.cyvefen.miyareservation.user.model.ProveBean;
import com.cyvefen.miyareservation.user.model.ThanBean;
import com.cyvefen.miyareservation.user.model.TransDetalisBean;
import com.cyvefen.miyareservation.user.model.VersionBean;
import com.cyvefen.miyareservation.user.model.WXtokenBean;
import com.cyvefen.miyareservation.user.model.WXuserBean;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 所有接口
 */
public interface ServiceApi {
    /** 使用手机号获取验证码 */
    @POST("queryYZM")
    Call<BaseResult<String>> getVerificationCode(@Query("phoneNumber") String phoneNumber);
    /** 修改绑定的手机号 */
    @POST("updateByPhone")
    Call<BaseResult<UserInfo>> changeBindPhone(@Query("user_id") String user_id,
                                               @Query("phoneNumber") String phoneNumber,
                                               @Query("iscode") String iscode);
    /** 根据手机号验证码登录 */
    @POST("loginByYZM")
    Call<BaseResult<LoginUserInfo>> doMobileLogin(@Query("phoneNumber") String phoneNumber,
                                                  @Query("iscode") String iscode);
    /** 获取banner列表 */
    @GET("queryRotationAttr")
    Call<BaseResult<List<BannerResult>>> getBanner();
    /** 获取店铺列表 */
    @POST("queryShopsByType")
    Call<BaseResult<List<StoreInfoReResult>>> getStorelist(@Query("latitude") String latitude,
                                                           @Query("longitude") String longitude,
                                                           @Query("shop_type") int shop_type,
                                                           @Query("fuwu_type") int fuwu_type);
    /**
     * 根据店铺id查询店铺详情
     * @param shopId 门店id
     */
    @POST("queryShopsById")
    Call<BaseResult<StoreInfoReResult>> getShopById(@Query("shopId") String shopId, @Query("latitude") String latitude,
                                                    @Query("longitude") String longitude);
    /**
     * 获取商家下的技师列表
     * @param shopId 门店id
     */
    @POST("queryUserByShop")
    Call<BaseResult<TechnicianInfoResult>> getTechnicianList(@Query("shopId") int shopId,
                                                             @Query("pageSize") int pageSize,
                                                             @Query("pageNo") int pageNo);

    /** 门店关注列表 */
    @POST("getConcernedList")
    Call<BaseResult<List<StoreInfoReResult>>> getCollectionList(@Query("userId") String userId,
                                                           @Query("latitude") String latitude,
                                                           @Query("longitude") String longitude);

    /**
     * 获取技师信息
     *
     * @param technicianId 技师id
     */
    @POST("queryUserById")
    Call<BaseResult<TechnicianInfoResult.TechnicianInfo>> getTechnicianInfo(@Query("technicianId") String technicianId);

    /**
     * 关注某商家
     * @param shopId 门店id
     */
    @POST("concernedShop")
    Call<BaseResult<String>> addCollection(@Query("userId") String userId, @Query("shopId") int shopId);

    /**
     * 取消关注某商家
     * @param shopId 门店id
     */
    @POST("unfollowShop")
    Call<BaseResult<String>> delCollection(@Query("userId") String userId, @Query("shopId") int shopId);

    /**
     * 取消关注某商家列表
     * @param shopId 门店id
     */
    @POST("unfollowShop")
    Call<BaseResult<String>> delCollectionList(@Query("userId") String userId, @Query("shopId") String shopId);

    /** 查询关注状态 */
    @POST("isConcerned")
    Call<BaseResult<Boolean>> isCollectioned(@Query("userId") String userId, @Query("shopId") String shopId);

    /** 获取用户数据 */
    @POST("getUserToken")
    Call<BaseResult<UserInfo>> getUserInfo();

    /** 验证过期token */
    @POST("upLoginToken")
    Call<BaseResult<String>> verificationToken(@Query("user_id") String user_id);

    /** 获取店铺评价列表 */
    @POST("getShopComment")
    Call<BaseResult<List<CommentBean>>> getShopComment(@Query("buserId") String userId);

    /**
     * 查询所有订单
     * @param pageNo 页码
     * @param pageSize 一页个数
     * @param tState 查询订单状态
     */
    @POST("queryAllOrder")
    Call<BaseResult<OrderAllBean>> getAllOrderData(@Query("user_id") String user_id,
                                             @Query("pageNo") String pageNo,
                                             @Query("pageSize") String pageSize, @Query("tState") String tState);

    /**
     * 添加订单
     *
     * @param orderTime   下单时间
     * @param abilityId   技能id
     * @param shopId      商家id
     * @param addressId   地址id
     * @param orderType   订单类型
     */
    @POST("addOrder")
    Call<BaseResult> addOrder(@Query("orderTime") String orderTime, @Query("abilityId") String abilityId,
                              @Query("shopId") String shopId, @Query("addressId") String addressId,
                              @Query("orderType") int orderType, @Query("user_id") String user_id);

    /** 上传文本文件 */
    @Multipart
    @POST("uploadTxt")
    Call<BaseResult> uploadTxt(@Part MultipartBody.Part requestBody);

    /** 获取推荐技师 */
    @POST("recommendTid")
    Call<BaseResult<List<RecommendResult>>> getRecommendTechnician(@Query("shopId") String shopId,
                                                                   @Query("abilityId") String abilityId,
                                                                   @Query("technicianId") String technicianId);

    /** 用户订单评价标签 */
    @GET("personalComment")
    Call<BaseResult<List<OrderLableBean>>> getOrderLable();


    /** 获取技师标签 */
    @GET("userLabel")
    Call<BaseResult<List<LableBean>>> getLable();


    /**
     * 用户选中订单的评价信息
     * @param user_id 用户登录id
     * @param star    用户选中(总的)星级评价
     * @param comment 用户评价
     */
    @Multipart
    @POST("addComment")
    Call<BaseResult<List<String>>> postOrderComment(@Part List<MultipartBody.Part> requestBody,
                                                    @Query("user_id") String user_id,
                                                    @Query("orderId") String orderId,
                                                    @Query("star") String star,
                                                    @Query("comment") String comment);

    /** 实名认证 */
    @POST(" authentication")
    Call<BaseResult<ProveBean>> toProve(@Query("name") String name,
                                        @Query("identity") String identity);

    /** 消息页面-获取消息列表 */
    @POST("queryOrderMessage")
    Call<BaseResult<List<MessageBean>>> getMessage(@Query("user_id") String user_id);

    /** 技师 提交订单 */
    @POST("confirmOrder")
    Call<BaseResult<String>> consulToOrder(@Query("user_id") String user_id,
                                           @Query("orderId") String orderId,
                                           @Query("technicianId") String technicianId,
                                           @Query("orderTime") String orderTime);

    /** 删除技师图片 */
    @POST("deleteTechnicianWorks")
    Call<BaseResult<String>> delImg(@Query("workId") String workId);

    /** 上传技师图片 */
    @Multipart
    @POST("addTechnicianWorks")
    Call<BaseResult<List<ImgsBean>>> upLoadTeacherImgs(@Part List<MultipartBody.Part> requestBody);

    /** 搜索店铺列表 */
    @POST("searchShops")
    Call<BaseResult<List<StoreInfoReResult>>> getSearchShops(@Query("content") String content,
                                                             @Query("latitude") String latitude,
                                                             @Query("longitude") String longitude,
                                                             @Query("shopType") int shopType);

    /** 获取技师排班数据 */
    @POST("getTechnicianSchedule")
    Call<BaseResult<List<Schedule>>> getTechnicianSchedule(@Query("orderTime") String orderTime,
                                                           @Query("technicianId") String technicianId);

    /** 获取技师详情 */
    @POST("getTechnicianDetail")
    Call<BaseResult<TechnicianBean>> getTechnicianDetalis(@Query("technicianId") String technicianId);

    /** 获取订单详情 */
    @POST("orderDetails")
    Call<BaseResult<OrderPrice>> getOrderDetails(@Query("user_id") String user_id,
                                                 @Query("abilityId") String abilityId,
                                                 @Query("orderType") int orderType,
                                                 @Query("addressId") String addressId,
                                                 @Query("shopId") String shopId);

    /** 使用微信授权登陆 */
    @POST("oauth2/access_token")
    Call<WXtokenBean> access_token(@Query("appid") String appid,
                                   @Query("secret") String secret,
                                   @Query("code") String code,
                                   @Query("grant_type") String grant_type);
    /** 请求微信用户数据 */
    @POST("userinfo")
    Call<WXuserBean> getWXuserInfo(@Query("access_token") String WxToken,
                                   @Query("openid") String openid);

    /** 使用微信授权上传用户信息 */
    @POST("WxLogin")
    Call<BaseResult<String>> sendByWX( @Query("openid") String openid,
                                       @Query("headimgurl") String headimgurl,
                                       @Query("sex") String sex, @Query("country") String country,
                                       @Query("city") String city, @Query("province") String province,
                                       @Query("unionid") String unionid);

    /** 上传用户微信授权信息 */
    @POST("WxLogin")
    Call<BaseResult<ByWXuserBean>> uploadWXdata(@Query("nickname") String nickname, @Query("openid") String openid,
                                                @Query("headimgurl") String headimgurl, @Query("sex") String sex,
                                                @Query("city") String city, @Query("province") String province,
                                                @Query("unionid") String unionid);
    /** 上传用户拓展信息-名字和性别 */
    @POST("updateInfoTwo")
    Call<BaseResult<String>> upLoadNameSex(@Query("user_id") String user_id,
                                           @Query("userName") String userName,
                                           @Query("sex") String sex,
                                           @Query("remarks") String remarks,
                                           @Query("appuserLabel") String appuserLabel);

    /** 上传用户头像 */
    @Multipart
    @POST("updateInfo")
    Call<BaseResult<UserInfo>> upLoadUserHead(@Part List<MultipartBody.Part> requestBody);

    /** 查询用户地址列表 */
    @GET("mine/address")
    Call<BaseResult<List<GetAddressListBean>>> getAddressList(@Query("userId") String userId);

    /** 删除地址 */
    @DELETE("mine/address")
    Call<BaseResult<String>> deleteAddress(@Query("userId") String userId, @Query("id") String id);


    /** 上传用户地址 */
    @POST("mine/address")
    Call<BaseResult<String>> addAddress(@Query("userId") String userId,
                                        @Query("address") String address,
                                        @Query("phonenum") String phonenum,
                                        @Query("houseNumber") String houseNumber,
                                        @Query("latitude") String latitude,
                                        @Query("longitude") String longitude,
                                        @Query("userName") String userName);


    /** 清除订单 */
    @POST("cleanOrder")
    Call<BaseResult<String>> clearOrder(@Query("orderId") String orderId,
                                        @Query("user_id") String user_id);


    /** 设置密码 */
    @FormUrlEncoded
    @POST("setUserPassword")
    Call<BaseResult<String>> setUserPassword(@Field("password") String password);

    /** 获取密码 */
    @POST("getUserPassword")
    Call<BaseResult<String>> getPassword();

    /** 提现明细 */
    @POST("getWithdrawList")
    Call<BaseResult<List<InComeBean>>> getIncomeDetalis();

    /** 支付宝提现 */
    @FormUrlEncoded
    @POST("withdraw")
    Call<BaseResult<String>> toCashZFB(@Field("sum") String sum,
                                       @Field("account") String account,
                                       @Field("alipayNmae") String alipayName,
                                       @Field("password") String password);

    /** 获取提成记录列表信息 */
    @POST("getTransactionList")
    Call<BaseResult<List<TransDetalisBean>>> getTeansationDetalis();

    /** 查询联系我们信息 */
    @GET("getMiyaInfo")
    Call<BaseResult<ContactUsBean>> getUsData();

    /** 获取入驻进度 */
    @POST("getEnterState")
    Call<BaseResult<JoinPlaceBean>> getJoinProgress();

    /** 提交入驻 */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("applyEnter")
    Call<BaseResult<String>> toJoin(@Body RequestBody body);

    /** 获取当前版本 */
    @POST("updateApk")
    Call<BaseResult<VersionBean>> checkUpdate();

    /** 获取提成收益数据信息 */
    @POST("getTechnicianDividend")
    Call<BaseResult<ThanBean>> getThanData();

    /** 去退款 */
    @POST("refundRequest")
    Call<BaseResult<String>> toRefund(@Query("user_id") String user_id,
                                      @Query("orderId") String orderId);


    /** 获取余额 */
    @POST("getBalance")
    Call<BaseResult<String>> getIncomeMoney();

    /**
     * 微信支付
     * @param userId 用户id
     * @param orderId 订单id
     */
    @POST("prepay")
    Call<BaseResult<PayOneBean>> weChatPay(@Query("userId") String userId, @Query("orderId") String orderId);

    /**
     * 支付宝支付
     * @param userId 用户id
     * @param orderId 订单id
     */
    @POST("alipay/appPayRequest")
    Call<BaseResult<String>> ZFBPay(@Query("userId") String userId, @Query("orderId") String orderId);
}
