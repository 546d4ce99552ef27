/*
 * Lets the user rate an order, using four star bars that default to 5 and show each score as a
 * word, a text box with a 100-character counter, a three-column photo grid that ends in an add
 * tile, and a grid of tags fetched through CommentPresenter. Photos come from PictureSelector
 * after a storage-permission check. onActivityResult appends each one both to Imglist for display
 * and to files for upload. Tapping post joins the star marks and chosen tags into comma strings
 * and passes them, the text and the files to the presenter. The presenter reports back through
 * getLableSuccess and commentSuccess, and the latter broadcasts event 1001 and closes the screen.
 */
package com.cyvefen.miyareservation.orderform.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Constant;
import com.cyvefen.miyareservation.model.RoundImageView;
import com.cyvefen.miyareservation.orderform.adapter.CommentImgAdapter;
import com.cyvefen.miyareservation.orderform.adapter.OrderLableAdapter;
import com.cyvefen.miyareservation.orderform.connector.CommentContract;
import com.cyvefen.miyareservation.orderform.model.ImageInfo;
import com.cyvefen.miyareservation.orderform.model.OrderLableBean;
import com.cyvefen.miyareservation.orderform.presenter.CommentPresenter;
import com.cyvefen.miyareservation.utils.EventMessage;
import com.cyvefen.miyareservation.utils.GlideHelper;
import com.cyvefen.miyareservation.utils.Star;
import com.cyvefen.miyareservation.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the CommentContract.View, so the presenter built in initData calls back into this
 * activity's getLableSuccess and commentSuccess.
 */
public class OrderCommentActivity extends BaseActivity implements CommentContract.View {

