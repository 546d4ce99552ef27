/*
 * Shows one technician's profile. initView reads the technician id from the launching Intent and
 * finds every view, then initData creates the presenter and asks it for the details. The presenter
 * answers through getDetalisSuccess, which fills the header images, name, title, years of service,
 * labels, remarks and the works list. initView must run before initData, because the request uses
 * the id read there and the callback writes into the views it finds.
 */
package com.cyvefen.miyareservation.reservation.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.reservation.connector.TechnicianDetalisConnector;
import com.cyvefen.miyareservation.reservation.model.DetalisAdapter;
import com.cyvefen.miyareservation.reservation.presenter.TechnicianDetalisPresenter;
import com.cyvefen.miyareservation.utils.DateUtils;
import com.cyvefen.miyareservation.utils.GlideHelper;
import com.cyvefen.miyareservation.utils.StringUtils;

import java.util.List;

/**
 * 技师详情页
 */
public class TechnicianDetalisActivity extends BaseActivity implements View.OnClickListener, TechnicianDetalisConnector.View {


    private TechnicianDetalisConnector.Presenter presenter;

    /**
     * Read from the "TechnicianId" Intent extra in initView and passed unchanged to the presenter;
     * it is null if the extra is absent.
     */
    private String TechnicianId;

    /**
     * Created on the first successful load; a later success only notifies it and does not replace
     * it.
     */
    private DetalisAdapter mAdapter;

    //标题栏中控件
    private ImageView idTitlebarImg;
    private TextView idTitlebarTitle;
    private TextView idTitlebarMune;
    //返回 计算阿尔法值得控件
    private RelativeLayout detalis_back;
    //LinearLayout  控制标签是否全部隐藏
    private LinearLayout lable_layout;

    private ImageView detalisBackImg;//背景
    private ImageView detalisHeadImg;//头像
    private TextView detalisName; //名字
    private TextView detalisPosition;//职位
    private TextView detalisYears;//服务年限
    private TextView detalisNumbers;//服务人数

    private TextView detalisLableOne;//标签1
    private TextView detalisLableTwo;//标签2

    private TextView detalisTextContext;//评价详情

    private RecyclerView detalis_works_list;//作品recyclerview

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technication_datelis);
        // Order matters: initView sets TechnicianId and the view fields before initData starts the
        // request whose callback uses them.
        initView();
        initData();
    }

    private void initData() {
        presenter = new TechnicianDetalisPresenter(this);
        presenter.getDetalis(TechnicianId);
    }

    private void initView() {
        TechnicianId = getIntent().getStringExtra("TechnicianId");

        detalis_back = (RelativeLayout) findViewById(R.id.detalis_back);
        lable_layout = (LinearLayout) findViewById(R.id.lable_layout);
        idTitlebarImg = (ImageView) findViewById(R.id.id_titlebar_img);
        idTitlebarTitle =(TextView) findViewById(R.id.id_titlebar_title);
        idTitlebarMune = (TextView) findViewById(R.id.id_titlebar_mune);

        detalisBackImg = (ImageView) findViewById(R.id.detalis_back_img);
        // Sets the back layout's background drawable alpha to 100 out of 255, so it is drawn
        // partly transparent.
        detalis_back.getBackground().setAlpha(100);

        detalisHeadImg = (ImageView) findViewById(R.id.detalis_head_img);
        detalisName = (TextView) findViewById(R.id.detalis_name);
        detalisPosition = (TextView) findViewById(R.id.detalis_position);
        detalisYears = (TextView) findViewById(R.id.detalis_years);
        detalisNumbers = (TextView) findViewById(R.id.detalis_numbers);
        detalisLableOne = (TextView) findViewById(R.id.detalis_lable_one);
        detalisLableTwo = (TextView) findViewById(R.id.detalis_lable_two);
        detalisTextContext = (TextView) findViewById(R.id.detalis_text_context);

        detalis_works_list = (RecyclerView) findViewById(R.id.detalis_works_list);

        idTitlebarImg.setOnClickListener(this);

        idTitlebarImg.setVisibility(View.VISIBLE);
        idTitlebarTitle.setVisibility(View.VISIBLE);
        idTitlebarMune.setVisibility(View.VISIBLE);

        idTitlebarTitle.setText("技师详情");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the title-bar back icon is registered with this listener, so this single case
            // closes the screen.
            case R.id.id_titlebar_img : finish(); break;
        }
    }

    @Override
    public void getDetalisSuccess(TechnicianBean result) {

        // The same photo URL feeds both the large background image and the avatar, through two
        // different GlideHelper loaders.
        GlideHelper.loadMBL(this, detalisBackImg, result.getPhoto());
        GlideHelper.loadAvatar(this,detalisHeadImg,result.getPhoto());
        //技师名字
        detalisName.setText(result.getUserName());
        //技师职称
        detalisPosition.setText(result.getNickName());
        //服务年限
        if(TextUtils.isEmpty(result.getPursueDate())){
            // With no start date the screen shows the minimum of one year.
            detalisYears.setText("  从业1年");
        }else {
            // The first four characters of the start date and of DateUtils' current date string
            // are parsed as years, so both must begin with a four-digit year. Example: start
            // "2019-05-01" in 2024 gives 2024 - 2019 = 5 years.
            String startYearText = result.getPursueDate().substring(0,4);
            String currentYearText = DateUtils.getStringDate().substring(0,4);
            int startYear = Integer.parseInt(startYearText);
            int currentYear = Integer.parseInt(currentYearText);
            int years =  currentYear-startYear;
            // A start in the current year gives 0 and a later year gives a negative value; both
            // are raised to 1.
            if (years < 1){
                years = 1;
            }
            detalisYears.setText("  从业" + years + "年");
        }
        //服务人数
        detalisNumbers.setText(result.getComment());
        //标签是否隐藏
        if(!TextUtils.isEmpty(result.getAppuserLabel())){
            lable_layout.setVisibility(View.VISIBLE);
                    // Labels are comma separated, and only the first two fill the two label views.
                    // Example: "a,b,c" shows "a" and "b"; "a" alone leaves the second view as it
                    // was.
                    List<String> lables = StringUtils.partition(result.getAppuserLabel(),",");
                    if (lables.size() > 0){
                        detalisLableOne.setText("" +lables.get(0));
                        if (lables.size() > 1){
                            detalisLableTwo.setText("" +lables.get(1));
                        }
                    }

        }else {
            // An empty label string hides the whole label row instead of showing blank labels.
            lable_layout.setVisibility(View.GONE);
        }
        //技师评价
        detalisTextContext.setText("　　"+result.getRemarks());
        //   取得技师作品
        if (mAdapter == null){
            // The works list is shown vertically, using the opus list from this first result.
            mAdapter = new DetalisAdapter(R.layout.item_detalis_img, result.getOpus(), this);
            detalis_works_list.setLayoutManager(new LinearLayoutManager(this));
            detalis_works_list.setAdapter(mAdapter);
        }else {
            // On a repeated success the adapter is only notified and keeps the list it was built
            // with.
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void getDetalisError() {
    }


}
