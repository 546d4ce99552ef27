/*
 * Lists orders in a pull-to-refresh RecyclerView, five per page, and handles the actions on each
 * row. OrderAllPresenter fetches and changes orders and reports back through the
 * OrderAllContract.View callbacks, such as getAllOrderSuccess, getMoreSuccess and noHaveData. A
 * row tap stores the row and its ids in fields (orderAllBean, orderId, payOrderId), and a later
 * dialog confirm, payment popup click or activity result reads them back, so the tap has to come
 * before that step. Alipay runs on a worker thread and posts its result map to mHandler, while
 * WeChat pay hands a PayReq to the WeChat SDK; most successful actions end by reloading page 1.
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

public class OrderShopFragment extends BaseFragment implements OrderAllContract.View {
    private SmartRefreshLayout idOrderShopRefreshlayout;
    private RecyclerView idOrdershopRecycler;
    private OrderAllPresenter presenter;
    /**
     * 1-based index of the last page requested. It is reset to 1 on refresh and whenever a first
     * page arrives, and load-more advances it.
     */
    private int onePage = 1;
    /**
     * The list object given to OrderAllAdapter when it is built; it is cleared and appended to in
     * place rather than replaced.
     */
    private List<OrderAllBean.ListBean> list = new ArrayList<>();
    private OrderAllAdapter orderAllAdapter;
    private RelativeLayout orderShopNoLayout;
    private RelativeLayout orderShopHaveLayout;
    private ImageView orderAllNodataimg;
    private TextView orderAllReloadBt;
    private TextView order_shop_reload_bt;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_shop, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }
    private void initData() {
        // A new presenter is built on every call, including each tap of the reload button. Every
        // request in this class passes page size "5" and the same third argument "1".
        presenter = new OrderAllPresenter(this,mActivity);
        presenter.getAllOrderData("1","5","1");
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
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh restarts paging from page 1. The spinner is closed after a fixed 1000 ms
                // delay, not when the response arrives.
                onePage = 1;
                presenter.getAllOrderData(onePage+"","5","1");
                refreshlayout.finishRefresh(1000);
            }
        });
        idOrderShopRefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // More pages are only possible once a page has loaded and the total count exceeds
                // one page.
                if (orderAllBeanThis != null && orderAllBeanThis.getCount() > orderAllBeanThis.getPageSize()){ //那么就还可以加载更多
                    Log.d("devlog", orderAllBeanThis.getCount()+"----"+ orderAllBeanThis.getPageSize());
                    // Integer division truncates, so one page is added for the remainder. For
                    // example, count 12 with page size 5 gives fullPages = 2 and allPage = 3.
                    int fullPages = orderAllBeanThis.getCount()/orderAllBeanThis.getPageSize();//整页数

                    // Holds the total page count, worked out from the count and page size of the
                    // last response.
                    int allPage = 0;
                    if (orderAllBeanThis.getCount()%orderAllBeanThis.getPageSize()>0) {
                        allPage = fullPages+1;
                    } else {
                        allPage = fullPages;
                    }

                    // onePage moves forward before the check. With allPage 3, two pulls request
                    // pages 2 and 3, and a third pull takes onePage to 4 and sends nothing.
                    onePage++;
                    if (allPage>=onePage){
                        presenter.getMoreOrderData(""+onePage,"5","1");
                    }
                }
                // Runs whether or not a request was sent, so the footer always closes after 1000
                // ms.
                refreshlayout.finishLoadMore(1000);
            }
        });
        order_shop_reload_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        idOrdershopRecycler.addOnItemTouchListener(new OnItemChildClickListener(){
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Kept in a field because the dialog confirm, the payment flow and
                // onActivityResult read this row after the tap has returned.
                orderAllBean = (OrderAllBean.ListBean) adapter.getData().get(position);

                switch (view.getId()){
                    case R.id.jump_layout:
                        Intent intent = new Intent(getActivity(), NewTechnicianListActivity.class);
                        intent.putExtra("shopId",orderAllBean.getShopId());
                        startActivity(intent);
                        break;
                    case R.id.id_order_home_cancle_order_layout://取消订单
                        // Read later by the type 0 confirm branch in showDialog, which passes it
                        // to cleanOrder.
                        orderId = orderAllBean.getId();
                        showDialog("提示","确认取消订单吗?","取消订单","点错了",0);
                        break;
                    case R.id.id_order_home_paymenty_order_layout: //支付订单
                        // Every new payment popup starts from WeChat (1); payOrderId is saved for
                        // toPay, which runs only when the popup's pay button is pressed.
                        payType = 1;
                        PayWindowUtil.showPopwindow(mActivity, itemsOnClick);//弹出支付方式选择窗口
                        PayWindowUtil.setButtonText("去支付" + orderAllBean.getMoney() + "元");
                        PayWindowUtil.openPopWindow();
                        payOrderId = orderAllBean.getId();
                        break;
                    case R.id.one_cancle: //取消订单
                        orderId = orderAllBean.getId();
                        showDialog("提示","确认取消订单吗?","取消订单","点错了",0);
                        break;
                    case R.id.id_order_home_apply_order_layout: //申请退款
                        // Refund does not set orderId; its confirm branch reads
                        // orderAllBean.getId() at the moment it is pressed.
                        showDialog("提示","确认退款吗?","退款","点错了",1);
                        break;
                    case R.id.id_order_home_okteacher_layout:
                        // An adapter childPosition of -1 means no technician has been picked in
                        // the row, so nothing is opened.
                        if (-1 == orderAllAdapter.childPosition){
                            ToastUtils.showShortToast("下单前请选择技师");
                        }else {
                            Intent consultIntent = new Intent();
                            consultIntent.putExtra("orderData",orderAllBean);
                            consultIntent.putExtra("childPos",orderAllAdapter.childPosition);
                            consultIntent.putExtra("isCousul",true);
                            consultIntent.setClass(mActivity, DialogActivity.class);
                            // Request code 1003 is sent, but onActivityResult branches only on the
                            // result code.
                            startActivityForResult(consultIntent,1003);
                        }

                        break;
                    case R.id.id_order_home_full_round_question:
                        // This and the order_round_question case show the same bubble, anchored
                        // above the tapped view.
                        new BubbleDialog(mActivity)
                                .addContentView(LayoutInflater.from(mActivity).inflate(R.layout.pop_red_layout, null))
                                .setClickedView(view)
                                .setTransParentBackground()
                                .setPosition(BubbleDialog.Position.TOP)
                                .calBar(true)
                                .show();
                        break;
                    case R.id.order_round_question:
                        new BubbleDialog(mActivity)
                                .addContentView(LayoutInflater.from(mActivity).inflate(R.layout.pop_red_layout, null))
                                .setClickedView(view)
                                .setTransParentBackground()
                                .setPosition(BubbleDialog.Position.TOP)
                                .calBar(true)
                                .show();
                        break;
                    case R.id.id_order_home_comment_order_layout:  //去评价
                        // Passes the tapped row's id, photo, technician name, name and seat stop
                        // date to the comment screen.
                        Intent commentIntent = new Intent();
                        commentIntent.putExtra("orderId",orderAllBean.getId());
                        commentIntent.putExtra("commentImg",orderAllBean.getShopPhoto());
                        commentIntent.putExtra("commentProject",orderAllBean.getTechnicianName());
                        commentIntent.putExtra("commentName",orderAllBean.getName());
                        commentIntent.putExtra("commentDate",orderAllBean.getSeatStopDate());
                        commentIntent.setClass(mActivity,OrderCommentActivity.class);
                        startActivity(commentIntent);
                        break;
                }
            }

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, picks the action. Both branches depend on
        // orderAllBean and childPosition keeping the values from the tap that opened
        // DialogActivity.
        switch (resultCode){
            case Constant.REFUND_SUCCESS:
                // A refund result from the dialog activity opens the same refund confirmation that
                // the row's refund button opens.
                showDialog("提示","确认退款吗?","退款","点错了",1);
                break;
            case Constant.CONSUL_SUCCESS:
                // Converts the consultation into an order using the negotiation entry at the
                // chosen childPosition and the current date string. consulOrderSuccess then
                // reloads page 1.
                presenter.consulToOrder(orderAllBean.getId(),orderAllBean.getNegotiateList().get(orderAllAdapter.childPosition).getId(),DateUtils.getStringDate()+"");
                break;
        }
    }

    @Override
    public void onReceiveEvent(EventMessage message) {
        super.onReceiveEvent(message);
        Log.d("devlogOrder",message+"Order_Shop");
        // Any event reloads page 1 with the same arguments as the first load.
        presenter.getAllOrderData("1","5","1");
    }

    /**
     * Message.what value that aliPayData posts and mHandler matches.
     */
    protected static final int SDK_ALI_PAY_FLAG = 1; //支付宝支付
    private String payOrderId;

    /**
     * 1 means WeChat and 2 means Alipay. It keeps the last choice between taps in the popup until
     * the pay button reads it.
     */
    private int payType = 1;
    /**
     * The two method rows only record and highlight a choice; pay_button starts payment with the
     * current payType, and pay_dowm_img closes the popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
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
                default:
                    break;
            }
        }
    };
    /**
     * Any value other than 1 or 2 does nothing.
     */
    private void toPay(int payType) {
        switch (payType) {
            case 1: //微信支付
                presenter.toWeChatPay(payOrderId);
                break;
            case 2: //阿里支付
                presenter.toZFBPay(payOrderId);
                break;
        }
    }
    @Override
    public void getAllOrderSuccess(OrderAllBean orderAllBeanThis) {
        // Shows the list layout and hides the empty-state layout, the reverse of noHaveData.
        orderShopNoLayout.setVisibility(View.GONE);
        orderShopHaveLayout.setVisibility(View.VISIBLE);
        this.orderAllBeanThis = orderAllBeanThis;
        // Cleared so a fresh load replaces the rows. getMoreSuccess skips this, so its page is
        // appended. Paging starts again from page 1 too.
        onePage = 1;
        list.clear();
        initAdapter(orderAllBeanThis);

    }

    private void initAdapter(OrderAllBean orderAllBeanThis) {
        // Appends every row of the received page to list, after any rows already there.
        for (int i = 0; i < orderAllBeanThis.getList().size(); i++) {
            list.add(orderAllBeanThis.getList().get(i));
        }
        // The adapter is built once, or again if the RecyclerView has no adapter. Later loads only
        // notify it of the changed list.
        if (orderAllAdapter == null || idOrdershopRecycler.getAdapter() == null) {
            orderAllAdapter = new OrderAllAdapter(list,mActivity,"0");
            idOrdershopRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
            idOrdershopRecycler.setAdapter(orderAllAdapter);
        } else {
            orderAllAdapter.notifyDataSetChanged();
            // Clears the adapter's three timers after the refresh notification.
            orderAllAdapter.clearTimerOne();
            orderAllAdapter.clearTimerTwo();
            orderAllAdapter.clearTimerThree();
        }
    }
    /**
     * Order id for the cancel confirmation. It keeps the last cancelled row's id until another
     * cancel tap replaces it.
     */
    private String orderId = "0";
    /**
     * type 0 cancels the order in orderId and type 1 refunds orderAllBean; other values make the
     * confirm button do nothing. The dialog cannot be dismissed without a button, and the cancel
     * button only closes it.
     */
    private void showDialog(String title,String message,String sure,String cancle,int type) {
        new DialogBuilder(mActivity)
                .title(title)
                .message(message)
                .cancelText(cancle)
                .sureText(sure)
                .setCancelable(false)
                .setCancelOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setSureOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (type){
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

    @Override
    public void getAllOrderFailure(String message) {

    }

    @Override
    public void noHaveData() {
        // Called when there is no data: shows the empty-state layout with its reload button and
        // hides the list.
        orderShopNoLayout.setVisibility(View.VISIBLE);
        orderShopHaveLayout.setVisibility(View.GONE);
    }

    @Override
    public void clearOk() {
        // After a cancel succeeds, reloads page 1, which replaces the list and resets paging.
        presenter.getAllOrderData("1","5","1");
    }
    @Override
    public void consulOrderSuccess() {
        presenter.getAllOrderData("1","5","1");
    }

    @Override
    public void onPayOneSuccess(PayOneBean data) {
        // Closes the payment popup before handing off to WeChat.
        PayWindowUtil.dissPopWindow();
        // The API object is created without an app id, and registerApp then supplies one before
        // sendReq.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, null);
        // 将该app注册到微信
        msgApi.registerApp("WECHAT_APP_ID_PLACEHOLDER"); // appid

        // Every signed field comes from the server response; only packageValue is a fixed string
        // set locally.
        String appid = data.getAppid();
        String partnerid = data.getPartnerid();//商户id
        String prepayid = data.getPrepayid();//预支付交易回话id
        String noncestr = data.getNoncestr();
        String timestamp = data.getTimestamp();   //时间戳
        String sign = data.getSign();   //签名

        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.packageValue = "Sign=WXPay";
        request.sign = sign;
        msgApi.sendReq(request);
    }

    @Override
    public void onZFBSuccess(String orderInfo) {
        //支付宝支付
        PayWindowUtil.dissPopWindow();
        // orderInfo is passed on as received for the Alipay SDK to use.
        aliPayData(orderInfo);
    }

    @Override
    public void refundSuccess() {
        // After the toast, reloads page 1 so the row shows its new state.
        ToastUtils.showShortToast("申请退款成功");
        presenter.getAllOrderData("1","5","1");
    }
    /**
     * Last page response received. Load-more reads its count and page size, and stays inert while
     * it is null.
     */
    OrderAllBean orderAllBeanThis;
    /**
     * Row of the last tap, shared by the row handlers, showDialog and onActivityResult.
     */
    OrderAllBean.ListBean orderAllBean;
    @Override
    public void getMoreSuccess(OrderAllBean orderAllBeanThis) {
        orderShopNoLayout.setVisibility(View.GONE);
        orderShopHaveLayout.setVisibility(View.VISIBLE);
        this.orderAllBeanThis = orderAllBeanThis;
        initAdapter(orderAllBeanThis);
        Log.d("加载更多list",list.toString());
    }

    @Override
    public void onFailure(String message) {

    }
    /**
     * Built with no Looper argument, so it is bound to the Looper of the thread that creates the
     * fragment. That lets the result sent from the pay thread be handled there, where toasts and
     * the reload can run.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_ALI_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                        // Only the success branch reloads page 1; every other status just shows
                        // its toast.
                        presenter.getAllOrderData("1","5","1");
                    } else if (resultStatus.equals("4000")) {
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("6001")) {
                        Toast.makeText(mActivity, "取消支付", Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("8000")) {
                        Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值判断为支付错误
                        Toast.makeText(mActivity, "支付错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };
    /**
     * 支付宝支付业务
     *
     * @param orderInfo
     */
    public void aliPayData(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a separate thread, and its result
        // goes back through mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // SDK_ALI_PAY_FLAG is the only what value mHandler handles, so the result map is
                // tagged with it.
                Message msg = new Message();
                msg.what = SDK_ALI_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
