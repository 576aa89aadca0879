/*
 * Shows a country and dialing-code picker and returns the chosen name and code to the caller as a
 * RESULT_OK result. onCreate binds the views, wires the listeners and then fills mAllCountryList.
 * To fill it, the embedded countryInfo JSON is parsed, each name is converted to pinyin and given
 * a sort letter, and the list is sorted with CountryComparator before CountrySortAdapter displays
 * it. Typing in the search field filters that list through GetCountryNameSort.search, and the
 * SideBar jumps to the first row of a letter. Three fixed shortcut rows return a preset country
 * directly, and a pick made on the separate search screen, started with request code 121, is
 * forwarded back through onActivityResult.
 */
package com.calnovia.iwheretrack.login.country;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.iwheretrack.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All setup happens in onCreate; the three BaseActivity hooks at the end are overridden with empty
 * bodies.
 */
public class CountryActivity extends BaseActivity {
    /**
     * Log tag for the Log.e calls made on each selection and after loading.
     */
    String TAG = "CountryActivity";
    
    //显示字母索引
    private TextView dialog;
    //字母索引SideBar
    private SideBar sideBar;
    //输入过滤
    private EditText country_edt_search;
    //清除输入提示
    private ImageView country_iv_clearText;
    //listView用于显示字母的排序
    private ListView country_lv_countryList;
    //Adapter适配器
    private CountrySortAdapter adapter;
    /**
     * Master list of every parsed country in sorted order. The adapter starts with it, the search
     * filter reads from it, and clicks made with an empty search field index straight into it, so
     * its order must match the rows the adapter shows.
     */
    private List<CountrySortModel> mAllCountryList;
    //根据拼音来排列ListView里面的数据类
    private CountryComparator pinyinComparator;
    /**
     * Tapping this row opens SearchCountryActivity instead of filtering in place.
     */
    private RelativeLayout rl_search;
    /**
     * Supplies both the search filter used while typing and the sort-letter lookup used while
     * loading.
     */
    private GetCountryNameSort countryChangeUtil;
    /**
     * Turns a Chinese country name into the pinyin string from which the sort letter is derived.
     */
    private CharacterParserUtil characterParserUtil;
    //上面的常用国家的布局
    LinearLayout ll_top_city;
    /**
     * Shortcut rows for three preset countries; each returns its own hard-coded name and code
     * without consulting mAllCountryList.
     */
    RelativeLayout rl_china;
    RelativeLayout rl_canada;
    RelativeLayout rl_america;
    //国家名称
    TextView country_china;
    TextView country_america;
    TextView country_canada;
    /**
     * Dialing-code labels for the shortcut rows; their text is set in initView and must agree with
     * the extras each shortcut returns.
     */
    TextView country_number_china;
    TextView country_number_america;
    TextView country_number_canada;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coogame_country);
        
        // Order matters: setListener and getCountryList use the views, the adapter and the helpers
        // that initView assigns, so calling either one first would hit null fields.
        initView();
        setListener();
        getCountryList();
    }

    /**
     * Binds every view, sets the fixed texts and shortcut click handlers, and creates the helpers
     * and the adapter over a still-empty master list.
     */
    private void initView() {
        ll_top_city= (LinearLayout)findViewById(R.id.ll_top_city);
        rl_china= (RelativeLayout)findViewById(R.id.rl_china);
        rl_america= (RelativeLayout)findViewById(R.id.rl_america);
        rl_canada= (RelativeLayout)findViewById(R.id.rl_canada);
        country_china= (TextView)findViewById(R.id.country_china);
        country_number_china= (TextView)findViewById(R.id.country_number_china);
        country_america= (TextView)findViewById(R.id.country_america);
        country_number_america= (TextView)findViewById(R.id.country_number_america);
        country_canada= (TextView)findViewById(R.id.country_canada);
        country_number_canada= (TextView)findViewById(R.id.country_number_canada);
        rl_search= (RelativeLayout)findViewById(R.id.rl_search);
        LinearLayout back= (LinearLayout)findViewById(R.id.llBack);
        TextView title= (TextView)findViewById(R.id.tvTitle);
        
        title.setText("选择国家和地区");
        country_china.setText("中国");
        country_number_china.setText("+86");
        country_america.setText("美国");
        country_number_america.setText("+1");
        country_canada.setText("加拿大");
        country_number_canada.setText("+1");
        
        // Back finishes without calling setResult, so the caller receives RESULT_CANCELED and no
        // extras.
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                CountryActivity.this.finish();
            }
        });
        rl_china.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The launching Intent is reused as the result Intent; the two extras are added to
                // it and it is handed back through setResult.
                Intent data=getIntent();
                data.putExtra("countryName","中国");
                data.putExtra("countryNumber", "+86");
                Log.e(TAG,"countryName: + 中国");
                // setResult must come before finish, or the caller would not get this result.
                CountryActivity.this.setResult(RESULT_OK, data);  
                CountryActivity.this.finish();
            }
        });
        rl_america.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent data=getIntent();
                data.putExtra("countryName","美国");
                data.putExtra("countryNumber", "+1");
                Log.e(TAG,"countryName: + 美国");
                CountryActivity.this.setResult(RESULT_OK, data);   
                CountryActivity.this.finish();
            }
        });
        rl_canada.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent data=getIntent();
                data.putExtra("countryName","加拿大");
                data.putExtra("countryNumber", "+1");
                Log.e(TAG,"countryName: + 加拿大");
                CountryActivity.this.setResult(RESULT_OK, data);   
                CountryActivity.this.finish();
            }
        });
        rl_search.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Request code 121 is the one onActivityResult checks before forwarding the search
                // screen's pick.
                Intent searchIntent=new Intent(CountryActivity.this,SearchCountryActivity.class);
                startActivityForResult(searchIntent, 121);
            }
        });
        
        country_edt_search= (EditText)findViewById(R.id.country_et_search);
        country_lv_countryList= (ListView)findViewById(R.id.country_lv_list);
        country_iv_clearText= (ImageView)findViewById(R.id.country_iv_cleartext);
        dialog= (TextView)findViewById(R.id.country_dialog);
        sideBar= (SideBar)findViewById(R.id.country_sidebar);
        sideBar.setTextView(dialog);
        
        // Created empty here and filled only in getCountryList. The adapter is built over this
        // same list below, so nothing shows until updateListView is called.
        mAllCountryList =new ArrayList<>();;
        pinyinComparator=new CountryComparator();
        countryChangeUtil=new GetCountryNameSort();
        characterParserUtil=new CharacterParserUtil();
        //排序
        Collections.sort(mAllCountryList, pinyinComparator);
        adapter = new CountrySortAdapter(this, mAllCountryList);
        country_lv_countryList.setAdapter(adapter);
    }

    /**
     * Wires the clear button, live filtering, SideBar jumps and row clicks; all of them read
     * mAllCountryList and the adapter that initView set up.
     */
    private void setListener(){
        country_iv_clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires the TextWatcher below, which already restores the
                // full list and shows the shortcuts. The sort and update that follow repeat that
                // work.
                country_edt_search.setText("");
                Collections.sort(mAllCountryList, pinyinComparator);
                adapter.updateListView(mAllCountryList);
                ll_top_city.setVisibility(View.VISIBLE);
            }
        });

        //根据输入框输入值的改变来过滤搜索
        country_edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than s; both hold the same text after the change.
                String searchString = country_edt_search.getText().toString();
                List<CountrySortModel> filteredCountryList=null;
                // The first check sets the clear icon, and the second check below sets the list
                // and the shortcut visibility. Both test the same condition (empty versus
                // non-empty), so they always agree.
                if (searchString.equals("")) {
                    country_iv_clearText.setVisibility(View.INVISIBLE);
                    ll_top_city.setVisibility(View.VISIBLE);
                }else {
                    country_iv_clearText.setVisibility(View.VISIBLE);
                    ll_top_city.setVisibility(View.GONE);
                }
                if (searchString.length()>0) {
                    // Filtering returns a separate list for the adapter, and mAllCountryList keeps
                    // its full sorted contents.
                    filteredCountryList=countryChangeUtil.search(searchString, mAllCountryList);
                    adapter.updateListView(filteredCountryList);
                    ll_top_city.setVisibility(View.GONE);
                }else {
                    adapter.updateListView(mAllCountryList);
                    ll_top_city.setVisibility(View.VISIBLE);
                }
                // Scrolls back to the first row after every change, so a jump made on a longer
                // list does not leave the view past the end of a shorter one.
                country_lv_countryList.setSelection(0);
            }
        });

        //绑定SideBar的触摸事件
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A position of -1 means the adapter has no row for that letter, so the list stays
                // where it is and the shortcuts stay visible.
                if (position != -1) {
                    country_lv_countryList.setSelection(position);
                    // The shortcut block is hidden once the list scrolls to a letter.
                    ll_top_city.setVisibility(View.GONE);
                }
            }
        });

        //item点击监听
        country_lv_countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String countryName,countryNumber;
                // position counts rows in whatever list the adapter is showing. With search text
                // present, the filtered list is rebuilt from the same string and the same master
                // list, so the index lines up only if search returns the same order each time it
                // is called.
                String searchString = country_edt_search.getText().toString();
                if (searchString.length()>0) {
                    List<CountrySortModel> filteredCountryList=  countryChangeUtil.search(searchString, mAllCountryList);
                    countryName=   filteredCountryList.get(position).countryName;
                    countryNumber=   filteredCountryList.get(position).countryNumber;
                }else {
                    countryName= mAllCountryList.get(position).countryName;
                    countryNumber= mAllCountryList.get(position).countryNumber;
                }
                // Uses the same result contract as the shortcut rows: the launching Intent carries
                // "countryName" and "countryNumber", and the result is RESULT_OK.
                Intent data=getIntent();
                data.putExtra("countryName",countryName);
                data.putExtra("countryNumber", countryNumber);
                CountryActivity.this.setResult(RESULT_OK, data);   
                Log.e(TAG,"countryName: + "+countryName+"countryNumber: "+countryNumber);
                CountryActivity.this.finish();
            }
        });
    }

    /**
     * 为ListView填充数据
     */
    private void getCountryList() {
        // Collects raw "name +code" strings, for example "中国 +86", before they are split into
        // models.
        List<String> list =new ArrayList<String>();
        JSONObject json = JsonTools.getJSONObject(countryInfo);
        // Codes 65 to 90 are 'A' to 'Z', so (char) i + "" asks for keys "A" through "Z" in
        // alphabetical order, whatever their order in countryInfo. Keys I, O, U and V do not
        // appear there, and any null array returned is skipped.
        for(int i = 65; i <= 90; i++){
            JSONArray jsonList = JsonTools.getJSONArray(json, (char) i+"");
            if(jsonList != null){
                for(int j = 0; j < jsonList.length(); j++){
                    try {
                        // A JSONException on one element is printed and that element is dropped,
                        // while the remaining elements are still read.
                        list.add(jsonList.get(j).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        int Len=list.size();
        for (int i = 0; i < Len; i++) {
            // Each entry must hold exactly one space, between the name and the code. For example,
            // "中国 +86" splits into "中国" and "+86". An entry with no space would make aString[1]
            // throw.
            String[] aString =list.get(i).split(" ");
            String countryName=aString[0];
            String countryNumber=aString[1];
            // The pinyin is stored on the model, and it is the key from which the sort letter is
            // taken.
            String countryPingYin= characterParserUtil.getSelling(countryName);
            CountrySortModel sortModel = new CountrySortModel(countryName,countryNumber,countryPingYin);
            //获取排序首字母
            String sortString = countryChangeUtil.getSortLetterBySortKey(countryPingYin);
            if(sortString == null){
                sortString = countryChangeUtil.getSortLetterBySortKey(countryName);
            }
            sortModel.sortLetters = sortString;
            // These two names are forced into "F" whatever the lookup returned.
            if (countryName.equals("梵蒂冈")||countryName.equals("斐济")) {
                sortModel.sortLetters="F";
            }
            mAllCountryList.add(sortModel);
        }
        // The JSON key an entry was filed under is not kept. Its row position comes from this
        // sort, and its sortLetters come from the lookup above, so "中国香港", listed under X, is
        // lettered by its own pinyin.
        Collections.sort(mAllCountryList, pinyinComparator);
        adapter.updateListView(mAllCountryList);
        // Logs how many countries were loaded.
        Log.e(TAG, "changdu"+mAllCountryList.size());

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the search screen is forwarded. A cancel from it leaves this
        // picker open.
        if (requestCode == 121 && resultCode == RESULT_OK) {
            // Copies the search screen's two extras onto this activity's launching Intent and
            // finishes, so the original caller sees the same keys whichever screen made the
            // choice.
            Intent asd=getIntent();
            asd.putExtra("countryName",data.getStringExtra("countryName"));
            asd.putExtra("countryNumber", data.getStringExtra("countryNumber"));
            CountryActivity.this.setResult(RESULT_OK, asd);  
            CountryActivity.this.finish();
        }
    }

    /**
     * Left empty; this activity does its view setup in initView, called from onCreate.
     */
    @Override
    protected void initViews() {

    }

    /**
     * Left empty; fields are created in initView.
     */
    @Override
    protected void initVariables() {

    }

    /**
     * Left empty; data is loaded by getCountryList from onCreate.
     */
    @Override
    protected void loadData() {

    }
    /**
     * JSON object keyed by uppercase letter, each value an array of "name +code" strings with a
     * single space. getCountryList reads keys only from A to Z, so a key outside that range would
     * be ignored. Codes may repeat across names; for example, "+1" appears for both 美国 and 加拿大.
     */
    public static final String countryInfo= "{\n" +
            "  \"G\" : [\n" +
            "    \"冈比亚 +220\",\n" +
            "    \"刚果 +242\",\n" +
            "    \"刚果民主共和国 +243\",\n" +
            "    \"哥伦比亚 +57\",\n" +
            "    \"哥斯达黎加 +506\",\n" +
            "    \"格林纳达 +1473\",\n" +
            "    \"格陵兰岛 +299\",\n" +
            "    \"格鲁吉亚 +995\",\n" +
            "    \"瓜德罗普 +590\",\n" +
            "    \"关岛 +1671\",\n" +
            "    \"圭亚那 +592\"\n" +
            "  ],\n" +
            "  \"H\" : [\n" +
            "    \"海地 +509\",\n" +
            "    \"韩国 +82\",\n" +
            "    \"荷兰 +31\",\n" +
            "    \"荷属安的列斯 +599\",\n" +
            "    \"洪都拉斯 +504\"\n" +
            "  ],\n" +
            "  \"W\" : [\n" +
            "    \"乌兹别克斯坦 +998\",\n" +
            "    \"乌拉圭 +598\",\n" +
            "    \"乌克兰 +380\",\n" +
            "    \"乌干达 +256\",\n" +
            "    \"文莱 +673\",\n" +
            "    \"委内瑞拉 +58\",\n" +
            "    \"危地马拉 +502\"\n" +
            "  ],\n" +
            "  \"J\" : [\n" +
            "    \"吉布提 +253\",\n" +
            "    \"加拿大 +1\",\n" +
            "    \"吉尔吉斯斯坦 +996\",\n" +
            "    \"几内亚 +224\",\n" +
            "    \"加那利群岛 +3491\",\n" +
            "    \"加纳 +233\",\n" +
            "    \"加蓬 +241\",\n" +
            "    \"柬埔寨 +855\",\n" +
            "    \"捷克 +420\"\n" +
            "  ],\n" +
            "  \"X\" : [\n" +
            "    \"叙利亚 +963\",\n" +
            "    \"匈牙利 +36\",\n" +
            "    \"新西兰 +64\",\n" +
            "    \"新喀里多尼亚 +687\",\n" +
            "    \"新加坡 +65\",\n" +
            "    \"中国香港 +852\",\n" +
            "    \"希腊 +30\",\n" +
            "    \"西萨摩亚 +685\",\n" +
            "    \"西撒哈拉 +212\",\n" +
            "    \"西班牙 +34\"\n" +
            "  ],\n" +
            "  \"K\" : [\n" +
            "    \"喀麦隆 +237\",\n" +
            "    \"卡塔尔 +974\",\n" +
            "    \"开曼群岛 +1345\",\n" +
            "    \"科摩罗 +269\",\n" +
            "    \"科索沃 +883\",\n" +
            "    \"科特迪瓦 +225\",\n" +
            "    \"科威特 +965\",\n" +
            "    \"克罗地亚 +385\",\n" +
            "    \"肯尼亚 +254\"\n" +
            "  ],\n" +
            "  \"Y\" : [\n" +
            "    \"越南 +84\",\n" +
            "    \"约旦 +962\",\n" +
            "    \"英属维尔京群岛 +1284\",\n" +
            "    \"英国 +44\",\n" +
            "    \"印度尼西亚 +62\",\n" +
            "    \"印度 +91\",\n" +
            "    \"意大利 +39\",\n" +
            "    \"以色列 +972\",\n" +
            "    \"伊朗 +98\",\n" +
            "    \"伊拉克 +964\",\n" +
            "    \"也门 +967\",\n" +
            "    \"亚美尼亚 +374\",\n" +
            "    \"牙买加 +1876\"\n" +
            "  ],\n" +
            "  \"L\" : [\n" +
            "    \"拉脱维亚 +371\",\n" +
            "    \"莱索托 +266\",\n" +
            "    \"老挝 +856\",\n" +
            "    \"黎巴嫩 +961\",\n" +
            "    \"立陶宛 +370\",\n" +
            "    \"利比里亚 +231\",\n" +
            "    \"利比亚 +218\",\n" +
            "    \"列支敦士登 +423\",\n" +
            "    \"留尼旺岛 +262\",\n" +
            "    \"卢森堡 +352\",\n" +
            "    \"卢旺达 +250\",\n" +
            "    \"罗马尼亚 +40\"\n" +
            "  ],\n" +
            "  \"Z\" : [\n" +
            "    \"中国 +86\",\n" +
            "    \"中非 +236\",\n" +
            "    \"智利 +56\",\n" +
            "    \"直布罗陀 +350\",\n" +
            "    \"乍得 +235\",\n" +
            "    \"赞比亚 +260\"\n" +
            "  ],\n" +
            "  \"M\" : [\n" +
            "    \"马达加斯加 +261\",\n" +
            "    \"马尔代夫 +960\",\n" +
            "    \"马耳他 +356\",\n" +
            "    \"马拉维 +265\",\n" +
            "    \"马来西亚 +60\",\n" +
            "    \"马里 +223\",\n" +
            "    \"马其顿 +389\",\n" +
            "    \"马绍尔群岛 +692\",\n" +
            "    \"马提尼克 +596\",\n" +
            "    \"马约特 +262\",\n" +
            "    \"毛里求斯 +230\",\n" +
            "    \"毛里塔尼亚 +222\",\n" +
            "    \"美国 +1\",\n" +
            "    \"美属萨摩亚 +1684\",\n" +
            "    \"美属维尔京群岛 +1340\",\n" +
            "    \"蒙古 +976\",\n" +
            "    \"蒙塞拉特岛 +1664\",\n" +
            "    \"蒙特內哥羅 +382\",\n" +
            "    \"孟加拉国 +880\",\n" +
            "    \"秘鲁 +51\",\n" +
            "    \"密克罗尼西亚联邦 +691\",\n" +
            "    \"缅甸 +95\",\n" +
            "    \"摩尔多瓦 +373\",\n" +
            "    \"摩洛哥 +212\",\n" +
            "    \"摩纳哥 +377\",\n" +
            "    \"莫桑比克 +258\",\n" +
            "    \"墨西哥 +52\"\n" +
            "  ],\n" +
            "  \"N\" : [\n" +
            "    \"纳米比亚 +264\",\n" +
            "    \"南非 +27\",\n" +
            "    \"尼泊尔 +977\",\n" +
            "    \"尼加拉瓜 +505\",\n" +
            "    \"尼日尔 +227\",\n" +
            "    \"尼日利亚 +234\",\n" +
            "    \"挪威 +47\"\n" +
            "  ],\n" +
            "  \"A\" : [\n" +
            "    \"阿尔巴尼亚 +355\",\n" +
            "    \"阿尔及利亚 +213\",\n" +
            "    \"阿富汗 +93\",\n" +
            "    \"阿根廷 +54\",\n" +
            "    \"阿拉伯联合酋长国 +971\",\n" +
            "    \"阿鲁巴岛 +297\",\n" +
            "    \"阿曼 +968\",\n" +
            "    \"阿塞拜疆 +994\",\n" +
            "    \"阿森松 +247\",\n" +
            "    \"埃及 +20\",\n" +
            "    \"埃塞俄比亚 +251\",\n" +
            "    \"爱尔兰 +353\",\n" +
            "    \"爱沙尼亚 +372\",\n" +
            "    \"安道尔 +376\",\n" +
            "    \"安哥拉 +244\",\n" +
            "    \"安圭拉 +1264\",\n" +
            "    \"安提瓜和巴布达 +1268\",\n" +
            "    \"奥地利 +43\",\n" +
            "    \"奥兰群岛 +358\",\n" +
            "    \"澳大利亚 +61\",\n" +
            "    \"中国澳门 +853\"\n" +
            "  ],\n" +
            "  \"B\" : [\n" +
            "    \"巴巴多斯 +1246\",\n" +
            "    \"巴哈马 +1242\",\n" +
            "    \"巴基斯坦 +92\",\n" +
            "    \"巴拉圭 +595\",\n" +
            "    \"巴勒斯坦 +970\",\n" +
            "    \"巴林 +973\",\n" +
            "    \"巴拿马 +507\",\n" +
            "    \"巴西 +55\",\n" +
            "    \"白俄罗斯 +375\",\n" +
            "    \"百慕大 +1441\",\n" +
            "    \"保加利亚 +359\",\n" +
            "    \"北马里亚纳群岛 +1670\",\n" +
            "    \"贝宁 +229\",\n" +
            "    \"比利时 +32\",\n" +
            "    \"冰岛 +354\",\n" +
            "    \"波多黎各 +1787\",\n" +
            "    \"波黑 +387\",\n" +
            "    \"波兰 +48\",\n" +
            "    \"玻利维亚 +591\",\n" +
            "    \"伯利兹 +501\",\n" +
            "    \"博茨瓦纳 +267\",\n" +
            "    \"不丹 +975\",\n" +
            "    \"布基拉法索 +226\",\n" +
            "    \"布隆迪 +257\"\n" +
            "  ],\n" +
            "  \"P\" : [\n" +
            "    \"帕劳 +680\",\n" +
            "    \"葡萄牙 +351\"\n" +
            "  ],\n" +
            "  \"C\" : [\n" +
            "    \"朝鲜 +850\",\n" +
            "    \"赤道几内亚 +240\"\n" +
            "  ],\n" +
            "  \"Q\" : [\n" +
            "    \"千里达及托巴哥 +1868\"\n" +
            "  ],\n" +
            "  \"D\" : [\n" +
            "    \"丹麦 +45\",\n" +
            "    \"德国 +49\",\n" +
            "    \"多哥 +228\",\n" +
            "    \"多米尼加共和国 +1809\",\n" +
            "    \"多米尼克 +1767\"\n" +
            "  ],\n" +
            "  \"R\" : [\n" +
            "    \"日本 +81\",\n" +
            "    \"瑞典 +46\",\n" +
            "    \"瑞士 +41\"\n" +
            "  ],\n" +
            "  \"E\" : [\n" +
            "    \"俄罗斯 +7\",\n" +
            "    \"厄瓜多尔 +593\",\n" +
            "    \"厄立特里亚 +291\"\n" +
            "  ],\n" +
            "  \"S\" : [\n" +
            "    \"圣诞岛 +61\",\n" +
            "    \"圣基茨和尼维斯 +1869\",\n" +
            "    \"圣卢西亚 +1758\",\n" +
            "    \"圣马力诺 +378\",\n" +
            "    \"圣皮埃尔和密克隆群岛 +508\",\n" +
            "    \"圣文森特和格林纳丁斯 +1784\",\n" +
            "    \"斯里兰卡 +94\",\n" +
            "    \"斯洛伐克 +421\",\n" +
            "    \"斯洛文尼亚 +386\",\n" +
            "    \"斯威士兰 +268\",\n" +
            "    \"苏丹 +249\",\n" +
            "    \"苏里南 +597\",\n" +
            "    \"索马里 +252\",\n" +
            "    \"塔吉克斯坦 +992\",\n" +
            "    \"沙特阿拉伯 +966\",\n" +
            "    \"塞舌尔 +248\",\n" +
            "    \"塞浦路斯 +357\",\n" +
            "    \"塞内加尔 +221\",\n" +
            "    \"塞拉利昂 +232\",\n" +
            "    \"塞尔维亚 +381\",\n" +
            "    \"萨尔瓦多 +503\"\n" +
            "  ],\n" +
            "  \"F\" : [\n" +
            "    \"法国 +33\",\n" +
            "    \"法罗群岛 +298\",\n" +
            "    \"法属波利尼西亚 +689\",\n" +
            "    \"法属圭亚那 +594\",\n" +
            "    \"梵蒂冈 +379\",\n" +
            "    \"菲律宾 +63\",\n" +
            "    \"斐济 +679\",\n" +
            "    \"芬兰 +358\",\n" +
            "    \"佛得角 +238\"\n" +
            "  ],\n" +
            "  \"T\" : [\n" +
            "    \"汤加 +676\",\n" +
            "    \"坦桑尼亚 +255\",\n" +
            "    \"泰国 +66\",\n" +
            "    \"中国台湾 +886\",\n" +
            "    \"特克斯和凯科斯群岛 +1649\",\n" +
            "    \"突尼斯 +216\",\n" +
            "    \"图瓦卢 +688\",\n" +
            "    \"土耳其 +90\",\n" +
            "    \"土库曼斯坦 +993\"\n" +
            "  ]\n" +
            "}";
}
