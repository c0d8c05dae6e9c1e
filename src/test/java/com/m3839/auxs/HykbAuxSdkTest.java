/*
 * Robolectric tests for the auxiliary SDK. A local HTTP server answers requests under
 * /game/forceSdk/ with canned bodies chosen by the last path segment and records each query
 * string, and the system property aux.sdk.baseUrl points the SDK at it. Tests drive init,
 * activation and gift-code calls, then read results from the heard list the listeners append to
 * and from dialog fragments found by tag. await polls while idling the main looper, because
 * answers come back asynchronously. answers and queries are static and shared by all tests; setUp
 * resets the config answer and clears queries.
 */
package com.m3839.auxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.SpannableString;
import android.view.View;

import com.m3839.auxs.listener.HykbAuxGiftListener;
import com.m3839.auxs.ui.HykbCheckCodeDialogFragment;
import com.m3839.auxs.ui.HykbTipDialogFragment;
import com.m3839.auxs.ui.HykbUpdateDialogFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.common.AlphanumericFilter;
import app.common.HttpCallback;
import app.common.ThreadPools;
import app.http.HttpUtil;
import app.popup.InputPopup;
import aux.sdk.internal.ActivationResultHandler;
import aux.sdk.internal.AuxSdkManager;

@RunWith(RobolectricTestRunner.class)
public class HykbAuxSdkTest {
    // answers of the test server by method; "DROP" closes the connection without an answer
    static final Map<String, String> answers = new HashMap<>();
    /**
     * Query string of each request in arrival order; submitInDialog uses its size to know a
     * request has reached the server.
     */
    static final List<String> queries = new ArrayList<>();
    /**
     * Server root URL with a trailing slash, built once the port is known.
     */
    static String base;

    /**
     * Shared JSON for both the activation-code and the gift-code sections of the config; the tests
     * read its popContent, giftCodeLink, btnKbLink, btnDesc and btnStatus back through the UI info
     * getters.
     */
    static final String CODE_INFO = "{\"gameId\":\"7\",\"state\":1,\"btnStatus\":1,\"btnKbLink\":\"kb\","
            + "\"giftCodeLink\":\"https://code.example/\",\"popContent\":\"请输入\",\"btnDesc\":\"获取\"}";

    Activity game;
    /**
     * Each listener call appends one line, code and message joined by spaces, so tests can check
     * order and count.
     */
    final List<String> heard = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game/forceSdk/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The key is the path's last segment, so /game/forceSdk/config selects the config
            // answer.
            String answer = answers.get(path.substring(path.lastIndexOf('/') + 1));
            queries.add(exchange.getRequestURI().getQuery());
            if ("DROP".equals(answer)) {
                exchange.close();
                return;
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, so an empty answer becomes a 200
            // with nothing to read.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("aux.sdk.baseUrl", base);
    }

    @Before
    public void setUp() {
        game = Robolectric.setupActivity(Activity.class);
        // Each test starts from update state 0 and status 1, which initKeepsConfigAndUiInfo
        // expects to show no update dialog.
        answers.put("config", config(0, 1));
        queries.clear();
    }

