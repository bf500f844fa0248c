/*
 * Base for the app's screens. The final onCreate loads the settings of both the com.evtato.core
 * and com.evtato.live.core packages, points each logger at its configured output, and makes the
 * window fullscreen without a title. It then drives subclasses through four hooks in a fixed
 * order. If any hook throws, a shared non-cancelable message dialog is shown, and its button opens
 * the stored back URL. Subclasses also get a pause flag kept by onPause and onResume,
 * null-tolerant listener helpers, screen-shape queries and navigation helpers.
 */
package com.evtato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.evtato.bchPlayer.R;
import com.evtato.core.Preference;
import com.evtato.core.Property;
import com.evtato.util.BLog;

/**
 * ベースActivity
 */
public abstract class BaseActivity extends Activity {

    /**
     * True from onPause until the next onResume, and false before the first pause.
     */
    private boolean isActivityPause = false; // アクティビティポーズ判定
    /**
     * Created on first use by showMessageDialog and reused for every later message, so only one
     * message is on screen at a time.
     */
    private AlertDialog messageDialog; // メッセージダイアログ

    /**
     * Declared final so subclasses cannot reorder setup; they plug in through setContentView,
     * findViews, setListeners and onAfterCreate instead. Exceptions from the initialization calls
     * are not caught here; only the finally block's exit log runs.
     */
    protected final void onCreate(Bundle savedInstanceState) {

        try {

            // 初期処理
            Property.initialize(this);
            Preference.initialize(this);
            com.evtato.live.core.Property.initialize(this);
            com.evtato.live.core.Preference.initialize(this);
            // Both Property classes are initialized before the log kinds are set, and the first
            // BLog.d comes after that, so the entry log already uses the configured output.
            BLog.setLogKind(Property.getLogOutput());
            com.evtato.live.util.BLog.setLogKind(com.evtato.live.core.Property.getLogOutput());
            BLog.d("--> BaseActivity#onCreate");

            // ステータスバーを無効
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // アクションバーを無効
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            // The fullscreen flag and requestWindowFeature come before super.onCreate and
            // setContentView because Android rejects window features requested after content has
            // been added.
            super.onCreate(savedInstanceState);

            try {

                // The order matters: the layout must be set before findViews looks views up, and
                // views must exist before setListeners attaches to them.
                setContentView();
                findViews();
                setListeners();
                onAfterCreate();

            } catch (Exception ex) {

                // エラー
                BLog.e("BaseActivity#onCreate", ex);

                // アラートダイアログ
                showMessageDialog(getString(R.string.app_name), "不明なエラーが発生しました", new DialogInterface.OnClickListener() {
                    // Runs when the dialog's single button is pressed; the dialog is
                    // non-cancelable, so there is no other way out. Passing true finishes this
                    // activity after the back URL is opened.
                    public void onClick(DialogInterface dialog, int which) {
                        if (Preference.getBackUrl().toString() != null) {
                            // 異常終了
                            startActivity(Preference.getBackUrl().toString(), true);
                        } else {
                            // 異常終了
                            finish();
                        }
                    }
                });
            }

        } finally {
            BLog.d("<-- BaseActivity#onCreate");
        }
    }

    /**
     * onCreate後処理
     */
    protected abstract void onAfterCreate() throws Exception;

    /**
     * ビューの設定
     */
    protected abstract void setContentView();

    /**
     * ビューの検索
     */
    protected abstract void findViews();

    /**
     * イベントリスナーの設定
     */
    protected abstract void setListeners();

    protected void onPause() {
        super.onPause();
        this.isActivityPause = true;
    }

    protected void onResume() {
        super.onResume();
        this.isActivityPause = false;
    }

    protected boolean isActivityPause() {
        return isActivityPause;
    }

    /**
     * クリックリスナー設定
     * 
     * @param id ベースとなるビューId
     * @param listener リスナー
     */
    protected void setOnClickListener(int id, View.OnClickListener listener) {
        // When id is not in the current layout, findViewById returns null and nothing is attached.
        setOnClickListener(findViewById(id), listener);
    }

    /**
     * クリックリスナー設定
     * 
     * @param view ベースとなるビュー
     * @param listener リスナー
     */
    protected void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * SeekBarリスナー設定
     * 
     * @param id ベースとなるビューID
     * @param listener リスナー
     */
    protected void setOnSeekBarChangeListener(int id, SeekBar.OnSeekBarChangeListener listener) {
        // The view found must be a SeekBar or null; a view of any other type makes the cast throw
        // ClassCastException.
        setOnSeekBarChangeListener((SeekBar) findViewById(id), listener);
    }

    /**
     * SeekBarリスナー設定
     * 
     * @param view ベースとなるビュー
     * @param listener リスナー
     */
    protected void setOnSeekBarChangeListener(SeekBar view, SeekBar.OnSeekBarChangeListener listener) {
        if (view != null) {
            view.setOnSeekBarChangeListener(listener);
        }
    }

    /**
     * 縦画面か否か
     */
    protected boolean isPortrait() {
        return (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * スマートフォンか否か
     */
    public boolean isSmartPhone() {
        // True on API levels below 11, or when the screen size bucket is below large, which covers
        // small, normal and undefined. For example, a large or xlarge tablet on API 11 or later
        // gives false.
        return Build.VERSION.SDK_INT < 11
                || (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 表示幅取得
     */
    @SuppressWarnings("deprecation")
    protected int getDisplayWidth() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        return disp.getWidth();
    }

    /**
     * 画面遷移
     * 
     * @param cls
     */
    protected void startActivityWithFinish(Class<?> cls) {
        startActivity(cls, true);
    }

    /**
     * 画面遷移
     * 
     * @param cls
     * @param isFinish 画面破棄
     */
    protected void startActivity(Class<?> cls, boolean isFinish) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("com.android.browser.application_id", getPackageName());
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    /**
     * URLの表示
     * 
     * @param url
     * @param isFinish 画面破棄
     */
    protected void startActivity(String url, boolean isFinish) {
        // Any failure, such as no installed app able to view the URI, is caught, and the activity
        // then finishes even when isFinish is false.
        try {
            Intent intent = new Intent();
            intent.putExtra("com.android.browser.application_id", getPackageName());
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            if (isFinish) {
                finish();
            }
        } catch (Exception e) {
            // アプリ終了
            finish();
        }
    }

    /**
     * メッセージダイアログを表示する
     * 
     * @param title
     * @param message
     * @param listener
     */
    protected void showMessageDialog(String title, String message, DialogInterface.OnClickListener listener) {

        // The builder is used only to create the dialog the first time; title, message and button
        // are then set on the dialog itself on every call.
        if (this.messageDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            this.messageDialog = builder.create();
            builder.setTitle(R.string.app_name);
        } else {
            // A message that arrives while another is showing is dropped together with its
            // listener, so the first message wins.
            if (this.messageDialog.isShowing()) {
                return;
            }
        }

        // A null title or message keeps the text from the previous call rather than clearing it.
        if (title != null) {
            this.messageDialog.setTitle(title);
        }

        if (message != null) {
            this.messageDialog.setMessage(message);
        }

        // The button's listener is replaced on each call, so it always runs the listener given
        // with the message now shown.
        this.messageDialog.setButton(this.getText(R.string.message_title), listener);

        this.messageDialog.show();
    }

}