    private ImageView idTitlebarImg;
    private RecyclerView comment_image_recycler,comment_lable_recycler;
    private TextView idTitlebarTitle,star_tv_one,star_tv_two,star_tv_three,star_tv_four,idTitlebarMune,id_number_text;
    private Button post_comment;
    private RoundImageView head_img;
    private EditText id_edit;
    private TextView nick_name,project,date;
    private Star star_one,star_two,star_three,star_four;
    private CommentImgAdapter myAdapter;
    /**
     * Values of the currently selected tags in tap order, joined into a comma list when the
     * comment is posted.
     */
    private List<String> mLables = new ArrayList<>();
    /**
     * Cleared and refilled on each post with the marks of bars one to four, in that order.
     */
    private List<Integer> mStars = new ArrayList<>();
    /**
     * Backing list of the photo grid: an ImageInfo holding an Integer resource is the add tile,
     * and one holding a String is a picked file path.
     */
    private List<ImageInfo> Imglist =new ArrayList<>();
    /**
     * Photos still allowed: starts at 3, is passed to maxSelectNum, drops by each picked batch and
     * rises by one on each long-press removal.
     */
    private int count = 3;//图片张数
    /**
     * Number of items in the most recent picker result.
     */
    private int size;
    /**
     * Upload list, appended in pick order in the same step as the photo's Imglist entry.
     */
    private List<File> files = new ArrayList<>();
    private CommentPresenter commentPresenter;
    private OrderLableAdapter orderLableAdapter;
    /**
     * Read from the launching Intent and sent with the comment; it stays null if the extra is
     * absent.
     */
    private String orderId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initView();
        // initView runs first so the label recycler is bound before the presenter can deliver
        // labels to getLableSuccess.
        initData();
    }

    private void initData() {
        commentPresenter = new CommentPresenter(this,this);
        commentPresenter.getLables();
    }

    private void initView() {
        final Intent intent = getIntent();
        idTitlebarImg = findViewById(R.id.id_titlebar_img);
        comment_image_recycler = findViewById(R.id.comment_image_recycler);
        idTitlebarTitle = findViewById(R.id.id_titlebar_title);
        idTitlebarMune = findViewById(R.id.id_titlebar_mune);
        post_comment = findViewById(R.id.post_comment);

        nick_name = findViewById(R.id.nick_name);
        head_img = findViewById(R.id.head_img);
        project = findViewById(R.id.project);
        date = findViewById(R.id.date);
        star_one = findViewById(R.id.star_one);
        star_two = findViewById(R.id.star_two);
        star_three = findViewById(R.id.star_three);
        star_four = findViewById(R.id.star_four);
        star_tv_one = findViewById(R.id.star_tv_one);
        star_tv_two = findViewById(R.id.star_tv_two);
        star_tv_three = findViewById(R.id.star_tv_three);
        star_tv_four = findViewById(R.id.star_tv_four);
        id_edit = findViewById(R.id.id_edit);
        id_number_text = findViewById(R.id.id_number_text);

        idTitlebarImg.setVisibility(View.VISIBLE);
        idTitlebarTitle.setText("评论订单");
        comment_lable_recycler = findViewById(R.id.comment_lable_recycler);


        // The grid starts with only the add tile, and its Integer resource is what marks it as not
        // being a photo.
        Imglist.add(new ImageInfo(R.mipmap.comment_plus));
        initImgsAdapter(Imglist);

        // Fills the header from extras named orderId, commentDate, commentProject, commentName and
        // commentImg.
        if (intent != null){
            orderId = intent.getStringExtra("orderId");
            date.setText(intent.getStringExtra("commentDate"));
            project.setText(intent.getStringExtra("commentProject"));
            nick_name.setText(intent.getStringExtra("commentName"));
            GlideHelper.loadFull(this,head_img,intent.getStringExtra("commentImg"));
        }


        idTitlebarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setStars();
        mEditText();

        post_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拿去到星星
                mStars.clear();
                // The cast drops any fraction, though setStars already limits every bar to whole
                // marks.
                mStars.add((int) star_one.getStarMark());
                mStars.add((int) star_two.getStarMark());
                mStars.add((int) star_three.getStarMark());
                mStars.add((int) star_four.getStarMark());
                String starMarks = null;
                if (mStars.size()>0){
                    // List.toString gives e.g. "[5, 4, 5, 3]", and stripping brackets and spaces
                    // leaves "5,4,5,3"; the size check always passes since four marks were just
                    // added.
                    starMarks = mStars.toString().replaceAll("\\[|\\]","").replaceAll(" ","");
                }

                String lables = null;
                if (mLables.size() > 0){
                    // With no tag chosen, lables stays null instead of becoming an empty string.
                    lables = mLables.toString().replaceAll("\\[|\\]","").replaceAll(" ","");
                }
                // Posting requires at least one picked photo; otherwise only a toast asking for
                // one is shown.
                if (files.size()>0) {
                    commentPresenter.postComment(files,orderId,starMarks,id_edit.getText().toString(),lables);
                }else {
                    ToastUtils.showShortToast("请选择至少一张图片");
                }

            }
        });
    }

    /**
     * Builds the adapter and 3-column grid on the first call and only refreshes on later ones; the
     * click listeners are set on every call and read mImgsList, which here is the Imglist object.
     */
    private void initImgsAdapter(final List<ImageInfo> mImgsList) {
        if (myAdapter == null){
            myAdapter = new CommentImgAdapter(R.layout.comment_image_item,mImgsList,this);
            comment_image_recycler.setLayoutManager(new GridLayoutManager(this,3));
            comment_image_recycler.setAdapter(myAdapter);
        }else {
            myAdapter.notifyDataSetChanged();
        }

        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a tap on the add tile (a non-String item) while the list has fewer than 4
                // entries reaches the permission check and picker, so taps on photo tiles do
                // nothing.
                if (!(mImgsList.get(position).getImagePathOrResId() instanceof String))
                    if (mImgsList.size()<4)
                requestPermission();
            }
        });

        myAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                // A long press on a photo removes it from the grid and from files and gives one
                // pick back to count; a long press on the add tile removes nothing.
                if (mImgsList.size() > 0) {
                    if (mImgsList.get(position).getImagePathOrResId() instanceof String) {
                        myAdapter.remove(position);
                        files.remove(position);
                        count++;
                    }
                    // When two entries remain and the last is a photo, the grid has no add tile,
                    // so one is appended at the end.
                    if (mImgsList.size() == 2) {
                        if (mImgsList.get(1).getImagePathOrResId() instanceof String) {
                            Imglist.add(new ImageInfo(R.mipmap.comment_plus));
                            myAdapter.notifyItemInserted(Imglist.size() - 1);
                        }
                    }
                }

                // Returning true consumes the long press, so the regular item click does not also
                // fire.
                return true;
            }
        });
    }




    /**
     * Limits every bar to whole marks, starts each at 5, and ties each bar's change events to its
     * own label through setScore.
     */
    private void setStars() {
        star_one.setIntegerMark(true);
        star_two.setIntegerMark(true);

        star_three.setIntegerMark(true);
        star_four.setIntegerMark(true);

        star_one.setStarMark(5);
        star_two.setStarMark(5);
        star_three.setStarMark(5);
        star_four.setStarMark(5);

        star_one.setOnStarChangeListener(new Star.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                setScore(star_tv_one,mark);
            }
        });
        star_two.setOnStarChangeListener(new Star.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                setScore(star_tv_two,mark);
            }
        });
        star_three.setOnStarChangeListener(new Star.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                setScore(star_tv_three,mark);
            }
        });
        star_four.setOnStarChangeListener(new Star.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                setScore(star_tv_four,mark);
            }
        });
    }

    /**
     * Maps whole marks 1 to 5 to a word ranging from very poor to very good; any other value, such
     * as 0, leaves the text as it was.
     */
    private void setScore(TextView mTextView,float mark){
        if (mark == 2){
            mTextView.setText("较差");
        }else if (mark == 3){
            mTextView.setText("一般");
        }else if (mark == 4){
            mTextView.setText("很好");
        }else if (mark == 5){
            mTextView.setText("非常好");
        }else if (mark == 1){
            mTextView.setText("很差");
        }
    }

    private void mEditText() {
        id_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows e.g. "37/100". At exactly 100 characters the counter turns red and a toast
                // warns, and any other length sets it back to gray.
                int length = s.length();
                id_number_text.setText(length+"/100");
                if (length == 100){
                    id_number_text.setTextColor(Color.RED);
                    ToastUtils.showShortToast("最多输入100字!");
                }else {
                    id_number_text.setTextColor(Color.GRAY);
                }
            }
        });

    }


    private void requestPermission() {
        // With read access already granted, the picker opens at once.
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)){
            Log.d("OrderComment","有读取文件权限");
            select();
        }else{
            Log.d("OrderComment","没有有读取文件权限");
            // Asks for the permission under Constant.READ_EXTERNAL_CODE; this branch does not open
            // the picker.
            requestPermission(Constant.READ_EXTERNAL_CODE,Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Opens the gallery for images only, allowing 1 to count picks with compression on and
     * cropping off; the result returns under request code 188.
     */
    private void select() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)//主题样式设置
                .maxSelectNum(count)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .previewImage(true)// 是否可预览图片
                .cropCompressQuality(20)// 裁剪压缩质量
                .forResult(188);//结果回调onActivityResult code

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 188 are handled, and a null Intent changes nothing.
        if (requestCode == 188){
            if (data != null) {
                List<LocalMedia> mLocalMediaList = PictureSelector.obtainMultipleResult(data);
                size = mLocalMediaList.size();
                // E.g. with count 3 and two photos picked, count becomes 1, so the next picker
                // allows just one more.
                count -= size;

                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        // Each path goes into both the grid list and the upload list, so the two
                        // grow together.
                        Imglist.add(new ImageInfo(mLocalMediaList.get(i).getPath()));
                        files.add(new File(mLocalMediaList.get(i).getPath()));
                    }

                    // Takes the Integer add tile out from in front of the new photos so that it
                    // can be re-added at the end.
                    for (int i = 0; i < Imglist.size(); i++) {
                        if (Imglist.get(i).getImagePathOrResId() instanceof Integer) {
                            Imglist.remove(i);
                        }
                    }

                    // The add tile comes back only while fewer than three entries are shown; e.g.
                    // after three picks the grid is full and shows no tile.
                    if (Imglist.size() < 3) {
                        Imglist.add(new ImageInfo(R.mipmap.comment_plus));
                    }

                    // The adapter shares the Imglist object, so a full refresh shows the removals
                    // and additions made above.
                    myAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void getLableSuccess(final List<OrderLableBean> list) {
        // Builds the 3-column tag grid from the presenter's list on the first result; later calls
        // only refresh the existing adapter.
        if (orderLableAdapter == null){
            orderLableAdapter = new OrderLableAdapter(R.layout.order_item_lable,list);
            comment_lable_recycler.setLayoutManager(new GridLayoutManager(this,3));
            comment_lable_recycler.setAdapter(orderLableAdapter);
        }else {
            orderLableAdapter.notifyDataSetChanged();
        }
        // A child click on a tag's box toggles it: the bean's select flag decides between removing
        // its value from mLables with the off style, or adding it with white text on the selected
        // background.
        comment_lable_recycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                super.onItemChildClick(adapter, view, position);
                final TextView mTextView = view.findViewById(R.id.lable_item_box);
                if (view.getId() == R.id.lable_item_box){
                    if (list.get(position).isSelect()){
                        // Removes entries of mLables that equal this tag's value.
                        for (int i = 0; i < mLables.size(); i++) {
                            if (mLables.get(i).equals(list.get(position).getValue())){
                                mLables.remove(mLables.get(i));
                            }
                        }
                        list.get(position).setSelect(false);
                        mTextView.setBackgroundResource(R.drawable.label_off);
                        mTextView.setTextColor(getResources().getColor(R.color._9));
                    }else {
                        mLables.add(list.get(position).getValue());
                        mTextView.setTextColor(getResources().getColor(R.color.white));
                        mTextView.setBackgroundResource(R.drawable.label_no);
                        list.get(position).setSelect(true);
                    }

                }
            }

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

    }

    @Override
    public void commentSuccess() {
        // Posts event 1001 on the default EventBus before closing, so any subscriber can react to
        // the new comment.
        EventBus.getDefault().post(new EventMessage<>(1001,"EventData"));
        ToastUtils.showShortToast("评论成功");
        finish();
    }
}
