/*
 * Shows a searchable list of countries with their dialing codes and returns the row the user taps
 * to the activity that started it. The embedded JSON table is parsed letter by letter into
 * CountrySortModel entries, which get a sort key and a section letter from the two helper
 * utilities. The entries are then sorted with CountryComparator and handed to CountrySortAdapter.
 * Every edit of the search box runs a new search over the full list and swaps the adapter's data.
 * Tapping a row rebuilds the same list to map the row position back to an entry. The views are
 * bound in initViews, so loadData must run after it.
 */
package com.calnovia.iwheretrack.login.country;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
 * The activity itself is the listener for both the search box and the list; setAllClickListener
 * registers it for both.
 */
public class SearchCountryActivity extends BaseActivity implements TextWatcher,AdapterView.OnItemClickListener {




    @BindView(R.id.country_et_search)
    EditText countryEtSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.layoutContainer)
    FrameLayout layoutContainer;
    @BindView(R.id.country_lv_list)
    ListView countryLvList;
    @BindView(R.id.tv_no_thing)
    TextView tvNoThing;
    @BindView(R.id.country_iv_cleartext)
    ImageView countryIvCleartext;
    /**
     * Holds every parsed country in sorted order and is filled only once, in getCountryList.
     * Filtered results are separate lists, so this one always stays complete for the next search
     * or for clearing the query.
     */
    private List<CountrySortModel> mAllCountryList;
    private CountryComparator pinyinComparator;
    private CountrySortAdapter adapter;
    /**
     * Supplies the section letter for each entry and the search used for filtering.
     */
    private GetCountryNameSort countryChangeUtil;
    /**
     * Turns a country name into the sort key stored on each model.
     */
    private CharacterParserUtil characterParserUtil;
    /**
     * A JSON object whose keys are single capital letters, each mapping to an array of strings of
     * the form name, one space, then the dialing code. The order of keys in the text does not
     * matter, because getCountryList reads them by looping from A to Z. A name containing a space
     * would break the split in getCountryList.
     */
    public final static String countryInfo="{\n" +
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
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        // The layout must be inflated before binding, since ButterKnife looks up the annotated
        // view IDs in it. Until then the bound fields are null.
        setContentView(R.layout.activity_country_search);
        ButterKnife.bind(this);
    }

    @Override
    protected void loadData() {
        // The adapter below is built on this same list instance. getCountryList later fills the
        // list and pushes it through updateListView.
        mAllCountryList=new ArrayList<>();
       pinyinComparator=new CountryComparator();
        countryChangeUtil=new GetCountryNameSort();
        characterParserUtil=new CharacterParserUtil();
       Collections.sort(mAllCountryList, pinyinComparator);
       adapter=new CountrySortAdapter(SearchCountryActivity.this,mAllCountryList);
       countryLvList.setAdapter(adapter);
       adapter.setType(2);
       // Data is loaded before the listeners are attached, so any search typed later always runs
       // against the filled list.
       getCountryList();
       setAllClickListener();
    }

    /**
     * 添加各种点击监听
     */
    private void setAllClickListener() {
        countryEtSearch.addTextChangedListener(this);//输入框添加监听
        countryLvList.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * 为ListView填充数据
     */
    private void getCountryList() {
        List<String> counttryListData=new ArrayList<>();
        // The whole table is parsed again on each call. With the current constant this happens
        // once per loadData.
        JSONObject countryJsonData= JsonTools.getJSONObject(countryInfo);
        // Looping over A to Z fixes the order in which entries are collected. A letter with no
        // array gives a null result, which is skipped below.
        for(char letter='A';letter<='Z';letter++){
            JSONArray countryJsonArray=  JsonTools.getJSONArray(countryJsonData,""+letter);
            if(countryJsonArray!=null){
                for(int j=0;j<countryJsonArray.length();j++){
                    try {
                        // A bad element is logged and dropped, and the rest of the array is still
                        // read.
                        counttryListData.add(countryJsonArray.get(j).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        int dataSize=counttryListData.size();
        for(int i=0;i<dataSize;i++){
            // For example "中国 +86" splits into countryName "中国" and countryNumber "+86". Every
            // entry must contain at least one space, or sum[1] does not exist.
            String[] sum=counttryListData.get(i).split(" ");
            String countryName=sum[0];
            String countryNumber=sum[1];
            // The key computed from the name is kept on the model and also decides the section
            // letter below.
            String sortKey= characterParserUtil.getSelling(countryName);
            CountrySortModel sortModel=new CountrySortModel(countryName,countryNumber,sortKey);
            String sortString=countryChangeUtil.getSortLetterBySortKey(sortKey);
            // If no letter can be taken from the computed key, the raw country name is tried
            // instead.
            if(sortString==null){
                sortString=countryChangeUtil.getSortLetterBySortKey(countryName);
            }
            sortModel.sortLetters= sortString;
            mAllCountryList.add(sortModel);
        }
        // This sort sets the display order. Both the unfiltered list and the positions used in
        // onItemClick depend on it.
        Collections.sort(mAllCountryList, pinyinComparator);
        adapter.updateListView(mAllCountryList);
    }
    @OnClick({ R.id.country_iv_cleartext, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // setText("") also fires afterTextChanged, which hides the empty-state text and
            // restores the full list. The following lines repeat that reset directly.
            case R.id.country_iv_cleartext:
                countryEtSearch.setText("");
                tvNoThing.setVisibility(View.GONE);
                Collections.sort(mAllCountryList, pinyinComparator);
                adapter.updateListView(mAllCountryList);
                break;
            case R.id.tv_cancel:
                // No result is set here, so the caller receives Android's default result,
                // RESULT_CANCELED, with no extras.
                finish();
                break;
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }
    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field rather than the parameter s. Both refer to the same edit box content.
        String  filterStr = countryEtSearch.getText().toString();//输入的搜索的文字
        if (filterStr.equals("")) {
            // INVISIBLE rather than GONE keeps the clear icon's space in the layout when the query
            // is empty.
            countryIvCleartext.setVisibility(View.INVISIBLE);
        } else {
            countryIvCleartext.setVisibility(View.VISIBLE);
        }
        if (filterStr.length() > 0) {
            // Each search starts from the full list, not from the previous result. Because of
            // this, deleting characters widens the matches as well as adding them narrows them.
            // For example, typing one character and then a second searches all countries both
            // times.
            final ArrayList<CountrySortModel> filterDateList = (ArrayList) countryChangeUtil.search(filterStr, mAllCountryList);
            if(filterDateList.size()>0){
                tvNoThing.setVisibility(View.GONE);
            }else{
                // The empty-state text appears only when a non-empty query has no matches. An
                // empty query always hides it, as in the else branch.
                tvNoThing.setVisibility(View.VISIBLE);
            }
            adapter.updateListView(filterDateList);
        } else {
            tvNoThing.setVisibility(View.GONE);
            adapter.updateListView(mAllCountryList);
        }
        // Scrolls back to the first row after every change, so a shorter result list never leaves
        // the view past its end.
        countryLvList.setSelection(0);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both values stay empty only if neither branch runs, which cannot happen here. They exist
        // only so the variables are definitely assigned.
        String countryNmae="";
        String countryNumber="";
        String filterStr = countryEtSearch.getText().toString();//输入的搜索的文字
            // The position counts rows in whatever list the adapter currently shows. That is the
            // filtered list whenever the box has text.
            if(filterStr.length()>0){
                // Runs the search again with the current text to rebuild the list the adapter is
                // showing. The position maps correctly only if search returns the same entries in
                // the same order for the same text and the same full list.
                final ArrayList<CountrySortModel> filterDateList = (ArrayList) countryChangeUtil.search(filterStr, mAllCountryList);
                 countryNmae=filterDateList.get(position).countryName;
                countryNumber=filterDateList.get(position).countryNumber;
            }else{
                countryNmae=mAllCountryList.get(position).countryName;
                countryNumber=mAllCountryList.get(position).countryNumber;
            }
        // Reuses the launching Intent to carry the result, so any extras it arrived with are sent
        // back along with the two added here.
        Intent intent=getIntent();
        // The caller reads the choice under the keys "countryName" and "countryNumber", for
        // example "加拿大" and "+1".
        intent.putExtra("countryName",countryNmae);
        intent.putExtra("countryNumber",countryNumber);
        // RESULT_OK together with finish() hands the chosen country back to the caller's result
        // callback.
        setResult(RESULT_OK,intent);//将字符串从子界面传递到父界面
        finish();
    }
}
