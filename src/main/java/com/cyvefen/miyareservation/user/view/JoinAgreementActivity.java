/*
 * Displays one of four agreement pages bundled in the app's assets in a WebView, chosen by the int
 * extra "mUrlType" and matched against Constant's type values, which also set the title. A
 * progress bar tracks loading and is hidden when it reaches 100. Links and redirects stay inside
 * the same WebView, and the back key walks that WebView's history before closing the screen.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Constant;

public class JoinAgreementActivity extends BaseActivity {
    private WebView mWebView;
    private int mUrlType;
    private ImageView idTitlebarImg;
    private TextView idTitlebarTitle, idTitlebarMune;
    private ImageView idTitlebarStar;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_join);
        initView();
    }


    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // 0 is used when the extra is absent; a value that matches no case loads nothing and
            // leaves the title unset.
            mUrlType = intent.getIntExtra("mUrlType", 0);
        }
        progressBar= findViewById(R.id.progressBar);
        // 设置ProgressBar的最大值
        progressBar.setMax(100);
        //toolbar
        idTitlebarImg = findViewById(R.id.id_titlebar_img);
        idTitlebarTitle = findViewById(R.id.id_titlebar_title);
        idTitlebarMune = findViewById(R.id.id_titlebar_mune);
        idTitlebarStar = findViewById(R.id.id_titlebar_star);
        idTitlebarImg.setVisibility(View.VISIBLE);
        idTitlebarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = findViewById(R.id.mWebView);
        // 设置网页在webView中显示
        WebSettings webSettings = mWebView.getSettings();
        //支持缩放
        webSettings.setBuiltInZoomControls(true);
        // 设置支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // The field initializer has already run by now, so webChromeClient is not null; its
        // callback uses progressBar, which is assigned above before any page loads.
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(new WebViewClient());
        // 根据类型加载对应的协议页面
        switch (mUrlType) {
            case Constant.JOIN_TYPE:
                idTitlebarTitle.setText("米亚预约平台用户入驻协议");
                mWebView.loadUrl("file:///android_asset/web/index.html");
                break;
            case Constant.SERVICE_TYPE:
                idTitlebarTitle.setText("米亚预约平台用户服务协议");
                mWebView.loadUrl("file:///android_asset/web/service.html");
                break;
            case Constant.PRIVACYTYPE:
                idTitlebarTitle.setText("米亚预约隐私权条款");
                mWebView.loadUrl("file:///android_asset/web/privacy.html");
                break;
            case Constant.ALL:
                idTitlebarTitle.setText("协议及声明");
                mWebView.loadUrl("file:///android_asset/web/agreement_all.html");
                break;
            default:
                break;
        }
        // Replaces the plain WebViewClient set earlier; every requested URL is loaded in this same
        // view and true is returned, so navigation is kept in the app rather than handed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
                // 则此方法返回true , 否则返回false
                view.loadUrl(url);
                return true;
            }
        });
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100, matching setMax(100).
            progressBar.setProgress(newProgress);
            // 隐藏ProgressBar
            if (newProgress == 100) {
                // Nothing in this class makes the bar visible again, so later page loads show no
                // progress.
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 根据用户返回按钮，使得webView返回上一页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Going back in page history consumes the key; with no history, finish() closes the
            // screen and the event still reaches super.onKeyDown.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
            finish();
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
