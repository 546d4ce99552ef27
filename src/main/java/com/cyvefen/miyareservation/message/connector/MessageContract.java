/*
 * One presenter call asks for messages; the view receives the resulting list only on success.
 */
package com.cyvefen.miyareservation.message.connector;

import com.cyvefen.miyareservation.message.model.MessageBean;

import java.util.List;

public interface MessageContract {
    interface Presenter {
        void getMessage();

    }

    interface View {
        void getMessageSuccess(List<MessageBean> data);
    }
}
