/*
 * Tests WebViewActivity's JavaScript bridge without a browser engine. A loopback HttpServer serves
 * two pages whose scripts are lines of bridge calls. play fetches the loaded URL, hands the title
 * to the chrome client and replays each call by reflection on the bridge object. After every call,
 * collect reads the last JavaScript the app evaluated and records it in callbacks; if it names a
 * function the page defined, it runs that function's body. callbacks therefore lists the app's
 * answers in order. serve and stop give each test a fresh server on a free port, and play, run and
 * collect share the functions and callbacks fields.
 */
package com.obvovan.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.photo.Navigator;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    /** The pages, each a title and a script of calls to the app's "Kwai" bridge ({origin}: this server). */
    private static final String HELP = "<html><head><title>帮助</title></head><body><script>\n"
            + "function onBack() { Kwai.exitWebView(); }\n"
            + "Kwai.setPageTitle('{\"title\":\"意见反馈\"}');\n"
            + "Kwai.setTopRightBtn('{\"show\":true,\"text\":\"提交\",\"onClick\":\"onSubmit\"}');\n"
            + "Kwai.setPhysicalBackButton('{\"onClick\":\"onBack\"}');\n"
            + "Kwai.showToast('{\"type\":\"success\",\"text\":\"已保存\"}');\n"
            + "Kwai.getDeviceInfo('{\"callback\":\"onDevice\"}');\n"
            + "Kwai.hasInstalledApp('{\"identifier\":\"com.tencent.mm\",\"callback\":\"onApp\"}');\n"
            + "Kwai.injectCookie('{\"url\":\"https://m.first.example/a\",\"callback\":\"onCookie\"}');\n"
            + "Kwai.sendSMS('{\"mobile\":\"10086\",\"content\":\"你好\"}');\n"
            + "Kwai.loadUrlOnNewPage('{\"url\":\"{origin}/captcha\",\"leftTopBtnType\":\"close\"}');\n"
            + "Kwai.showDialog('{\"title\":\"提示\",\"content\":\"确定吗\",\"positiveButton\":{\"text\":\"好\","
            + "\"actions\":[{\"type\":\"callback\",\"url\":\"onOk\"}]}}');\n"
            + "</script></body></html>";
    /**
     * Goes back one step, then submits a token that the test expects as the activity's result.
     */
    private static final String CAPTCHA = "<html><head><title>验证</title></head><body><script>\n"
            + "Kwai.popBack();\n"
            + "Kwai.submitData('{\"type\":\"captcha\",\"data\":{\"token\":\"t-123\"}}');\n"
            + "</script></body></html>";

    /**
     * Bound to port 0, so the system picks a free port for each test.
     */
    private HttpServer http;
    /**
     * The JavaScript strings the app evaluated. Each is compared only with the entry before it, so
     * an identical callback twice in a row is recorded once.
     */
    private final List<String> callbacks = new ArrayList<>();
    /**
     * Maps each function name to its body, filled by play from the page's definitions.
     */
    private final Map<String, String> functions = new HashMap<>();

    @Before
    public void serve() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            // The origin comes from the Host header, so the URL passed to loadUrlOnNewPage points
            // back at this server and port.
            String origin = "http://" + exchange.getRequestHeaders().getFirst("Host");
            // /captcha gets the captcha page; every other path gets the help page.
            byte[] page = (exchange.getRequestURI().getPath().equals("/captcha") ? CAPTCHA : HELP)
                    .replace("{origin}", origin).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // The length is known in advance, so the response is sent with a fixed length.
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        http.start();
    }

    @After
    public void stop() {
        http.stop(0);
    }

    String url(String path) {
        // Uses the loopback address the server is bound to, with the port it was given.
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    /**
     * Plays the browser for the page the activity loaded: fetches it, passes its title to the
     * chrome client and runs its script's bridge calls in order; a callback that the app sends
     * back runs the page's function of that name.
     */
    void play(WebViewActivity activity) throws Exception {
        ShadowWebView web = shadowOf(activity.mWebView);
        String html;
        // The shadow WebView fetches nothing, so the test downloads the last loaded URL itself.
        try (InputStream in = new URL(web.getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
        // Every served page has a title; without one, group would throw IllegalStateException.
        title.find();
        web.getWebChromeClient().onReceivedTitle(activity.mWebView, title.group(1));
        // Matches functions that take no arguments and whose body has no closing brace; for
        // example, onBack's definition yields the name onBack and the body " Kwai.exitWebView();
        // ".
        Matcher function = Pattern.compile("function (\\w+)\\(\\) \\{([^}]*)\\}").matcher(html);
        while (function.find()) {
            functions.put(function.group(1), function.group(2));
        }
        // Definitions are removed first, so their bodies run only when the app calls them back,
        // not on load.
        run(activity, function.replaceAll(""));
        // Load-finished callbacks fire only after every call in the script has run.
        web.performSuccessfulPageLoadClientCallbacks();
    }

    void run(WebViewActivity activity, String script) throws Exception {
        Object bridge = shadowOf(activity.mWebView).getJavascriptInterface("Kwai");
        // Rewriting "()" as "('')" lets one pattern match calls with and without arguments; for
        // example, Kwai.popBack() gives an empty argument. Since "." stops at a line break, each
        // call must sit on its own line.
        Matcher call = Pattern.compile("Kwai\\.(\\w+)\\('(.*)'\\);").matcher(script.replace("()", "('')"));
        while (call.find()) {
            String argument = call.group(2);
            // An empty argument selects the method with no parameters; anything else selects the
            // one taking a single String.
            if (argument.isEmpty()) {
                bridge.getClass().getMethod(call.group(1)).invoke(bridge);
            } else {
                bridge.getClass().getMethod(call.group(1), String.class).invoke(bridge, argument);
            }
            // Lets work posted to the main looper run before the last evaluated script is read.
            TestSupport.idleFor(50);
            collect(activity);
        }
    }

    void collect(WebViewActivity activity) throws Exception {
        String js = shadowOf(activity.mWebView).getLastEvaluatedJavascript();
        // The shadow keeps returning the last script, so a value equal to the previous entry is
        // treated as nothing new.
        if (js != null && (callbacks.isEmpty() || !callbacks.get(callbacks.size() - 1).equals(js))) {
            callbacks.add(js);
            // The function name is the script up to its first parenthesis: "onBack()" gives
            // "onBack". Its body runs through run, which can lead back here.
            String body = functions.get(js.replaceAll("\\(.*", ""));
            if (body != null) {
                run(activity, body);
            }
        }
    }

    @Test
    public void pageDrivesTheScreenThroughTheBridge() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // A plain activity to launch from, so the page's started intents are separate from its
        // opener's.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openWebPage(host, url("/help"));
        // The page is built from the intent Navigator started, so it gets the extras that
        // Navigator sets.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        play(page);

        assertEquals("意见反馈", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("已保存", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        // The device info varies, so only its result code of 1 is checked.
        assertTrue(callbacks.get(0), callbacks.get(0).matches("onDevice\\(\\{.*\"result\":1.*\\}\\)"));
        assertEquals("onApp({\"result\":1})", callbacks.get(1));
        assertEquals("onCookie({\"result\":1})", callbacks.get(2));
        // injectCookie must have set a sessionID cookie for the requested host.
        assertTrue(CookieManager.getInstance().getCookie("m.first.example").contains("sessionID="));
        Intent next = shadowOf(page).getNextStartedActivity(); // the latest first
        assertEquals(url("/captcha"), next.getStringExtra("web_url"));
        assertEquals("close", next.getStringExtra("left_top_btn_type"));
        // Sending an SMS opens an smsto: intent with the text in sms_body.
        Intent sms = shadowOf(page).getNextStartedActivity();
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("你好", sms.getStringExtra("sms_body"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking the positive button triggers the onOk callback. Clicks do not go through run,
        // so collect is called by hand after each one.
        dialog.findViewById(android.R.id.button1).performClick();
        collect(page);
        page.findViewById(R.id.right_tv).performClick();
        collect(page);
        // Back goes to the page's onBack, which calls exitWebView, so the page must be finishing
        // afterwards.
        page.mWebView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        collect(page);
        // Entries 3 to 5 follow the three callbacks made during load.
        assertEquals(List.of("onOk()", "onSubmit()", "onBack()"), callbacks.subList(3, 6));
        assertTrue(page.isFinishing());

        // The page opened with the "close" button type must finish when its left button is
        // clicked.
        WebViewActivity closable = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        closable.findViewById(R.id.left_btn).performClick();
        assertTrue(closable.isFinishing());
    }

    @Test
    public void captchaPageGoesBackThenReturnsItsToken() throws Exception {
        Intent intent = new WebViewActivity.IntentBuilder(RuntimeEnvironment.getApplication(), url("/captcha")).build();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // With back history present, the left button goes back in the WebView instead of closing
        // the page; popBack in the script adds the second go-back.
        shadowOf(page.mWebView).setCanGoBack(true);
        page.findViewById(R.id.left_btn).performClick();
        assertEquals(1, shadowOf(page.mWebView).getGoBackInvocations());
        play(page);
        assertEquals(2, shadowOf(page.mWebView).getGoBackInvocations());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The token sent by submitData is returned as the activity's result under
        // EXTRA_RETURN_RESULT.
        assertEquals("t-123", shadowOf(page).getResultIntent().getStringExtra(Intent.EXTRA_RETURN_RESULT));
        assertTrue(page.isFinishing());
    }
}
