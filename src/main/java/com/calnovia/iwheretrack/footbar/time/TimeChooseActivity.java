/*
 * Lets the user pick a trip date range and, unless launched from the album entrance, a footprint
 * name, then returns both to the caller as a Result. start packs a Result into the launching
 * intent, creating one set to the current time when none is given. initViews reads that Result
 * back, shows the range and seeds a TimeChooseDialog with it. Each date pick in the dialog comes
 * back through onTimeSelect, which writes into the shared result field and refreshes the label.
 * confirm validates that field and the name box, then returns the result with RESULT_OK, and
 * parseActivityResult unpacks it on the caller's side.
 */
package com.calnovia.iwheretrack.footbar.time;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.TimeUtil;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.footbar.AlbumEntranceActivity;

/**
 * 选取时间
 */
public class TimeChooseActivity extends AppBaseActivity implements TimeChooseDialog.OnTimeSelectListener {


    /**
     * 从AlbumEntranceActivity启动时，足迹名称不显示，也不要求填写
     */
    public static void start(Activity activity, int requestCode, String pageTitle, @Nullable Result result) {
        Intent intent = new Intent(activity, TimeChooseActivity.class);
        intent.putExtra(KEY_PAGE_TITLE, pageTitle);
        // With no prior result, both times start at the current moment and the name is empty, so
        // the screen opens on a today-to-today range.
        if (result == null) {
            result = new Result();
            long currentTimeMillis = System.currentTimeMillis();
            result.setEndTime(currentTimeMillis);
            result.setStartTime(currentTimeMillis);
            result.setName("");
        }
        // The class comparison is exact, so only AlbumEntranceActivity itself hides the name
        // field, not a subclass of it; initViews reads this flag.
        if (activity.getClass().equals(AlbumEntranceActivity.class)) {
            intent.putExtra(KEY_FROM_HOME_PAGE, true);
        }
        intent.putExtra(RECEIVE_DATA, result);
        // The caller gets the answer in onActivityResult under this requestCode and should read it
        // through parseActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 解析返回数据
     */
    public static Result parseActivityResult(Intent data) {
        // Reads the Result that confirm stores under KEY_DATA; getParcelableExtra returns null
        // when that extra is absent.
        return data.getParcelableExtra(KEY_DATA);
    }

    /**
     * RECEIVE_DATA carries the starting Result in and KEY_DATA carries the confirmed Result out;
     * the other two keys are launch extras read in initViews.
     */
    private static final String RECEIVE_DATA = "receive";
    private static final String KEY_DATA = "data";
    private static final String KEY_FROM_HOME_PAGE = "fromHomePage";
    private static final String KEY_PAGE_TITLE = "pageTitle";

    private TimeChooseDialog timeChooseDialog;
    private EditText etFootprintName;
    private TextView tvFootprintTimeChoose;
    private boolean fromHomePage = false;

    /**
     * Working copy shared by the whole screen: filled from the intent, changed in place by
     * onTimeSelect and sent back by confirm.
     */
    private Result result;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_time_choose);
        setAppTitleBack();
        setAppTitle(getIntent().getStringExtra(KEY_PAGE_TITLE));
        fromHomePage = getIntent().getBooleanExtra(KEY_FROM_HOME_PAGE, false);

