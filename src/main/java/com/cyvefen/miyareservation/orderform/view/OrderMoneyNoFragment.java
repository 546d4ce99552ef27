/*
 * Lists orders in a RecyclerView with pull-to-refresh and paging, and offers cancel, refund,
 * consult, comment and payment actions for each row. OrderAllPresenter does the requests and
 * reports back through the OrderAllContract.View callbacks here; every full reload lands in
 * getAllOrderSuccess, which rebuilds the shared list from page 1. Child-view taps store the tapped
 * row in orderAllBean, and the dialog callbacks and onActivityResult read it later, so it must be
 * set before they fire. Payment opens a popup that sets payType; toPay asks the presenter for
 * WeChat or Alipay data, which onPayOneSuccess or onZFBSuccess hands to the matching SDK. An
 * Alipay result comes back through mHandler, and success there, like a finished cancel, refund or
 * consult, reloads page 1.
 */
package com.cyvefen.miyareservation.orderform.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.cyvefen.miyareservation.BaseFragment;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Constant;
import com.cyvefen.miyareservation.orderform.adapter.OrderAllAdapter;
import com.cyvefen.miyareservation.orderform.connector.OrderAllContract;
import com.cyvefen.miyareservation.orderform.model.OrderAllBean;
import com.cyvefen.miyareservation.orderform.model.PayOneBean;
import com.cyvefen.miyareservation.orderform.presenter.OrderAllPresenter;
import com.cyvefen.miyareservation.reservation.view.NewTechnicianListActivity;
import com.cyvefen.miyareservation.utils.DateUtils;
import com.cyvefen.miyareservation.utils.DialogActivity;
import com.cyvefen.miyareservation.utils.DialogBuilder;
import com.cyvefen.miyareservation.utils.EventMessage;
import com.cyvefen.miyareservation.utils.PayResult;
import com.cyvefen.miyareservation.utils.PayWindowUtil;
import com.cyvefen.miyareservation.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 未付款
 */
public class OrderMoneyNoFragment extends BaseFragment implements OrderAllContract.View {


    private TextView order_shop_reload_bt;
    private RelativeLayout orderShopNoLayout;
    private ImageView orderAllNodataimg;
    private TextView orderAllReloadBt;
    private RelativeLayout orderShopHaveLayout;
    private SmartRefreshLayout idOrderShopRefreshlayout;
    private RecyclerView idOrdershopRecycler;
    private OrderAllPresenter presenter;
    /**
     * Current page number sent as the first argument of the order requests. getAllOrderSuccess and
     * the refresh listener reset it to 1, and the load-more listener raises it.
     */
    private int onePage = 1;
    /**
     * Rows shown by the adapter. The adapter holds this same instance, so rows are added to or
     * cleared from it in place.
     */
    private List<OrderAllBean.ListBean> list = new ArrayList<>();
    private OrderAllAdapter orderAllAdapter;
    /**
     * Id of the order to cancel. It is set by a cancel tap and read by the confirm dialog when
     * showDialog runs with type 0.
     */
    private String orderId = "0";
    /**
     * Row of the most recent child-view tap. The refund confirmation and the consult result read
     * it after the tap, so a later tap on another row changes which order they act on.
     */
    OrderAllBean.ListBean orderAllBean;
    /**
     * Last page response, full or appended. The load-more listener reads its count and pageSize to
     * decide whether another page exists.
     */
    OrderAllBean orderAllBeanThis;

    /**
     * Order id passed to toPay. It is set when the pay button of a row is tapped.
     */
    private String payOrderId;
    private int payType = 1;//默认用微信支付 1微信 2支付宝

