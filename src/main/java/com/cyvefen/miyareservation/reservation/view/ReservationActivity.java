/*
 * Drives the reservation page for one technician, working as the view half of a presenter pair.
 * onCreate reads the technician, optional ability and shop from the intent, then asks the
 * presenter for comments, full technician details and recommended technicians; results come back
 * through the View callbacks and fill the layout. The user picks a time and an address in child
 * activities and an ability from a bottom dialog. These choices are kept in fields that the
 * reserve button sends for pricing. A confirmation screen then returns through onActivityResult,
 * which places the reservation and leads to the home page.
 */
package com.cyvefen.miyareservation.reservation.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Constant;
import com.cyvefen.miyareservation.constant.Variable;
import com.cyvefen.miyareservation.homepage.model.entity.StoreInfoReResult;
import com.cyvefen.miyareservation.homepage.view.HomePageActivity;
import com.cyvefen.miyareservation.login.View.LoginActivity;
import com.cyvefen.miyareservation.model.PicassoHelper;
import com.cyvefen.miyareservation.orderform.model.OrderAllBean;
import com.cyvefen.miyareservation.reservation.connector.ReservationConnector;
import com.cyvefen.miyareservation.reservation.model.AbilityAdapter;
import com.cyvefen.miyareservation.reservation.model.CommentAdapter;
import com.cyvefen.miyareservation.reservation.model.CommentBean;
import com.cyvefen.miyareservation.reservation.model.RecommendAdapter;
import com.cyvefen.miyareservation.reservation.model.TechnicianDetaliBean;
import com.cyvefen.miyareservation.reservation.model.entity.OrderPrice;
import com.cyvefen.miyareservation.reservation.model.entity.RecommendResult;
import com.cyvefen.miyareservation.reservation.model.entity.TechnicianInfoResult;
import com.cyvefen.miyareservation.reservation.presenter.ReservationPresenter;
import com.cyvefen.miyareservation.user.view.AddressLongListActivity;
import com.cyvefen.miyareservation.user.view.ProveActivity;
import com.cyvefen.miyareservation.utils.CommonUtil;
import com.cyvefen.miyareservation.utils.DateUtils;
import com.cyvefen.miyareservation.utils.DialogActivity;
import com.cyvefen.miyareservation.utils.DialogBuilder;
import com.cyvefen.miyareservation.utils.StringUtils;
import com.cyvefen.miyareservation.utils.TimeUtils;
import com.cyvefen.miyareservation.utils.ToastUtils;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约详情页
 */
public class ReservationActivity extends BaseActivity implements ReservationConnector.View, View.OnClickListener {

    /**
     * Created in onCreate with this activity as its view. Every request goes through it, and each
     * answer returns through one of the ReservationConnector.View callbacks below.
     */
    private ReservationConnector.Presenter mPresenter;

    private ImageView idTitlebarImg;
    private TextView idTitlebarTitle;

    /**
     * Tapping this row opens the technician detail page for the current technician's id.
     */
    private RelativeLayout technician_layout; //技师信息
    private ScrollView scrollView;
    private RelativeLayout addressLayout;

    private MZBannerView banner;
    private ImageView technicianImg; //头像
    private TextView technicianName; //技师名字
    private TextView technicianPosition; //技师职位
    private TextView technicianExperience; //从业时间
    private TextView technicianEstimate; // 技师评语
    private TextView technicianEstimateNumber; //好评
    private TextView technicianLabelOne; //标签1
    private TextView technicianLabelTwo; //标签2
    private TextView technicianData; //技师资料
    private TextView leisure; //空闲
    private TextView noLeisure; //不空闲

    private RelativeLayout selectTimeLayout; //选择时间布局
    private TextView hintAddTime;

    private TextView hintAddAddress; //地址提示
    private TextView myAddress; //选择的地址


    private TextView hintAddAbility;
    private RelativeLayout abilityLayout; //技能布局
    private TextView abilityPrice; //技能价格
    private TextView abilityName; //技能名字

    private TextView appointmentTime; //预约时间

    private LinearLayout abilityParticularsLayout; //技能备注
    private TextView abilityParticulars; //技能备注

    private TextView reservationBtn; //预约

