package com.cyvefen.miyareservation.networkutils;

import com.cyvefen.miyareservation.BaseActivity;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A CallbackPreprocessor that shows the screen's loading dialog while the call runs. The dialog
 * is closed before either callback runs, also when a subclass overrides onFailure without super
 * (RetrofitUtil's calls close it through loadingEnded).
 */
public abstract class CallbackLoadingPreprocessor<T> extends CallbackPreprocessor<T> {

    private final BaseActivity activity;

    public CallbackLoadingPreprocessor(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        activity.showLoadingDailog();
    }

    void loadingEnded() {
        activity.dismissLoadingDailog();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        loadingEnded();
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        loadingEnded();
        super.onFailure(call, t);
    }
}
