/*
 * Singleton, created on first use, that shows a customer-service dialog anchored to the bottom of
 * the screen. The dialog has four actions: calling a fixed number, or opening one of three web
 * pages through the ActivityManager.BASE_WEBVIEW_ACTIVITY intent action with a pageUrl extra.
 * Every action dismisses the dialog after it fires. The activity passed to ShowDialog is kept and
 * used for the call-permission request and for starting the call.
 */
package baseframe.core.custom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import baseframe.manager.ActivityManager;

import com.kaopudian.rdbike.R;

public class ShowDialogShare {
    private Activity mActivity;
    /**
     * Created on the first getInstance call and then shared through this static field.
     */
    private static ShowDialogShare instance;

    public static ShowDialogShare getInstance() {
        if (instance == null) {
            instance = new ShowDialogShare();
        }
        return instance;
    }

    public void ShowDialog(final Context context, Activity activity) {
        // Replaced on every call, so the phone action always uses the activity from the most
        // recent ShowDialog.
        mActivity = activity;
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.main_customerservices_dialog, null);
        dialog.setView(view);

        final Window window = dialog.getWindow();
        // The animation and gravity are applied to the dialog's window before show is called at
        // the end.
        window.setWindowAnimations(R.style.draw_dialog);
        window.setGravity(Gravity.BOTTOM);

        //电话
        final TextView customerDialog_phoneNumber_textView = (TextView) view.findViewById(R.id.customerDialog_phoneNumber_textView);
        // The text view also supplies the number: the click handler reads this text back to build
        // the tel: URI.
        customerDialog_phoneNumber_textView.setText("100-100-1001");
        LinearLayout customerDialog_phone_layout = (LinearLayout) view.findViewById(R.id.customerDialog_phone_layout);
        customerDialog_phone_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customerDialog_phoneNumber_textView.getText().toString()));
                // If CALL_PHONE is not granted, it requests the permission with request code 0 and
                // does not place the call, so the user has to tap again after granting. The dialog
                // is dismissed in either case.
                if (ActivityCompat.checkSelfPermission(window.getContext(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, 0);
                } else {
                    mActivity.startActivity(intent);
                }
                dialog.dismiss();
            }
        });

        // 保修指引
        LinearLayout reportLayout = (LinearLayout) view.findViewById(R.id.customerDialog_report_linearLayout);
        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action string is resolved to whichever activity declares it, and the page is
                // chosen only by the pageUrl extra.
                Intent reportIntent = new Intent(ActivityManager.BASE_WEBVIEW_ACTIVITY);
                reportIntent.putExtra("pageUrl", "/report.html");
                // The page is started through the dialog window's context, not through mActivity.
                window.getContext().startActivity(reportIntent);
                dialog.dismiss();
            }
        });

        //维护
        LinearLayout mainTenanceLayout = (LinearLayout) view.findViewById(R.id.customerDialog_mainTenance_linearLayout);
        mainTenanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainTenanceIntent = new Intent(ActivityManager.BASE_WEBVIEW_ACTIVITY);
                mainTenanceIntent.putExtra("pageUrl", "/mainTenance.html");
                window.getContext().startActivity(mainTenanceIntent);
                dialog.dismiss();
            }
        });

        //其他问题
        LinearLayout otherQuestionLayout = (LinearLayout) view.findViewById(R.id.customerDialog_otherQuestion_linearLayout);
        otherQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent otherQuestionIntent = new Intent(ActivityManager.BASE_WEBVIEW_ACTIVITY);
                otherQuestionIntent.putExtra("pageUrl", "/other.html");
                window.getContext().startActivity(otherQuestionIntent);
                dialog.dismiss();
            }
        });


        // Every call builds and shows a new dialog; the singleton does not keep a reference to
        // earlier dialogs.
        dialog.show();
    }

}