    private RecyclerView recommendTechnicianRv; //推荐技师
    private RelativeLayout recommendTechnicianLayout; // 判断是否展示推荐
    private RecyclerView commentRv; //评论

    /**
     * Comes from the "shopInfo" extra. Its id is sent with the comment request, and its photo,
     * name, address and activity are copied into the order summary.
     */
    private StoreInfoReResult storeInfo;
    /**
     * Starts as the "TechnicianBean" extra and must be present, because initView reads its user
     * name and initData reads its id and shop id. gainTechnicianSucceed replaces it with the
     * loaded copy, and tapping a recommendation overwrites its id.
     */
    private TechnicianInfoResult.TechnicianInfo technician;
    /**
     * Null until an ability comes from the intent, the reloaded list or the dialog. It is passed
     * as-is to the pricing and reserve requests.
     */
    private TechnicianInfoResult.Ability ability; //选择的技能
    /**
     * Comes from the "TechnicianId" extra and is sent with the comment and recommendation
     * requests. Tapping a recommended technician replaces it with that technician's user id.
     */
    private String buserId; //选择的技师id

    /**
     * Built by setTechnicianInfo, so it stays null until the technician details have loaded; the
     * ability_layout click relies on that null.
     */
    private Dialog abilityDialog;
    /**
     * Login prompt, shown when time or address selection is tried without a login.
     */
    private Dialog dialog;
    /**
     * Certification prompt, shown when the reserve button is pressed and CommonUtil.isProve
     * returns false.
     */
    private Dialog proveDialog;

    private OptionsPickerView picker;

    Handler mHandler = new Handler();

    /**
     * Request codes for startActivityForResult. onActivityResult matches them by their literal
     * values 1, 2 and 3.
     */
    private int requestTime = 1; //选择时间request
    private int requestAddress = 2; // 选择地址request
    private int requestConfirmation = 3; // 确认订单request

    /**
     * Date and adjusted time joined by one space, built in onActivityResult case 1. It stays null
     * until a time returns, and it is sent to the presenter and parsed by
     * TimeUtils.dateStrToMillis for the order summary.
     */
    private String selectTime; //选择的时间
    /**
     * Stays "0" until an address comes back and is sent to the presenter in both modes, including
     * to-shop mode where the address row is hidden.
     */
    private String selectAddressId = "0"; //  选择的地址ID
    private String phonenum; // 选择的地址手机号
    private String selectAddress; // 选择的地址
    /**
     * An empty value means no ability is preselected. It is set from the intent ability or from a
     * tapped recommendation's classify id, and gainTechnicianSucceed uses it to pick the matching
     * ability from the reloaded list.
     */
    private String defaultAbilityId = "";

