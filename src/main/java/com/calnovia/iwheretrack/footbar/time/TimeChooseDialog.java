/*
 * Dialog with two date pickers, one for the start and one for the end of a range, kept in step
 * with the startTime and endTime fields. Defaults come in through setDefaultSelect and reach the
 * pickers through bindDefaultValue, either at once or when initView later binds the pickers. Every
 * pick updates one field and then reports both values to the single OnTimeSelectListener.
 */
package com.calnovia.iwheretrack.footbar.time;

import android.content.Context;
import android.view.View;

import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.TimeUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseDialog;

import java.util.Calendar;

public class TimeChooseDialog extends AppBaseDialog implements FootprintTimePicker.OnTimePickListener {

    private FootprintTimePicker startTimePicker, endTimePicker;
    /**
     * Both bounds default to getWeeHours of the moment the dialog object is created.
     */
    private long startTime = TimeUtil.getWeeHours(System.currentTimeMillis());
    private long endTime = TimeUtil.getWeeHours(System.currentTimeMillis());

    private OnTimeSelectListener mOnTimeSelectListener;

    public TimeChooseDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_footprint_time_choose;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        startTimePicker = (FootprintTimePicker) findViewById(R.id.picker_startTime);
        endTimePicker = (FootprintTimePicker) findViewById(R.id.picker_endTime);
        startTimePicker.setOnTimePickerListener(this);
        endTimePicker.setOnTimePickerListener(this);
        bindDefaultValue();
    }

    @Override
    public void onTimePicked(FootprintTimePicker picker, int year, int monthOfYear, int dayOfMonth) {

        Calendar instance = Calendar.getInstance();
        // The picker's month is treated as 1-based and shifted to Calendar's 0-based months, e.g.
        // 3 becomes Calendar.MARCH (2). The time of day still comes from now, and getWeeHours is
        // applied to the result.
        instance.set(year, monthOfYear - 1, dayOfMonth);
        long timeMill = TimeUtil.getWeeHours(instance.getTimeInMillis());
        // Any picker other than the start picker is treated as the end picker.
        if (picker == startTimePicker) {
            startTime = timeMill;
        } else {
            endTime = timeMill;
        }

        // Both values are sent even though only one changed, so the listener always has the full
        // pair.
        if (mOnTimeSelectListener != null) {
            mOnTimeSelectListener.onTimeSelect(startTime, endTime);
        }

    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mOnTimeSelectListener = listener;
    }

    /**
     * 设置默认选中的时间
     */
    public void setDefaultSelect(long defaultStartTime, long defaultEndTime) {
        L.v("时间选择器 设置默认时间:" + defaultStartTime + "-" + defaultEndTime);
        // An UNSET default becomes the start of today.
        if (defaultStartTime == TimeChooseActivity.Result.UNSET) {
            defaultStartTime = TimeUtil.getWeeHours(System.currentTimeMillis());
        }
        if (defaultEndTime == TimeChooseActivity.Result.UNSET) {
            defaultEndTime = TimeUtil.getWeeHours(System.currentTimeMillis());
        }
        startTime = defaultStartTime;
        endTime = defaultEndTime;
        bindDefaultValue();
    }

    private void bindDefaultValue() {
        // Before initView binds the pickers this does nothing. initView calls it again, so values
        // stored by setDefaultSelect still reach the pickers.
        if (startTimePicker == null) {
            return;
        }
        startTimePicker.setDefaultTime(startTime);
        endTimePicker.setDefaultTime(endTime);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(long startTimeMill, long endTimeMill);
    }
}
