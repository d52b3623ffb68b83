/*
 * Lists the cities of the province passed in the "province" intent extra and saves the tapped one
 * to the user's profile. bindData looks up that province's city array in a ProvinceCityMap and
 * hands it to CityListAdapter. A click indexes the same array by position, so list rows and array
 * entries must stay in the same order. Picking the account's current province and city just closes
 * the screen. Otherwise the list is disabled while ApiRequests.submitUserInfo sends both fields,
 * and onCitySaved or onCitySaveFailed ends that state.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.me.adapters.CityListAdapter;
import com.zallarix.ccplayer.servicemodules.me.models.UserInfoModify;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PersonalInfoCityActivity extends TitleBarActivity {

    private ListView cityList;
    /**
     * Maps a province name to its cities; the same map feeds both the adapter and the click
     * lookup.
     */
    private Map<String, String[]> cityMap;
    String province;
    Account account;


    public PersonalInfoCityActivity() {
        // Both fields are filled in the constructor, before onCreate, so the account compared
        // against on click is the one current when this activity was created.
        cityMap = new ProvinceCityMap(this);
        account = AppContext.getInstance().getAccount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_city);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.LEFT_EMPTY);
        cityList = (ListView) findViewById(R.id.city);
    }

    @Override
    protected void bindData() {
        super.bindData();
        province = getIntent().getStringExtra("province");
        setTitleBarTitle(province);
        String[] cities = cityMap.get(province);
        List<String> cityList;
        if (cities != null) {
            cityList = Arrays.asList(cities);
        } else {
            cityList = new ArrayList<String>();
        }
        this.cityList.setAdapter(new CityListAdapter(this, cityList));
    }

    @Override
    protected void setListener() {
        super.setListener();
        cityList.setOnItemClickListener(this);
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        super.handleOnItemClickListener(parent, view, position, id);
        String city = cityMap.get(province)[position];
        // nothing to save when the chosen place is already the account's
        if (province.equals(account.getProvince()) && city.equals(account.getCity())) {
            finish();
        } else {
            // Blocks further taps so only one save request is sent at a time; onCitySaveFailed
            // turns the list back on.
            cityList.setEnabled(false);
            saveCity(city);
        }
    }


    public void saveCity(final String city) {
        showProcessingDialog(AppInfoUtil.getString2(R.string.sending), true);
        // The province is sent with the city so both profile fields change together.
        ApiRequests.submitUserInfo(this, UserInfoModify.createInstance()
                .params("province", province).params("city", city), new CityUpdateCallback(this, city));
    }

    final void onCitySaved() {
        hideProcessingDialog();
        ToastUtil.show("选择地区成功");
        finish();
    }

    final void onCitySaveFailed() {
        hideProcessingDialog();
        cityList.setEnabled(true);
        ToastUtil.show("选择位置失败");
    }
}
