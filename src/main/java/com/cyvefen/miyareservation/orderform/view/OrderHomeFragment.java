/*
 * Shows the user's orders in a paged, pull-to-refresh list and turns taps on row controls into
 * order actions: opening a shop's technician list, consulting, cancelling, refunding, commenting
 * and paying. An OrderAllPresenter fetches pages of five and reports back through the View
 * callbacks here. Full loads reset the shared list and the page counter, while load-more appends
 * to them. The last tapped row is kept in orderAllBean, with its ids in orderId and payOrderId,
 * and the later dialog, payment and activity-result callbacks read those fields, so a row must be
 * tapped before them. Alipay runs on a worker thread and posts its result to a Handler, and
 * actions that succeed reload the first page.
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

public class OrderHomeFragment extends BaseFragment implements OrderAllContract.View {


    //支付宝
    protected static final int SDK_ALI_PAY_FLAG = 1;

    /**
     * Created in initData, which runs from onViewCreated; every listener and callback below
     * dereferences it, so they rely on initData having run first.
     */
    private OrderAllPresenter presenter;
    private TextView order_shop_reload_bt;
    private RelativeLayout orderShopNoLayout;
    private ImageView orderAllNodataimg;
    private TextView orderAllReloadBt;
    private RelativeLayout orderShopHaveLayout;
    private SmartRefreshLayout idOrderShopRefreshlayout;
    private RecyclerView idOrdershopRecycler;
    /**
     * One-based index of the last page requested. Refresh and full loads reset it to 1, and
     * load-more advances it before asking for the next page.
     */
    private int onePage = 1;
    /**
     * Created lazily by initAdapter. Its childPosition is read as the selected negotiation entry,
     * with -1 meaning none chosen.
     */
    private OrderAllAdapter orderAllAdapter;

    public OrderHomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_order_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and listeners are bound before the first request, so the success and no-data
        // callbacks find their layouts already set.
        initView(view);
        initData();
    }

    private void initData() {
        presenter = new OrderAllPresenter(this, mActivity);
        // Asks for page 1 with a page size of 5; every request in this class passes the same third
        // argument, "2".
        presenter.getAllOrderData("1", "5", "2");

    }

    /**
     * Backing list shared with the adapter. Full loads clear it and each page load appends to it,
     * so it must stay the same instance.
     */
    private List<OrderAllBean.ListBean> list = new ArrayList<>();

    private void initView(View view) {
        order_shop_reload_bt = (TextView) view.findViewById(R.id.order_shop_reload_bt);
        orderShopNoLayout = (RelativeLayout) view.findViewById(R.id.order_shop_no_layout);
        orderAllNodataimg = (ImageView) view.findViewById(R.id.order_all_nodataimg);
        orderAllReloadBt = (TextView) view.findViewById(R.id.order_all_reload_bt);
        orderShopHaveLayout = (RelativeLayout) view.findViewById(R.id.order_shop_have_layout);
        idOrderShopRefreshlayout = view.findViewById(R.id.id_order_shop_refreshlayout);
        idOrdershopRecycler = view.findViewById(R.id.id_ordershop_recycler);
        idOrderShopRefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                onePage = 1;
                presenter.getAllOrderData(onePage + "", "5", "2");
                // The header closes after a one-second delay, whether or not the response has
                // arrived by then.
                refreshlayout.finishRefresh(1000);
            }
        });
        idOrderShopRefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                int pageCount = 0;
                // Load-more only asks for data once a page has loaded and the total count is larger
                // than one page. Otherwise the footer is just closed.
                if (orderAllBeanThis != null && orderAllBeanThis.getCount() > orderAllBeanThis.getPageSize()) {
                    Log.d("devlog", orderAllBeanThis.getCount() + "----" + orderAllBeanThis.getPageSize());
                    // Total pages are count / pageSize plus one for a remainder. For example,
                    // count 12 and pageSize 5 give 12 / 5 = 2, then 3 pages; count 10 gives 2.
                    pageCount = orderAllBeanThis.getCount() / orderAllBeanThis.getPageSize();
                    if (orderAllBeanThis.getCount() % orderAllBeanThis.getPageSize() > 0) {
                        pageCount++;
                    }
                    // The page is advanced before the bound check. With 3 pages and onePage at 3,
                    // the next pull makes it 4, fails 3 >= 4 and sends nothing.
                    onePage++;
                    if (pageCount >= onePage) {
                        presenter.getMoreOrderData(onePage + "", "5", "2");
                    }
                }
                // The footer closes after one second in every branch, including when no request
                // was sent.
                refreshlayout.finishLoadMore(1000);
            }
        });
        order_shop_reload_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the first load, which also builds a fresh presenter.
                initData();
            }
        });


        idOrdershopRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Each child click first stores its row here, and the cancel, refund, pay and
                // activity-result paths read it later. position indexes the adapter data, which is
                // the shared list.
                orderAllBean = (OrderAllBean.ListBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.jump_layout:
                        Intent intent = new Intent(getActivity(), NewTechnicianListActivity.class);
                        intent.putExtra("shopId", orderAllBean.getShopId());
                        startActivity(intent);
                        break;
                    case R.id.id_order_home_full_round_question:
                    case R.id.order_round_question:
                        // Shows a bubble popup anchored above the tapped question icon.
                        new BubbleDialog(mActivity)
                                .addContentView(LayoutInflater.from(mActivity).inflate(R.layout.pop_red_layout, null))
                                .setClickedView(view)
                                .setTransParentBackground()
                                .setPosition(BubbleDialog.Position.TOP)
                                .calBar(true)
                                .show();
                        break;
                    case R.id.id_order_home_okteacher_layout:
                        // -1 means no technician has been chosen in the adapter, so a toast asks
                        // for one before consulting.
                        if (-1 == orderAllAdapter.childPosition) {
                            ToastUtils.showShortToast("下单前请选择技师");
                        } else {
                            Intent consultIntent = new Intent();
                            consultIntent.putExtra("orderData", orderAllBean);
                            consultIntent.putExtra("childPos", orderAllAdapter.childPosition);
                            consultIntent.putExtra("isCousul", true);
                            consultIntent.setClass(mActivity, DialogActivity.class);
                            // The result comes back in onActivityResult, which switches on the
                            // result code and ignores this request code.
                            startActivityForResult(consultIntent, 1003);
                        }
                        break;
                    case R.id.one_cancle:
                        // The id is captured now because the dialog's confirm button runs later,
                        // and showDialog cancels whatever orderId holds at that moment.
                        orderId = orderAllBean.getId();
                        showDialog("提示", "确认取消订单吗?", "取消订单", "点错了", 0);
                        break;

                    case R.id.id_order_home_cancle_order_layout:
                        orderId = orderAllBean.getId();
                        showDialog("提示", "确认取消订单吗?", "取消订单", "点错了", 0);
                        break;
                    case R.id.id_order_home_apply_order_layout:
                        // methodType 1 confirms a refund, and the refund reads the id from
                        // orderAllBean when confirm is pressed rather than capturing it here.
                        showDialog("提示", "确认退款吗?", "退款", "点错了", 1);
                        break;
                    case R.id.id_order_home_comment_order_layout:
                        Intent commentIntent = new Intent();
                        commentIntent.putExtra("orderId", orderAllBean.getId());
                        commentIntent.putExtra("commentImg", orderAllBean.getShopPhoto());
                        commentIntent.putExtra("commentProject", orderAllBean.getTechnicianName());
                        commentIntent.putExtra("commentName", orderAllBean.getName());
                        commentIntent.putExtra("commentDate", orderAllBean.getSeatStopDate());
                        commentIntent.setClass(mActivity, OrderCommentActivity.class);
                        startActivity(commentIntent);
                        break;
                    case R.id.id_order_home_paymenty_order_layout:
                        // payType is reset to WeChat each time the window opens, so pressing pay
                        // without choosing sends a WeChat payment.
                        payType = 1;
                        PayWindowUtil.showPopwindow(mActivity, itemsOnClick);
                        // The button label shows the row's amount, for example "去支付" + 88 + "元".
                        PayWindowUtil.setButtonText("去支付" + orderAllBean.getMoney()+"元");
                        PayWindowUtil.openPopWindow();
                        // toPay reads this id when the pay button in the window is pressed.
                        payOrderId = orderAllBean.getId();
                        break;
                }
            }

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });


    }

    /**
     * Any received event reloads the first page, whatever the message holds.
     */
    @Override
    public void onReceiveEvent(EventMessage message) {
        super.onReceiveEvent(message);
        Log.d("devlogOrder", message + "Order_Home");
        presenter.getAllOrderData("1", "5", "2");
    }

    @Override
    public void getAllOrderSuccess(OrderAllBean orderAllBean) {
        orderShopNoLayout.setVisibility(View.GONE);
        orderShopHaveLayout.setVisibility(View.VISIBLE);
        this.orderAllBeanThis = orderAllBean;
        // A full load replaces the list and starts paging again. getMoreSuccess skips this clear
        // and appends the next page.
        onePage = 1;
        list.clear();
        // The list has just been cleared, so initAdapter leaves it holding only this page.
        initAdapter(orderAllBean);
    }

    /**
     * Appends the page's rows to the shared list. The adapter is created around that same list
     * instance once per view, and later calls only notify it and clear its three timers.
     */
    private void initAdapter(OrderAllBean orderBean) {
        for (int i = 0; i < orderBean.getList().size(); i++) {
            list.add(orderBean.getList().get(i));
        }
        // A new adapter is built if none exists or the recycler has lost it. Otherwise the
        // existing adapter over the same list is notified.
        if (orderAllAdapter == null || idOrdershopRecycler.getAdapter() == null) {
            orderAllAdapter = new OrderAllAdapter(list, mActivity, "0");
            idOrdershopRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
            idOrdershopRecycler.setAdapter(orderAllAdapter);
        } else {

            orderAllAdapter.notifyDataSetChanged();
            orderAllAdapter.clearTimerOne();
            orderAllAdapter.clearTimerTwo();
            orderAllAdapter.clearTimerThree();
        }


    }

    /**
     * Failures leave the current layouts and list as they are.
     */
    @Override
    public void getAllOrderFailure(String msg) {

    }

    @Override
    public void noHaveData() {
        // Only the visible layout changes; the list and adapter keep their old rows.
        orderShopNoLayout.setVisibility(View.VISIBLE);
        orderShopHaveLayout.setVisibility(View.GONE);
    }

    @Override
    public void clearOk() {
        // Called after a cancel request succeeds, and reloads from page 1.
        presenter.getAllOrderData("1", "5", "2");
    }


    /**
     * Id for the cancel dialog, set by both cancel buttons before the dialog opens.
     */
    private String orderId = "0";


    @Override
    public void consulOrderSuccess() {
        // After a consultation is submitted, the list is reloaded from page 1.
        presenter.getAllOrderData("1", "5", "2");
    }

    /**
     * Confirm with methodType 0 cancels orderId, and 1 requests a refund for orderAllBean's id.
     * Any other value, and the cancel button, take no action.
     */
    private void showDialog(String title, String message, String sureText, String cancelText, final int methodType) {
        new DialogBuilder(mActivity)
                .title(title)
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
                        switch (methodType) {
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
     * Last tapped row, null until the first tap. The refund confirm and onActivityResult read it
     * after the tap that set it.
     */
    OrderAllBean.ListBean orderAllBean;

    /**
     * 1 selects WeChat and 2 selects Alipay, matching the cases in toPay.
     */
    private int payType = 1;

    /**
     * 处理 selectType
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Picking a method updates both payType and the window's highlight, and the pay button
        // sends whichever type is current.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pay_paybao_layout://选择支付宝
                    payType = 2;
                    PayWindowUtil.selectType(2);
                    break;
                case R.id.pay_wechart_layout://选择微信
                    payType = 1;
                    PayWindowUtil.selectType(1);
                    break;
                case R.id.pay_button://去支付
                    toPay(payType);
                    break;
                case R.id.pay_dowm_img://关闭
                    PayWindowUtil.dissPopWindow();
                    break;
            }
        }

    };

    /**
     * Asks the presenter for payment data for payOrderId. WeChat data returns in onPayOneSuccess
     * and Alipay data in onZFBSuccess; any other type does nothing.
     */
    private void toPay(int payType) {
        switch (payType) {
            case 1://微信
                presenter.toWeChatPay(payOrderId);
                break;
            case 2://支付宝
                presenter.toZFBPay(payOrderId);
                break;
        }
    }

    /**
     * Null until a pay layout has been tapped.
     */
    private String payOrderId;

    @Override
    public void onPayOneSuccess(PayOneBean bean) {
        // The pay window closes before WeChat is launched.
        PayWindowUtil.dissPopWindow();
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, null);
        api.registerApp("YOUR_WECHAT_APP_ID");  //根据注册的APPID , 将应用的APPID注册到微信中
        PayReq req = new PayReq();
        // Each PayReq field is copied from the server response, except packageValue, which is the
        // fixed "Sign=WXPay" that the WeChat SDK expects for app payments.
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = "Sign=" + "WXPay";
        req.sign = bean.getSign();
        // Hands the request to WeChat; no payment result is handled in this class.
        api.sendReq(req);//发送支付接口
    }

    @Override
    public void onZFBSuccess(String data) {
        // data is the order string that aliPayData passes to PayTask.
        PayWindowUtil.dissPopWindow();
        aliPayData(data);
    }

    @Override
    public void refundSuccess() {
        // After the refund request succeeds, the list is reloaded from page 1.
        ToastUtils.showShortToast("申请退款成功");
        presenter.getAllOrderData("1", "5", "2");
    }

    @Override
    public void onFailure(String message) {

    }

    @Override
    public void getMoreSuccess(OrderAllBean orderAllBean) {
        // Unlike getAllOrderSuccess, the list is not cleared and onePage is not reset, so this
        // page is appended after the rows already shown.
        orderShopNoLayout.setVisibility(View.GONE);
        orderShopHaveLayout.setVisibility(View.VISIBLE);
        this.orderAllBeanThis = orderAllBean;
        initAdapter(orderAllBean);
    }

    /**
     * Latest page response; load-more reads its count and pageSize to decide whether another page
     * exists.
     */
    OrderAllBean orderAllBeanThis;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_ALI_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Statuses are compared as strings. Only the first branch reloads the orders;
                    // the other branches only show a toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                        presenter.getAllOrderData("1", "5", "2");
                    } else if (resultStatus.equals("4000")) {
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("6001")) {
                        Toast.makeText(mActivity, "取消支付", Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("8000")) {
                        Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(mActivity, "支付错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付
     */
    public void aliPayData(String payInfo) {
        // Copied into a final local so that the runnable can capture it.
        final String orderInfo = payInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until Alipay returns, which is why it runs on its own thread. The
                // result map then travels to mHandler as msg.obj.
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_ALI_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // The thread is started and never joined; its only output is the message it posts.
        payThread.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked: REFUND_SUCCESS reopens the refund confirmation, and
        // CONSUL_SUCCESS submits the consultation.
        switch (resultCode) {
            case Constant.REFUND_SUCCESS:
                showDialog("提示", "确认退款吗?", "退款", "点错了", 1);
                break;
            case Constant.CONSUL_SUCCESS:
                // Sends the stored row's id, the id of the negotiation entry at the adapter's
                // current childPosition, and the current date string.
                presenter.consulToOrder(orderAllBean.getId(), orderAllBean.getNegotiateList().get(orderAllAdapter.childPosition).getId(), "" + DateUtils.getStringDate());
                break;
        }
    }
}