    /**
     * Last date and time returned by the time picker, passed back to TimeSelecterActivity so it
     * can show the earlier choice. confirmTime keeps the raw returned text, before the hour
     * adjustment.
     */
    private String confirmDate = null; //选择的时间 年月日
    private String confirmTime = null; //选择的时间  时分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);
        mPresenter = new ReservationPresenter(this);
        // initView must run before initData, because it reads the intent extras (technician,
        // buserId, storeInfo, ability) that initData's requests depend on.
        initView();
        initData();
    }

    /**
     * Binds every view, attaches the click handlers, configures the two lists, reads the intent
     * extras and builds the prompt dialogs.
     */
    private void initView() {
        scrollView = findViewById(R.id.scroll_view);

        idTitlebarImg = findViewById(R.id.id_titlebar_img);
        idTitlebarImg.setVisibility(View.VISIBLE);
        idTitlebarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        idTitlebarTitle = findViewById(R.id.id_titlebar_title);

        technician_layout = findViewById(R.id.technician_layout);
        technician_layout.setOnClickListener(this);
        //设置banner样式
        banner = findViewById(R.id.banner);
        //设置翻页的时间间隔
        banner.setDelayedTime(5000);

        // The technician id is read when the page is clicked, not when the listener is set. After
        // a switch to a recommended technician it therefore opens the new one.
        banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                Intent intent = new Intent(ReservationActivity.this, TechnicianDetalisActivity.class);
                intent.putExtra("TechnicianId", technician.getId());
                startActivity(intent);
            }
        });


        technicianImg = findViewById(R.id.technician_img);
        technicianName = findViewById(R.id.technician_name);
        technicianPosition = findViewById(R.id.technician_position);
        technicianExperience = findViewById(R.id.technician_experience);
        technicianEstimate = findViewById(R.id.technician_estimate);
        technicianEstimateNumber = findViewById(R.id.technician_estimate_number);
        technicianLabelOne = findViewById(R.id.technician_label_one);
        technicianLabelTwo = findViewById(R.id.technician_label_two);
        technicianData = findViewById(R.id.technician_data);
        leisure = findViewById(R.id.leisure);
        noLeisure = findViewById(R.id.no_leisure);


        addressLayout = findViewById(R.id.address_layout);
        // The flag is read only once, here. Later changes to Variable's mode during this screen's
        // life do not show or hide the address row.
        if (Variable.getInstance().isGoShop()) { //是到店消费 则不需要地址
            addressLayout.setVisibility(View.GONE);
        } else { //外派消费  需要地址
            addressLayout.setVisibility(View.VISIBLE);
        }
        technicianData.setOnClickListener(this);
        addressLayout.setOnClickListener(this);

        selectTimeLayout = findViewById(R.id.select_time_layout);
        selectTimeLayout.setOnClickListener(this);
        hintAddTime = findViewById(R.id.hint_add_time);
        hintAddAddress = findViewById(R.id.hint_add_address);
        hintAddAbility = findViewById(R.id.hint_add_ability);


        abilityLayout = findViewById(R.id.ability_layout);
        abilityLayout.setOnClickListener(this);
        abilityPrice = findViewById(R.id.ability_price);
        abilityName = findViewById(R.id.ability_name);
        appointmentTime = findViewById(R.id.appointment_time);
        myAddress = findViewById(R.id.my_address);
        abilityParticularsLayout = findViewById(R.id.ability_particulars_layout);
        abilityParticulars = findViewById(R.id.ability_particulars);


        reservationBtn = findViewById(R.id.reservation_btn);
        reservationBtn.setOnClickListener(this);


        recommendTechnicianRv = findViewById(R.id.recommend_technician_rv);
        recommendTechnicianLayout = findViewById(R.id.recommend_technician_layout);
        // Recommended technicians scroll sideways. Focus is turned off on this list and on the
        // comment list, and initData also scrolls the outer ScrollView back to the top.
        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(this);
        recommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendTechnicianRv.setLayoutManager(recommendLayoutManager);
        recommendTechnicianRv.setFocusable(false);
        recommendTechnicianRv.setFocusableInTouchMode(false);

        commentRv = findViewById(R.id.comment_rv);
        // With vertical scrolling disabled in the layout manager, the comment list does not scroll
        // by itself and the outer ScrollView handles all scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRv.setLayoutManager(layoutManager);
        commentRv.setFocusable(false);
        commentRv.setFocusableInTouchMode(false);


        // "Ability" is optional, but "TechnicianBean" is used at once for the title. A missing
        // technician extra stops the screen here.
        Intent intent = getIntent();
        technician = (TechnicianInfoResult.TechnicianInfo) intent.getSerializableExtra("TechnicianBean");
        buserId = intent.getStringExtra("TechnicianId");
        ability = (TechnicianInfoResult.Ability) intent.getSerializableExtra("Ability");
        if (ability != null) {
            // The id is kept so that gainTechnicianSucceed can reselect the same ability from the
            // freshly loaded list.
            defaultAbilityId = ability.getAbilityId();
        }
        storeInfo = (StoreInfoReResult) intent.getSerializableExtra("shopInfo");
        idTitlebarTitle.setText(technician.getUserName());
        // Both prompt dialogs are built once here and reused on every show().
        initDialog();
    }

    /**
     * @功能描述 : 初始化弹框
     */
    private void initDialog() {
        // The confirm button starts LoginActivity without finishing this screen, so after logging
        // in the user comes back to this page with its choices intact.
        dialog = new DialogBuilder(this)
                .title("您还没有登录")
                .message("请先进行登录")
                .cancelText("取消")
                .sureText("去登录")
                .setCancelable(false)
                .setSureOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(ReservationActivity.this, LoginActivity.class));
                    }
                })
                .setCancelOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .build();

        // Built the same way as the login prompt. Confirming opens ProveActivity and leaves this
        // screen on the back stack.
        proveDialog = new DialogBuilder(this)
                .title("您还没有认证")
                .message("请先进行认证")
                .cancelText("取消")
                .sureText("去认证")
                .setCancelable(false)
                .setSureOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(ReservationActivity.this, ProveActivity.class));
                    }
                })
                .setCancelOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .build();
    }

    /**
     * @功能描述 : 展示技能信息
     */
    private void setAbilityInfo() {
        // Switches the ability row between the hint and the chosen price and name. The remark row
        // appears only when the remark is non-empty. It runs after each technician load and after
        // each pick in the dialog.
        if (ability != null) {
            hintAddAbility.setVisibility(View.GONE);
            abilityPrice.setVisibility(View.VISIBLE);
            abilityName.setVisibility(View.VISIBLE);
            abilityPrice.setText("¥ " + ability.getPrice());
            abilityName.setText(ability.getContent());
            if (TextUtils.isEmpty(ability.getRemark())) {
                abilityParticularsLayout.setVisibility(View.GONE);
            } else {
                abilityParticularsLayout.setVisibility(View.VISIBLE);
                abilityParticulars.setText(ability.getRemark());
            }
        } else {
            abilityParticularsLayout.setVisibility(View.GONE);
            abilityPrice.setVisibility(View.GONE);
            abilityName.setVisibility(View.GONE);
            hintAddAbility.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends three independent requests whose answers can arrive in any order, through
     * getCommentSuccess, gainTechnicianSucceed and gainRecommendSucceed. It runs again when a
     * recommended technician is tapped, reloading the page for that technician.
     */
    private void initData() {
        mPresenter.getComment(storeInfo.getId(), buserId);
        mPresenter.getTechnicianInfo(technician.getId());
        if (ability != null) {  //点击的哪一个技能获取的信息
            // With a chosen ability, recommendations are filtered by its id and by the current
            // technician's id; without one, both are sent as empty strings.
            mPresenter.getRecommendTechnician(technician.getShopId(), ability.getAbilityId(), buserId);
        } else {
            mPresenter.getRecommendTechnician(technician.getShopId(), "", "");
        }
        // Returns the page to the top, including when it reloads for a recommended technician.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_layout: //选择地址
                // Both the address picker and the time picker need a login. The address list is
                // opened with extra "sign" = 1, and its answer comes back under requestAddress.
                if (CommonUtil.isLogin(this)) {
                    Intent addressIntent = new Intent(this, AddressLongListActivity.class);
                    addressIntent.putExtra("sign", 1);
                    startActivityForResult(addressIntent, requestAddress);
                } else {
                    dialog.show();
                }
                break;
            case R.id.select_time_layout: //选择时间
                // The picker gets the technician id and the earlier date and time, and it answers
                // under requestTime.
                if (CommonUtil.isLogin(this)) { //是否登录
                    Intent intent = new Intent(this, TimeSelecterActivity.class);
                    intent.putExtra("technicianId",technician.getId());
                    intent.putExtra("confirmDate", confirmDate);
                    intent.putExtra("confirmTime", confirmTime);
                    startActivityForResult(intent, requestTime);
                } else {
                    dialog.show();
                }   //针对该技师选择时间
                break;
            case R.id.ability_layout: //选择技能
                // A null dialog means the technician details have not loaded yet, so a toast asks
                // the user to choose a technician instead.
                if (abilityDialog != null) {
                    abilityDialog.show();
                } else {
                    ToastUtils.showShortToastCenter("请选择技师");
                }
                break;
            case R.id.technician_layout:  //技师信息
                Intent technicianIntent = new Intent(ReservationActivity.this, TechnicianDetalisActivity.class);
                technicianIntent.putExtra("TechnicianId", technician.getId());
                startActivity(technicianIntent);
                break;
            case R.id.reservation_btn:  //预约
                // Only certified users get a price. The presenter receives the current ability,
                // the address id (possibly "0"), the time (possibly null) and the shop id, and a
                // success reaches getOrderDetailsSucceed.
                if (CommonUtil.isProve(this)) {
                    mPresenter.getOrderDetails(ability, selectAddressId, selectTime, technician.getShopId());
                } else {
                    proveDialog.show();
                }
                break;
            case R.id.technician_data://技师资料
                Intent data = new Intent(this, TechnicianDetalisActivity.class);
                data.putExtra("TechnicianId", technician.getId());
                startActivity(data);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Constant.ACTIVITY_RESULT_SUCCEED) { //只处理 resultCode 为 1001 的返回
            return;
        }
        // These literal cases 1, 2 and 3 must stay equal to requestTime, requestAddress and
        // requestConfirmation.
        switch (requestCode) {
            case 1: //返回选择的时间
                // The date and time are saved first, so that reopening the picker shows this
                // choice.
                confirmDate = data.getStringExtra("date");
                confirmTime = data.getStringExtra("time");
                String[] timeSplit = confirmTime.split(":");
                String finalTime = confirmTime;
                // Hours 1 through 8 get 12 added, and the minutes text is kept unchanged. For
                // example, "3:30" becomes "15:30", while "0:30", "9:00" and "14:00" pass through
                // unchanged.
                if (Integer.valueOf(timeSplit[0]) > 0 && Integer.valueOf(timeSplit[0]) < 9) {
                    finalTime = (Integer.valueOf(timeSplit[0]) + 12) + ":" + timeSplit[1];
                }
                // The label shows the date and the adjusted time with a " : " prefix. selectTime
                // joins the same two values with a single space; for example, a date D and "3:30"
                // give "D 15:30".
                appointmentTime.setText(" : " + confirmDate + "   " + finalTime);
                selectTime = confirmDate + " " + finalTime; //发送给服务器用
                break;
            case 2: //返回地址ID
                // The address text is shown and also stored, because the order summary later needs
                // it along with the id and the phone number.
                myAddress.setText(data.getStringExtra("address"));
                selectAddressId = data.getStringExtra("addressId");
                phonenum = data.getStringExtra("phonenum");
                selectAddress = data.getStringExtra("address");
                break;
            case 3: //确认订单后预约
                // The confirmation screen returned success, so the reservation is placed with the
                // same ability, address, time and shop that were priced.
                mPresenter.reserve(ability, selectAddressId, selectTime, technician.getShopId());
                break;
        }
    }

    @Override
    public void gainTechnicianSucceed(TechnicianInfoResult.TechnicianInfo technician) {
        this.technician = technician;
        setTechnicianInfo();
        if (!TextUtils.isEmpty(defaultAbilityId)) {
            // There is no break, so if several abilities share defaultAbilityId the last one wins.
            // If none matches, no ability stays chosen. A match replaces the object passed in the
            // intent with the one from the freshly loaded list.
            ability = null;
            for (int i = 0; i < this.technician.getAbility().size(); i++) {
                if (this.technician.getAbility().get(i).getAbilityId().equals(defaultAbilityId)) {
                    ability = this.technician.getAbility().get(i);
                }
            }
        }

        // Refreshes the ability row for whatever the loop left chosen. When defaultAbilityId is
        // empty, the existing ability is shown unchanged.
        setAbilityInfo();
    }

    @Override
    public void gainRecommendSucceed(List<RecommendResult> data) {
        if (data.size() == 0) {
            recommendTechnicianLayout.setVisibility(View.GONE);
        } else {
            recommendTechnicianLayout.setVisibility(View.VISIBLE);
            RecommendAdapter recommendAdapter = new RecommendAdapter(R.layout.recommend_item, data, this);
            recommendTechnicianRv.setAdapter(recommendAdapter);
            recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // Switches the page to the tapped technician by changing the current object's
                    // id, the preselected ability and buserId, then reloading everything. Until
                    // the reload answers, fields such as the name and shop id still belong to the
                    // previous technician.
                    technician.setId(data.get(position).getUserId());
                    defaultAbilityId = data.get(position).getClassifyId();
                    buserId=data.get(position).getUserId();
                    initData();
                }
            });
        }
    }

    @Override
    public void getOrderDetailsSucceed(OrderPrice result) {
        Intent intent = new Intent(this, DialogActivity.class);
        OrderAllBean.ListBean order = new OrderAllBean.ListBean();
        order.setShopPhoto(storeInfo.getShopPhoto());
        order.setShopName(storeInfo.getShopName());
        order.setAbilityName(ability.getContent());
        order.setTechnicianName(technician.getUserName());
        // No order exists yet, so the seat stop date and the order number are left as empty
        // strings.
        order.setSeatStopDate("");
        order.setOrderaddress(selectAddress);
        order.setShopAddress(storeInfo.getAddress());
        order.setOrdernumber("");
        // selectTime is converted into milliseconds here, so its "date time" format must suit
        // TimeUtils.dateStrToMillis.
        order.setOrdertime(TimeUtils.dateStrToMillis(selectTime));
        order.setOrderPhone(phonenum);
        order.setAbilityPrice(result.getOriginalPrice());
        order.setMoney(result.getPrice());
        order.setVisitSubsidy(result.getSubsidy());
        order.setActivity(storeInfo.getActivity0());
        order.setAllowance(result.getDiscounted());
        // "0" marks an in-shop order and "1" a home-visit order, following the same mode flag that
        // hides the address row.
        order.setOrderType(Variable.getInstance().isGoShop() ? "0" : "1");
        intent.putExtra("orderData", order);
        startActivityForResult(intent, requestConfirmation);
    }

    @Override
    public void reserveSucceed() {
        ToastUtils.showShortToastCenter("预约成功");
        Variable.getInstance().setPosition(1);
        startActivity(new Intent(this, HomePageActivity.class));
    }

    @Override
    public void getCommentSuccess(List<CommentBean> data) {
        if (data.size() == 0) {
            commentRv.setVisibility(View.GONE);
        } else {
            commentRv.setVisibility(View.VISIBLE);
            CommentAdapter commentAdapter = new CommentAdapter(R.layout.item_comment, data, this);
            commentRv.setAdapter(commentAdapter);
            commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
        }
    }

    /**
     * @功能描述 : 设置技师信息
     */
    private void setTechnicianInfo() {

        // Fills the header from the current technician and rebuilds the banner and the ability
        // dialog, so it must run after each technician load.
        PicassoHelper.loadHeadImage(this, technician.getPhoto(), technicianImg, technician.getSex());
        technicianName.setText(technician.getUserName());
        technicianPosition.setText(technician.getNickName());
        if (!TextUtils.isEmpty(technician.getPursueDate())) { //从业时间
            // Years of service are the difference between the first four characters of the pursue
            // date and of the current date, each read as a year. A start three years back shows 3,
            // and the same year or a later one is raised to 1, as is a missing date.
            String startYearText = technician.getPursueDate().substring(0, 4);
            String currentYearText = DateUtils.getStringDate().substring(0, 4);
            int startYear = Integer.parseInt(startYearText);
            int currentYear = Integer.parseInt(currentYearText);
            int years = currentYear - startYear;
            if (years < 1) {
                years = 1;
            }
            technicianExperience.setText("从业" + years + "年");
        } else {
            technicianExperience.setText("从业" + 1 + "年");
        }
        technicianEstimate.setText(technician.getComment());
        technicianEstimateNumber.setText(technician.getCommentSize() + "好评");
        // The banner is shown only when the technician has portfolio images; otherwise it is
        // hidden.
        if (technician.getOpus().size() > 0) {
            banner.setVisibility(View.VISIBLE);
            banner.setPages(technician.getOpus(), new MZHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });
        } else {
            banner.setVisibility(View.GONE);
        }

        if (technician.isLeisure()) { //是否空闲
            leisure.setVisibility(View.VISIBLE);
            noLeisure.setVisibility(View.GONE);
        } else {
            leisure.setVisibility(View.GONE);
            noLeisure.setVisibility(View.VISIBLE);
        }

        //技师标签
        if (!TextUtils.isEmpty(technician.getAppuserLabel())) {
            // The comma-separated label string is split, and only the first two labels get a view.
            // Any further labels are not shown.
            List<String> partitionString = StringUtils.partition(technician.getAppuserLabel(), ",");
            if (partitionString.size() > 0) {
                technicianLabelOne.setVisibility(View.VISIBLE);
                technicianLabelOne.setText(partitionString.get(0));
            } else {
                technicianLabelOne.setVisibility(View.GONE);
            }
            if (partitionString.size() > 1) {
                technicianLabelTwo.setVisibility(View.VISIBLE);
                technicianLabelTwo.setText(partitionString.get(1));
            } else {
                technicianLabelTwo.setVisibility(View.GONE);
            }
        } else {
            technicianLabelOne.setVisibility(View.GONE);
            technicianLabelTwo.setVisibility(View.GONE);
        }

        /**
         * 技能价格和名称的文本列表
         */
        List<String> list = new ArrayList<>();
        for (int i = 0; i < technician.getAbility().size(); i++) {
            list.add("¥ " + technician.getAbility().get(i).getPrice() + "    " + technician.getAbility().get(i).getContent());
        }

        // The dialog is rebuilt on every technician load, so it always lists the abilities of the
        // technician currently shown.
        abilityDialog = new Dialog(this, R.style.MyDialog);
        View viewAbility = LayoutInflater.from(this).inflate(R.layout.ability_dialog, null);
        RecyclerView abilityRv = viewAbility.findViewById(R.id.ability_rv);
        LinearLayoutManager recommendLayoutManagerAbility = new LinearLayoutManager(this);
        recommendLayoutManagerAbility.setOrientation(LinearLayoutManager.VERTICAL);
        abilityRv.setLayoutManager(recommendLayoutManagerAbility);
        abilityRv.setFocusable(false);
        abilityRv.setFocusableInTouchMode(false);

        AbilityAdapter adapter = new AbilityAdapter(R.layout.ability_item, technician.getAbility());
        abilityRv.setAdapter(adapter);
        // Picking an ability stores it, reloads recommendations for that ability and the current
        // buserId, closes the dialog and then redraws the ability row.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                hintAddAbility.setVisibility(View.GONE);
                abilityPrice.setVisibility(View.VISIBLE);
                abilityName.setVisibility(View.VISIBLE);
                abilityPrice.setText("¥ " + technician.getAbility().get(position).getPrice());
                abilityName.setText(technician.getAbility().get(position).getContent());
                ability = technician.getAbility().get(position);
                mPresenter.getRecommendTechnician(technician.getShopId(), ability.getAbilityId(), buserId);    //【用技能信息加载推荐技师】
                abilityDialog.dismiss();
                setAbilityInfo();
            }
        });
        abilityDialog.setContentView(viewAbility);     //将布局设置给Dialog
        Window dialogWindow = abilityDialog.getWindow();    //获取Dialog所在的窗体
        // The dialog slides in from the bottom at the full display width, with its vertical offset
        // set to 0.
        dialogWindow.setGravity(Gravity.BOTTOM);        //设置Dialog从窗体底部弹出
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);   //设置弹出动画
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();   //获得窗体的属性
        lp.width = d.getWidth();    //窗口的宽度
        lp.y = 0;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Creates one banner page per portfolio image. createView stores the ImageView that onBind
     * later fills, so onBind depends on createView having run on the same holder.
     */
    public class BannerViewHolder implements MZViewHolder<TechnicianDetaliBean.Imgs> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_two, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        /**
         * The image address is the photo's relative path appended to a fixed base path.
         */
        @Override
        public void onBind(Context context, int position, TechnicianDetaliBean.Imgs data) {
            // 数据绑定
            PicassoHelper.loadTechnicianImage(context, "https://www.images.example/upload/images/photoList/" + data.getPhotoUrl(), mImageView);
        }
    }


    /**
     * 半角转全角：
     *
     * @param input String.
     * @return 全角字符串.
     */
    public String transport(String input) {
        // Every printable character from 33 to 126 is moved into the full-width block by adding
        // 65248. For example, 'A' (65) becomes 65313 'Ａ' and '1' (49) becomes 65297 '１'. The space
        // is checked first because it maps to the ideographic space 12288 instead. Control
        // characters and characters from 127 up are returned unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = 12288;
            } else if (c[i] > ' ' && c[i] < 127) {
                c[i] += 65248;
            }
        }
        // The conversion works on the array copy from toCharArray, so the input string itself is
        // left unchanged.
        return new String(c);
    }
}
