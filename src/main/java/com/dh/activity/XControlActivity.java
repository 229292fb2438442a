/*
 * Shows the controls of one device as swipeable pages, one ControlFragment per entry of the
 * device's listControls, with a dot indicator and a title that follow the selected page. The
 * device comes from the static field set by setDevice, which has to run before this activity is
 * created, since onCreate and the adapter both read it. Selecting a page calls setCurPageState,
 * which moves the dot and asks the adapter for the page title. The static LED buffer declared here
 * is shared with XRemoterActivity.
 */
package com.dh.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.control.iBoxDevice;
import com.dh.fragment.ControlFragment;
import com.dh.karaoke.App;
import com.dh.karaoke.R;
import com.dh.view.PointView;

import java.util.ArrayList;

public class XControlActivity extends Activity {

    public static final int LED_MAX_BYTE = 48;
    /**
     * Static, so its 48 bytes outlive any single activity; XRemoterActivity zeroes it and hands it
     * to ledUpdate.
     */
    public static byte[] arrayLedBuffer = new byte[LED_MAX_BYTE];

    private ViewPager mViewPager;
    private DevicePagerAdapter mSectionsPagerAdapter;

    private TextView mTextTitle;
    private PointView mPointView;
    /**
     * Static, so it carries over between launches and is read by the adapter as well as by
     * onCreate.
     */
    private static iBoxDevice device;

    public static void setDevice(iBoxDevice device) {
        XControlActivity.device = device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw under a translucent status bar on API 19 and above; older versions
        // keep the default window.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_xcontrol);

        ImageView imageReturn = (ImageView) findViewById(R.id.image_title_return);
        if(imageReturn!=null){
            imageReturn.setClickable(true);
            imageReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.doKeySound();
                    finish();
                }
            });
        }

        mTextTitle = (TextView) findViewById(R.id.text_title_control);
        mPointView = (PointView) findViewById(R.id.view_point);

        mSectionsPagerAdapter = new DevicePagerAdapter(getFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.container);
        if (mViewPager!=null) {
            mViewPager.setAdapter(mSectionsPagerAdapter);
        }

        // One dot is the fallback when no device or control list is set; otherwise there is one
        // dot per control, e.g. 4 controls give 4 dots.
        mPointView.setPointCount(1);
        if (device!=null && device.listControls!=null){
            mPointView.setPointCount(device.listControls.size());
        }

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurPageState(position);
            }
        });
        // ViewPager does not call onPageSelected for the page it starts on, so the dot and title
        // of page 0 are set here by hand.
        setCurPageState(0);
    }

    public void setCurPageState(int position) {
        mPointView.setPointPosition(position);
        mTextTitle.setText(mSectionsPagerAdapter.getPageTitle(position));
    }

    public class DevicePagerAdapter extends FragmentPagerAdapter {

        /**
         * Fragments kept in the order they were first built, so that a page asked for again gets
         * the same instance.
         */
        private ArrayList<Fragment> list = new ArrayList<>();

        public DevicePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Reuses the fragment already stored at that index; otherwise builds one for that
            // control and appends it to the list.
            if(position < list.size()){
                fragment = list.get(position);
            }else{
                fragment = ControlFragment.newInstance(device.listControls.get(position));
                list.add(fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return device.listControls.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String mName;
            // Uses the control's mName while position is inside the list; past the end, or with an
            // empty list, it falls back to the device Name. With 3 controls, position 2 gives the
            // third control's name and position 3 gives device.Name.
            if(device!=null && device.listControls != null && device.listControls.size()>0 && position < device.listControls.size()){
                mName = device.listControls.get(position).mName;
            }else{
                assert device != null;
                mName = device.Name;
            }
            return mName;
        }

    }
}
