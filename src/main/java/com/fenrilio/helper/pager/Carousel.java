/*
 * Shows a list of items as pictures in a pager and moves one page on every 3 s while attached to a
 * window. The built-in adapter makes an ImageView per page, lets the subclass's loadItem fill it
 * and sends a tap to the listener. setItemList swaps the list and rebuilds the pages. The turn
 * runnable starts on attach and stops on detach.
 */
package com.fenrilio.helper.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner pager: one picture a page, turning to the next every 3 s while shown. A subclass loads
 * an item's picture; a tap reports the item.
 */
public abstract class Carousel<T> extends ViewPager {

    public interface OnCarouselItemListener<T> {
        void onCarouselItemClick(T item) throws Exception;
    }

    private List<T> list = new ArrayList<>();
    private OnCarouselItemListener<T> onCarouselItemListener;

    private Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Wraps after the last page: with 3 items, page 2 goes to (2 + 1) % 3 = 0. With one
            // item or none it stays put but keeps rescheduling, so a longer list set later starts
            // turning.
            if (list.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % list.size());
            }
            postDelayed(this, 3000);
        }
    };

    public Carousel(Context context) {
        this(context, null);
    }

    public Carousel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Held final so a tap reports the item this page was built for, not the current
                // page's item.
                final T item = list.get(position);
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                loadItem(imageView, item);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (onCarouselItemListener != null) {
                                onCarouselItemListener.onCarouselItemClick(item);
                            }
                        } catch (Exception e) {
                            // A listener's exception is printed and not passed on, so a failing
                            // tap handler doesn't reach the click dispatch.
                            e.printStackTrace();
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all
                // of them, so a new list shows even at positions that already existed.
                return POSITION_NONE;
            }
        });
    }

    protected abstract void loadItem(ImageView imageView, T item);

    public void setItemList(List<T> list) {
        // Kept as given, not copied; it must not be null, since getCount reads its size.
        this.list = list;
        getAdapter().notifyDataSetChanged();
    }

    public void setOnCarouselItemListener(OnCarouselItemListener<T> onCarouselItemListener) {
        this.onCarouselItemListener = onCarouselItemListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drops a pending turn first, so attaching again doesn't start a second loop and double
        // the speed.
        removeCallbacks(turn);
        postDelayed(turn, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
