/*
 * Shows the user's orders in a RecyclerView, five per request, with pull-to-refresh, load-more and
 * per-row actions: cancel, refund, pay, comment, consult and tooltip bubbles. Data arrives through
 * the OrderAllContract.View callbacks, where getAllOrderSuccess replaces the rows and
 * getMoreSuccess appends them. A row tap stores the tapped row in orderAllBean and sets orderId or
 * payOrderId. The confirm dialog, the payment popup and onActivityResult read these fields later,
 * so those actions only work after a row has been tapped. WeChat payment is sent straight from the
 * presenter's PayOneBean. Alipay runs PayTask on a worker thread, and its result is posted back to
 * mHandler.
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

public class OrderAllFragment extends BaseFragment implements OrderAllContract.View {

    /**
     * The what value the Alipay worker thread puts on its message; mHandler only reacts to this
     * value.
     */
    protected static final int SDK_ALI_PAY_FLAG = 1;

    /**
     * Rows shown by the list, handed to the adapter when it is created; later loads only change
     * this list and then notify the adapter.
     */
    private List<OrderAllBean.ListBean> list = new ArrayList<>();
    private OrderAllContract.Presenter presenter;
    private OrderAllAdapter orderAllAdapter;
    private RecyclerView idOrderallRecycler;
    private TextView order_all_reload_bt;
    /**
     * The last page-1 or load-more response; onLoadMore reads its count and pageSize to decide
     * whether another page exists.
     */
    OrderAllBean orderAllBeanThis;
    /**
     * Id of the row whose cancel button was tapped last, read when the cancel dialog is confirmed
     * (type 0).
     */
    private String orderId = "0";
    /**
     * Payment method chosen in the popup: 1 sends a WeChat request and 2 an Alipay request in
     * toPay.
     */
    private int payType = 1;
    /**
     * Id of the row whose pay button opened the popup, used when the popup's pay button is
     * pressed.
     */
    private String payOrderId;
    /**
     * One-based page index, reset to 1 by every first-page load and advanced on load-more.
     */
    private int onePage = 1;
    private boolean isNeedClear = true;
    private RelativeLayout order_all_have_layout;
    private RelativeLayout order_all_no_layout;
    private RefreshLayout refreshLayout;

    /**
     * Row from the most recent child click; the refund confirm and onActivityResult both read it.
     */
    OrderAllBean.ListBean orderAllBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_all, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is built here, before initView, because the listeners set up there call
        // it. It is rebuilt each time the view is created.
        presenter = new OrderAllPresenter(this, mActivity);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page on every resume, so the list also refreshes when the user returns
        // from the comment, consult or payment screens.
        initData();
    }


    @Override
    public void onReceiveEvent(EventMessage message) {
        super.onReceiveEvent(message);
        Log.d("devlogOrder", message + "Order_All");
        // Any received event reloads the first page with the same arguments as initData.
        presenter.getAllOrderData("1", "5", "0");
    }

    private void initView(View view) {

        order_all_reload_bt = view.findViewById(R.id.order_all_reload_bt);
        order_all_have_layout = view.findViewById(R.id.order_all_have_layout);
        order_all_no_layout = view.findViewById(R.id.order_all_no_layout);
        refreshLayout = view.findViewById(R.id.id_order_all_refreshlayout);
        idOrderallRecycler = view.findViewById(R.id.id_orderall_recycler);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before the request so the next load-more asks for page 2.
                onePage = 1;
                presenter.getAllOrderData("" + onePage, "5", "0");

                // The header closes after one second whether or not the response has arrived.
                refreshLayout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the totals from the last response; before a page has loaded, or if every
                // order fits on one page, nothing is requested.
                if (orderAllBeanThis != null && orderAllBeanThis.getCount() > orderAllBeanThis.getPageSize()) {
                    Log.d("devlog", orderAllBeanThis.getCount() + "----" + orderAllBeanThis.getPageSize());
                    // Integer page count plus one for a remainder; e.g. count 12 and pageSize 5
                    // give 12 / 5 = 2, then 3 pages, and count 10 gives 2 pages.
                    int pageAllCount = orderAllBeanThis.getCount() / orderAllBeanThis.getPageSize();
                    if (orderAllBeanThis.getCount() % orderAllBeanThis.getPageSize() > 0) {
                        pageAllCount += 1;
                    }
                    // The page advances even when no request follows. For example, with count 12
                    // and pageSize 5 there are 3 pages; after page 3, onePage becomes 4, and since
                    // 4 > 3 nothing is sent until a page-1 result resets it.
                    onePage += 1;
                    if (pageAllCount >= onePage) {
                        presenter.getMoreOrderData("" + onePage, "5", "0");
                    }
                }
                // The footer is closed on every pull, including when no request was made.
                refreshLayout.finishLoadMore(1000);
            }
        });

        order_all_reload_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });


        idOrderallRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // The row is stored before the switch because the dialogs, the payment popup and
                // onActivityResult read it after this method returns.
                orderAllBean = (OrderAllBean.ListBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.jump_layout:
                        Intent intent = new Intent(getActivity(), NewTechnicianListActivity.class);
                        intent.putExtra("shopId", orderAllBean.getShopId());
                        startActivity(intent);
                        break;
                    // This button and the one below open the same type-0 dialog, which cancels the
                    // row stored in orderId.
                    case R.id.one_cancle:
                        orderId = orderAllBean.getId();
                        showDialog("提示", "确认取消订单吗?", "取消订单", "点错了", 0);
                        break;
                    case R.id.id_order_home_cancle_order_layout:
                        orderId = orderAllBean.getId();
                        showDialog("提示", "确认取消订单吗?", "取消订单", "点错了", 0);
                        break;
                    case R.id.id_order_home_paymenty_order_layout:
                        // Each new popup starts with payType 1 until the user picks another option
                        // in itemsOnClick.
                        payType = 1;
                        PayWindowUtil.showPopwindow(mActivity, itemsOnClick);
                        PayWindowUtil.setButtonText("去支付" + orderAllBean.getMoney() + "元");
                        PayWindowUtil.openPopWindow();
                        // Set after the popup opens, but it is only read when the pay button is
                        // pressed, which needs a later tap.
                        payOrderId = orderAllBean.getId();
                        break;
                    case R.id.id_order_home_comment_order_layout:
                        Intent commentIntent = new Intent();
                        commentIntent.putExtra("orderId", orderAllBean.getId());
                        commentIntent.putExtra("commentImg", orderAllBean.getShopPhoto());
                        commentIntent.putExtra("commentProject", orderAllBean.getAbilityName());
                        commentIntent.putExtra("commentName", orderAllBean.getName());
                        commentIntent.putExtra("commentDate", orderAllBean.getSeatStopDate());
                        commentIntent.setClass(mActivity, OrderCommentActivity.class);
                        startActivity(commentIntent);
                        break;
                    case R.id.id_order_home_apply_order_layout:
                        // The refund confirm takes the id from orderAllBean, not from orderId.
                        showDialog("提示", "确认退款吗?", "退款", "点错了", 1);
                        break;
                    case R.id.id_order_home_full_round_question:
                        BubbleDialog bubbleDialog3 = new BubbleDialog(mActivity)
                                .addContentView(LayoutInflater.from(mActivity).inflate(R.layout.pop_red_layout, null))
                                .setClickedView(view)
                                .setTransParentBackground()
                                .setPosition(BubbleDialog.Position.TOP)
                                .calBar(true);
                        bubbleDialog3.show();
                        break;
                    case R.id.id_order_home_okteacher_layout:
                        // A childPosition of -1 means no technician entry has been picked in the
                        // adapter, so a toast is shown instead of opening the consult dialog.
                        if (-1 == orderAllAdapter.childPosition) {
                            ToastUtils.showShortToast("下单前请选择技师");
                        } else {
                            Intent consultIntent = new Intent();
                            consultIntent.putExtra("orderData", orderAllBean);
                            consultIntent.putExtra("childPos", orderAllAdapter.childPosition);
                            consultIntent.putExtra("isCousul", true);
                            consultIntent.setClass(mActivity, DialogActivity.class);
                            // onActivityResult branches on resultCode, not on this request code
                            // 1003.
                            startActivityForResult(consultIntent, 1003);
                        }

                        break;
                    case R.id.order_round_question:
                        BubbleDialog bubbleDialog = new BubbleDialog(mActivity)
                                .addContentView(LayoutInflater.from(mActivity).inflate(R.layout.pop_red_layout, null))
                                .setClickedView(view)
                                .setTransParentBackground()
                                .setPosition(BubbleDialog.Position.TOP)
                                .calBar(true);
                        bubbleDialog.show();
                        break;
                }
            }

            @Override
            public void onSimpleItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
            }
        });
    }

    private void initData() {

        // Asks for the first page of five rows; the reload button, onResume and every success
        // callback use these same arguments.
        presenter.getAllOrderData("1", "5", "0");
    }


    @Override
    public void getAllOrderSuccess(OrderAllBean orderAllBeanThis) {
        // A non-empty result swaps the empty-state layout out for the list layout.
        order_all_no_layout.setVisibility(View.GONE);
        order_all_have_layout.setVisibility(View.VISIBLE);

        this.orderAllBeanThis = orderAllBeanThis;
        // Clearing before initAdapter makes a page-1 result replace the rows; getMoreSuccess skips
        // this and appends. Whatever asked for page 1, the next load-more asks for page 2.
        onePage = 1;
        list.clear();
        initAdapter(orderAllBeanThis);


    }

    /**
     * Appends the response rows to list. The first call, and the first on a view made again,
     * creates and attaches the adapter; later calls notify it and then clear its three timers.
     */
    private void initAdapter(OrderAllBean orderAllBeanThis) {

        for (int i = 0; i < orderAllBeanThis.getList().size(); i++) {
            list.add(orderAllBeanThis.getList().get(i));
        }

        if (null == orderAllAdapter || null == idOrderallRecycler.getAdapter()) {
            orderAllAdapter = new OrderAllAdapter(list, mActivity, "0");
            idOrderallRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
            idOrderallRecycler.setFocusable(false);
            idOrderallRecycler.setFocusableInTouchMode(false);

            idOrderallRecycler.setAdapter(orderAllAdapter);
        } else {
            orderAllAdapter.notifyDataSetChanged();
            orderAllAdapter.clearTimerOne();
            orderAllAdapter.clearTimerTwo();
            orderAllAdapter.clearTimerThree();
        }

    }

    @Override
    public void noHaveData() {
        // Only the layouts are switched; the rows and adapter are kept, so showing the list layout
        // again shows the old rows.
        order_all_no_layout.setVisibility(View.VISIBLE);
        order_all_have_layout.setVisibility(View.GONE);
    }

    @Override
    public void getAllOrderFailure(String textCode) {

    }

    @Override
    public void onFailure(String msg) {

    }

    @Override
    public void clearOk() {
        // Called after a cancel succeeds; reloading page 1 replaces the whole list.
        presenter.getAllOrderData("1", "5", "0");
    }

    @Override
    public void onPayOneSuccess(PayOneBean payOneBean) {

        PayWindowUtil.dissPopWindow();

        // Builds a WeChat PayReq by copying each field one to one from the presenter's PayOneBean,
        // then sendReq hands it to the WeChat app.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, null);

        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
        PayReq request = new PayReq();
        request.appId = payOneBean.getAppid();
        request.partnerId = payOneBean.getPartnerid();
        request.prepayId = payOneBean.getPrepayid();
        request.nonceStr = payOneBean.getNoncestr();
        request.timeStamp = payOneBean.getTimestamp();
        // A fixed value, not taken from payOneBean.
        request.packageValue = "Sign=WXPay";
        request.sign = payOneBean.getSign();
        msgApi.sendReq(request);
    }

    @Override
    public void onZFBSuccess(String orderInfo) {
        // The popup is closed before the Alipay task starts.
        PayWindowUtil.dissPopWindow();
        aliPayData(orderInfo);
    }

    @Override
    public void refundSuccess() {
        ToastUtils.showShortToast("申请退款成功");
        // Reloads the first page so the refunded order shows its new state.
        presenter.getAllOrderData("1", "5", "0");
    }

    @Override
    public void consulOrderSuccess() {
        // Called after consulToOrder succeeds, and reloads the first page like the other success
        // paths.
        presenter.getAllOrderData("1", "5", "0");
    }

    @Override
    public void getMoreSuccess(OrderAllBean orderAllBeanThis) {

        // Unlike getAllOrderSuccess, this neither clears list nor resets onePage, so the new rows
        // are appended after the ones already shown.
        order_all_no_layout.setVisibility(View.GONE);
        order_all_have_layout.setVisibility(View.VISIBLE);

        this.orderAllBeanThis = orderAllBeanThis;
        initAdapter(orderAllBeanThis);
        Log.d("加载更多list", list.toString());
    }

    /**
     * On confirm, type 0 cancels the order in orderId and type 1 refunds orderAllBean. Any other
     * type does nothing, and the cancel listener is empty.
     */
    private void showDialog(String title, String msg, String ok, String cancle, int type) {

        DialogBuilder dialogBuilder = new DialogBuilder(mActivity);
        dialogBuilder.title(title)
                .message(msg)
                .cancelText(cancle)
                .sureText(ok)
                .setCancelable(false)
                .setCancelOnClickListener(view -> {
                })
                .setSureOnClickListener(view -> {

                    switch (type) {
                        case 0:
                            presenter.cleanOrder(orderId);
                            break;

                        case 1:
                            presenter.toRefund(orderAllBean.getId());
                            break;
                    }

                })
                .build()
                .show();
    }


    private void toPay(int type) {
        // Payment type 1 requests WeChat payment data and type 2 Alipay data for payOrderId; any
        // other value sends nothing.
        switch (type) {
            case 1:
                presenter.toWeChatPay(payOrderId);
                break;
            case 2:
                presenter.toZFBPay(payOrderId);
                break;
        }
    }

    /**
     * Listener for the payment popup. Picking an option only records payType and highlights it;
     * the request is sent when the pay button is pressed.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                //微信支付
                case R.id.pay_wechart_layout:
                    payType = 1;
                    PayWindowUtil.selectType(payType);
                    break;
                case R.id.pay_paybao_layout:
                    payType = 2;
                    PayWindowUtil.selectType(payType);
                    break;
                case R.id.pay_dowm_img:
                    PayWindowUtil.dissPopWindow();
                    break;
                case R.id.pay_button:
                    toPay(payType);
                    break;
            }
        }
    };

    /**
     * 支付宝支付业务
     *
     * @param orderInfo
     */
    public void aliPayData(String orderInfo) {
        // payV2 is called on a new thread and does not run on the main thread. Its result map is
        // handed to mHandler, whose handleMessage runs on the thread that created the fragment.
        final String payInfo = orderInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());

                // The message carries SDK_ALI_PAY_FLAG in what and the raw result map in obj.
                Message msg = new Message();
                msg.what = SDK_ALI_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_ALI_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        Toast.makeText(mActivity, "支付成功",
                                Toast.LENGTH_SHORT).show();
                        presenter.getAllOrderData("1", "5", "0");
                    } else if (resultStatus.equals("4000")) {
                        Toast.makeText(mActivity, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("6001")) {
                        // 用户中途取消
                        Toast.makeText(mActivity, "取消支付",
                                Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("8000")) {
                        // 正在处理中，支付结果未知
                        Toast.makeText(mActivity, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值判断为支付错误
                        Toast.makeText(mActivity, "支付错误",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code alone, so the same code from any started activity takes the
        // same path. REFUND_SUCCESS opens the refund confirm for orderAllBean.
        switch (resultCode) {
            case Constant.REFUND_SUCCESS:
                showDialog("提示", "确认退款吗?", "退款", "点错了", 1);
                break;
            case Constant.CONSUL_SUCCESS:

                // Sends the consult order for orderAllBean, using the negotiate entry at the
                // adapter's current childPosition and the current date string from DateUtils.
                presenter.consulToOrder(orderAllBean.getId(),orderAllBean.getNegotiateList().get(orderAllAdapter.childPosition).getId(),""+DateUtils.getStringDate());
                break;
        }
    }
}
