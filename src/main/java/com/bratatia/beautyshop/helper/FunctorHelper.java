/*
 * Collects static helpers for the shop app's UI. String builders wrap text in HTML tags (resource
 * colors, bold, big/small, spaces, line breaks) for Html.fromHtml, as black_red does. AlertDialog
 * factories funnel their overloads into two builder methods, and small getter/setter pairs keep
 * user info, the splash signature and guide/contacts flags in preferences through AndroidKit.
 * Other methods post UIEvent objects on the event bus, navigate through ARouter URIs or Activity
 * Open calls, and measure or drive views. The only state shared between methods is those
 * preference keys; for example, saveUserPreference writes "user_avatar" and "user_sex", which
 * getAvatar, getUserFemale and setAvatar read back.
 */
package com.bratatia.beautyshop.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.ColorRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.annimon.stream.Stream;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.help.AndroidKit;
import com.bratatia.base.help.ViewHelper;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.base.util.EventBusUtil;
import com.bratatia.base.util.ReflectUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.model.AppConfiger;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.GoodsNotifyTip;
import com.bratatia.beautyshop.model.SubTitles;
import com.bratatia.beautyshop.page.block.FilterBarBlockListActivity;
import com.bratatia.beautyshop.page.goods.GoodsDetailActivity;
import com.bratatia.beautyshop.page.login.AccountActivity;
import com.bratatia.beautyshop.page.main.MainActivity;
import com.bratatia.beautyshop.page.order.PayConfirmActivity;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.step.TodayStepManager;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.PermissionRequest;

/**
 * 工具方法
 */

public class FunctorHelper {

    /**
     * Returns a new object on every call rather than a cached one; the class has no fields, so
     * this only gives callers a way to reach the instance methods callService and hideSoftInput.
     */
    public static FunctorHelper instance() {
        return new FunctorHelper();
    }

    /**
     * Color and text are inserted verbatim, so any markup inside txt is interpreted as HTML; e.g.
     * ("#ff0000", "a", true) gives <font  color="#ff0000">a</font><br>.
     */
    public static String toColorHtml(String color, String txt, boolean line) {
        StringBuilder sb = new StringBuilder();
        sb.append("<font  color=\"");
        sb.append(color);
        sb.append("\">");
        sb.append(txt);
        sb.append("</font>");
        if (line) {
            sb.append("<br>");
        }
        return sb.toString();
    }

