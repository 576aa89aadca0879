/*
 * A three-wheel year, month and day picker that inflates its layout, fills the years 1970 to 2050,
 * twelve zero-padded month labels and the day labels for the chosen month, then keeps three
 * selected indices in step with the wheels. Scrolling the year or month wheel rebuilds the day
 * list for the new month, pulls the day index back to the last valid day and reports the date,
 * while scrolling the day wheel only reports it. The first global layout splits the available
 * width into three equal wheel widths. Callers read the result through getSelectedTime or the
 * OnTimePickListener, and can preset a date with setDefaultTime.
 */
package com.calnovia.iwheretrack.footbar.time;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.util.DateUtils;

import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.TimeUtil;
import com.calnovia.iwheretrack.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 年,月,日时间选择器
 */
public class FootprintTimePicker extends FrameLayout {
    /**
     * Inclusive bounds of the year wheel; a year's index is the year minus START_YEAR, so 2024
     * sits at index 54 of 81 entries.
     */
    public static final int START_YEAR = 1970, END_YEAR = 2050;

    @BindView(R.id.wv_year)
    FixedWheelView wvYear;

    @BindView(R.id.wv_month)
    FixedWheelView wvMonth;

    @BindView(R.id.wv_day)
    FixedWheelView wvDay;

    /** 选择后的监听回调 */
    private OnTimePickListener mOnTimePickListener;

    /** 所有年 */
    private ArrayList<String> years = new ArrayList<>();

    /** 所有月 */
    private ArrayList<String> months = new ArrayList<>();

    /** 所有日 */
    private ArrayList<String> days = new ArrayList<>();

    /** 选中的年位置 */
    private int selectedYearIndex = 0;

    /** 选中的月位置 */
    private int selectedMonthIndex = 0;

    /** 选中的日位置 */
    private int selectedDayIndex = 0;

    public FootprintTimePicker(Context context) {
        super(context);
        init();
    }

    public FootprintTimePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 获取已经选择的时间
     *
     * @return 格式[yyyy-M-d]
     */
    public String getSelectedTime() {
        // Month and day come from the indices, not the labels, so they carry no padding or suffix:
        // year index 54, month index 1 and day index 4 give 2024-2-5.
        StringBuilder builder = new StringBuilder();
        builder.append(years.get(selectedYearIndex)).append("-");
        builder.append(selectedMonthIndex + 1).append("-");
        builder.append(selectedDayIndex + 1);
        return builder.toString();
    }