    public OrderMoneyNoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_order_money_no, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }


    /**
     * Builds a new presenter each time it runs, including from the reload button, and then
     * requests page 1.
     */
    private void initData() {
        presenter = new OrderAllPresenter(this, mActivity);
        // The first argument is the page number as a string, as the refresh listener shows by
        // passing onePage here.
        presenter.getAllOrderData("1", "5", "3");
    }

    private void initView(View view) {
        order_shop_reload_bt = view.findViewById(R.id.order_shop_reload_bt);
        orderShopNoLayout = view.findViewById(R.id.order_shop_no_layout);

        orderAllNodataimg = view.findViewById(R.id.order_all_nodataimg);
        orderAllReloadBt = view.findViewById(R.id.order_all_reload_bt);
        orderShopHaveLayout = view.findViewById(R.id.order_shop_have_layout);
        idOrderShopRefreshlayout = view.findViewById(R.id.id_order_shop_refreshlayout);
        idOrdershopRecycler = view.findViewById(R.id.id_ordershop_recycler);

        idOrderShopRefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting before the request keeps later load-more steps counting from page 1.
                onePage = 1;
                presenter.getAllOrderData(onePage + "", "5", "3");
                // Closes the refresh spinner after a fixed 1000 ms, however long the request
                // takes.
                refreshLayout.finishRefresh(1000);
            }
        });

        idOrderShopRefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Paging only applies once a page has loaded and the total exceeds one page.
                // Otherwise no request is made, onePage stays as it is, and the spinner is simply
                // closed below.
                if (orderAllBeanThis != null && orderAllBeanThis.getCount() > orderAllBeanThis.getPageSize()) {
                    Log.d("devlog", orderAllBeanThis.getCount() + "----" + orderAllBeanThis.getPageSize());
                    // Integer division rounded up by adding one for a remainder. For example,
                    // count 12 with pageSize 5 gives 12/5 = 2, then 3 pages; count 10 gives 2.
                    int pageCount = orderAllBeanThis.getCount() / orderAllBeanThis.getPageSize();
                    if (orderAllBeanThis.getCount() % orderAllBeanThis.getPageSize() > 0) {
                        pageCount = pageCount + 1;
                    }
                    // onePage is advanced before the bound check, so it keeps rising past the last
                    // page until a first-page load resets it to 1.
                    onePage = onePage + 1;
                    // Continuing the example with count 12 and pageSize 5, the third load-more
                    // sets onePage to 4, which is above pageCount 3, so no request is sent.
                    if (pageCount >= onePage) {
                        presenter.getMoreOrderData(onePage + "", "5", "3");
                    }

                }
                // Runs on every path, so the spinner always closes even when no page is requested.
                refreshLayout.finishLoadMore(1000);
            }
        });

        order_shop_reload_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the presenter and reloads page 1.
                initData();
            }
        });

        idOrdershopRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Stored before the switch so that every branch, and any dialog or activity result
                // started here, works on the tapped row.
                orderAllBean = (OrderAllBean.ListBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.jump_layout:
                        Intent technicianListIntent = new Intent(getActivity(), NewTechnicianListActivity.class);
                        technicianListIntent.putExtra("shopId", orderAllBean.getShopId());
                        startActivity(technicianListIntent);
                        break;
                    case R.id.id_order_home_paymenty_order_layout://支付
                        // Resets the method to 1 each time the popup opens, so the stored payType
                        // matches the default again even if 2 was chosen last time.
                        payType = 1;
                        PayWindowUtil.showPopwindow(mActivity, itemsOnClick);
                        PayWindowUtil.setButtonText("去支付" + orderAllBean.getMoney() + "元");
                        PayWindowUtil.openPopWindow();
                        // toPay reads this later, when the popup's pay button is pressed.
                        payOrderId = orderAllBean.getId();
                        break;
                    case R.id.id_order_home_cancle_order_layout://取消订单
                        orderId = orderAllBean.getId();
                        showDialog("提示", "确认取消订单吗?", "取消订单",
                                "点错了", 0);
                        break;
                    // Unlike cancel, refund stores no id. The confirm callback reads
                    // orderAllBean.getId() when the user presses it.
                    case R.id.id_order_home_apply_order_layout://申请退款
                        showDialog("提示", "确认退款吗?", "退款",
                                "点错了", 1);
                        break;
                    // Both question views show the same pop_red_layout bubble above the tapped
                    // view.
                    case R.id.id_order_home_full_round_question:
                    case R.id.order_round_question:
                        new BubbleDialog(mActivity)
                                .addContentView(LayoutInflater.from(mActivity).inflate(R.layout.pop_red_layout, null))
                                .setClickedView(view)
                                .setTransParentBackground()
                                .setPosition(BubbleDialog.Position.TOP)
                                .calBar(true)
                                .show();
                        break;
                    case R.id.one_cancle:
                        orderId = orderAllBean.getId();
                        showDialog("提示", "确认取消订单吗?", "取消订单",
                                "点错了", 0);
                        break;
                    case R.id.id_order_home_comment_order_layout:
                        Intent intent = new Intent();
                        intent.putExtra("orderId", orderAllBean.getId());
                        intent.putExtra("commentImg", orderAllBean.getShopPhoto());
                        intent.putExtra("commentProject", orderAllBean.getTechnicianName());
                        intent.putExtra("commentName", orderAllBean.getName());
                        intent.putExtra("commentDate", orderAllBean.getSeatStopDate());
                        intent.setClass(mActivity, OrderCommentActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.id_order_home_okteacher_layout:
                        //叫他上钟
                        if (-1 == orderAllAdapter.childPosition) {
                            ToastUtils.showShortToast("下单前请选择技师");
                        } else {
                            Intent consultIntent = new Intent();
                            // Passes the whole row with the chosen index. The reply comes back to
                            // onActivityResult, where CONSUL_SUCCESS reads childPosition again.
                            consultIntent.putExtra("orderData", orderAllBean);
                            consultIntent.putExtra("childPos", orderAllAdapter.childPosition);
                            consultIntent.putExtra("isCousul", true);
                            consultIntent.setClass(mActivity, DialogActivity.class);
                            startActivityForResult(consultIntent, 1003);
                        }
                        // Shown after either branch, so the bubble appears whether or not a
                        // technician was selected.
                        new BubbleDialog(mActivity)
                                .addContentView(LayoutInflater.from(mActivity).inflate(R.layout.pop_red_layout, null))
                                .setClickedView(view)
                                .setTransParentBackground()
                                .setPosition(BubbleDialog.Position.TOP)
                                .calBar(true)
                                .show();
                        break;
                }
            }

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }


    @Override
    public void onReceiveEvent(EventMessage eventMessage) {
        super.onReceiveEvent(eventMessage);
        Log.d("devlogOrder", eventMessage + "Order_MoneyNo");
        // Any received event reloads page 1 with the same query arguments used
        // everywhere in this class.
        presenter.getAllOrderData("1", "5", "3");
    }

    /**
     * Presenter callback for a page-1 load. It switches from the empty layout to the list layout
     * before rebuilding the rows.
     */
    @Override
    public void getAllOrderSuccess(OrderAllBean orderAllBean) {
        orderShopNoLayout.setVisibility(View.GONE);
        orderShopHaveLayout.setVisibility(View.VISIBLE);
        this.orderAllBeanThis = orderAllBean;
        // Clearing before initAdapter makes a full load replace the rows, and paging starts
        // again. getMoreSuccess skips this step, so its page is appended instead.
        onePage = 1;
        list.clear();
        initAdapter(orderAllBean);
    }

    @Override
    public void getAllOrderFailure(String message) {

    }

    /**
     * Adds every row of the response to list in order, then creates the adapter or refreshes the
     * existing one.
     */
    private void initAdapter(OrderAllBean orderAllBean) {
        for (int i = 0; i < orderAllBean.getList().size(); i++) {
            list.add(orderAllBean.getList().get(i));
        }
        // The null check on the RecyclerView's adapter also catches a new view whose RecyclerView
        // has no adapter yet while orderAllAdapter is still set from before.
        if (orderAllAdapter == null || idOrdershopRecycler.getAdapter() == null) {
            // The adapter is built once per view around this same list instance. Later loads
            // mutate the list and notify, so the list field must never be reassigned.
            orderAllAdapter = new OrderAllAdapter(list, mActivity, "1");
            idOrdershopRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
            idOrdershopRecycler.setAdapter(orderAllAdapter);
        } else {
            // After the refresh, the adapter's three timers are cleared through its clearTimer
            // methods.
            orderAllAdapter.notifyDataSetChanged();
            orderAllAdapter.clearTimerOne();
            orderAllAdapter.clearTimerTwo();
            orderAllAdapter.clearTimerThree();
        }

    }

    /**
     * Builds a dialog that can't be dismissed by back or outside touch, so only its two buttons
     * close it. The cancel button does nothing more.
     */
    private void showDialog(String title, String message, String sureText, String cancelText, int type) {
        DialogBuilder dialogBuilder = new DialogBuilder(mActivity);
        dialogBuilder.title(title)
                .message(message)
                .cancelText(cancelText)
                .sureText(sureText)
                .setCancelable(false)
                .setCancelOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setSureOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 0 cancels the order in orderId, and type 1 asks for a refund of the
                        // order in orderAllBean. Other values do nothing.
                        switch (type) {
                            case 0:
                                presenter.cleanOrder(orderId);
                                break;
                            case 1:
                                presenter.toRefund(orderAllBean.getId());
                                break;
                        }
                    }
                })
                .build()
                .show();
    }

    /**
     * Presenter callback when there are no orders. It shows the empty layout in place of the list.
     */
    @Override
    public void noHaveData() {
        orderShopNoLayout.setVisibility(View.VISIBLE);
        orderShopHaveLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String message) {

    }

    /**
     * Called after a successful cancel. It reloads page 1 so the cancelled row leaves the list.
     */
    @Override
    public void clearOk() {
        presenter.getAllOrderData("1", "5", "3");
    }

    /**
     * Closes the payment popup, then fills a WeChat PayReq from the server's prepay fields and
     * sends it through the WeChat SDK.
     */
    @Override
    public void onPayOneSuccess(PayOneBean payOneBean) {
        PayWindowUtil.dissPopWindow();
        IWXAPI wxapi = WXAPIFactory.createWXAPI(mActivity, null);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = payOneBean.getAppid();
        req.partnerId = payOneBean.getPartnerid();
        req.prepayId = payOneBean.getPrepayid();
        req.nonceStr = payOneBean.getNoncestr();
        req.timeStamp = payOneBean.getTimestamp();
        // The package value is the fixed string "Sign=WXPay". It is not taken from the server
        // response.
        req.packageValue = "Sign=WXPay";
        req.sign = payOneBean.getSign();
        wxapi.sendReq(req);
    }

    @Override
    public void onZFBSuccess(String orderInfo) {
        // The popup is closed before the Alipay thread starts.
        PayWindowUtil.dissPopWindow();
        aliPayData(orderInfo);
    }

    @Override
    public void refundSuccess() {
        ToastUtils.showShortToast("申请退款成功");
        presenter.getAllOrderData("1", "5", "3");
    }

    @Override
    public void consulOrderSuccess() {
        presenter.getAllOrderData("1", "5", "3");
    }

    /**
     * Presenter callback for a later page. It does not clear list or reset onePage, so initAdapter
     * appends the new rows after the ones already shown.
     */
    @Override
    public void getMoreSuccess(OrderAllBean orderAllBean) {

        orderShopNoLayout.setVisibility(View.GONE);
        orderShopHaveLayout.setVisibility(View.VISIBLE);
        this.orderAllBeanThis = orderAllBean;
        initAdapter(orderAllBean);
        Log.d("加载更多list", list.toString());
    }

    /**
     * =======================================================
     * =======================支付题金额 一键支付
     * =======================================================
     */

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pay_wechart_layout:
                    payType = 1;
                    PayWindowUtil.selectType(1);
                    break;
                case R.id.pay_paybao_layout:
                    payType = 2;
                    PayWindowUtil.selectType(2);
                    break;
                case R.id.pay_button:
                    toPay(payType);
                    break;
                case R.id.pay_dowm_img:
                    PayWindowUtil.dissPopWindow();
                    break;
            }

        }
    };


    /**
     * Sends 1 to WeChat and 2 to Alipay, both for payOrderId. Any other value sends nothing.
     */
    private void toPay(int payType) {
        switch (payType) {
            case 1:
                presenter.toWeChatPay(payOrderId);
                break;
            case 2:
                presenter.toZFBPay(payOrderId);
                break;
        }
    }


    /**
     * ===============================================================
     * ======================支付宝支付所用的方法========================
     * ===============================================================
     */
    //支付宝使用的handle
    protected static final int SDK_ALI_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_ALI_PAY_FLAG: {
                    // msg.obj is the result map from PayTask.payV2, which aliPayData puts in the
                    // message.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                        // Success reloads page 1, as getAllOrderSuccess clears the list.
                        presenter.getAllOrderData("1", "5", "3");

                    } else if (resultStatus.equals("4000")) {
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("6001")) {
                        Toast.makeText(mActivity, "取消支付", Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("8000")) {
                        Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, "支付错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

            }
        }
    };

    /**
     * =================================
     * 支付宝支付
     * ================================
     */
    public void aliPayData(String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // The second argument set to true tells the Alipay SDK to show its loading
                // indicator while the payment runs.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                // The message carries the raw result map. mHandler turns it into a PayResult on
                // its own thread.
                Message msg = new Message();
                msg.what = SDK_ALI_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by resultCode alone. requestCode isn't checked, so any started
        // activity that returns one of these codes takes the same path.
        switch (resultCode) {
            case Constant.REFUND_SUCCESS:
                // REFUND_SUCCESS opens the same refund confirmation as the row's refund button,
                // acting on the row in orderAllBean.
                showDialog("提示", "确认退款吗?", "退款",
                        "点错了", 1);
                break;
            case Constant.CONSUL_SUCCESS:
                // The technician is taken from the adapter's current childPosition at the time the
                // result arrives.
                presenter.consulToOrder(orderAllBean.getId(), orderAllBean.getNegotiateList().get(orderAllAdapter.childPosition).getId(),
                        DateUtils.getStringDate()+"");
                break;
        }
    }
}