    /**
     * A count of zero or less skips the loop and yields an empty string.
     */
    public static String toSpaceHtml(int spaceNum) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < spaceNum; i++) {
            // &#12288; is the full-width (ideographic) space, so each count adds one
            // CJK-character-wide gap.
            sb.append("&#12288;");
        }
        return sb.toString();
    }

    /**
     * Callback for checkTabsScrollAble; enable is true when the tabs do not fit and need
     * scrolling.
     */
    public interface OnScrollableListener {
        void onScrollResult(boolean enable);
    }

    /**
     * 判断文本是否含有空格、回车以外的字符
     */
    public static boolean isValidText(String text) {
        // Null and "" both count as having no content.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Stops at the first character that is not a space, \n or \r; e.g. "  \n" returns false
        // and " a" returns true, while a tab counts as content.
        for (int i = 0; i < text.length(); i++) {
            if (!compileChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for the three characters space, line feed and carriage return, which isValidText
     * treats as blank.
     */
    private static boolean compileChar(char c) {
        String str = String.valueOf(c);
        if (" ".equals(str)) return true;
        if ("\n".equals(str)) return true;
        if ("\r".equals(str)) return true;
        return false;
    }

    /**
     * 省略字符串并加上"..."
     */
    public static String subString(String text, int maxLen) {
        // Text already within maxLen comes back unchanged, and a maxLen of 3 or less is refused so
        // the cut index maxLen - 3 can never go negative.
        if (TextUtils.isEmpty(text) || maxLen <= 3 || text.length() <= maxLen) {
            return text;
        }

        // The result is exactly maxLen characters long; e.g. ("abcdefgh", 6) keeps "abc" and
        // appends "..." for "abc...".
        return text.substring(0, maxLen - 3) + "...";
    }

    /**
     * 加粗体
     */
    public static String boldStyle(String text) {
        // Adds <tt> inside <b>, so the text is rendered in a monospace face as well as bold.
        return "<b><tt>" + text + "</tt></b>";
    }

    public static String biggerFont(String text, int bigNum) {
        // Each level nests one more <big> pair; e.g. bigNum 2 gives <big><big>text</big></big>,
        // and values outside 1..4 show a toast and return the text untouched.
        if (bigNum > 0 && bigNum <= 4) {
            StringBuilder begin = new StringBuilder();
            StringBuilder end = new StringBuilder();
            for (int i = 0; i < bigNum; i++) {
                begin.append("<big>");
                end.append("</big>");
            }
            return begin + text + end;
        } else {
            ToastEx.show("big_num只能在 1 ~ 4之间");
            return text;
        }
    }

    public static String smallerFont(String text, int smallNum) {
        // Mirrors biggerFont with <small> pairs, and the same 1..4 limit and toast fallback.
        if (smallNum > 0 && smallNum <= 4) {
            StringBuilder begin = new StringBuilder();
            StringBuilder end = new StringBuilder();
            for (int i = 0; i < smallNum; i++) {
                begin.append("<small>");
                end.append("</small>");
            }
            return begin + text + end;
        } else {
            ToastEx.show("small_num只能在 1 ~ 4之间");
            return text;
        }
    }

    /**
     * 正则校验
     */
    public static boolean regexValidate(String value, String pattern) {
        // Null or empty values fail before matching; String.matches needs the whole value to
        // match, and an invalid pattern throws PatternSyntaxException.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return value.matches(pattern);
    }

    /**
     * 光标放置最右侧
     *
     * @param hint editText hint
     */
    public static void setEditFocusRight(EditText editText, String hint) {
        // Replaces any focus listener already set on the field; the hint is cleared while focused
        // and restored from the captured hint on blur, and the cursor is moved to the end of the
        // existing text on focus gain.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            EditText editor = (EditText) v;
            if (!hasFocus) {
                editor.setHint(hint);
            } else {
                editor.setHint("");
                editor.setSelection(editor.getText().toString().length());
            }
        });
    }

    /**
     * black_ is used as raw HTML and only red is colored, so the result is a Spanned ready for a
     * TextView.
     */
    public static CharSequence black_red(String black_, String red) {
        return Html.fromHtml(black_ + redText(red));
    }

    /**
     * 获取空格
     */
    public static String addBlank(int blankCount) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < blankCount; i++) {
            // &nbsp; is a normal-width non-breaking space, narrower than the full-width space used
            // by toSpaceHtml.
            sb.append("&nbsp;");
        }
        return sb.toString();
    }

    /**
     * 获取颜色
     */
    public static int getColor(@ColorRes int color) {
        // Resolves through the application's Resources, so the returned value is the packed ARGB
        // int of the resource, not the resource id.
        return AppApplication.getInstance().getResources()
                .getColor(color);
    }

    /**
     * html中的红色字体
     */
    public static String redText(String text) {
        // The color attribute is written as the signed decimal form of that ARGB int, unlike
        // toColorHtml where the caller supplies the color string.
        return "<font color=" + getColor(R.color.primary_red) + ">" + text + "</font>";
    }

    /**
     * Same pattern as redText, using the price_promotion color resource.
     */
    public static String priceColor(String text) {
        return "<font color=" + getColor(R.color.price_promotion) + ">" + text + "</font>";
    }

    /**
     * html中的灰色字体
     */
    public static String greyText(String text) {
        return "<font color=" + getColor(R.color.primary_grey_text) + ">" + text + "</font>";
    }

    /**
     * html中的黑色字体
     */
    public static String blackText(String text) {
        return "<font color=" + getColor(R.color.primary_black) + ">" + text + "</font>";
    }

    /**
     * html中的黄色字体
     */
    public static String redLightText(String text) {
        return "<font color=" + getColor(R.color.primary_yellow) + ">" + text + "</font>";
    }

    /**
     * html中的黄色字体
     */
    public static String yellowText(String text) {
        return "<font color=" + getColor(R.color.primary_yellow) + ">" + text + "</font>";
    }

    public static String toChineseNum(int num) {
        // Indexes into an 11-character table, so 0..10 map to one character each, with 2 giving
        // the counting form 两; anything outside that range returns "".
        if (num < 0 || num > 10) return "";
        String result = "零一两三四五六七八九十";
        return String.valueOf(result.charAt(num));
    }

    /**
     * 同步首页,购物车数据
     */
    public static void postRefreshCartAndMainPage() {
        // Posts two separate events in this order, home page refresh first and cart list second;
        // each subscriber reacts on its own.
        EventBusUtil.post(new UIEvent.RefreshHomePage());
        EventBusUtil.post(new UIEvent.CartList());
    }

    /**
     * 同步首页购物车的显示数量
     */
    public static void postRefreshCartNum() {
        EventBusUtil.post(new UIEvent.RefreshCartNum());
    }

    /**
     * 消息全部已读
     */
    public static void postArticleRead() {
        // The dot preference is cleared before the event is posted, so subscribers reading it on
        // ArticleRead already see zero.
        AndroidKit.setPreference("umeng_msg_article_dot", 0);
        EventBusUtil.post(new UIEvent.ArticleRead());
    }

    /**
     * 刷新购物车数字显示
     */
    public static void refreshCartNum(TextView textView) {
        // Any non-zero count, including a negative one, is shown as text; only exactly zero hides
        // the badge.
        if (AppApplication.getInstance().getCartNum() == 0)
            textView.setVisibility(View.GONE);
        else {
            textView.setText(String.valueOf(AppApplication.getInstance().getCartNum()));
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 登录成功
     */
    public static void loginFinish(Activity activity, boolean gotoHome) {
        // The calling activity is always finished; when gotoHome is true the main page is opened
        // first so there is a screen to return to.
        ToastEx.show("登录成功!");
        if (gotoHome) MainActivity.Open();
        activity.finish();
    }

    /**
     * 创建普通Dialog
     */
    public static void createDialog(Context context, String title, String msg,
                                    DialogInterface.OnClickListener positiveListener,
                                    DialogInterface.OnClickListener negativeListener) {

        // Two-button variant with default labels "确定"/"取消" that the user may dismiss.
        createDialog(context, title, msg, "确定", "取消",
                positiveListener, negativeListener);
    }

    public static void createDialog(Context context, String title, String msg,
                                    String positiveText, String navativeText,
                                    DialogInterface.OnClickListener positiveListener,
                                    DialogInterface.OnClickListener negativeListener) {

        // Delegates with cancelable set to true.
        createDialog(context, true, title, msg, positiveText, navativeText, positiveListener, negativeListener);
    }

    public static void createDialog(Context context, boolean cancelable, String title, String msg,
                                    String positiveText, String navativeText,
                                    DialogInterface.OnClickListener positiveListener,
                                    DialogInterface.OnClickListener negativeListener) {
        // The dialog is shown immediately, so context must be able to host a window, such as an
        // Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(navativeText, negativeListener);
        AlertDialog alertDialog = builder.create();
        // The builder's setCancelable covers only the back key; dismissing on an outside touch is
        // a separate setting on the created dialog, so both follow the same flag here.
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
    }

    /**
     * 创建单选按钮的Dialog
     */
    public static void createDialog(Context context, String title, String msg,
                                    DialogInterface.OnClickListener listener) {
        // Single-button variant with default label "知道了".
        createDialog(context, title, msg, "知道了", listener);
    }

    public static void createDialog(Context context, String title, String msg,
                                    String positiveText,
                                    DialogInterface.OnClickListener listener) {
        // Back key and outside touches are both disabled, so the positive button is the only way
        // to close this dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(positiveText, listener);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public static String getAppMobile(Context context) {
        // Uses the "sale_mobile" config value when present, otherwise the service number string
        // resource.
        return AppConfiger.INSTANCE.get("sale_mobile", context.getResources().getString(R.string.about_service_number));
    }

    /**
     * 联系客服
     */
    public void callService(final Context context) {
        // The number is read once for the message and again when the positive button is clicked;
        // the empty negative listener means that button only closes the dialog.
        createDialog(context, "拨打电话", getAppMobile(context),
                (dialog, which) -> {
                    // ACTION_CALL places the call without a dialer step and needs the CALL_PHONE
                    // runtime permission; if it is not granted the user gets a toast and nothing
                    // is requested here.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getAppMobile(context)));
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ToastEx.show("请设置拨打手机权限");
                        return;
                    }
                    context.startActivity(intent);
                },
                (dialog, which) -> {

                });
    }

    /**
     * 保存/读取启动页签名
     */
    public static void setSplashSig(String sig) {
        // Stored under "Splash_Sig"; getSplashSig returns null until a value has been saved.
        AndroidKit.setPreference("Splash_Sig", sig);
    }

    public static String getSplashSig() {
        return AndroidKit.getStringPreference("Splash_Sig", null);
    }

    /**
     * 判断是否需要上传手机通讯录
     */
    public static void setNeedUploadContacts(boolean isNeed) {
        // getNeedUploadContacts defaults to true, so contacts count as needing upload until false
        // is written here.
        AndroidKit.setPreference("upload_contacts", isNeed);
    }

    public static boolean getNeedUploadContacts() {
        return AndroidKit.getBoolPreference("upload_contacts", true);
    }

    /**
     * 引导页开关
     */
    public static void setGuideEnable(boolean enable) {
        // Defaults to true when never set; installApk sets it back to true before installing an
        // update.
        AndroidKit.setPreference("guide_activity", enable);
    }

    public static boolean getGuideEnable() {
        return AndroidKit.getBoolPreference("guide_activity", true);
    }

    /**
     * 重置运营标记商品
     */
    public static void resetOpGoods(ViewHelper helper, Goods.Summary summary) {
        // Both branches set visibility because ViewHelper-bound layouts may be reused, and a stale
        // op-goods row must be hidden again; the click opens the router URI carried by the
        // summary.
        if (summary.is_opgoods()) {
            helper.setVisible(true, R.id.layout_op_goods);
            helper.setText(R.id.op_goods_desc, summary.opgoods_desc());
            helper.setClick(R.id.layout_op_goods, view -> {
                OpenByRouter(summary.opgoods_open());
            });
        } else {
            helper.setVisible(false, R.id.layout_op_goods);
        }
    }

    /**
     * 重置F码商品
     */
    public static void resetFCode(ViewHelper helper, Goods.Summary summary) {
        // The label text is set whether or not the goods uses an F-code, so it is always refreshed
        // from Macro.FCODE_TIP().
        helper.setText(R.id.is_fcode, String.format("%s购买", Macro.FCODE_TIP()));
        if (summary.is_fcode()) {
            helper.setVisible(true, R.id.layout_fcode_tips);
            helper.setText(R.id.fcode_desc, summary.fcode_desc());
            helper.setClick(R.id.layout_fcode_tips, view -> {
                OpenByRouter(summary.fcode_open());
            });
        } else {
            helper.setVisible(false, R.id.layout_fcode_tips);
        }
    }

    /**
     * 动态权限申请提示
     */

    public static void needPermission(Context context, PermissionRequest request) {
        // Rationale dialog for PermissionsDispatcher: proceed continues the system permission
        // request and cancel drops it; because the dialog is not cancelable, the request always
        // ends in exactly one of the two.
        new AlertDialog.Builder(context)
                .setTitle("权限申请提示")
                .setMessage("熊猫美妆需要您授权一些权限才能运行某些功能,请您在接下来点击允许！")
                .setPositiveButton("知道了", (dialog, which) -> request.proceed())
                .setNegativeButton("拒绝", (dialog, which) -> request.cancel())
                .setCancelable(false)
                .show();
    }

    /**
     * 商品缺货提示
     */
    public static void goodsNotifyTip(GoodsNotifyTip goodsNotifyTip, TextView tvTip) {
        // Checks run in priority order: out of stock wins over F-code, which wins over op goods;
        // e.g. a goods with no storage and is_fcode true shows "缺货". The selected flag is false
        // only for the out-of-stock case.
        if (!goodsNotifyTip.has_storage()) {
            tvTip.setText("缺货");
            tvTip.setSelected(false);
            tvTip.setVisibility(View.VISIBLE);
        } else if (goodsNotifyTip.is_fcode()) {
            tvTip.setText(String.format("%s商品", Macro.FCODE_TIP()));
            tvTip.setSelected(true);
            tvTip.setVisibility(View.VISIBLE);
        } else if (goodsNotifyTip.is_opgoods()) {
            tvTip.setText(goodsNotifyTip.opgoods_shortdesc());
            tvTip.setSelected(true);
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }
    }

    /**
     * 检测有没有登录
     */
    public static boolean checkToken(Context context) {
        // Returning false also opens the login screen, so callers should just stop their action
        // instead of navigating themselves.
        if (!AppState.Account.hasLogined()) { // if not login first
            AccountActivity.OpenToMain(context);
            return false;
        }
        return true;
    }

    /**
     * 根据URI获取图片的绝对路径
     */
    public static String getImageFromPhotos(Uri uri) {
        // Queries the MediaStore DATA column for the URI; the loop keeps the last row's value, so
        // the result is null when there are no rows.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        String fileName = null;
        try {
            cursor = AndroidKit.getContentResolver().query(uri, proj, null, null,
                    null);
            while (cursor.moveToNext()) {
                fileName = cursor.getString(cursor.getColumnIndex(proj[0]));
            }
        } catch (Exception e) {
            // A failed query, including a null cursor, ends up here and yields whatever fileName
            // holds, null in those cases; the finally block closes any opened cursor.
            if (cursor == null) return fileName;
        } finally {
            if (cursor != null) cursor.close();
        }
        return fileName;
    }

    /**
     * 点击输入框强制弹出输入板
     */
    public static void setInputBoardVisible() {
        // toggleSoftInput flips the current state, so calling this while the keyboard is already
        // showing hides it.
        InputMethodManager imm = (InputMethodManager) AndroidKit.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 收起软键盘
     */
    public static void collapseSoftInput(Activity context) {
        // Does nothing for a null activity, a missing input service or no focused view, since
        // hiding needs the focused view's window token.
        if (null != context) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                if (context.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(context.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    protected void hideSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) AndroidKit.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The context must be a BaseActivity or the cast throws; the input service itself comes
        // from AndroidKit rather than from this context.
        View view = ((BaseActivity) context).getCurrentFocus();
        if (imm != null && imm.isActive() && view != null) {
            if (view.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 解析以"#"分隔的key=value数据
     */
    public static Map<String, String> parseReservedData(String rowData) {
        // Expects "key=value#key=value"; e.g. "id=5# name=a%2Bb" loses its spaces, splits on '#'
        // and decodes values to {id=5, name=a+b}. Empty input returns null.
        try {
            if (TextUtils.isEmpty(rowData)) {
                return null;
            } else {
                Map<String, String> map = new HashMap<String, String>();
                Stream.of(rowData.replaceAll(" ", "").split("#"))
                        .forEach((item) -> {
                            // An item without '=' makes itemArr[1] throw, so one bad item turns
                            // the whole result into null through the catch; text after a second
                            // '=' in an item is dropped.
                            String[] itemArr = item.split("=");
                            // URLDecoder turns "+" into a space and %XX into characters; literal
                            // spaces were already stripped above, so only encoded %20 survives as
                            // a space.
                            map.put(itemArr[0], URLDecoder.decode(itemArr[1]));
                        });
                return map;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * html格式描述
     */
    public static String toHtmlDesc(String originDesc) {
        // Prefixes a bold, black "上榜理由:" label and one non-breaking space; the description itself
        // is appended as raw HTML, and null or empty input is returned as is.
        if (!TextUtils.isEmpty(originDesc)) {
            return FunctorHelper.boldStyle(FunctorHelper.blackText("上榜理由:")) +
                    FunctorHelper.addBlank(1) + originDesc;
        } else {
            return originDesc;
        }
    }

    /**
     * 判断是否在24小时之内
     */
    public static boolean isToday(long saveTime) {
        // Rolling 24-hour window, not the calendar day; e.g. a save time 23 hours ago is true even
        // if it was yesterday, and a future time also gives true.
        return System.currentTimeMillis() - saveTime < 86400000L;
    }

    public static int todayStep() {
        // The "last_step" preference holds "millis,steps" as a baseline; without it the raw sensor
        // count is returned unchanged.
        int nowStep = TodayStepManager.getNowStep();
        String str = AndroidKit.getStringPreference("last_step", null);
        if (str != null) {
            String[] splits = str.split(",");
            // Returns steps since the baseline only when the baseline is under 24 hours old and
            // the count has grown; e.g. baseline 3000 and now 4500 gives 1500, now 2000 gives 0. A
            // malformed stored value throws from valueOf, since nothing here catches it.
            if (isToday(Long.valueOf(splits[0]))
                    && nowStep - Integer.valueOf(splits[1]) > 0) {
                nowStep = nowStep - Integer.valueOf(splits[1]);
            } else {
                nowStep = 0;
            }
        }
        return nowStep;
    }

    public static void wxOpened() {
        // Only posts WxOpened; the reaction lives in its subscribers.
        EventBusUtil.post(new UIEvent.WxOpened());
    }

    /************购物车小球*************/
    public static void doAddCartAnimation(boolean ball, int[] rect, int count) {
        // Ball flag, target rect and count are forwarded untouched; drawing the animation is left
        // to whoever subscribes to AddCartAnimation.
        EventBusUtil.post(new UIEvent.AddCartAnimation(ball, rect, count));
    }

    public static Bitmap getBitmapFromView(View view) {
        // A null view or one not yet laid out (zero width or height) returns null; otherwise the
        // view is drawn into an ARGB_8888 bitmap of its size, 4 bytes per pixel, so 1080 x 300
        // takes about 1.3 MB.
        if (view == null) return null;
        Bitmap returnedBitmap = null;
        try {
            int w = view.getWidth();
            int h = view.getHeight();
            if (w == 0 || h == 0) {
                return null;
            }
            returnedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            view.draw(canvas);
        } catch (Exception ex) {
            ex.getStackTrace();
        }
        return returnedBitmap;
    }

    /**
     * 裁剪图片
     *
     * @param activity 上下文对象
     * @param uri      图片 uri
     * @param aspectX  宽高比例 x
     * @param aspectY  宽高比例 y
     */
    public static void cropImage(Activity activity, Uri uri, int aspectX, int aspectY, int outputX, int outputY, int requestCode) {
        // Launches the system crop action, and its result arrives in onActivityResult with
        // requestCode; whether a handler exists depends on the device.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // On API 24 and later the crop app needs a read grant to open a content URI passed by this
        // app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        // Aspect extras are added only for positive values, so 0 leaves that ratio unconstrained.
        if (aspectX > 0) intent.putExtra("aspectX", aspectX);
        if (aspectY > 0) intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        intent.putExtra("scale", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 检测tab是否可以滚动
     *
     * @param recheckable 是否需要再次检测一次, TabLayout.setup之后, getView可能为null
     */
    public static void checkTabsScrollAble(final TabLayout tabLayout, boolean recheckable, OnScrollableListener listener) {
        try {
            // Reads the private mTabStrip field by reflection; any failure, such as the field
            // being absent, lands in the empty catch and the listener is not called.
            ViewGroup mTabStrip = (ViewGroup) ReflectUtil.getField("mTabStrip", tabLayout);
            int tabsWidth = mTabStrip.getWidth();
            // Zero width means the strip has not been laid out yet; the recheck is posted once
            // with recheckable false, so there is at most one retry before reporting false.
            if (tabsWidth == 0) {
                if (recheckable) {
                    mTabStrip.post(() -> checkTabsScrollAble(tabLayout, false, listener));
                } else {
                    listener.onScrollResult(false);
                }
                return;
            }
            int paddingStart = tabLayout.getPaddingStart();
            int paddingEnd = tabLayout.getPaddingEnd();
            // Available width is the screen width minus the layout's start and end padding.
            int screenWidth = DeviceUtil.getScreenWidth(tabLayout.getContext()) - paddingStart - paddingEnd;
            // Tabs need scrolling when the strip is wider than the available width, or, failing
            // that, when any single tab is wider than an equal share of it.
            boolean result = tabsWidth > screenWidth;
            if (!result) {
                int tabCount = mTabStrip.getChildCount();
                // E.g. 1080 px available and 4 tabs give 270 per tab, so a tab measured at 300
                // makes the result true; with 0 tabs the float division gives Infinity and nothing
                // can exceed it.
                float averageWidth = screenWidth * 1.0f / tabCount;

                int maxTextWidth = 0;
                for (int i = 0; i < tabCount; i++) {
                    int textWidth = mTabStrip.getChildAt(i).getMeasuredWidth();
                    if (textWidth > maxTextWidth) {
                        maxTextWidth = textWidth;
                    }
                }
                if (maxTextWidth > averageWidth) {
                    result = true;
                }
            }
            if (listener != null) {
                listener.onScrollResult(result);
            }
        } catch (Exception e) {

        }
    }

    public static void stopSmoothScroll(LinearLayoutManager layout) {
        try {
            // Looks for mSmoothScroller up the class hierarchy, since the field is declared on a
            // parent class of LinearLayoutManager; stop is invoked only on a running scroller, and
            // reflection errors are printed, not thrown.
            Object mSmoothScroller = ReflectUtil.getFieldByUpFind("mSmoothScroller", layout);
            if (mSmoothScroller == null) {
                return;
            }
            if (((RecyclerView.SmoothScroller) mSmoothScroller).isRunning()) {
                ReflectUtil.invokeFun("stop", mSmoothScroller, new Class[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算滚动时长, 最长2000
     *
     * @param recycleView 用于取容器尺寸
     * @param dx          滚动距离
     */
    public static int computeScrollDuration(RecyclerView recycleView, int dx) {
        // dy is fixed at 0 and velocity computes to 0, so scrollIsVertical is false, containerSize
        // is the view's height and the duration comes from the else branch below.
        final int dy = 0;
        final boolean scrollIsVertical = Math.abs(dy) > Math.abs(dx);
        final int velocity = (int) Math.sqrt(0 * 0 + 0 * 0);
        final int delta = (int) Math.sqrt(dx * dx + dy * dy);
        int containerSize;
        if (scrollIsVertical) {
            containerSize = recycleView.getWidth();
        } else {
            containerSize = recycleView.getHeight();
        }
        final int halfContainerSize = containerSize / 2;
        final float distanceRatio = Math.min(1.f, 1.f * delta / containerSize);
        final float distance = halfContainerSize + halfContainerSize *
                distanceInfluenceForSnapDuration(distanceRatio);

        final int duration;
        if (velocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
        } else {
            final float absDelta = (float) (scrollIsVertical ? Math.abs(dy) : Math.abs(dx));
            // Gives (|dx| / height + 1) * 300 ms; e.g. dx 540 and height 1080 give 450, dx 10000
            // gives about 3077 and is capped to 2000. With height 0 and non-zero dx the float
            // division is Infinity, which also caps to 2000.
            duration = (int) (((absDelta / containerSize) + 1) * 300);
        }
        return Math.min(duration, 2000);
    }

    /**
     * "正弦曲线" 的实例，是一个 ScrollScroller 的模型中的"散点数据输出器"
     */
    private static float distanceInfluenceForSnapDuration(float f) {
        // Shifts f from 0..1 to -0.5..0.5 and scales it before the sine, so the output stays
        // within about -0.233 to 0.233.
        f -= 0.5f;
        f *= 0.47123894f; // 0.3 * PI / 2
        return (float) Math.sin(f);
    }

    /////////////// 点击事件控制 Begin//////////////////////
    public static void OpenByRouter(String uri){
        // Any URI ARouter cannot parse or route, null included, only shows a toast and only in
        // debug mode through Macro.debugMode.
        try {
            ARouter.getInstance().build(Uri.parse(uri)).navigation();
        }catch (Exception e){
            Macro.debugMode(() -> ToastEx.show("点击Schema有问题!"+e.getMessage()));
        }

    }

    public static String nextLine() {
        return "<br>";
    }


    /**
     * E.g. countLeft 3 and countLimited 2 give "仅剩3件,还剩…结束,限购2件,不可同享其他优惠", with the middle part
     * from DateUtil.leftTime; a limit of 0 drops the 限购 clause.
     */
    public static String getGroupBuyTip(int countLeft, int countLimited, long leftTime) {
        return "仅剩" + String.valueOf(countLeft) + "件,"
                + "还剩" + DateUtil.leftTime(leftTime) + "结束,"
                + groupBuyNumTip(countLimited) + "不可同享其他优惠";
    }

    /**
     * Returns "" for 0 so the purchase-limit clause is left out; any other value, negative
     * included, is printed.
     */
    private static String groupBuyNumTip(int boughtNum) {
        if (boughtNum == 0) {
            return "";
        } else {
            return "限购" + String.valueOf(boughtNum) + "件,";
        }
    }

    public static String getLimitTimeTip(long leftTime, double price) {
        // The price part comes from PriceUtil.getPricePreFix, followed by the fixed no-stacking
        // notice.
        return "还剩" + DateUtil.leftTime(leftTime) + "恢复"
                + PriceUtil.getPricePreFix(price) + ",不可同享其他优惠";
    }

    public static void searchSpecialId(Context context) {
        // The dialog is shown before its window content is replaced, so the custom layout set
        // below is the one the user sees.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.alertdialog_special);
        //清除flag，使输入框可以获得焦点并弹出软键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Empty input only shows a toast; text that parseInt rejects, such as letters or
            // values beyond int range, shows a different toast. The dialog stays open in both
            // cases and is dismissed only after a successful Open.
            String specialIdStr = ((EditText) window.findViewById(R.id.et_input)).getText().toString();
            if (TextUtils.isEmpty(specialIdStr)) {
                ToastEx.show("请输入专题号!");
            } else {
                try {
                    Integer specialId = Integer.parseInt(specialIdStr);
                    FilterBarBlockListActivity.Open("专题号:" + String.valueOf(specialId), true, specialId, 0, 0, null);
                    alertDialog.dismiss();
                } catch (Exception e) {
                    ToastEx.show("请输入正确的专题号!");
                }
            }
        });
    }

    public static void searchGoodsDetail(Context context) {
        // Same flow as searchSpecialId with the goods-detail layout, opening the detail page for
        // the parsed id.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.alertdialog_goods_detail);
        //清除flag，使输入框可以获得焦点并弹出软键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            String specialIdStr = ((EditText) window.findViewById(R.id.et_input)).getText().toString();
            if (TextUtils.isEmpty(specialIdStr)) {
                ToastEx.show("请输入GoodsId!");
            } else {
                try {
                    Integer specialId = Integer.parseInt(specialIdStr);
                    GoodsDetailActivity.Open(specialId);
                    alertDialog.dismiss();
                } catch (Exception e) {
                    ToastEx.show("请输入正确的GoodsId!");
                }
            }
        });
    }

    public static void searchPayConfirm(Context context) {
        // Reuses the goods-detail layout; the parsed id and the fixed second argument 1 go to
        // PayConfirmActivity.Open.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.alertdialog_goods_detail);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            String specialIdStr = ((EditText) window.findViewById(R.id.et_input)).getText().toString();
            if (TextUtils.isEmpty(specialIdStr)) {
                ToastEx.show("请输入GoodsId!");
            } else {
                try {
                    PayConfirmActivity.Open(Integer.parseInt(specialIdStr), 1);
                    alertDialog.dismiss();
                } catch (Exception e) {
                    ToastEx.show("请输入正确的GoodsId!");
                }
            }
        });
    }

    /**
     * 保存用户信息到本地
     *
     * @param userInfo 用户信息
     */
    public static void saveUserPreference(RetTypes.RAccount.UserInfo userInfo) {
        // A null user writes nothing; nickname and avatar are written only when non-empty, so
        // earlier values survive blank fields, while sex, mobile, birthday and QR code are always
        // overwritten.
        if (userInfo == null) return;
        String nickName = userInfo.nickname();
        String avatar = userInfo.avatar();
        if (!TextUtils.isEmpty(nickName)) {
            AndroidKit.setPreference("nick_name", nickName);
        }
        if (!TextUtils.isEmpty(avatar)) {
            AndroidKit.setPreference("user_avatar", avatar);
        }
        AndroidKit.setPreference("user_sex", userInfo.female());
        AndroidKit.setPreference("mobile_num", userInfo.mobile());
        AndroidKit.setPreference("birthady", userInfo.birthday());
        AndroidKit.setPreference("scan_code", userInfo.qrcode());
        SubTitles tips = userInfo.sub_titles();
        // "scan_tip" is updated only when sub_titles is present, otherwise the previous value
        // stays.
        if (tips != null) {
            AndroidKit.setPreference("scan_tip", tips.qrCode());
        }
    }


    public static boolean getUserFemale() {
        // Defaults to true, so a user whose sex was never saved gets the female placeholder in
        // setAvatar.
        return AndroidKit.getBoolPreference("user_sex", true);
    }

    /**
     * 获取用户头像
     */
    public static String getAvatar() {
        return AndroidKit.getStringPreference("user_avatar", null);
    }

    /**
     * 获取用户昵称
     */
    public static String getNickName() {
        return AndroidKit.getStringPreference("nick_name", null);
    }

    /**
     * 设置用户头像
     *
     * @return 实际使用的头像地址, 没有头像时为null
     */
    public static String setAvatar(ViewHelper helper, int imageId, String serverUrl, String currentUrl) {
        // An empty server URL falls back to the cached avatar; the image is reloaded only when it
        // differs from currentUrl, so callers should keep the returned value as their next
        // currentUrl.
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = getAvatar();
        }
        if (!TextUtils.isEmpty(serverUrl)) {
            // 防止不必要的加载
            if (!TextUtils.equals(currentUrl, serverUrl)) {
                helper.setNoPHImage(imageId, serverUrl, 0.5f);
            }
        } else {
            // With no avatar at all, a placeholder drawable chosen by the saved sex is shown, and
            // null is returned.
            ImageView imageView = (ImageView) helper.getView(imageId);
            boolean isFemale = getUserFemale();
            imageView.setImageDrawable(helper.getContext().getResources().getDrawable(isFemale ? R.drawable.head_gray_circle : R.drawable.head_gray_circle_man));
            serverUrl = null;
        }
        return serverUrl;
    }

    /**
     * 保存用户id
     */
    public static void setMemberId(int memberId) {
        // Stored as a string; getMemberId returns "0" when no id was saved.
        AndroidKit.setPreference("member_id", String.valueOf(memberId));
    }

    public static String getMemberId() {
        return AndroidKit.getStringPreference("member_id", "0");
    }

    /**
     * 隐藏用户手机号码
     */
    public static String replaceMobile(String mobile) {
        // Only 11-character strings are masked, keeping the first 3 and last 4; e.g. "13812345678"
        // becomes "138****5678", and any other length returns "".
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            return mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
        } else {
            return "";
        }
    }

    static void installApk(Context context, String filePath) {
        File file = new File(filePath);
        // A missing file returns silently; the guide flag is reset first so the guide page shows
        // again after the update.
        if (!file.exists()) {
            return;
        }
        setGuideEnable(true);
        // 通过Intent安装APK文件
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        // NEW_TASK allows starting the installer from a non-Activity context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, "com.bratatia.beautyshop.updateFile", file);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(i);
    }

}
