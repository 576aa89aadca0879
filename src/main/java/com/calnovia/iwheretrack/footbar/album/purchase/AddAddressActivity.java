package com.calnovia.iwheretrack.footbar.album.purchase;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.utils.StringUtils;

/**
 * 收货地址编辑。收到的 name, phone, province, city, county, address 填入输入框，
 * 保存时校验后以同样的 key 返回（RESULT_OK）。
 */
public class AddAddressActivity extends AppBaseActivity {

    private static final String[] KEYS = {"name", "phone", "province", "city", "county", "address"};

    private EditText etName;
    private EditText etPhone;
    private EditText etProvince;
    private EditText etCity;
    private EditText etCounty;
    private EditText etAddress;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_add_address);
        setAppTitle("收货地址");
        setAppTitleBack();
        setAppTitleRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etProvince = findViewById(R.id.et_province);
        etCity = findViewById(R.id.et_city);
        etCounty = findViewById(R.id.et_county);
        etAddress = findViewById(R.id.et_address);
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        EditText[] fields = getFields();
        for (int i = 0; i < KEYS.length; i++) {
            fields[i].setText(StringUtils.fixNull(intent.getStringExtra(KEYS[i])));
        }
    }

    private EditText[] getFields() {
        return new EditText[]{etName, etPhone, etProvince, etCity, etCounty, etAddress};
    }

    private void save() {
        Address address = new Address();
        address.consignee = etName.getText().toString().trim();
        address.phone = etPhone.getText().toString().trim();
        address.province = etProvince.getText().toString().trim();
        address.city = etCity.getText().toString().trim();
        address.county = etCounty.getText().toString().trim();
        address.address = etAddress.getText().toString().trim();
        address.checkProvinceAndCity();
        if (!address.isParamValid()) {
            return;
        }
        String[] values = {address.consignee, address.phone, address.province, address.city,
                address.county, address.address};
        Intent data = new Intent();
        for (int i = 0; i < KEYS.length; i++) {
            data.putExtra(KEYS[i], values[i]);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 收货地址
     */
    public static class Address {
        /**
         * 直辖市：省与市同名
         */
        private static final String[] MUNICIPALITIES = {"北京", "上海", "天津", "重庆"};

        public String consignee;
        public String phone;
        public String province;
        public String city;
        public String county;
        public String address;

        /**
         * 直辖市只填了省或市中的一个时，另一个取同样的值
         */
        public void checkProvinceAndCity() {
            if (TextUtils.isEmpty(city) && isMunicipality(province)) {
                city = province;
            } else if (TextUtils.isEmpty(province) && isMunicipality(city)) {
                province = city;
            }
        }

        private static boolean isMunicipality(String name) {
            if (TextUtils.isEmpty(name)) return false;
            for (String m : MUNICIPALITIES) {
                if (name.startsWith(m)) return true;
            }
            return false;
        }

        /**
         * 校验收货人、手机号、所在地区和详细地址，不通过时提示原因
         */
        public boolean isParamValid() {
            if (TextUtils.isEmpty(consignee)) {
                ToastUtil.showToastShort("请输入收货人姓名");
                return false;
            }
            if (TextUtils.isEmpty(phone) || !StringUtils.checkPhoneNumber(phone)) {
                ToastUtil.showToastShort("请输入正确的手机号码");
                return false;
            }
            if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
                ToastUtil.showToastShort("请填写所在省市");
                return false;
            }
            if (TextUtils.isEmpty(address)) {
                ToastUtil.showToastShort("请输入详细地址");
                return false;
            }
            return true;
        }

        /**
         * 省市区与详细地址连在一起，直辖市的市名不重复
         */
        public String getTotalAddress() {
            StringBuilder sb = new StringBuilder(StringUtils.fixNull(province));
            if (!TextUtils.equals(province, city)) {
                sb.append(StringUtils.fixNull(city));
            }
            sb.append(StringUtils.fixNull(county));
            sb.append(StringUtils.fixNull(address));
            return sb.toString();
        }
    }
}
