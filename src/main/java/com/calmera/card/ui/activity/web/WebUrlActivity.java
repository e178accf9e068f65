/*
 * Shows the page named by the "url" extra in a WebView, with the "title" extra as toolbar title.
 * The progress bar shows when a page starts and hides when it finishes, and links open inside the
 * same WebView, so back walks its history before closing the screen. Pause, resume, stop and
 * destroy are passed on to the WebView.
 */
package com.calmera.card.ui.activity.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calmera.card.base.BaseActivity;
import com.calmera.card.databinding.ActivityWebUrlBinding;

import app.media.ProgressUtils;

public class WebUrlActivity extends BaseActivity<ActivityWebUrlBinding> {
   
   public String url;
   
   /**
    * The two extras set here are the only inputs initView reads.
    */
   public static void start(Context context, String title, String url) {
      Intent intent = new Intent(context, WebUrlActivity.class);
      intent.putExtra("title", title);
      intent.putExtra("url", url);
      context.startActivity(intent);
   }
   
   @Override
   public void initView() {
      super.initView();
      url = getIntent().getStringExtra("url");
      setToolbarTitle(getIntent().getStringExtra("title"));
      //加载地址
      binding.webView.loadUrl(url);
      binding.webView.setWebViewClient(new WebViewClient() {
         @Override
         public void onPageFinished(WebView view, String url) {
            //网页加载完成，处理逻辑
            super.onPageFinished(view, url);
            ProgressUtils.hide(binding.progressBar);
         }
         
         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            //网页开始加载监听
            ProgressUtils.show(binding.progressBar);
         }
         
         // Loading the link here and returning true keeps every navigation inside this WebView
         // rather than handing it to another app.
         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //页面跳转方法
            view.loadUrl(url);
            return true;
         }
      });
      WebSettings webSetting = binding.webView.getSettings();
      webSetting.setJavaScriptEnabled(true);
      webSetting.setDomStorageEnabled(true);
      webSetting.setUseWideViewPort(true);
      webSetting.setLoadWithOverviewMode(true);
      // File URLs may load, but the next two flags stop them from reading other files or other
      // origins.
      webSetting.setAllowFileAccess(true);
      webSetting.setAllowFileAccessFromFileURLs(false);
      webSetting.setAllowUniversalAccessFromFileURLs(false);
      webSetting.setDatabaseEnabled(true);
      webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
      //开启调试支持
      if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
         WebView.setWebContentsDebuggingEnabled(true);
      }
   }
   
   
   @Override
   public void onBack() {
      // Back steps through page history first, leaving the screen only at the first page.
      if (binding.webView.canGoBack()) {
         binding.webView.goBack();
      } else {
         super.onBack();
      }
   }
   
   @Override
   public void onDestroy() {
      super.onDestroy();
      // The WebView is detached from its parent before destroy releases it.
      binding.rootLayout.removeAllViews();
      binding.webView.removeAllViews();
      binding.webView.destroy();
   }
   
   
   @Override
   public void onPause() {
      super.onPause();
      binding.webView.onPause();
   }
   
   
   @Override
   public void onResume() {
      super.onResume();
      binding.webView.onResume();
   }
   
   @Override
   public void onStop() {
      super.onStop();
      binding.webView.stopLoading();
   }
}
