/*
 * Accepts WX identity and profile fields for sendByWX but sends nothing and calls no view method.
 */
package com.cyvefen.miyareservation.login.presenter;

import com.cyvefen.miyareservation.login.connector.WXContract;

public class WXPresenter implements WXContract.Presenter {

    @Override
    public void sendByWX(String openId, String unionId, String nickName, String headImg, String gender, String city, String province) {

    }
}