    /**
     * Builds a successful config answer with code 1000 whose forceUpdate state and status vary;
     * forcedUpdateDialog uses state 1 with status 2 for the forced dialog and status 1 for the
     * optional one.
     */
    static String config(int updateState, int updateStatus) {
        return "{\"code\":1000,\"msg\":\"ok\",\"data\":{\"forceUpdate\":{\"gameId\":\"7\",\"state\":" + updateState
                + ",\"status\":" + updateStatus + ",\"btnLeftDesc\":\"以后\",\"btnRightDesc\":\"更新\","
                + "\"btnRightKbLink\":\"hykb://game\",\"btnRightLink\":\"https://dl.example/g.apk\",\"popContent\":\"有新版本\"},"
                + "\"activationCode\":" + CODE_INFO + ",\"giftBagCode\":" + CODE_INFO + "}}";
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 seconds, idling the main looper each round
     * so posted callbacks run; the test fails if the condition is still false.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    void init() throws Exception {
        // Waits until the init listener has added a line beyond the count taken before the call.
        int before = heard.size();
        HykbAuxSdk.init(game, "7", (code, message) -> heard.add(code + " " + message));
        await(() -> heard.size() > before);
    }

    String last() {
        return heard.get(heard.size() - 1);
    }

    <T> T fragment(String tag) {
        // Idling first lets pending fragment transactions commit before the lookup; the result is
        // null when no fragment has the tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) game.getFragmentManager().findFragmentByTag(tag);
    }

    HykbAuxGiftListener giftListener() {
        return (code, message, name) -> heard.add(code + " " + message + " " + name);
    }

    /**
     * Expects code 1 with Init Finish, the game id in the first query, and the UI info fields
     * copied from CODE_INFO.
     */
    @Test
    public void initKeepsConfigAndUiInfo() throws Exception {
        init();
        assertEquals("1 Init Finish", last());
        assertTrue(queries.get(0).contains("gameId=7"));
        assertEquals("请输入", HykbAuxSdk.getActivationUiInfo().activationTitle);
        assertEquals("https://code.example/", HykbAuxSdk.getGiftUiInfo().giftLink);
        assertEquals("kb", HykbAuxSdk.getGiftUiInfo().giftKbLink);
        assertEquals("获取", HykbAuxSdk.getGiftUiInfo().giftLinkTitle);
        assertEquals(1, HykbAuxSdk.getGiftUiInfo().giftLinkStatus);
        assertNull(fragment("com.hykb.aux.sdk:update"));
    }

    @Test
    public void initReportsServerAndTransportErrors() throws Exception {
        // A server error body, an empty body, malformed JSON and a dropped connection in turn: the
        // first is reported with its own code and message, the empty and malformed bodies as -1,
        // the dropped connection as -4001.
        String[] bodies = {"{\"code\":1002,\"msg\":\"游戏不存在\"}", "", "{bad", "DROP"};
        for (String body : bodies) {
            answers.put("config", body);
            init();
        }
        assertEquals("1002 游戏不存在", heard.get(0));
        assertTrue(heard.get(1).startsWith("-1 ") && heard.get(2).startsWith("-1 "));
        assertTrue(heard.get(3).startsWith("-4001 "));
    }

    /**
     * State 1 with status 2 shows the update dialog with the texts from the config and a positive
     * button whose target depends on the installed apps.
     */
    @Test
    public void forcedUpdateDialog() throws Exception {
        answers.put("config", config(1, 2));
        init();
        HykbUpdateDialogFragment dialog = fragment("com.hykb.aux.sdk:update");
        assertEquals("有新版本", dialog.contentView.getText().toString());
        assertEquals("以后", dialog.negativeButton.getText().toString());
        assertEquals("更新", dialog.positiveButton.getText().toString());
        // Before the package below is installed, the positive button opens btnRightLink.
        dialog.positiveButton.performClick();
        assertEquals("https://dl.example/g.apk", shadowOf(game).getNextStartedActivity().getDataString());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.xmcy.hykb";
        app.versionCode = 241;
        // Installing a package with this name and version code makes the same button open
        // btnRightKbLink instead.
        shadowOf(game.getPackageManager()).installPackage(app);
        dialog.positiveButton.performClick();
        assertEquals("hykb://game", shadowOf(game).getNextStartedActivity().getDataString());
        // With an empty kb link and a non-http download link, the button falls back to a fixed web
        // address.
        dialog.updateInfo.btnRightKbLink = "";
        dialog.updateInfo.btnRightLink = "ftp://x";
        dialog.positiveButton.performClick();
        assertEquals("http://www.gamecenter.example", shadowOf(game).getNextStartedActivity().getDataString());
        // In the forced dialog the negative button reports 2001 Exit Game and removes the dialog;
        // in the optional one it reports 2002 dialog close.
        dialog.negativeButton.performClick();
        assertEquals("2001 Exit Game", last());
        assertNull(fragment("com.hykb.aux.sdk:update"));

        answers.put("config", config(1, 1));
        init();
        HykbUpdateDialogFragment optional = fragment("com.hykb.aux.sdk:update");
        optional.negativeButton.performClick();
        assertEquals("2002 dialog close", last());
    }

    @Test
    public void offlineTipRetriesOrExits() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes init show the offline tip; its negative button reports 2001
        // Exit Game.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HykbAuxSdk.init(game, "7", (code, message) -> heard.add(code + " " + message));
        HykbTipDialogFragment tip = fragment("com.hykb.aux.sdk:tip");
        assertEquals("当前网络不可用，请检查设备联网状态后重试。", tip.contentView.getText().toString());
        tip.negativeButton.performClick();
        assertEquals("2001 Exit Game", last());

        HykbAuxSdk.init(game, "7", (code, message) -> heard.add(code + " " + message));
        tip = fragment("com.hykb.aux.sdk:tip");
        // With the network restored before retry, init completes and the second line is Init
        // Finish.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        tip.positiveButton.performClick();
        await(() -> heard.size() == 2);
        assertEquals("1 Init Finish", last());
    }

