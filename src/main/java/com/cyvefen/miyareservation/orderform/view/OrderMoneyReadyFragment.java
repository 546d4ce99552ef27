/*
 * Shows the orders awaiting payment in a pull-to-refresh list and lets the user cancel, pay for,
 * refund or comment on an order, or open the technician list for its shop. List requests go
 * through OrderAllPresenter, and the results come back through the OrderAllContract.View callbacks
 * this fragment implements. Those callbacks fill the list shared with the adapter and switch
 * between the empty and the filled layout. A tap on any child view of an order first stores that
 * order in orderAllBean, and later dialogs, payment and activity results act on it. Payment opens
 * a picker popup. WeChat requests go through the WeChat SDK, while Alipay runs on a worker thread
 * and reports back through mHandler.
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
 * 待付款
 */
public class OrderMoneyReadyFragment extends BaseFragment implements OrderAllContract.View {
    /**
     * Value in Message.what that marks Alipay results posted from the worker thread, so
     * handleMessage can tell them apart.
     */
    protected static final int SDK_ALI_PAY_FLAG = 1;
    private TextView order_shop_reload_bt;
    private RelativeLayout orderShopNoLayout;
    private ImageView orderAllNodataimg;
    private TextView orderAllReloadBt;
    private RelativeLayout orderShopHaveLayout;
    private SmartRefreshLayout idOrderShopRefreshlayout;
    private RecyclerView idOrdershopRecycler;
    private OrderAllAdapter orderAllAdapter;
    private OrderAllPresenter presenter;
    /**
     * Page number of the last list request. Refresh and every page-1 answer set it back to 1, and
     * each load-more pull raises it.
     */
    private int onePage = 1;
    /**
     * Backing list handed to the adapter. Page-1 answers clear it before appending, and load-more
     * answers only append.
     */
    private List<OrderAllBean.ListBean> list = new ArrayList<>();
    /**
     * Id of the order picked for cancelling. It is set just before the cancel dialog opens and
     * read when that dialog is confirmed.
     */
    private String orderId = "0";
    /**
     * Latest answer from the server. Its count and pageSize decide whether load more sends a
     * request.
     */
    OrderAllBean orderAllBeanThis;
    /**
     * Order whose child view was tapped last. The refund confirmation, the comment and technician
     * screens and the consult result all read it.
     */
    OrderAllBean.ListBean orderAllBean;
    private int payType = 1;//支付方式：1-微信，2-支付宝
    /**
     * Order that the pay button charges. It is set each time the pay popup is opened.
     */
    private String payOrderId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_money_ready, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData. The refresh and reload listeners it installs call
        // presenter, which initData creates.
        initView(view);
        initData();
    }

    /**
     * Always asks for page 1; its answer sets onePage back to 1.
     */
    private void initData() {
        // A new presenter is built on every call, including each tap on the reload button.
        presenter = new OrderAllPresenter(this, mActivity);
        presenter.getAllOrderData("1", "5", "4");
    }

    private void initView(View view) {
        //没数据给的参数
        order_shop_reload_bt = (TextView) view.findViewById(R.id.order_shop_reload_bt);
        orderShopNoLayout = (RelativeLayout) view.findViewById(R.id.order_shop_no_layout);
        orderAllNodataimg = (ImageView) view.findViewById(R.id.order_all_nodataimg);
        orderAllReloadBt = (TextView) view.findViewById(R.id.order_all_reload_bt);
        //有数据给的参数
        orderShopHaveLayout = (RelativeLayout) view.findViewById(R.id.order_shop_have_layout);
        idOrderShopRefreshlayout = (SmartRefreshLayout) view.findViewById(R.id.id_order_shop_refreshlayout);
        idOrdershopRecycler = (RecyclerView) view.findViewById(R.id.id_ordershop_recycler);
        //设置刷新和加载更多
        idOrderShopRefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts paging, so the next load-more pull asks for page 2.
                onePage = 1;
                presenter.getAllOrderData(onePage + "", "5", "4");
                // The spinner closes after a fixed delay, not when the answer arrives.
                refreshLayout.finishRefresh(1000);
            }
        });
        idOrderShopRefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pages only once a page has loaded and the total exceeds one page. For count 12
                // and pageSize 5: 12 / 5 = 2, bumped to 3 pages for the remainder, so pages 2 and
                // 3 are requested and the next pull (onePage 4) sends nothing.
                if (orderAllBeanThis != null && orderAllBeanThis.getCount() > orderAllBeanThis.getPageSize()) {
                    Log.d("yangshuo", orderAllBeanThis.getCount() + "----" + orderAllBeanThis.getPageSize());
                    int pageCount = orderAllBeanThis.getCount() / orderAllBeanThis.getPageSize();
                    if (orderAllBeanThis.getCount() % orderAllBeanThis.getPageSize() > 0) {
                        pageCount++;
                    }
                    onePage++;
                    if (pageCount >= onePage) {
                        presenter.getMoreOrderData(onePage + "", "5", "4");
                    }
                }
                // The footer is closed whether or not a request was sent.
                refreshLayout.finishLoadMore(1000);
            }
        });
        //设置没数据添加的点击事件
        order_shop_reload_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload builds a fresh presenter and asks for page 1 again.
                initData();
            }
        });
        //设置订单子项点击事件
        idOrdershopRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // The order is stored before the switch, so every branch and any later dialog
                // confirmation see the tapped order.
                orderAllBean = (OrderAllBean.ListBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.order_round_question://底部款项明细
                        // Both question icons show the same popup, anchored above the icon that
                        // was tapped.
                        new BubbleDialog(mActivity)
                                .addContentView(LayoutInflater.from(mActivity).inflate(R.layout.pop_red_layout, null))
                                .setClickedView(view)
                                .setTransParentBackground()
                                .setPosition(BubbleDialog.Position.TOP)
                                .calBar(true)
                                .show();
                        break;
                    case R.id.id_order_home_full_round_question://全款明细
                        new BubbleDialog(mActivity)
                                .addContentView(LayoutInflater.from(mActivity).inflate(R.layout.pop_red_layout, null))
                                .setClickedView(view)
                                .setTransParentBackground()
                                .setPosition(BubbleDialog.Position.TOP)
                                .calBar(true)
                                .show();
                        break;
                    case R.id.one_cancle:
                        // Only the id is saved here; the cancel request goes out when the dialog's
                        // confirm button is pressed.
                        orderId = orderAllBean.getId();
                        showDialog("提示", "确认取消订单吗?", "取消订单", "点错了", 0);
                        break;
                    case R.id.id_order_home_cancle_order_layout:
                        orderId = orderAllBean.getId();
                        showDialog("提示", "确认取消订单吗?", "取消订单", "点错了", 0);
                        break;
                    case R.id.id_order_home_paymenty_order_layout://去支付
                        // Each opening of the pay popup resets the choice to WeChat. payOrderId
                        // then records the order that the pay button will charge.
                        payType = 1;
                        PayWindowUtil.showPopwindow(mActivity, itemsOnClick);
                        PayWindowUtil.setButtonText("去支付" + orderAllBean.getMoney() + "元");
                        PayWindowUtil.openPopWindow();
                        payOrderId = orderAllBean.getId();
                        break;
                    case R.id.id_order_home_apply_order_layout://退款
                        // No id is captured here; the confirm handler reads orderAllBean at the
                        // moment it runs.
                        showDialog("提示", "确认退款吗?", "退款", "点错了", 1);
                        break;
                    case R.id.id_order_home_comment_order_layout:// 评价
                        // Passes the order's id, shop photo, technician name, name and seat stop
                        // date to the comment screen.
                        Intent intent = new Intent();
                        intent.putExtra("orderId", orderAllBean.getId());
                        intent.putExtra("commentImg", orderAllBean.getShopPhoto());
                        intent.putExtra("commentProject", orderAllBean.getTechnicianName());
                        intent.putExtra("commentName", orderAllBean.getName());
                        intent.putExtra("commentDate", orderAllBean.getSeatStopDate());
                        intent.setClass(mActivity, OrderCommentActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.jump_layout:
                        // Opens the technician list for the tapped order's shop.
                        Intent technicianListIntent = new Intent(getActivity(), NewTechnicianListActivity.class);
                        technicianListIntent.putExtra("shopId",orderAllBean.getShopId());
                        startActivity(technicianListIntent);
                        break;

                }
            }

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }
    /**
     * 调起支付
     *
     * @param payType 1微信 2支付宝
     */
    private void toPay(int payType) {
        // Only values 1 and 2 send a request; any other payType does nothing.
        switch (payType) {
            case 1://微信支付
                presenter.toWeChatPay(payOrderId);
                break;
            case 2://支付宝支付
                presenter.toZFBPay(payOrderId);
                break;
        }
    }


    @Override
    public void onReceiveEvent(EventMessage message) {
        super.onReceiveEvent(message);
        Log.d("yangshuoOrder", message + "Order_MoneyReady");
        // Any event reloads page 1, which then replaces the whole list.
        presenter.getAllOrderData("1", "5", "4");
    }

    @Override
    public void getAllOrderSuccess(OrderAllBean orderAllBeanThis) {
        // A page-1 answer swaps the empty layout for the list and replaces the list contents.
        orderShopNoLayout.setVisibility(View.GONE);
        orderShopHaveLayout.setVisibility(View.VISIBLE);
        this.orderAllBeanThis = orderAllBeanThis;
        // Paging restarts, so the next load-more pull asks for page 2 and the page count is judged
        // from this answer.
        onePage = 1;
        list.clear();
        initAdapter(orderAllBeanThis);
    }

    private void initAdapter(OrderAllBean orderAllBeanThis) {
        // Items are appended, so a page-1 load depends on the caller clearing the list first,
        // while a load-more page is added to the end.
        for (int i = 0; i < orderAllBeanThis.getList().size(); i++) {
            list.add(orderAllBeanThis.getList().get(i));
        }
        // The adapter is built once per view over the shared list; later loads only notify it and
        // reset its three timers.
        if (orderAllAdapter == null || idOrdershopRecycler.getAdapter() == null) {
            orderAllAdapter = new OrderAllAdapter(list, mActivity, "0");
            idOrdershopRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
            idOrdershopRecycler.setAdapter(orderAllAdapter);
        } else {
            orderAllAdapter.notifyDataSetChanged();
            orderAllAdapter.clearTimerOne();
            orderAllAdapter.clearTimerTwo();
            orderAllAdapter.clearTimerThree();//清除
        }
    }

    @Override
    public void getAllOrderFailure(String result) {

    }

    /**
     * @param title
     * @param msg
     * @param sureText
     * @param cancelText
     * @param methodType 0取消订单 1申请退款
     */
    private void showDialog(String title, String msg, String sureText, String cancelText, int methodType) {
        new DialogBuilder(mActivity)
                .title(title)
                .message(msg)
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
                        // The id is read when confirm is pressed: case 0 uses the saved orderId,
                        // case 1 uses whichever order is in orderAllBean at that moment.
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
                .build().show();
    }

    @Override
    public void noHaveData() {
        // Shows the empty layout with its reload button and hides the list.
        orderShopNoLayout.setVisibility(View.VISIBLE);
        orderShopHaveLayout.setVisibility(View.GONE);
    }

    @Override
    public void clearOk() {
        // After a cancel, the list is rebuilt from page 1.
        presenter.getAllOrderData("1", "5", "4");
    }

    @Override
    public void refundSuccess() {
        // After a refund request, a short message is shown and the list is rebuilt from page 1.
        ToastUtils.showShortToast("申请退款成功");
        presenter.getAllOrderData("1", "5", "4");
    }

    @Override
    public void onPayOneSuccess(PayOneBean result) {
        // Closes the pay popup before the request is handed to WeChat.
        PayWindowUtil.dissPopWindow();
        IWXAPI mWxPai = null;
        mWxPai = WXAPIFactory.createWXAPI(mActivity, null);
        String APP_ID = "YOUR_WECHAT_APP_ID";
        mWxPai.registerApp(APP_ID);
        // The request is filled from the server's answer, and packageValue is fixed to Sign=WXPay
        // as WeChat app pay expects.
        PayReq request = new PayReq();
        request.appId = result.getAppid();
        request.partnerId = result.getPartnerid();
        request.prepayId = result.getPrepayid();
        request.nonceStr = result.getNoncestr();
        request.timeStamp = result.getTimestamp();
        request.packageValue = "Sign=WXPay";
        request.sign = result.getSign();
        // sendReq only hands the request to WeChat; no payment result is read in this method.
        mWxPai.sendReq(request);
    }

    @Override
    public void onZFBSuccess(String result) {
        PayWindowUtil.dissPopWindow();
        // The Alipay order string from the server goes straight to aliPayData.
        aliPayData(result);
    }

    @Override
    public void consulOrderSuccess() {
        // A confirmed consult also rebuilds the list from page 1.
        presenter.getAllOrderData("1", "5", "4");
    }

    @Override
    public void getMoreSuccess(OrderAllBean result) {
        orderShopNoLayout.setVisibility(View.GONE);
        orderShopHaveLayout.setVisibility(View.VISIBLE);
        // The newest count is kept for the next paging check, and the list is appended without
        // clearing. onePage is left at the value load more set.
        orderAllBeanThis = result;
        initAdapter(orderAllBeanThis);
        Log.d("加载更多list", list.toString());
    }

    @Override
    public void onFailure(String result) {

    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping a method only records it. The pay button then charges payOrderId with
            // whichever method was chosen last.
            switch (v.getId()) {
                case R.id.pay_wechart_layout://微信
                    payType = 1;
                    PayWindowUtil.selectType(1);
                    break;
                case R.id.pay_paybao_layout://支付宝
                    payType = 2;
                    PayWindowUtil.selectType(2);
                    break;
                case R.id.pay_button://支付
                    toPay(payType);
                    break;
                case R.id.pay_dowm_img://关闭
                    PayWindowUtil.dissPopWindow();
                    break;
            }

        }
    };

    public void aliPayData(String orderInfo) {

        // PayTask.payV2 blocks until the Alipay flow ends, which is why it runs on its own thread.
        // Its result map is posted to mHandler instead of being acted on from that thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_ALI_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        //在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_ALI_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // Only status 9000 reloads the list. Codes 4000, 6001 and 8000, and any other
                    // code, only show a message.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                        // Reloads page 1, and the list is replaced by it.
                        presenter.getAllOrderData("1", "5", "4"); //刷新当前页面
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
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch uses resultCode only and ignores requestCode, so any started activity that
        // returns one of these codes triggers its branch.
        switch (resultCode) {
            case Constant.REFUND_SUCCESS:
                // REFUND_SUCCESS reopens the refund confirmation for orderAllBean instead of
                // sending the refund directly.
                showDialog("提示", "确认退款吗?", "退款", "点错了", 1);
                break;
            case Constant.CONSUL_SUCCESS:
                // The consult result sends orderAllBean's id, the id of the negotiate entry at the
                // adapter's childPosition, and the current date string from DateUtils.
                presenter.consulToOrder(orderAllBean.getId(),
                        orderAllBean.getNegotiateList().get(orderAllAdapter.childPosition).getId(),
                        DateUtils.getStringDate()+"");
                break;
        }
    }
}
