/*
 * Shows the user's messages in a RecyclerView, and switches to a no-data layout when the presenter
 * returns an empty list. After the view is inflated, initView binds the views and reads the stored
 * user type. Then initData creates a MessagePresenter for this fragment and requests messages, and
 * the result arrives through getMessageSuccess. A tap on the reload button and every event passed
 * to onReceiveEvent repeat the same request on that presenter, so both rely on initData having run
 * first.
 */
package com.cyvefen.miyareservation.message.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvefen.miyareservation.BaseFragment;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.message.Adapter.MessageAdapter;
import com.cyvefen.miyareservation.message.connector.MessageContract;
import com.cyvefen.miyareservation.message.model.MessageBean;
import com.cyvefen.miyareservation.message.model.MsgBean;
import com.cyvefen.miyareservation.message.presenter.MessagePresenter;
import com.cyvefen.miyareservation.utils.EventMessage;
import com.cyvefen.miyareservation.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements MessageContract.View {

    //message reload button
    private TextView msg_reload_bt;
    //no data layout
    private RelativeLayout no_date_layout;
    /**
     * Created in initData, after initView has attached the reload listener. The listener reads
     * this field at click time, so it sees the presenter once the presenter exists.
     */
    private MessageContract.Presenter mPresenter;
    private ImageView idTitlebarLeftImage;
    private TextView idTitlebarCenterText, idTitlebarRightText;
    /**
     * Set in initView from the stored user type and read only when the adapter is first built, so
     * a later change of user type does not reach an existing adapter.
     */
    private boolean isTeacher = true;
    private RecyclerView msgRecyclerView;
    private MessageAdapter messageAdapter;
    private List<MsgBean> list = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    public void onReceiveEvent(EventMessage msg) {
        super.onReceiveEvent(msg);
        // The event's content is not examined: any event triggers a full reload of the message
        // list.
        mPresenter.getMessage();
    }

    private void initData() {
        mPresenter = new MessagePresenter(mActivity, this);
        mPresenter.getMessage();
    }

    protected void initView(View view) {
        // Only a stored value of "2" marks a teacher. A missing key falls back to "0" and yields
        // false, as does any other value.
        if ("2".equals(SPUtils.get(mActivity, "userType", "0"))) {
            isTeacher = true;
        } else {
            isTeacher = false;
        }
        msg_reload_bt = (TextView) view.findViewById(R.id.msg_reload_bt);
        no_date_layout = (RelativeLayout) view.findViewById(R.id.message_no_date_layout);
        idTitlebarLeftImage = (ImageView) view.findViewById(R.id.id_titlebar_img);
        idTitlebarCenterText = (TextView) view.findViewById(R.id.id_titlebar_title);
        idTitlebarRightText = (TextView) view.findViewById(R.id.id_titlebar_mune);
        idTitlebarCenterText.setText(R.string.title_message);
        msgRecyclerView = view.findViewById(R.id.message_recyclerview);
        msg_reload_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getMessage();
            }
        });
    }

    /**
     * The adapter, layout manager and RecyclerView binding are created only on the first non-empty
     * result. Later calls hand the new list to the existing adapter.
     */
    private void initAdapter(List<MessageBean> list) {
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(R.layout.item_message, list, isTeacher);
            msgRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            msgRecyclerView.setAdapter(messageAdapter);
        } else {
            messageAdapter.setNewData(list);
        }
    }

    @Override
    public void getMessageSuccess(List<MessageBean> list) {
        // On an empty result the adapter keeps its previous data but the list is hidden. The next
        // non-empty result shows the list again and replaces that data through initAdapter.
        if (list.size() > 0) {
            no_date_layout.setVisibility(View.GONE);
            msgRecyclerView.setVisibility(View.VISIBLE);
            initAdapter(list);
        } else {
            no_date_layout.setVisibility(View.VISIBLE);
            msgRecyclerView.setVisibility(View.GONE);
        }
    }

}
