/*
 * Draws a pinned header over a RecyclerView. On each draw pass it takes the top child's adapter
 * position and asks the StickyHeaderInterface which header that item belongs to. It then inflates
 * and binds a new header view and measures it to the list's width. The header is drawn at the top,
 * shifted up once the next header row reaches its bottom edge. Nothing is cached between passes,
 * so every frame inflates the header again.
 */
package com.gardanex.ingenium.atomicstudycenter.util.compression;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the topmost visible item pinned to the top of the list; the next header
 * pushes it up as it scrolls in.
 */
public class HeaderDecor extends RecyclerView.ItemDecoration {

    /** Implemented by adapters whose rows are grouped under header rows. */
    public interface StickyHeaderInterface {
        int getHeaderPositionForItem(int itemPosition);

        int getHeaderLayout(int headerPosition);

        void bindHeaderData(View header, int headerPosition);

        boolean isHeader(int itemPosition);
    }

    private final StickyHeaderInterface mHeaderSource;

    public HeaderDecor(StickyHeaderInterface headerSource) {
        mHeaderSource = headerSource;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        View topChild = parent.getChildAt(0);
        // An empty list has no child, so nothing is drawn.
        if (topChild == null) return;
        int topPosition = parent.getChildAdapterPosition(topChild);
        // A child with no adapter position, such as one being removed, leaves the frame without a
        // header.
        if (topPosition == RecyclerView.NO_POSITION) return;

        int headerPosition = mHeaderSource.getHeaderPositionForItem(topPosition);
        View header = LayoutInflater.from(parent.getContext()).inflate(mHeaderSource.getHeaderLayout(headerPosition), parent, false);
        mHeaderSource.bindHeaderData(header, headerPosition);
        // The width is forced to the list's width and the height left open, so the header takes
        // its own height. getChildMeasureSpec subtracts the list's padding from both.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        header.measure(ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), lp.width),
                ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), lp.height));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

        // the next header row under the pinned one pushes it up
        float offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Only the first child that straddles the header's bottom edge counts. Example: a 48
            // px header with the next header row's top at 30 gives an offset of -18, which draws
            // the pinned header 18 px higher.
            if (child.getBottom() > header.getHeight() && child.getTop() <= header.getHeight()) {
                if (position != headerPosition && position != RecyclerView.NO_POSITION && mHeaderSource.isHeader(position)) {
                    offset = child.getTop() - header.getHeight();
                }
                break;
            }
        }
        // Save and restore keep the translation from affecting later drawing on the same canvas.
        c.save();
        c.translate(0, offset);
        header.draw(c);
        c.restore();
    }
}
