/*
 * Shows the album payment success screen, where a click on the back icon calls onBackPressed;
 * start launches it from a given context.
 */
package com.calnovia.iwheretrack.footbar.album.purchase;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseActivity;

/**
 * 支付成功页面
 */
public class AlbumPaySuccessActivity extends AppBaseActivity implements View.OnClickListener{

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_album_pay_success);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is not checked, so any view routed here closes the page.
        onBackPressed();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, AlbumPaySuccessActivity.class);
        context.startActivity(starter);
    }
}