        View etHint = findViewById(R.id.hint);
        etFootprintName = (EditText) findViewById(R.id.et_footprintName);
        if (fromHomePage) { //如果是从HomePage的“相册”入口进入，“足迹名称”item不显示
            etHint.setVisibility(View.GONE);
            etFootprintName.setVisibility(View.GONE);
        } else {
            etHint.setVisibility(View.VISIBLE);
            etFootprintName.setVisibility(View.VISIBLE);
            // The 9-character cap on the name is applied only when the field is shown.
            etFootprintName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        }
        tvFootprintTimeChoose = (TextView) findViewById(R.id.tv_footprintTimeChoose);
        // Relies on start having put a Result under RECEIVE_DATA; the toString call below needs it
        // to be non-null.
        result = getIntent().getParcelableExtra(RECEIVE_DATA);
        L.v("defaultValue:" + result.toString());
        // An end earlier than the start is replaced with the current time. For example, start 2000
        // and end 1000 sets end to now before the label and dialog are filled.
        if (result.getEndTime() < result.getStartTime()) {
            result.setEndTime(System.currentTimeMillis());
        }
        showTimeChoose(result.getStartTime(), result.getEndTime());
        // The dialog gets the same defaults as the label and reports each pick back through
        // onTimeSelect.
        timeChooseDialog = new TimeChooseDialog(this);
        long defaultStartTime = result.getStartTime();
        long defaultEndTime = result.getEndTime();
        timeChooseDialog.setOnTimeSelectListener(this);
        timeChooseDialog.setDefaultSelect(defaultStartTime, defaultEndTime);
    }


    /**
     * 完成按钮点击事件
     */
    public void confirm(View view) {
        // Either time still equal to the UNSET sentinel means the range has not been picked.
        if (
                result.getStartTime() == Result.UNSET
                        ||
                        result.getEndTime() == Result.UNSET) {
            ToastUtil.showToastShort("请选择行程时间");
            return;
        }
        long startTime = result.getStartTime();
        long endTime = result.getEndTime();
        // Per onTimeSelect, picked times are at 00:00:00, so choosing today gives a start of day
        // at or before now and passes, while choosing a later day fails the second test.
        if (startTime > endTime || endTime > System.currentTimeMillis()) {
            ToastUtil.showToastShort("请选择正确的时间");
            return;
        }

        String trim = etFootprintName.getText().toString();

        // When the field is hidden (fromHomePage), an empty name is allowed and is returned as is.
        if (TextUtils.isEmpty(trim) && !fromHomePage) {
            ToastUtil.showToastShort("请输入足迹名称");
            return;
        }

        //回传数据
        result.setName(trim);
        Intent intent = new Intent();
        intent.putExtra(KEY_DATA, result);
        // setResult must come before finish so the caller receives this intent in
        // onActivityResult.
        setResult(RESULT_OK, intent);
        finish();

    }


    /**
     * 行程时间点击事件
     */
    public void chooseTime(View v) {
        timeChooseDialog.show();
    }


    /**
     * 时间选择器的时间选择事件回调
     */
    @Override
    public void onTimeSelect(long startTimeMill, long endTimeMill) {
        // The fields are assigned directly, not through the setters, so these values are stored
        // without the Math.max(0, …) clamp.
        result.startTime = startTimeMill; //注意，这里返回的是毫秒 但是限定为00:00:00
        result.endTime = endTimeMill; //注意，这里返回的是毫秒，但是限定为00:00:00
        showTimeChoose(startTimeMill, endTimeMill);
    }


    //显示时间选择
    private void showTimeChoose(long startTimeMill, long endTimeMill) {
        // The label is cleared only when neither time is set. Otherwise both times are formatted
        // as yyyy-MM-dd and joined with 至.
        if (startTimeMill == Result.UNSET
                &&
                endTimeMill == Result.UNSET) {
            tvFootprintTimeChoose.setText("");
            return;
        }
        String startTimeStr = TimeUtil.formatTime("yyyy-MM-dd", startTimeMill).toString();
        String endTimeStr = TimeUtil.formatTime("yyyy-MM-dd", endTimeMill).toString();
        tvFootprintTimeChoose.setText(String.format("%s 至 %s", startTimeStr, endTimeStr));
    }


    /**
     * Parcelable carrier of a name plus start and end times in epoch milliseconds; it is both the
     * input and the output of this activity.
     */
    public static class Result implements Parcelable {

        /**
         * 未设置默认值
         */
        public static final int UNSET = -78937;

        public Result() {

        }

        private String name;
        /**
         * Both times begin at UNSET. The setters clamp negative values to 0, so a setter call
         * never stores the sentinel.
         */
        private long startTime = UNSET;
        private long endTime = UNSET;

        /**
         * Reads the fields in the same order writeToParcel writes them (name, startTime, endTime);
         * a change on one side needs the same change on the other.
         */
        protected Result(Parcel in) {
            name = in.readString();
            startTime = in.readLong();
            endTime = in.readLong();
        }

        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                return new Result(in);
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            // Negative inputs are stored as 0, e.g. -5 becomes 0.
            startTime = Math.max(0, startTime);
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            endTime = Math.max(0, endTime);
            this.endTime = endTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeLong(startTime);
            dest.writeLong(endTime);
        }

        @Override
        public String toString() {
            return "Result{" +
                    "name='" + name + '\'' +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }
    }
}
