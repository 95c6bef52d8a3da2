/*
 * Activity that shows the policy page in a WebView inflated from the doorpolicy layout. JavaScript
 * is enabled so the page's scripts run.
 */
package com.lanlenix.throne.screenlock;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class DoorPolicy extends Activity{
	
	@SuppressWarnings("deprecation")
	@Override 
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.doorpolicy);
        
        WebView mWebView=(WebView)findViewById(R.id.mWebView);
        WebSettings webSettings=mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The page is loaded again each time the activity is created.
        mWebView.loadUrl("https://policy.example/home");
	
	}
}
