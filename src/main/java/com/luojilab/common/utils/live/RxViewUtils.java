/*
 * Turns a View's clicks into an RxJava Observable, then uses throttleFirst so only the first click
 * in each window reaches the given listener.
 */
package com.luojilab.common.utils.live;

import android.view.View;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class RxViewUtils {

    /**
     * 点击事件封装为被观察者，通过点击事件通知观察者，触发订阅者的点击事件回调
     */
    public static Observable<View> clickView(View view) {
        checkNoNull(view);//view不为空
        // Each subscription installs a new OnClickListener on the view, replacing any listener set
        // before, since a View holds only one.
        return Observable.create(new ViewClickOnSubscribe(view));
    }

    public static void setOnClickListener(View view, final View.OnClickListener onClickListener) {
        // Passes the first click and drops further clicks for 1000 ms. The Subscription is not
        // kept, so the throttled listener stays on the view until another listener replaces it.
        clickView(view).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                onClickListener.onClick(view);
            }
        });
    }

    public static void setOnClickListener(View view, long duration, final View.OnClickListener onClickListener) {
        clickView(view).throttleFirst(duration, TimeUnit.MILLISECONDS).subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                onClickListener.onClick(view);
            }
        });
    }

    private static class ViewClickOnSubscribe implements Observable.OnSubscribe<View> {

        private View view;

        public ViewClickOnSubscribe(View view) {
            this.view = view;
        }

        @Override
        public void call(final Subscriber<? super View> subscriber) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!subscriber.isUnsubscribed()) {//* 这里去判断Subscriber是否还订阅
                        // Emits the View given to the constructor, which is the view this listener
                        // is attached to.
                        subscriber.onNext(view);
                    }
                }
            };
            view.setOnClickListener(clickListener);
        }
    }

    private static <T> void checkNoNull(T t) {
        if (t == null) {
            throw new NullPointerException("generic value here is null");
        }
    }
}
