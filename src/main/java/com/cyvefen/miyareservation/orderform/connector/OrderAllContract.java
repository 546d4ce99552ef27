/*
 * Defines the two halves of the order-list screen. The Presenter takes page numbers, page sizes,
 * order states and ids as strings. It answers each request through View callbacks for list data,
 * more pages, clearing an order, WeChat and Alipay payment, refund and re-booking.
 */
package com.cyvefen.miyareservation.orderform.connector;

import com.cyvefen.miyareservation.orderform.model.OrderAllBean;
import com.cyvefen.miyareservation.orderform.model.PayOneBean;

public interface OrderAllContract {

    /* *协议层*/
    interface View {   //View层接口
        void onPayOneSuccess(PayOneBean payOneBean);  //微信支付
        void onZFBSuccess(String orderInfo);    //支付宝支付
        void onFailure(String message);  //错误信息返回
        void getAllOrderSuccess(OrderAllBean data);  //订单列表数据返回
        /**
         * A failed first-page load and a failed more-page load both report here with the server's
         * message.
         */
        void getAllOrderFailure(String message);
        /**
         * Called only when the first page comes back OK but empty.
         */
        void noHaveData(); //没有更多数据呢
        void getMoreSuccess(OrderAllBean data);
        void clearOk();

        void consulOrderSuccess();//再次预约成功

        void refundSuccess();//退款成功
    }

    interface Presenter {   //Presenter层接口
        void getAllOrderData(String pageNo, String pageSize, String orderState);

        void getMoreOrderData(String pageNo, String pageSize, String orderState);

        void cleanOrder(String orderId);

        void toWeChatPay(String orderId);   //去支付按钮(微信)

        void toZFBPay(String orderId);     //去支付按钮(支付宝)

        void toRefund(String orderId);  //申请退款

        void consulToOrder(String orderId, String technicianId, String orderTime);//再次预约
    }

}
