/*
 * Logs a debug line, builds a TestPresenter with the activity passed for both arguments, and calls
 * getInfo once. Both view callbacks are empty, so success and failure leave the screen unchanged.
 */
package com.cyvefen.miyareservation.homepage.view;

import android.os.Bundle;
import android.util.Log;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.homepage.connector.TestConnector;
import com.cyvefen.miyareservation.homepage.presenter.TestPresenter;

public class TextActivity extends BaseActivity implements TestConnector.View {

    private TestConnector.Presenter myPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text);

        Log.d("onSuccessful", "onSuccessful: text");

        myPresenter = new TestPresenter(this,this);
        myPresenter.getInfo();
    }

    @Override
    public void getInfoSucceed() {

    }

    @Override
    public void Faild() {

    }
}
