/*
 * Lets the user type a search or pick a past one, then passes the text to SeachActivity and closes
 * itself. Records from SqlUtils are rebuilt as tags in a FlowLayout on each onResume. Pressing the
 * keyboard's search action saves the typed text unless it is already stored, then jumps to the
 * results. Tapping a tag jumps with that tag's text without saving it again.
 */
package com.cyvefen.miyareservation.homepage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.homepage.model.FlowLayout;
import com.cyvefen.miyareservation.homepage.model.HistoryAdapter;
import com.cyvefen.miyareservation.model.SqlUtils;

/**
 * 搜索历史界面
 * 可通过点击标签快速跳转到搜索结果界面
 *
 * */

public class SearchHistoryActivity extends BaseActivity implements View.OnClickListener{
    private EditText searchContent;
    private TextView cancle_btn;
    private LayoutInflater mInflater;
    private FlowLayout mFlowLayout;
    private HistoryAdapter historyAdapter;
    private SqlUtils sqlUtils=new SqlUtils();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs in onResume so the tags show records saved or cleared on other screens when the
        // user comes back.
        initData();
    }

    private void initView() {
        searchContent=findViewById(R.id.search_content);
        cancle_btn=findViewById(R.id.cancle_btn);

        mInflater = LayoutInflater.from(this);
        mFlowLayout = (FlowLayout) findViewById(R.id.flowlayout);

        cancle_btn.setOnClickListener(this);

        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled and consumed by returning true; other
                // actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    saveHistory();

                    // Empty text is not filtered here, so it is saved and searched as well.
                    JumpSearch(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    private void initData(){
        getHistory();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancle_btn:
                finish();
                break;
        }
    }

    private void getHistory(){
        // Old tags are removed first so that each resume does not add the records twice.
        mFlowLayout.removeAllViews();
        for(int i = 0; i< sqlUtils.getSearchRecord().size(); i++){
            // Inflated with attachToRoot false, so the FlowLayout supplies the layout params while
            // addView below does the attaching.
            TextView textView = (TextView)mInflater.inflate(R.layout.search_label_tv,mFlowLayout, false);
            textView.setText(sqlUtils.getSearchRecord().get(i).getContent());
            // The tag text is copied into a final local so that each click listener keeps its own
            // query.
            final String content=textView.getText().toString();
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   JumpSearch(content);
                }
            });
            mFlowLayout.addView(textView);
        }
    }

    private void saveHistory(){
        if (isSave()){
            sqlUtils.saveSearchRecord(searchContent.getText().toString());
        }
    }

    /**
     * Exact, case-sensitive match on the raw box text, as in the results screen.
     */
    private boolean isSave(){
        for(int i=0;i<sqlUtils.getSearchRecord().size();i++){
            if (searchContent.getText().toString().equals(sqlUtils.getSearchRecord().get(i).getContent())){
                return false;
            }
        }
        return true;
    }

    private void JumpSearch(String searchText){
        Intent intent = new Intent();
        intent.putExtra("searchText",searchText);
        intent.setClass(this, SeachActivity.class);
        startActivity(intent);
        // Finishing means Back from the results skips this screen.
        finish();
    }

}
