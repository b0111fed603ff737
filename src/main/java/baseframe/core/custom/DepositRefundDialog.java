/*
 * Dialog built in two steps. The Builder collects a message plus the text and listener for each
 * button, and create() inflates deposit_refund_layout in the DepositRefundDialog style and fills
 * it in. A button with no text is hidden. A button with text but no listener is shown but gets no
 * click handler. The message is set only when it is non-null. Listeners receive the dialog and
 * either BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package baseframe.core.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kaopudian.rdbike.R;

public class DepositRefundDialog extends Dialog {

    public DepositRefundDialog(Context context) {
        super(context);
    }

    public DepositRefundDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each setter returns the builder so calls can be chained. Every call to create builds a new
     * dialog from the current settings.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // The resource id is resolved to text immediately through context.getText, so later
            // configuration changes do not affect the stored text.
            this.message = context.getText(message).toString();
            return this;
        }

        /**
         * 确定按键
         *
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setConfirmButton(int positiveButtonText,
                                        OnClickListener listener) {
            // Resolves the string resource when this setter is called and replaces any text or
            // listener set earlier for the confirm button.
            this.positiveButtonText = context
                    .getText(positiveButtonText).toString();
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 确定按键
         *
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setConfirmButton(String positiveButtonText,
                                        OnClickListener listener) {
            // Passing null text makes create hide the confirm button, even if a listener is
            // supplied.
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 取消按键
         *
         * @param negativeButtonText
         * @param listener
         * @return
         */
        public Builder setCancelButton(int negativeButtonText,
                                       OnClickListener listener) {
            this.negativeButtonText = context
                    .getText(negativeButtonText).toString();
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 取消按键
         *
         * @param negativeButtonText
         * @param listener
         * @return
         */
        public Builder setCancelButton(String negativeButtonText,
                                       OnClickListener listener) {
            // Passing null text makes create hide the cancel button, even if a listener is
            // supplied.
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public DepositRefundDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new dialog is created on every call; the anonymous click handlers below capture
            // this instance.
            final DepositRefundDialog dialog = new DepositRefundDialog(context, R.style.DepositRefundDialog);
            View layout = inflater.inflate(R.layout.deposit_refund_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.deposit_refund_dialog_confirm_btn)).setText(positiveButtonText);
                // The handlers set here do not dismiss the dialog, so the listener must call
                // dismiss itself.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.deposit_refund_dialog_confirm_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The listener receives the dialog built in this create call,
                                    // so it can dismiss that dialog.
                                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.deposit_refund_dialog_confirm_btn).setVisibility(
                        View.GONE);
            }
            // setCancelButton
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.deposit_refund_dialog_cancel_btn)).setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.deposit_refund_dialog_cancel_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.deposit_refund_dialog_cancel_btn).setVisibility(
                        View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.deposit_refund_dialog_message)).setText(message);
            }
            dialog.setContentView(layout);
            // Returned without being shown; the caller must call show.
            return dialog;
        }
    }
}
