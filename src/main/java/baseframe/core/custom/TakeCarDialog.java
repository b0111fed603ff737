/*
 * Shows a full-screen, bottom-anchored dialog over a supplied background bitmap, with a ten-second
 * take-the-car countdown in a text view and a progress bar that fills alongside it. show() starts
 * two clocks together. A CountDownTimer rewrites the prompt each second, and a background thread
 * bumps the shared progress field every 100 ms and posts it through the Handler, which sets the
 * bar. The timer's finish, a repeat show() and onStop stop the thread by interrupting it, and
 * progress is reset to 0 so the next run starts empty.
 */
package baseframe.core.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.kaopudian.rdbike.R;

/**
 * 取车界面
 */
public class TakeCarDialog extends Dialog {

	private Bitmap backBitmap;
	private View dialogView;
	private Window dialogWindow;
	private WindowManager.LayoutParams layoutParams;
	// 背景图片提供者
	private ClipImageView frontView;
	private TextView takecar_explain_textView;

	private SaundProgressBar takecar_cutLine_view;
	private int progress = 0;
	private static final int STEP = 300;
	/**
	 * Created without a Looper argument, so messages are handled on the looper of the thread that
	 * constructs the dialog, and the bar is updated there rather than on the worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 接收消息,更新进度
			int progress = msg.what;
			takecar_cutLine_view.setProgress(progress);
		}
	};
	private Message message;
	final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(10 * 1000,
			1000);
	private Thread thread;
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// 耗时的操作,在新的线程里完成,完成之后，发送消息给Handler,然后在Handler里修改UI

			message = handler.obtainMessage();
			// Runs 101 steps of 100 ms, roughly 10.1 s, so progress climbs from 1 to 101 over
			// about the timer's ten seconds; an interrupt during sleep throws and the break ends
			// the thread early.
			for (int i = 0; i <= 100; i++) {
				try {
					// 用消息传递进度值
					progress++;
					message.what = progress;
					// 发送，必须要发送才能收到啊
					handler.sendEmptyMessage(message.what);
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}

			}

		}
	};

	private class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Example: with 9,950 ms left the text is the prompt string, then 9, then the seconds
			// suffix; at 1,000 ms or less it switches to the fixed zero-seconds string.
			if (millisUntilFinished > 1000) {
				takecar_explain_textView
						.setText(getContext().getResources().getString(
								R.string.Please_take_the_car)
								+ (millisUntilFinished / 1000)
								+ getContext().getResources().getString(
										R.string.sss));
			} else {
				takecar_explain_textView
						.setText(R.string.Please_take_the_car_in_the_0s);
			}
		}

		@Override
		public void onFinish() {
			takecar_explain_textView.setText(getContext().getResources()
					.getString(R.string.Please_take_car));
			takecar_cutLine_view.setProgress(0);
			// Interrupting makes the worker's sleep throw, which ends its loop; progress is zeroed
			// so a later run counts from 1 again.
			thread.interrupt();
			progress = 0;
		}
	}

	public TakeCarDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public TakeCarDialog(Context context, Bitmap b) {
		super(context, R.style.blur_dialog);
		backBitmap = b;
		init(context);
	}

	protected TakeCarDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	private void init(Context ctx) {
		dialogWindow = getWindow();
		dialogView = LayoutInflater.from(ctx).inflate(
				R.layout.main_takecar_dialog, null, false);
		// Must come before the findViewById calls on the dialog below, which search the window's
		// content.
		dialogWindow.setContentView(dialogView);
		dialogWindow.setWindowAnimations(0);
		layoutParams = dialogWindow.getAttributes();

		// No dimming, bottom gravity, and the window is sized below to the full display in pixels,
		// so the dialog covers the screen.
		dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialogWindow.setGravity(Gravity.BOTTOM);
		frontView = (ClipImageView) dialogView
				.findViewById(R.id.takeCar_front_image);
		takecar_cutLine_view = (SaundProgressBar) findViewById(R.id.takecar_cutLine_view);

		takecar_cutLine_view.setMax(100);
		takecar_cutLine_view.setProgress(0);
		takecar_cutLine_view.setVisibility(View.VISIBLE);
		/**
		 * 获取屏幕的宽度和高度
		 */
		WindowManager windowManager = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		layoutParams.width = dm.widthPixels;
		layoutParams.height = dm.heightPixels;
		dialogWindow.setAttributes(layoutParams);
		ViewGroup.LayoutParams layoutParams2 = dialogView.getLayoutParams();
		takecar_explain_textView = (TextView) findViewById(R.id.takecar_explain_textView);
		System.out.print(layoutParams2.height);
	}

	public void setPrompt(String prompt) {
		takecar_explain_textView.setText(prompt);
	}

	@Override
	public void show() {

		// Needs backBitmap, which only the Bitmap constructor sets; the bitmap built here spans
		// its full width and height.
		Bitmap b = Bitmap.createBitmap(backBitmap, 0, 0, backBitmap.getWidth(),
				backBitmap.getHeight());
		frontView.setImageBitmap(b);

		if (thread != null) { // 再次显示时先停掉上一次的倒计时和进度
			myCountDownTimer.cancel();
			thread.interrupt();
		}
		// Reset before the new thread starts, because the worker increments this shared field
		// rather than a counter of its own.
		progress = 0;
		myCountDownTimer.start();
		thread = new Thread(runnable);
		thread.start();
		super.show();
	}

	/**
	 * Stops both clocks when the dialog stops, so neither keeps writing to its views after
	 * dismissal.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		myCountDownTimer.cancel();
		thread.interrupt();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not just back, dismisses the dialog, and returning true consumes the event.
		this.dismiss();
		return true;
	}
}