    /**
     * buildQuery form-encodes values, turning a space into +, writes a null value as the text
     * null, keeps the map's insertion order, and returns an empty string for a null map.
     */
    @Test
    public void httpRules() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("q", "a b");
        params.put("n", null);
        assertEquals("q=a+b&n=null", HttpUtil.buildQuery(params));
        assertEquals("", HttpUtil.buildQuery(null));
        // missing lies outside the /game/forceSdk/ context, so HttpServer answers 404 and onError
        // gets the status code and reason phrase; the assertion has no await, so the callback must
        // have run by the time httpGet returns.
        HttpUtil.httpGet(base + "missing", null, new HashMap<>(), new HttpCallback() {
            public void onSuccess(String result) {
                heard.add(result);
            }

            public void onError(int errorCode, String message) {
                heard.add(errorCode + " " + message);
            }
        });
        assertEquals("404 Not Found", last());
    }

    /**
     * A check answer of 113 reaches checkActivation as 100 with a pass message; queryActivation
     * maps 113 to true and 112 to false.
     */
    @Test
    public void activationCheck() throws Exception {
        init();
        answers.put("check", "{\"code\":113,\"msg\":\"ok\"}");
        HykbAuxSdk.checkActivation((code, message) -> heard.add(code + " " + message));
        await(() -> heard.size() == 2);
        assertEquals("100 激活码校验通过", last());
        HykbAuxSdk.queryActivation(activated -> heard.add("activated " + activated));
        await(() -> heard.size() == 3);
        assertEquals("activated true", last());

        answers.put("check", "{\"code\":112,\"msg\":\"no\"}");
        HykbAuxSdk.queryActivation(activated -> heard.add("activated " + activated));
        await(() -> heard.size() == 4);
        assertEquals("activated false", last());
    }

    /**
     * Calls ActivationResultHandler directly on the singleton manager: -1 with no activation code
     * info gives 1001, while 113 gives 100 even with the info still null.
     */
    @Test
    public void activationResultHandlerBranches() {
        AuxSdkManager manager = AuxSdkManager.InstanceHolder.instance;
        manager.activity = game;
        manager.activationListener = (code, message) -> heard.add(code + " " + message);
        manager.activationCodeInfo = null;
        new ActivationResultHandler(manager).onResult(-1, "x");
        assertEquals("1001 激活码功能未开启", last());
        new ActivationResultHandler(manager).onResult(113, "x");
        assertEquals("100 激活码校验通过", last());
    }

    /**
     * Sets the checkCode answer, types the code and presses confirm, then waits for a new query at
     * the server and an idle shared executor, and idles the looper once more so the result reaches
     * the dialog.
     */
    HykbCheckCodeDialogFragment submitInDialog(String answer, String code) throws Exception {
        HykbCheckCodeDialogFragment dialog = fragment("com.hykb.aux.sdk:code");
        answers.put("checkCode", answer);
        int before = queries.size();
        dialog.codeEdit.setText(code);
        dialog.confirmButton.performClick();
        await(() -> queries.size() > before && ThreadPools.executor.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void activationDialog() throws Exception {
        init();
        answers.put("check", "{\"code\":112,\"msg\":\"no\"}");
        HykbAuxSdk.checkActivation((code, message) -> heard.add(code + " " + message));
        await(() -> fragment("com.hykb.aux.sdk:code") != null);
        // A failed activation keeps the dialog open, shows the server message in the visible error
        // view and sends type=1; the listener is not called, so heard holds only the init line.
        HykbCheckCodeDialogFragment dialog = submitInDialog("{\"code\":101,\"msg\":\"激活码无效\"}", "ABC1");
        assertEquals("激活", dialog.confirmButton.getText().toString());
        assertEquals("激活码无效", dialog.errorView.getText().toString());
        assertEquals(View.VISIBLE, dialog.errorView.getVisibility());
        assertTrue(queries.get(queries.size() - 1).contains("type=1"));
        assertEquals(1, heard.size());

        submitInDialog("{\"code\":100,\"msg\":\"激活成功\"}", "ABC2");
        assertEquals("100 激活成功", last());
        // Success sets activation to true in the hykb_aux7 preferences, reports to the listener
        // and closes the dialog.
        assertTrue(game.getSharedPreferences("hykb_aux7", 0).getBoolean("activation", false));
        assertNull(fragment("com.hykb.aux.sdk:code"));

        // Reopened directly with type 1; unlike 101, code 117 is passed to the listener and closes
        // the dialog.
        AuxSdkManager.InstanceHolder.instance.showCheckCodeDialog(AuxSdkManager.InstanceHolder.instance.activationCodeInfo, 1);
        submitInDialog("{\"code\":117,\"msg\":\"次数过多\"}", "ABC3");
        assertEquals("117 次数过多", last());
        assertNull(fragment("com.hykb.aux.sdk:code"));
    }

    /**
     * The gift dialog sends type=2; a success reports the name from data.giftbag_name and keeps
     * the dialog open, a failure shows its message, and the link view opens giftCodeLink.
     */
    @Test
    public void giftDialog() throws Exception {
        init();
        HykbAuxSdk.showGiftDialog(giftListener());
        HykbCheckCodeDialogFragment dialog = submitInDialog("{\"code\":100,\"msg\":\"兑换成功\",\"data\":{\"giftbag_name\":\"新手礼包\"}}", "G1");
        assertEquals("兑换", dialog.confirmButton.getText().toString());
        assertTrue(queries.get(queries.size() - 1).contains("type=2"));
        assertEquals("100 兑换成功 新手礼包", last());
        assertTrue(dialog.isAdded());
        submitInDialog("{\"code\":102,\"msg\":\"礼包码已被使用\"}", "G1");
        assertEquals("礼包码已被使用", dialog.errorView.getText().toString());
        dialog.linkView.performClick();
        assertEquals("https://code.example/", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void submissionFromGameUi() throws Exception {
        init();
        // Two successes, one with giftbag_name and one without, then an empty body and malformed
        // JSON; a missing name is reported as an empty string, the empty body as -1 with a null
        // name, and malformed JSON as -1.
        String[] bodies = {"{\"code\":100,\"msg\":\"ok\",\"data\":{\"giftbag_name\":\"礼包\"}}",
                "{\"code\":100,\"msg\":\"ok\",\"data\":{}}", "", "{bad"};
        for (String body : bodies) {
            answers.put("checkCode", body);
            int before = heard.size();
            HykbAuxSdk.submitGiftCode("G2", giftListener());
            await(() -> heard.size() > before);
        }
        assertEquals("100 ok 礼包", heard.get(1));
        assertEquals("100 ok ", heard.get(2));
        assertTrue(heard.get(3).startsWith("-1 ") && heard.get(3).endsWith(" null"));
        assertTrue(heard.get(4).startsWith("-1 "));

        answers.put("checkCode", "{\"code\":101,\"msg\":\"激活码无效\"}");
        // For activation codes submitted from game UI, code 101 and its message are passed on
        // unchanged.
        HykbAuxSdk.submitActivationCode("A1", (code, message) -> heard.add(code + " " + message));
        await(() -> heard.size() == 6);
        assertEquals("101 激活码无效", last());
    }

    /**
     * Clicking the code field opens an InputPopup bound to it, and text typed in the popup is
     * mirrored into the field.
     */
    @Test
    public void codeInputPopup() throws Exception {
        init();
        HykbAuxSdk.showGiftDialog(giftListener());
        HykbCheckCodeDialogFragment dialog = fragment("com.hykb.aux.sdk:code");
        dialog.codeEdit.performClick();
        InputPopup popup = dialog.keyboardHelper.popup;
        assertTrue(popup.isShowing());
        assertEquals(dialog.codeEdit, popup.targetEdit);
        popup.inputEdit.setText("ab1");
        assertEquals("ab1", dialog.codeEdit.getText().toString());

        ClipboardManager clip = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // Paste keeps only letters and digits from the clipboard: ab-12 c becomes ab12c.
        clip.setPrimaryClip(ClipData.newPlainText("", "ab-12 c"));
        popup.contentView.findViewById(HttpUtil.getIdResId(game, "btn_paste")).performClick();
        assertEquals("ab12c", dialog.codeEdit.getText().toString());
        popup.contentView.findViewById(HttpUtil.getIdResId(game, "btn_send")).performClick();
        assertFalse(popup.isShowing());

        dialog.codeEdit.performClick();
        // After previousHeight is set to 300, a global layout pass closes the reopened popup.
        dialog.keyboardHelper.previousHeight = 300;
        game.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertFalse(popup.isShowing());

        AlphanumericFilter filter = new AlphanumericFilter();
        // The filter returns null to accept the source as it is, here including a CJK letter, and
        // an empty string to reject a source with a hyphen.
        assertNull(filter.filter("ab1中", 0, 4, new SpannableString(""), 0, 0));
        assertEquals("", filter.filter("a-b", 0, 3, new SpannableString(""), 0, 0));
    }
}