    /**
     * Parses the unpadded yyyy-M-d string with the yyyy-MM-dd pattern and emits it in the given
     * pattern; if parsing throws, the plain yyyy-M-d string is returned instead.
     */
    public String getSelectedTime(String pattern) {
        String time = getSelectedTime();
        try {
            return TimeUtil.transform("yyyy-MM-dd", pattern, time).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public void log() {
        L.d("year:" + wvYear.getWidth() + "," + wvYear.getHeight());
    }

    public void setOnTimePickerListener(OnTimePickListener listener) {
        this.mOnTimePickListener = listener;
    }

    /**
     * Calendar fields map straight to indices: the year minus 1970, the zero-based month, and the
     * day of month minus 1. A wheel is moved only when its index fits its list, but the stored
     * indices are overwritten in every case.
     */
    public void setDefaultTime(long currentTimeMillis) {
        L.v("设置默认时间:" + currentTimeMillis);
        if (currentTimeMillis == -78937L) {
            //设置今天为默认时间
            currentTimeMillis = System.currentTimeMillis();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);

        int yearIndex = calendar.get(Calendar.YEAR) - START_YEAR;
        int monthIndex = calendar.get(Calendar.MONTH);
        int dayIndex = calendar.get(Calendar.DATE) - 1;
        L.v("index,year:" + yearIndex + ",month:" + monthIndex + ",dayIndex:" + dayIndex);

        if (wvYear != null && ParamChecker.isIndexValid(years, yearIndex)) {
            String year = years.get(yearIndex);
            wvYear.setSelectedItem(year, false);
        }
        if (wvMonth != null && ParamChecker.isIndexValid(months, monthIndex)) {
            String month = months.get(monthIndex);
            wvMonth.setSelectedItem(month, false);
        }
        if (wvDay != null && ParamChecker.isIndexValid(days, dayIndex)) {
            String day = days.get(dayIndex);
            wvDay.setSelectedItem(day, false);
        }
        selectedYearIndex = yearIndex;
        selectedMonthIndex = monthIndex;
        selectedDayIndex = dayIndex;
    }


    /**
     * initial() must run first, because it inflates and binds the wheels and fills the lists, so
     * the setItems calls below see non-null views and populated data.
     */
    private void init() {
        //加入到自身容器
        initial();
        //准备好选中的数据和回调
        wvYear.setItems(years, selectedYearIndex);
        wvYear.setOnWheelViewListener(new FixedWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedYearIndex = selectedIndex;
                // The list is cleared first because preparedDayData only appends; without the
                // clear, the new month's days would follow the old ones.
                days.clear();
                //更新selectedIndex
                int maxDays = preparedDayData();
                // Clamps the day when the new month is shorter. For example, 29 Feb 2024 with the
                // year changed to 2023 gives maxDays 28, so index 28 becomes 27 and day 28 stays
                // selected.
                if (selectedDayIndex >= maxDays) {
                    selectedDayIndex = days.size() - 1;
                }
                wvDay.setItems(days, selectedDayIndex);

                callback();
            }
        });

        wvMonth.setItems(months, selectedMonthIndex);
        wvMonth.setOnWheelViewListener(new FixedWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                // An empty label is ignored, leaving the indices and the day list untouched.
                if (TextUtils.isEmpty(item)) {
                    return;
                }
                selectedMonthIndex = selectedIndex;

                // Rebuilds the days the same way preparedDayData does, for the newly chosen month
                // and the current year.
                days.clear();
                int year = DateUtils.trimZero(years.get(selectedYearIndex));
                int month = selectedMonthIndex + 1;
                int maxDays = DateUtils.calculateDaysInMonth(year, month);
                for (int i = 1; i <= maxDays; i++) {
                    //适用于"1日"这样的格式显示
                    days.add(i + "日");
                }
                if (selectedDayIndex >= maxDays) {
                    selectedDayIndex = days.size() - 1;
                }
                wvDay.setItems(days, selectedDayIndex);

                callback();
            }
        });

        wvDay.setItems(days, selectedDayIndex);
        wvDay.setOnWheelViewListener(new FixedWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedDayIndex = selectedIndex;

                callback();
            }
        });
    }

    /**
     * Turns the labels back into numbers: the year as it is, the month with 月 stripped so 02月
     * becomes 2, and the day with 日 stripped. Nothing is parsed when no listener is set.
     */
    private void callback() {
        //remove 年月日中文
        if (mOnTimePickListener != null) {
            int year = Integer.parseInt(years.get(selectedYearIndex));
            int month = Integer.parseInt(months.get(selectedMonthIndex).replace("月", ""));
            int day = Integer.parseInt(days.get(selectedDayIndex).replace("日", ""));

            mOnTimePickListener.onTimePicked(this, year, month, day);
        }
    }

    /** 均分每项宽度 */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            adjustWidth();
            // The picker's width is known only after layout, so the work waits for this callback;
            // removing the listener afterwards means the widths are set only once.
            getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalListener);
        }
    };

    /**
     * Splits the width inside the padding into three and truncates. For example, 900 px wide with
     * 30 px padding on each side gives 840 / 3 = 280 px per wheel.
     */
    private void adjustWidth() {
        int leftPadding = getPaddingLeft();
        int RightPadding = getPaddingRight();
        int totalWidth = getWidth() - leftPadding - RightPadding;
        int eachItemWidth = (int) (totalWidth / 3f);

        applyItemWidth(wvDay, eachItemWidth);
        applyItemWidth(wvMonth, eachItemWidth);
        applyItemWidth(wvYear, eachItemWidth);
    }

    private void applyItemWidth(FixedWheelView view, int eachItemWidth) {
        // The cast requires the wheels' parent in the inflated layout to be a LinearLayout;
        // initialLine is called after the new width is applied.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = eachItemWidth;
        view.setLayoutParams(layoutParams);
        view.initialLine();
    }

    private void initialSetting(FixedWheelView wheelView) {
        wheelView.setTextSize(getResources().getDimensionPixelSize(R.dimen.w32dp));
    }

    private void initial() {
        // The layout is inflated without attaching, then added with MATCH_PARENT in both
        // directions. Binding must follow so that wvYear, wvMonth and wvDay are set before init
        // uses them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_footprint_timepicker_wheelview, this, false);
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this, view);
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalListener);


        //准备默认的时间选择数据
        Calendar calendar = Calendar.getInstance();
        // Today's indices are set before the lists are filled because preparedDayData reads
        // selectedYearIndex and selectedMonthIndex to size the day list.
        selectedYearIndex = calendar.get(Calendar.YEAR) - START_YEAR;
        selectedMonthIndex = calendar.get(Calendar.MONTH);
        selectedDayIndex = calendar.get(Calendar.DATE) - 1;

        //准备好年/月/日的数据
        for (int i = START_YEAR; i <= END_YEAR; i++) {
            years.add(String.valueOf(i));
        }
        // Months are labelled with fillZero and the 月 suffix; callback strips the suffix to read
        // the number back.
        for (int i = 1; i <= 12; i++) {
            //适用于不为1位，需0补充到2位数的格式显示
            months.add(DateUtils.fillZero(i) + "月");
        }
        preparedDayData();


        initialSetting(wvYear);
        initialSetting(wvMonth);
        initialSetting(wvDay);
    }

    /** 准备好日数据 */
    private int preparedDayData() {
        // Appends one 日 label per day of the selected month and returns that count; callers clear
        // days first when rebuilding.
        int year = DateUtils.trimZero(years.get(selectedYearIndex));
        int month = selectedMonthIndex + 1;
        int maxDays = DateUtils.calculateDaysInMonth(year, month);
        for (int i = 1; i <= maxDays; i++) {
            //适用于"1日"这样的格式显示
            days.add(i + "日");
        }
        return maxDays;
    }


    /**
     * Receives the picker and a one-based month and day each time a wheel selection changes.
     */
    public interface OnTimePickListener {
        void onTimePicked(FootprintTimePicker view, int year, int month, int day);
    }
}
