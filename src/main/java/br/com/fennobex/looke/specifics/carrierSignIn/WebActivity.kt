package br.com.fennobex.looke.specifics.carrierSignIn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import br.com.fennobex.looke.R

/**
 * Shows the page of the extra "target_url". A carrier sign-in page ends at the server's
 * ".../Account/NetClaroLogin" address carrying the encrypted "username" and "password" (hex): the
 * activity then returns them with the extra "sourceId". With connectOnResult, closing the page
 * returns RESULT_OK so the caller reloads what the page may have changed.
 */
class WebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        if (intent.getBooleanExtra(CONNECT_ON_RESULT, false)) setResult(Activity.RESULT_OK)
        findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = signedIn(request.url)
            }
            intent.getStringExtra("target_url")?.let { loadUrl(it) }
        }
    }

    private fun signedIn(url: Uri): Boolean {
        if (url.path?.endsWith("/Account/NetClaroLogin") != true) return false
        val username = url.getQueryParameter("username") ?: return false
        val password = url.getQueryParameter("password") ?: return false
        setResult(Activity.RESULT_OK, Intent()
            .putExtra("username", username)
            .putExtra("password", password)
            .putExtra("sourceId", intent.getIntExtra("sourceId", CarrierType.NETCLARO.sourceId!!)))
        finish()
        return true
    }

    companion object {
        private const val CONNECT_ON_RESULT = "connectOnResult"

        fun newIntent(context: Context?, connectOnResult: Boolean = false): Intent =
            Intent().putExtra(CONNECT_ON_RESULT, connectOnResult).apply {
                context?.let { setClass(it, WebActivity::class.java) }
            }
    }
}
