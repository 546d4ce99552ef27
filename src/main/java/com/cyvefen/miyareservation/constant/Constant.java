/*
 * Shared constants: order filter codes kept as strings, Chinese prompt texts for a missing login,
 * address, service, time or verification, result and agreement codes from 1001 to 1007, and
 * permission request codes from 1 to 9.
 */
package com.cyvefen.miyareservation.constant;

public interface Constant {

    String ORDER_SIZE="5";//支付未选择

    String ORDER_ALL= "0";//全部订单

    String ORDER_SHOP = "1";//到店
    String ORDER_HOME= "2";//上门
    String ORDER_COM_NO = "3";//独立点评
    String ORDER_COM_OK = "4";//已点评

    String NO_LOGIN="未登陆";
    String NO_SELECT_ADDRESS="请选择预约地址";
    String NO_SELECT_ABILITY="请选择预约服务";
    String NO_SELECT_TIME="请选择预约时间";
    String NO_VERIFICATION="未认证";

    int ACTIVITY_RESULT_SUCCEED=1001;
    int REFUND_SUCCESS =1002;
    int CONSUL_SUCCESS =1003;

    int JOIN_TYPE = 1004;//成为店家
    int SERVICE_TYPE = 1005;//入驻按摩技师
    int PRIVACYTYPE = 1006;//个人隐私协议

    int ALL= 1007;

    /**
     * Each code from 1 to 9 is distinct, so one code names one request.
     */
    int WRITE_EXTERNAL_CODE =1;
    int READ_EXTERNAL_CODE = 2;
    int CALL_PHONE_CODE = 3;
    int CALENDAR_CODE = 4;
    int CAMERA_CODE = 5;
    int LOCATION_CODE =6;
    int MICROPHONE_CODE = 7;   //申请权限（麦克风）
    int SMS_CODE = 8;   //申请权限（短信）
    int CAMERA_READ = 9;   //申请权限（读写）
}
