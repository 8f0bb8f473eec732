package com.velderex.dreamcrushers.Arcade;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Counts down from a number of seconds in a TextView, once a second on the main thread, and calls
 * the listener when it reaches zero. cancel() stops it, so the listener is not called after a win
 * or after the screen is gone.
 */
public class CountDownAnimation {

    private TextView textView;
    private int startCount;
    private int count;
    private CountDownListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable countDown = new Runnable() {
        @Override
        public void run() {
            // Decrementing before display means start() shows startCount and each tick shows one
            // less. With startCount 60, 0 appears and the listener fires 60 seconds after start().
            count--;
            textView.setText(count + "");
            if (count > 0) {
                handler.postDelayed(this, 1000);
            } else {
                // No further tick is posted once the count reaches 0, so the listener fires once
                // per start().
                listener.onCountDownEnd(CountDownAnimation.this);
            }
        }
    };

    public CountDownAnimation(TextView textView, int startCount) {
        this.textView = textView;
        this.startCount = startCount;
    }

    public void start() {
        // Dropping a pending tick first makes a second start() restart the count instead of
        // running two ticks a second.
        handler.removeCallbacks(countDown);
        count = startCount;
        textView.setText(count + "");
        handler.postDelayed(countDown, 1000);
    }

    public void cancel() {
        handler.removeCallbacks(countDown);
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public interface CountDownListener {
        void onCountDownEnd(CountDownAnimation animation);
    }
}
