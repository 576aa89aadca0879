/*
 * Lays out two wheels side by side, months then days, whose items are labels such as 03月 and 15日,
 * and starts them on the current month and day. Picking a month refills the day wheel with 31, 30
 * or 29 labels through setItemDays, keeping the chosen day when it still exists. The two wheel
 * listeners keep the selected labels in fields. The choice reaches the caller only when onSubmit
 * is called and a listener is set.
 */
package com.calnovia.iwheretrack.myinfo.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import cn.qqtheme.framework.widget.WheelView;

import com.calnovia.iwheretrack.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BirthPicker extends LinearLayout {
    public static final int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
    public static final int MATCH_PARENT = LayoutParams.MATCH_PARENT;
    private WheelView monthView;
    private WheelView dayView;
    private OnBirthPickListener mOnBirthPickPickListener;

    // 字体大小
    protected int textSize = 20;
    // 是否显示分割线
    protected boolean lineVisible = true;
    // 偏移
    protected int offset = 2;
    // 分割线颜色
    int lineColor = Color.parseColor("#e7e7e7");
    // 常规字体颜色
    int textColorNormal = Color.parseColor("#e7e7e7");
    // 聚焦字体颜色
    int textColorFocus = Color.parseColor("#101014");

    // 选中的月份
    private String selectedMouthDay = "01月";
    // 选中的日
    private String selectedDay = "01日";
    /**
     * initDate fills these lists once: months 01月 to 12月, dayBigItems 01日 to 31日, daySamllItems up
     * to 30日, dayMiuddleItems up to 29日, and dayAllBigMonth the seven months that get 31 days.
     */
    private List<String> monthItems = new ArrayList<>();
    private List<String> dayBigItems = new ArrayList<>();
    private List<String> daySamllItems = new ArrayList<>();
    private List<String> dayMiuddleItems = new ArrayList<>();
    private List<String> dayAllBigMonth = new ArrayList<>();


    public BirthPicker(Context context) {
        this(context, null);
    }

    public BirthPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BirthPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initDate must run before init, because init passes monthItems and the selected labels
        // straight to the wheels.
        initDate();
        init(context);
    }

    private void initDate() {
        for (int i = 1; i < 13; ++i) {
            monthItems.add((i < 10 ? "0" : "") + i + "月");
        }
        for (int i = 1; i < 32; ++i) {
            dayBigItems.add((i < 10 ? "0" : "") + i + "日");
        }
        for (int i = 1; i < 31; ++i) {
            daySamllItems.add((i < 10 ? "0" : "") + i + "日");
        }
        for (int i = 1; i < 30; ++i) {
            dayMiuddleItems.add((i < 10 ? "0" : "") + i + "日");
        }
        dayAllBigMonth.add("01月");
        dayAllBigMonth.add("03月");
        dayAllBigMonth.add("05月");
        dayAllBigMonth.add("07月");
        dayAllBigMonth.add("08月");
        dayAllBigMonth.add("10月");
        dayAllBigMonth.add("12月");
        // Calendar.MONTH counts from 0, hence the +1; a date on 5 March, for example, gives month
        // 3 and day 5, stored as 03月 and 05日.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        selectedDay = (day < 10 ? "0" : "") + day + "日";
        selectedMouthDay = (month < 10 ? "0" : "") + month + "月";
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int p1 = (int) context.getResources().getDimension(R.dimen.w30dp);
        int p2 = (int) context.getResources().getDimension(R.dimen.w5dp);

        // 月
        monthView = new WheelView(context);
        // 设置布局大小
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        monthView.setLayoutParams(layoutParams);
        monthView.setTextSize(textSize);
        monthView.setTextColor(textColorNormal, textColorFocus);
        monthView.setLineVisible(lineVisible);
        monthView.setLineColor(lineColor);
        monthView.setOffset(offset);
        monthView.setPadding(p1, p2, 0, p2);
        addView(monthView);

        // 日
        dayView = new WheelView(context);
        // 设置布局大小
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        dayView.setLayoutParams(lp);
        dayView.setTextSize(textSize);
        dayView.setTextColor(textColorNormal, textColorFocus);
        dayView.setLineVisible(lineVisible);
        dayView.setLineColor(lineColor);
        dayView.setOffset(offset);
        dayView.setPadding(p1, p2, 0, p2);
        addView(dayView);

        monthView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScrolled, int selectedIndex, String item) {
                // A new month can change how many days exist, so the day wheel is rebuilt on every
                // month selection.
                selectedMouthDay = item;
                setItemDays();
                Log.e("TIME_PICKER", "当前滚轮数据===>" + item + isUserScrolled);

            }
        });
        dayView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScrolled, int selectedIndex, String item) {
                selectedDay = item;
            }
        });

        monthView.setItems(monthItems, selectedMouthDay);
        setItemDays();

    }

    private void setItemDays() {
        if (selectedMouthDay.equals("02月")) {
            // February gets 29 labels. A selected day missing from the chosen list, such as 31日
            // when 04月 is picked, is replaced by 01日 as the wheel's starting item. The 31-day
            // branch passes selectedDay unchanged because every label up to 31日 is present.
            dayView.setItems(dayMiuddleItems, dayMiuddleItems.contains(selectedDay) ? selectedDay : "01日");
        } else if (dayAllBigMonth.contains(selectedMouthDay)) {
            dayView.setItems(dayBigItems, selectedDay);
        } else {
            dayView.setItems(daySamllItems, daySamllItems.contains(selectedDay) ? selectedDay : "01日");
        }
        // Calls WheelView's private refreshItemView through reflection, with argument 3, whenever
        // a wheel sits on its first label. Any failure, including a missing method, is printed and
        // otherwise ignored, so the wheels still keep their items.
        try {
            Method method = WheelView.class.getDeclaredMethod("refreshItemView", int.class);
            method.setAccessible(true);
            if (selectedMouthDay.equals("01月")) {
                method.invoke(monthView, 3);
            }
            if (selectedDay.equals("01日")) {
                method.invoke(dayView, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arguments must use the same labels as the wheels, such as 07月 and 09日; a month label not in
     * monthItems falls into the 30-day branch of setItemDays.
     */
    public void setSelected(String mouthDay, String day) {
        selectedMouthDay = mouthDay;
        selectedDay = day;
        monthView.setItems(monthItems, selectedMouthDay);
        setItemDays();
    }


    /**
     * Reports the stored labels as Strings, not numbers, and does nothing when no listener has
     * been set.
     */
    public void onSubmit() {
        if (mOnBirthPickPickListener == null) {
            return;
        }
        mOnBirthPickPickListener.onDateTimePicked(
                selectedMouthDay,
                selectedDay);
    }

    public void setOnMonthDayPickListener(OnBirthPickListener onBirthPickListener) {
        mOnBirthPickPickListener = onBirthPickListener;
    }

    public interface OnBirthPickListener {
        void onDateTimePicked(String mouthDay, String day);
    }
}
