/*
 * Feeds touch events intercepted on a RecyclerView into a GestureDetector and reports gestures to
 * the caller's OnItemClickListener with the touched child view and its adapter position. Taps are
 * reported from onInterceptTouchEvent, which then consumes the event; long presses are reported
 * from the detector's onLongPress callback, which finds the row under the press itself.
 */
package norvivo.app.saran110080;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Reports a tap on a row of a RecyclerView as onItemClick and a long press as onItemLongClick.
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true on the lifting
                // finger of a tap, which is what fires onItemClick below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The row check runs first, so events outside any row never reach the detector.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition can give NO_POSITION (-1) when the row's adapter position is
            // not known.
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

    /**
     * Left empty: events arriving here after an interception are not handled further.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
