/*
 * Lets the user set their province and city, either from an automatic location fix or by picking
 * from a fixed province list that opens PersonalInfoCityActivity. A location request starts in
 * onCreate, and its first callback fills province and city and stops the locator. Tapping the
 * located row submits that pair through modifyUserInfo. On success a "province" AccountChangeEvent
 * is posted: this screen closes on it, and PersonalInfoActivity refreshes its area row.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.AccountChangeEvent;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.me.models.UserInfoModify;
import com.zallarix.ccplayer.servicemodules.setting.adapter.AreaItemAdapter;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.LocationHelper;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalInfoAreaActivity extends TitleBarActivity
{
    private View locatedAreaLayout;
    private TextView locatedProvinceText;
    private TextView locatedCityText;
    private ListView provinceList;

    /**
     * Stay empty until a successful fix fills them; handleOnClick treats empty as not located.
     */
    String province = "";
    String city = "";

    /**
     * Defines the list order, and a tapped position is mapped back through this same array.
     */
    private String[] provinces = { "广东", "北京", "福建", "甘肃", "辽宁", "广西", "贵州", "海南", "河北", "河南", "黑龙江", "湖北", "湖南", "吉林", "江苏", "江西", "安徽", "内蒙古", "宁夏", "青海", "山东", "山西", "陕西", "四川", "西藏", "新疆", "云南", "浙江", "台湾", "香港", "澳门", "上海", "天津", "重庆" };
    /**
     * Read at construction. It is compared with the located pair and sent with the change event.
     */
    Account account = AppContext.getInstance().getAccount();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_area);
        initLocator();
    }

    @Override
    protected void findView()
    {
        super.findView();
        mTitleBar.setViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
        locatedAreaLayout = findViewById(R.id.located_area);
        locatedProvinceText = (TextView) this.findViewById(R.id.located_province);
        locatedCityText = (TextView) this.findViewById(R.id.located_city);
        provinceList = (ListView) findViewById(R.id.province);
    }

    @Override
    protected void bindData()
    {
        super.bindData();
        setTitleBarTitle(AppInfoUtil.getString2(R.string.area));
        provinceList.setAdapter(new AreaItemAdapter(this, Arrays.asList(provinces)));
    }

    @Override
    protected void setListener()
    {
        super.setListener();
        // locationListener is assigned here and read by initLocator when it builds the
        // LocationHelper.
        locationListener = new AreaLocationListener(this);
        provinceList.setOnItemClickListener(this);
        locatedAreaLayout.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View view)
    {
        super.handleOnClick(view);
        if (view.getId() == R.id.located_area)
        {
            // There are three outcomes. For example, with an account area of 广东/深圳, a fix of 广东/深圳
            // just closes the screen, a fix of 北京/北京 is submitted, and a fix with an empty city
            // shows the location-failed toast.
            if (province.equals(account.getProvince()) && city.equals(account.getCity()))
            {
                finish();
            } else if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city))
            {
                submitArea();
            } else
            {
                ToastUtil.show(this, AppInfoUtil.getString2(R.string.locate_failed));
            }
        }
    }

    public void submitArea()
    {
        showProcessingDialog(AppInfoUtil.getString2(R.string.sending), true);
        // Sends province and city together in one request; AreaUpdateCallback receives this
        // activity.
        ApiRequests.modifyUserInfo(this, UserInfoModify.createInstance().params("province", this.province).params("city", this.city), new AreaUpdateCallback(this));
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id)
    {
        super.handleOnItemClickListener(parent, view, position, id);
        Intent intent = new Intent(this, PersonalInfoCityActivity.class);
        // The city picker gets only the province name. This screen stays open until the "province"
        // event closes it.
        intent.putExtra("province", provinces[position]);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountChangeEvent accountChangeEvent)
    {
        switch (accountChangeEvent.getKey())
        {
            case "province":
                finish();
                break;
        }
    }

    private AMapLocationListener locationListener;
    private LocationHelper locator;

    protected void initLocator()
    {
        // Registers for events first, then creates and starts the LocationHelper with the listener
        // held at this moment.
        EventBus.getDefault().register(this);
        locator = new LocationHelper(this, locationListener);
        locator.start(-1, 15);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        // Stops the locator even if the listener already stopped it after its first result.
        locator.stop();
    }

    final void onSelectAreaSuccess() //区域选择后情况
    {
        hideProcessingDialog();
        ToastUtil.show("选择地区成功");
        // Posts the account read at construction under the "province" key; this screen's own
        // subscriber then closes it.
        EventBus.getDefault().post(AccountChangeEvent.create("province",account));
    }

    final void onSelectAreaFailed() //区域选择失败
    {
        hideProcessingDialog();
        ToastUtil.show("选择位置失败");
    }

    /**
     * Holds the activity through a WeakReference. A callback that arrives after the activity is
     * gone finds null and does nothing.
     */
    private static class AreaLocationListener implements AMapLocationListener
    {
        private WeakReference<PersonalInfoAreaActivity> activityRef;
        public AreaLocationListener(PersonalInfoAreaActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void onLocationChanged(Location location)
        {

        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation)
        {
            PersonalInfoAreaActivity activity = activityRef.get();
            if (activity != null)
            {
                activity.hideProcessingDialog();
                // Error code 0 counts as a valid fix. The suffix characters are stripped, so "广东省"
                // becomes "广东" and "深圳市" becomes "深圳". replace removes every occurrence, not only
                // a trailing one.
                if (aMapLocation.getAMapException().getErrorCode() == 0)
                {
                    activity.province = aMapLocation.getProvince().replace("省", "");
                    activity.city = aMapLocation.getCity().replace("市", "");
                    activity.locatedProvinceText.setText(activity.province);
                    activity.locatedCityText.setText(activity.city);
                } else
                {
                    ToastUtil.showWarning(activity, AppInfoUtil.getString2(R.string.locate_failed));
                }
                // Stops after the first result, whether it succeeded or failed, so only one fix is
                // ever used.
                activity.locator.stop();
            }
        }

        @Override
        public void onProviderDisabled(String s)
        {

        }

        @Override
        public void onProviderEnabled(String s)
        {

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle)
        {

        }
    }
}
