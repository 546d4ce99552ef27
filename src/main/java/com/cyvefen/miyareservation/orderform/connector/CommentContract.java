package com.cyvefen.miyareservation.orderform.connector;

import com.cyvefen.miyareservation.orderform.model.OrderLableBean;

import java.io.File;
import java.util.List;

public interface CommentContract {

    /***
     * 订单评论lable标签、评论的图片、评论
     */
    interface presenter{
        void getLables();
        /**
         * Each file becomes its own form part under one field name, and the chosen labels one more
         * part; the other values are sent as given.
         */
        void postComment( List<File> photoList, String orderId, String star, String comment, String label);
    }


   interface View{
        void getLableSuccess(List<OrderLableBean> lableBeans);
        void commentSuccess();
    }
}
