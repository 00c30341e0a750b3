// Stand-in for the com.mindorks:placeholderview library (not served by any registry here),
// written from this app's callers.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.swipe.SwipeIn;
import com.mindorks.placeholderview.annotations.swipe.SwipeOut;
import com.mindorks.placeholderview.listeners.ItemRemovedListener;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A stack of annotated cards. The first card added is on top; at most the display count is shown,
 * each lower card scaled down by the decor's relative scale and moved down by its top padding.
 * Cards leave the stack only through doSwipe (there is no drag gesture).
 */
public class SwipePlaceHolderView extends FrameLayout {

    private final List<Object> cards = new ArrayList<>();
    private final List<View> cardViews = new ArrayList<>();
    private final List<ItemRemovedListener> itemRemovedListeners = new ArrayList<>();
    private int displayViewCount = 20;
    private SwipeDecor swipeDecor = new SwipeDecor();
    private boolean locked;

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Builder getBuilder() {
        return new Builder();
    }

    /**
     * Inflates the card's @Layout, binds its @View fields, calls its @Resolve method and puts it
     * at the bottom of the stack.
     */
    public void addView(Object card) {
        Layout layout = card.getClass().getAnnotation(Layout.class);
        View view = LayoutInflater.from(getContext()).inflate(layout.value(), this, false);
        try {
            for (Field field : card.getClass().getDeclaredFields()) {
                com.mindorks.placeholderview.annotations.View bind =
                        field.getAnnotation(com.mindorks.placeholderview.annotations.View.class);
                if (bind != null) {
                    field.setAccessible(true);
                    field.set(card, view.findViewById(bind.value()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        call(card, Resolve.class);
        cards.add(card);
        cardViews.add(view);
        showCards();
    }

    /**
     * Calls the top card's @SwipeIn (true) or @SwipeOut (false) method, removes it and tells the
     * listeners how many cards are left. Does nothing after lockViews or on an empty stack.
     */
    public void doSwipe(boolean swipeIn) {
        if (locked || cards.isEmpty()) {
            return;
        }
        // The card leaves at once with no animation, unlike the library, which animates it off the
        // stack.
        call(cards.get(0), swipeIn ? SwipeIn.class : SwipeOut.class);
        cards.remove(0);
        cardViews.remove(0);
        showCards();
        for (ItemRemovedListener listener : new ArrayList<>(itemRemovedListeners)) {
            listener.onItemRemoved(cards.size());
        }
    }

    public void lockViews() {
        locked = true;
    }

    public void addItemRemoveListener(ItemRemovedListener listener) {
        itemRemovedListeners.add(listener);
    }

    private void showCards() {
        removeAllViews();
        int shown = Math.min(cards.size(), displayViewCount);
        int step = Utils.dpToPx(swipeDecor.paddingTop);
        // Added from the bottom card up, so the first card is drawn last, on top.
        for (int i = shown - 1; i >= 0; i--) {
            View view = cardViews.get(i);
            float scale = 1 - i * swipeDecor.relativeScale;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY(i * step);
            super.addView(view);
        }
    }

    private static void call(Object card, Class<? extends Annotation> annotation) {
        try {
            for (Method method : card.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(annotation)) {
                    method.setAccessible(true);
                    method.invoke(card);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public class Builder {

        public Builder setDisplayViewCount(int count) {
            displayViewCount = count;
            showCards();
            return this;
        }

        public Builder setSwipeDecor(SwipeDecor decor) {
            swipeDecor = decor;
            showCards();
            return this;
        }
    }
}
