/*
 * Shows a looping eight-frame image animation. startAnimation makes the view visible and starts a
 * background thread that, every 250 ms, posts a message to a handler on the view's thread, which
 * advances the frame. dismiss hides the view and sets the flag that ends the thread's loop. The
 * current frame number is kept as a string in the image view's tag.
 */
package com.application.lillydrogerie.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.lillydrogerie.R;

import java.util.ArrayList;

public class CustomProgressBar extends LinearLayout implements Runnable
{
    private Context context;
    private ImageView imageHolder;
    private ArrayList images;
    private Thread animationThread;
    /**
     * Bound to the looper of the thread that builds the view, so frame changes run there. The tag
     * must already hold an integer string when the first message arrives. Example: tag "8" becomes
     * 1 and shows images.get(0), and tag "3" becomes 4 and shows images.get(3).
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            int i = Integer.parseInt(imageHolder.getTag().toString());
            if (i < 8) {
                i = i + 1;
            } else {
                i = 1;
            }
            imageHolder.setTag("" + i);
            String uri = "" + images.get(i - 1);
            int imageResource = getResources().getIdentifier(uri, "drawable", "oma_adriatic.lilly_loyalty");
            imageHolder.setImageResource(imageResource);
        }
    };
    /**
     * Volatile so that a dismiss call from another thread is seen by the run loop. It starts true,
     * so the loop does nothing until startAnimation clears it.
     */
    private volatile boolean stopped = true;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        prepareLayout();
    }

    public CustomProgressBar(Context context) {
        super(context);
        this.context = context;
        prepareLayout();
    }

    private void prepareLayout() {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.simpleprogress, null);
        addView(v);
        imageHolder = v.findViewById(R.id.progressbar_image);
        images = new ArrayList();
        images.add("cvetic1");
        images.add("cvetic2");
        images.add("cvetic3");
        images.add("cvetic4");
        images.add("cvetic5");
        images.add("cvetic6");
        images.add("cvetic7");
        images.add("cvetic8");
    }

    public void dismiss() {
        stopped = true;
        setVisibility(CustomProgressBar.GONE);
    }

    public void run() {
        while (!stopped) {
            try {
                // An interrupt is printed and the loop continues; only the stop flag ends it.
                Thread.sleep(250);
                handler.sendEmptyMessage(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void startAnimation() {
        setVisibility(CustomProgressBar.VISIBLE);
        stopped = false;
        // Each call starts another thread, and a single dismiss stops them all because they share
        // the flag.
        animationThread = new Thread(this, "Progress");
        animationThread.start();
    }
}
