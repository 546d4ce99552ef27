/*
 * Hosts the app's four main sections, home, orders, messages and profile, as fragments under a
 * bottom tab bar and shows one at a time. The tab listener, jumpHome, jumpOrder and onResume all
 * go through switchFragment and all store the chosen index in the shared Variable singleton.
 * onResume reads that index back, so the same section comes back when the activity returns to the
 * foreground. Sections other than home need a login: choosing one while logged out snaps the bar
 * back to home and opens the login screen. The back key needs two presses within two seconds to
 * exit.
 */
package com.cyvefen.miyareservation.homepage.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Variable;
import com.cyvefen.miyareservation.login.View.LoginActivity;
import com.cyvefen.miyareservation.message.view.MessageFragment;
import com.cyvefen.miyareservation.orderform.TabEntity;
import com.cyvefen.miyareservation.orderform.view.OrderFormFragment;
import com.cyvefen.miyareservation.user.view.UserFragment;
import com.cyvefen.miyareservation.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends BaseActivity {
    private CommonTabLayout commonTabLayout;
    private int firstView = 0;
    /**
     * The fragment now shown; switchFragment hides it when another one is chosen.
     */
    private Fragment currentFragment;
    /**
     * Held in tab order (0 home, 1 orders, 2 messages, 3 profile); tab positions and the stored
     * position are used directly as indices into it.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit hint; 0 until the first press.
     */
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_view);

        commonTabLayout = findViewById(R.id.tab);
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity("首页", R.mipmap.icon_homepage_yes, R.mipmap.icon_homepage_no));
        tabEntities.add(new TabEntity("订单", R.mipmap.icon_orderform_yes, R.mipmap.icon_orderform_no));
        tabEntities.add(new TabEntity("消息", R.mipmap.icon_message_yes, R.mipmap.icon_message_no));
        tabEntities.add(new TabEntity("我的", R.mipmap.icon_my_yes, R.mipmap.icon_my_no));
        commonTabLayout.setTabData(tabEntities);
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Logged in: show the chosen section and remember its index for onResume.
                if(CommonUtil.isLogin(HomePageActivity.this)){
                    switchFragment(fragments.get(i));
                    Variable.getInstance().setPosition(i);
                }else{
                    // Home needs no login, so choosing it while logged out changes nothing here.
                    if(i==0){

                    }else{
                        // The position is reset to 0 before the login screen opens, so the
                        // onResume after returning shows home and not the refused tab.
                        commonTabLayout.setCurrentTab(0);
                        Variable.getInstance().setPosition(0);
                        startActivity(new Intent(HomePageActivity.this,LoginActivity.class));
                    }
                }

            }
            @Override
            public void onTabReselect(int i) {

            }
        });
        // The list is created empty at declaration, so every onCreate fills it here with the four
        // sections in tab order.
        if (fragments == null || fragments.size() == 0){
            fragments.add(new HomePageFragment());
            fragments.add(new OrderFormFragment());
            fragments.add(new MessageFragment());
            fragments.add(new UserFragment());
        }
        // On a recreate the manager has restored the fragments it held: they take the new ones' places.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i).getClass() == restored.getClass()) {
                    fragments.set(i, restored);
                }
            }
        }

    }

    public void jumpHome(){
        switchFragment(fragments.get(0));
        commonTabLayout.setCurrentTab(0);
        Variable.getInstance().setPosition(0);
    }

    public void jumpOrder(){
        switchFragment(fragments.get(1));
        commonTabLayout.setCurrentTab(1);
        Variable.getInstance().setPosition(1);
    }

    /**
     * 切换fragment
     */
    public void switchFragment(Fragment target) {
        if (target == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A fragment is added to the container on first use and only shown after that, so each
        // section's view and state stay alive between switches.
        if (target.isAdded()) {
            ft.show(target);
        } else {
            ft.add(R.id.homepage_framelayout, target);
        }
        // The previous section is hidden unless it is the target itself, so choosing the shown
        // fragment again just shows it again.
        if (currentFragment != null && !currentFragment.equals(target)) {
            ft.hide(currentFragment);
        }
        currentFragment = target;
        // Allowing state loss means a switch made after state has been saved is not refused with
        // an exception, though it may not survive a recreate.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        Log.d("tester---------","resume");
        super.onResume();
        int currentTab = Variable.getInstance().getPosition();
        // onCreate switches to nothing, so this is also how the first section appears: the one
        // whose index is stored in Variable.
        switchFragment(fragments.get(Variable.getInstance().getPosition()));
        commonTabLayout.setCurrentTab(Variable.getInstance().getPosition());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }


    // 两秒内连按两次返回键退出app
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ( keyCode == KeyEvent.KEYCODE_BACK) {
        // Example: a press at 10000 ms after one at 9000 ms differs by 1000, so the app exits. The
        // first press compares against 0, so it shows the hint.
        if((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();

        } else {
            System.exit(0);
        }
        // The back key is consumed in both branches, so the default back handling never runs for
        // it.
        return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
