/*
 * Binds customer comments. Each row gets a star mark and score, an avatar, user and order names, a
 * formatted creation time, the text, and an optional shop reply. Each row also gets a fresh
 * three-column grid of its attached images, built from up to three image fields and shown through
 * a new CommentImgAdapter per bind.
 */
package com.cyvefen.miyareservation.reservation.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.utils.CommentStar;
import com.cyvefen.miyareservation.utils.DateUtils;
import com.cyvefen.miyareservation.utils.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {


    /**
     * Overwritten on every bind, so it only ever refers to the most recently bound row's image
     * adapter and list.
     */
    private CommentImgAdapter commentImgAdapter;
    private List<String> imgList;
    private Context context;

    public CommentAdapter(int layoutResId, @Nullable List<CommentBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        CommentStar star = helper.getView(R.id.star);
        TextView reply = helper.getView(R.id.comment_reply);
        RecyclerView recyclerView = helper.getView(R.id.comment_img_list);
        // The average star must be a parseable number, or Float.parseFloat throws while binding.
        star.setStarMark(Float.parseFloat(item.getAverageStar()));
        // 加载用户头像
        ImageView head = helper.getView(R.id.comment_head);
        GlideHelper.loadAvatar(context,head,item.getUserPhoto());
        helper.setText(R.id.comment_user_name, item.getUserName());//user_name
        helper.setText(R.id.comment_name, item.getOrderName());
        helper.setText(R.id.comment_time, DateUtils.times(DateUtils.StringToTimestamp(item.getCreateDate()) + ""));
        helper.setText(R.id.comment_context, item.getComment());
        helper.setText(R.id.comment_score, item.getAverageStar());
        // 加载评论中的图片
        imgList = new ArrayList<>();

        // Only non-empty image fields are kept, in order. For example, if image 1 is empty and
        // images 2 and 3 are set, the grid shows two cells.
        if (!TextUtils.isEmpty(item.getCommentImg1())) {
            imgList.add(item.getCommentImg1());
        }
        if (!TextUtils.isEmpty(item.getCommentImg2())) {
            imgList.add(item.getCommentImg2());
        }
        if (!TextUtils.isEmpty(item.getCommentImg3())) {
            imgList.add(item.getCommentImg3());
        }
        // 加载商家回复
        if (!TextUtils.isEmpty(item.getRemarks())) {
            helper.setVisible(R.id.comment_reply, true);
            reply.setText(item.getRemarks());
        } else {
            helper.setVisible(R.id.comment_reply, false);
        }


        // A new adapter and layout manager are attached to the nested list each time the row
        // binds, replacing whatever a recycled row held.
        commentImgAdapter = new CommentImgAdapter(R.layout.comment_image_list_item, imgList, context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(commentImgAdapter);

    }

}
