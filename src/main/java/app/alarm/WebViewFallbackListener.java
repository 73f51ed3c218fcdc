/*
 * On each layout pass, replaces a shown image in the alarm list with a WebView of the same height
 * in the same LinearLayout. When a network is available, the WebView loads a link chosen by
 * whether the device brand is samsung; otherwise it shows an inline HTML heading built from a
 * string resource. Once removed, the image no longer reports itself as shown, so the swap happens
 * at most once.
 */
package app.alarm;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.network.NetworkHelper;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;

public final class WebViewFallbackListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final AlarmListActivity activity;
    public final ImageView imageView;
    public final View root;

    @Override
    public final void onGlobalLayout() {
        // The height is read before the image is removed, so a 300 px image gives a 300 px WebView
        // and the layout does not shift.
        int height = this.imageView.getHeight();
        AlarmListActivity listActivity = this.activity;
        View root = this.root;
        LinearLayout group = (LinearLayout) root.findViewById(R.id.linearLayoutFixQ);
        if (this.imageView.isShown()) {
            listActivity.alarmAdapter.getClass();
            DisplayMetrics metrics = new DisplayMetrics();
            listActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            String url = "samsung".equals(Build.BRAND.toLowerCase()) ? listActivity.getString(R.string.https_Android_Q_path_Samsung_79) : listActivity.getString(R.string.https_Android_Q_path_Default_79);
            Context context = listActivity.activity;
            WebView webView = new WebView(context);
            webView.setWebViewClient((new WebViewLinkClient(this, 0)));
            group.removeView(this.imageView);
            group.addView(webView);
            // addView gave the WebView default layout params, so these are not null; only their
            // height is changed.
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            layoutParams.height = height;
            webView.setLayoutParams(layoutParams);
            String html = listActivity.getString(R.string.Android_Q_Fix_Text_Only_79);
            html = "<h2>" + html + "</h2>";
            if (NetworkHelper.isNetworkAvailable(context)) {
                webView.loadUrl(url);
            } else {
                webView.loadData(html, "text/html", "utf-8");
            }
        }

    }

    public WebViewFallbackListener(AlarmListActivity activity, ImageView imageView, View root) {
        this.activity = activity;
        this.imageView = imageView;
        this.root = root;
    }
}
