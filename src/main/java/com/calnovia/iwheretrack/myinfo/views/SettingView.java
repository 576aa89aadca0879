/*
 * A settings-row widget. The constructor inflates item_setview into this RelativeLayout, and init
 * reads the SettingView styleable to set the left icon and text, two right icons, the right text,
 * the left text color, the left margins of that text and of the bottom divider, and each part's
 * visibility. After construction, callers can change both texts and reach the second right icon
 * directly.
 */
package com.calnovia.iwheretrack.myinfo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.iwheretrack.R;

public class SettingView extends RelativeLayout {

    ImageView ivImgLeft;
    ImageView ivImgRight;
    ImageView ivImgRight1;
    TextView tvLeft;
    TextView tvRight;
    View bottomLine;

    private View contentView;
    public SettingView(Context context) {
        // Each shorter constructor delegates down to the three-argument one, so inflation and init
        // run exactly once whichever constructor the framework uses.
        this(context,null);
    }

    public SettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true the layout is added as a child of this view and the returned view
        // is this view, so the later findViewById calls search the inflated row.
        contentView = LayoutInflater.from(context).inflate(R.layout.item_setview, this, true);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The numeric indices are positions in the generated R.styleable.SettingView array, not
        // attribute ids. They must match that array's order, or values are read from the wrong
        // attribute.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingView);
        // -1 stands for "no icon given". Default visibilities differ per part: left icon GONE,
        // first right icon VISIBLE, right text GONE, second right icon GONE.
        int leftIcon = ta.getResourceId(1, -1);
        int visbilityLeftIcon = ta.getInt(2, View.GONE);
        String leftText = ta.getString(3);
        int rightIcon = ta.getResourceId(8, -1);
        // Visibility values are passed straight to setVisibility, so the attribute values must
        // equal View.VISIBLE, INVISIBLE or GONE.
        int visibilityRightIcon = ta.getInt(9, View.VISIBLE);
        String rightText = ta.getString(10);
        int visbilityRightText = ta.getInt(11, View.GONE);
        int rightIcon1 = ta.getResourceId(6, -1);
        int visbilityRightIcon1 = ta.getInt(7, View.GONE);

        int textColorLeft = ta.getColor(4, Color.rgb(16, 16, 20));
        // getDimension returns pixels as a float, and the int casts below truncate: a margin of
        // 45.7 px becomes 45.
        float marginLeft = ta.getDimension(5, context.getResources().getDimension(R.dimen.w30dp));
        float bottomLineMargin = ta.getDimension(0, context.getResources().getDimension(R.dimen.w30dp));
        ta.recycle();
        ivImgLeft = (ImageView) contentView.findViewById(R.id.iv_img_left);
        ivImgRight = (ImageView) contentView.findViewById(R.id.iv_img_right);
        ivImgRight1 = (ImageView) contentView.findViewById(R.id.iv_img_right1);
        tvLeft = (TextView) contentView.findViewById(R.id.tv_text_left);
        tvRight = (TextView) contentView.findViewById(R.id.tv_text_right);
        bottomLine = contentView.findViewById(R.id.bottom_line);
        tvLeft.setTextColor(textColorLeft);
        // The cast requires the parent in item_setview to give tvLeft MarginLayoutParams;
        // otherwise a ClassCastException is thrown here.
        MarginLayoutParams masMarginLP = (MarginLayoutParams) tvLeft.getLayoutParams();
        masMarginLP.leftMargin = (int) marginLeft;
        tvLeft.setLayoutParams(masMarginLP);
        MarginLayoutParams bottomMarginLP = (MarginLayoutParams) bottomLine.getLayoutParams();
        bottomMarginLP.leftMargin = (int) bottomLineMargin;
        bottomLine.setLayoutParams(bottomMarginLP);
        // -1 表示未设置图标
        if (leftIcon != -1) {
            ivImgLeft.setImageResource(leftIcon);
        }

        if (rightIcon != -1) {
            ivImgRight.setImageResource(rightIcon);
        }

        if (rightIcon1 != -1) {
            ivImgRight1.setImageResource(rightIcon1);
        }

        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        setViewVisbility(ivImgLeft, visbilityLeftIcon);
        setViewVisbility(ivImgRight, visibilityRightIcon);
        setViewVisbility(ivImgRight1, visbilityRightIcon1);
        setViewVisbility(tvRight, visbilityRightText);
    }

    public void setLeftText(String text){
        tvLeft.setText(text);
    }

    /**
     * Visibility follows the content and overrides the XML setting. Non-empty text shows the view,
     * while null or "" hides it with INVISIBLE, so it still takes up its space.
     */
    public void setRightText(String text){
        if(!TextUtils.isEmpty(text)){
            tvRight.setText(text);
            tvRight.setVisibility(VISIBLE);
        }else {
            tvRight.setText(text);
            tvRight.setVisibility(INVISIBLE);
        }
    }

    public String getRightText(){
        return tvRight.getText().toString();
    }

    private void setViewVisbility(View view,int visbilityLeftIcon){
        view.setVisibility(visbilityLeftIcon);
    }

    public ImageView getIvImgRight1() {
        return ivImgRight1;
    }
}
