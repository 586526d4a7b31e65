/*
 * Builds and shows a loading dialog entirely in code: a horizontal row with an indeterminate
 * spinner and a text label on a rounded, colored background. The window is sized to
 * SettingsHelper.getStandardWidth and given a transparent background. The dialog is shown only
 * while the activity is still alive, but it is returned either way, so the caller keeps it to
 * dismiss later.
 */
package ads.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import strings.StringDecoder;

/**
 * 自定义的带进度条的加载dialog
 */
public class LoadingDialog {

  @SuppressLint("")
  public static Dialog createLoadingDialog(final Activity context) {
    Dialog loadingDialog = new Dialog(context);

    // 创建一个水平方向的LinearLayout
    LinearLayout layout = new LinearLayout(context);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layout.setOrientation(LinearLayout.HORIZONTAL);
    layoutParams.setMargins(0, 0, 0, 0);
    layout.setLayoutParams(layoutParams);
    // Padding, radius and margin values are raw pixels, not density-scaled.
    layout.setPadding(16, 20, 16, 20);

    // 创建一个圆角背景drawable
    GradientDrawable drawable = new GradientDrawable();
    drawable.setCornerRadius(8);
    // Color.parseColor throws IllegalArgumentException if the decoded text is not a valid color.
    drawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
    layout.setBackground(drawable);

    // 创建加载动画和文本
    ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
    progressBar.setIndeterminate(true);
    progressBar.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    TextView textView = new TextView(context);
    // Weight 1 lets the label take the width left after the spinner.
    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
    textViewParams.gravity = Gravity.CENTER_VERTICAL;
    textViewParams.leftMargin = 24;
    textView.setLayoutParams(textViewParams);
    textView.setText(StringDecoder.decode(new byte[]{}, ""));

    layout.addView(progressBar);
    layout.addView(textView);

    // 设置自定义视图
    loadingDialog.setContentView(layout);

    // 设置对话框的宽度
    Window win = loadingDialog.getWindow();
    WindowManager.LayoutParams params = win.getAttributes();
    params.width = SettingsHelper.getStandardWidth(context);
    win.setAttributes(params);
    // A transparent window background lets the row's rounded corners show instead of the default
    // dialog frame.
    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Activity.isDestroyed exists only from API 17, so older releases check isFinishing alone;
    // showing on a finishing or destroyed activity would fail to attach the window.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      if (!context.isFinishing() && !context.isDestroyed()) {
        loadingDialog.show();
      }
    } else {
      if (!context.isFinishing()) {
        loadingDialog.show();
      }
    }

    return loadingDialog;
  }
}
