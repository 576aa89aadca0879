/*
 * Shows a web page whose URL and title arrive as the WEB_URL and WEB_TITLE intent extras, with an
 * in-page error view and a reload button. onCreate inflates the layout and binds the annotated
 * views, then initView configures the WebView and its clients. The page callbacks and the back and
 * refresh buttons share the loadError flag. Network errors and error-looking page titles set it,
 * onPageFinished uses it to swap the WebView for the error page, and back or refresh clears it
 * before navigating. synCookies is a separate static helper that installs an auto-login cookie for
 * a URL.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.sina.weibo.sdk.utils.MD5;

public class WebActivity extends BaseActivity {
    @BindView(R.id.ivUserHeadImg)
    ImageView ivUserHeadImg;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_TitleRight)
    TextView tvTitleRight;
    @BindView(R.id.tv_TitleLeft)
    TextView tvTitleLeft;
    @BindView(R.id.tv_TitleRightImg)
    ImageView tvTitleRightImg;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.webView)
    WebView mWebView;

    /**
     * Extra keys read by initView; callers such as the settings screen put the title and URL under
     * these.
     */
    public static final String WEB_URL = "WEB_URL";
    public static final String WEB_TITLE = "WEB_TITLE";

    @BindView(R.id.refresh)
    TextView refresh;
    @BindView(R.id.errorPage)
    LinearLayout errorPage;
    @BindView(R.id.ll_guanyu_weituan)
    LinearLayout llGuanyuWeituan;

    /**
     * Set by onReceivedError or by an error-looking title, cleared before any back or reload, and
     * read when a page finishes.
     */
    boolean loadError = false;
    private String url;
    private String Webtitle="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_web);
        // Must follow setContentView so the annotated views can be found in the inflated layout.
        ButterKnife.bind(this);
        initView();
    }


    /**
     * Back walks the WebView history first and closes the activity only when there is nothing to
     * go back to; loadError is reset so the earlier page is judged afresh.
     */
    @OnClick({R.id.llBack})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.llBack:
                if(mWebView.canGoBack()){
                    loadError = false;
                    mWebView.goBack();
                }  else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initVariables() {

    }

    protected void initView() {

        // The loading indicator is shown up front; it is hidden directly when no URL is given, and
        // otherwise by onPageFinished or onReceivedError.
        showLoadingDialog();
        url = getIntent().getStringExtra(WEB_URL);
        Webtitle = getIntent().getStringExtra(WEB_TITLE);


        tvTitle.setText(Webtitle);
        Log.i("Info", "============tvTitle.setText(Webtitle)="+Webtitle);

        // Only the about title reveals the extra llGuanyuWeituan panel.
        if(Webtitle.equals(getString(R.string.about))){
            llGuanyuWeituan.setVisibility(View.VISIBLE);
        }

        // Without a URL the WebView is left unconfigured and nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            hideLoadingDialog();
            return;
        }

        WebSettings s = mWebView.getSettings();

//不使用缓存
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
//设置支持Javascript
        s.setJavaScriptEnabled(true);
//设置可以支持缩放
        s.setBuiltInZoomControls(true);
        s.setUseWideViewPort(true);
//自适应屏幕
        s.setLoadWithOverviewMode(true);
        s.setDomStorageEnabled(true);

        // Fixes text scaling at 100% so the system font size does not change the page layout.
        s.setTextZoom(100);
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Stores the page's own title in the field; tvTitle keeps the title that came with
                // the intent.
                Webtitle=title;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                Log.e("yk", "shouldOverrideUrlLoading:getScheme:" + uri.getScheme());
                // A jsbridge URL is a message from the page, not a navigation. Only the
                // qr-login-success host acts, by showing a toast and closing the screen;
                // qr-login-fail and any other host do nothing.
                if ("jsbridge".equalsIgnoreCase(uri.getScheme())) {
                    String host = uri.getHost();
                    Log.e("yk", "shouldOverrideUrlLoading:getHost:" + host);
                    if ("qr-login-success".equalsIgnoreCase(host)) {
                        showToast("登录成功");
                        finish();
                    } else if ("qr-login-fail".equalsIgnoreCase(host)) {
                        // 登录失败时停留在当前页面
                    }
                } else if (url.toLowerCase().startsWith("http")) {
                    // http and https links are loaded inside this same WebView.
                    view.loadUrl(url);
                }
                // Returning true on every path means the WebView never navigates on its own, so
                // URLs that are neither jsbridge nor http are dropped.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoadingDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                hideLoadingDialog();
                String gettitle = view.getTitle();
                Log.e("web", "onPageFinished " + loadError);
                Log.e("web", "onPageFinished getTitle " + gettitle);
                // The title check runs only while no error is recorded, so an error set by
                // onReceivedError is not cleared by a normal-looking title.
                if (!loadError) {
                    // Case-insensitive match on common error titles; for example the title "404
                    // Not Found" lowercases to "404 not found", contains "404", and sets
                    // loadError.
                    if(!TextUtils.isEmpty(gettitle) && ( gettitle.toLowerCase().contains("error") || gettitle.toLowerCase().contains("404") || gettitle.toLowerCase().contains("找不到网页") || gettitle.toLowerCase().contains("not found") || gettitle.toLowerCase().contains("网页无法打开") ) ) {
                        loadError = true;
                    } else {
                        loadError = false;
                    }
                }
                // After each finished page, exactly one of the error page and the WebView is
                // visible.
                if (!loadError) {
                    errorPage.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                } else {
                    errorPage.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only sets the flag and hides loading; the error page itself appears when
                // onPageFinished runs for that load.
                loadError = true;
                Log.e("web", "onReceivedError " + loadError);
                hideLoadingDialog();
            }

    });
        refresh.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Clearing the flag first lets the reloaded page pass the title check and become
                // visible again.
                loadError = false;
                mWebView.reload();
            }
        });
        if (url != null) {
            mWebView.loadUrl(url);
        }

    }

    /**
     * Removes every session and persistent cookie, then sets a single auto-login cookie for the
     * url. Its value joins three parts with "|": the URL's key query parameter, the user id from
     * getUserId_2, and the MD5 hex of "iw" followed by that id. If the url has no key parameter,
     * getQueryParameter returns null and the text "null" becomes the first part.
     */
    public static void synCookies(Context context, String url) {
        String auto_login = Uri.parse(url).getQueryParameter("key");
        // CookieSyncManager must be created before its getInstance is used for the sync below.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        cookieManager.setCookie(url,
                "auto-login="+ auto_login +"|"+ IApplication.getInstance().getUserId_2() + "|" + MD5.hexdigest("iw" + IApplication.getInstance().getUserId_2()));
        CookieSyncManager.getInstance().sync();
    }


}
