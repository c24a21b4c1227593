/*
 * Demo screen where each button runs one RxJava Observable factory and logs every observer
 * callback under one tag. onClick maps the clicked view id to its demo method, and each demo
 * subscribes immediately. Apart from interval, no demo keeps a handle to its subscription. The
 * interval subscription's Disposable is the only state shared across calls: a new click disposes
 * the previous stream before starting another, and onDestroy disposes it when the screen closes.
 * The timed demos emit on RxJava's computation scheduler, so their later log lines come from a
 * background thread rather than the click thread.
 */
package com.luojilab.bschool.ui.pdf;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseActivity;
import com.luojilab.bschool.databinding.ActivityRxjavaBinding;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class RxjavaDemoActivity extends BaseActivity<PDFActivityViewModel, ActivityRxjavaBinding> implements View.OnClickListener {

    private static final String TAG = "RxjavaDemoActivityLog";

    /**
     * Starts this demo screen from any context and puts no extras in the intent.
     */
    public static void goToPDFViewActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RxjavaDemoActivity.class);
        context.startActivity(intent);

    }

    /**
     * All nine demo buttons share this activity as their click listener; onClick tells them apart
     * by view id.
     */
    @Override
    public void initWorkspaceAction() {
        binding.create.setOnClickListener(this);
        binding.just.setOnClickListener(this);
        binding.fromArray.setOnClickListener(this);
        binding.fromIterable.setOnClickListener(this);
        binding.defer.setOnClickListener(this);
        binding.timer.setOnClickListener(this);
        binding.interval.setOnClickListener(this);
        binding.intervalRange.setOnClickListener(this);
        binding.range.setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_rxjava;
    }


    /**
     * Create创建被观察者 & 初始化发送的事件序列
     */
    private void rxjavaCreate() {

        //1. 创建被观察者 Observable 对象

        Observable.create(new ObservableOnSubscribe<Integer>() {

            // 2. 在复写的subscribe()里定义需要发送的事件
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                //通过ObservableEmitter类对象产生事件并通知观察者
                //ObservableEmitter类介绍
                // a. 定义：事件发射器
                // b. 作用：定义需要发送的事件 & 向观察者发送事件
                emitter.onNext(1);
                emitter.onNext(2);
                emitter.onNext(3);
                // After onComplete the emitter drops any further events, so the observer sees
                // exactly 1, 2, 3 and then completion.
                emitter.onComplete();
            }


            //3. 通过通过订阅（subscribe）连接观察者和被观察者
        }).subscribe(new Observer<Integer>() {
            //4. 创建观察者 & 定义响应事件的行为

            // 默认最先调用复写的 onSubscribe（）
            @Override
            public void onSubscribe(Disposable d) {
                // create emits synchronously during subscribe, so this runs on the clicking thread
                // before the first item arrives.
                android.util.Log.d(TAG, "开始采用subscribe连接");
            }

            // Disposable = 一次性用品
            // 对于 onSubscribe（），传入的是 Disposable 参数
            // 作用：相当于一个 Switch,用于“断开观察者 和 被观察者 的连接”

            @Override
            public void onNext(Integer integer) {
                android.util.Log.d(TAG, "接收到了事件" + integer);
            }

            @Override
            public void onError(Throwable e) {
                android.util.Log.d(TAG, "对Error事件作出响应");
            }

            @Override
            public void onComplete() {
                android.util.Log.d(TAG, "对Complete事件作出响应");
            }

        });
    }


    /**
     * Just快速创建事件
     */
    private void rxjavaJust() {
        // Emits its four arguments in order and then completes: the log shows 1, 2, 3, 4, followed
        // by the Complete line.
        Observable.just(1, 2, 3, 4)
                .subscribe(new Observer<Integer>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        android.util.Log.d(TAG, "开始采用subscribe连接");

                    }

                    @Override
                    public void onNext(Integer integer) {
                        android.util.Log.d(TAG, "接收到了事件" + integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        android.util.Log.d(TAG, "对Error事件作出响应");
                    }

                    @Override
                    public void onComplete() {
                        android.util.Log.d(TAG, "对Complete事件作出响应");
                    }
                });
    }


    /**
     * fromArray快速创建事件
     */
    private void rxjavaFromArray() {
        // The array is boxed Integer[] so fromArray emits each element separately; an int[] would
        // arrive as a single item.
        Integer[] items = {0, 1, 2, 3, 4};
        Observable.fromArray(items).subscribe(new Observer<Integer>() {


            @Override
            public void onSubscribe(Disposable d) {
                android.util.Log.d(TAG, "数组遍历");
            }

            @Override
            public void onNext(Integer integer) {
                android.util.Log.d(TAG, "数组中的元素 = " + integer);
            }

            @Override
            public void onError(Throwable e) {
                android.util.Log.d(TAG, "对Error事件作出响应");
            }

            @Override
            public void onComplete() {
                android.util.Log.d(TAG, "遍历结束");
            }
        });
    }


    /**
     * fromIterable快速创建事件
     */
    private void rxjavaFromIterable() {
        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);
        list.add(3);

        // The list is walked at subscription time, giving 1, 2, 3 and then completion; an empty
        // list would log only the start line and the end line.
        Observable.fromIterable(list).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                android.util.Log.d(TAG, "集合遍历");
            }

            @Override
            public void onNext(Integer integer) {
                android.util.Log.d(TAG, "集合中的数据元素 = " + integer);
            }

            @Override
            public void onError(Throwable e) {
                android.util.Log.d(TAG, "对Error事件作出响应");
            }

            @Override
            public void onComplete() {
                android.util.Log.d(TAG, "遍历结束");
            }
        });
    }


    /**
     * Read lazily by the defer demo; because it is a field, its value is whatever was last
     * assigned when subscribe happens.
     */
    Integer i = 10;

    /**
     * defer动态创建被观察者对象
     */
    private void rxjavaDefer() {
        // defer postpones the Callable until subscribe, so just(i) is built with the value i holds
        // at that moment, not at this line.
        Observable<Integer> observable = Observable.defer(new Callable<ObservableSource<? extends Integer>>() {
            @Override
            public ObservableSource<? extends Integer> call() throws Exception {
                return Observable.just(i);
            }
        });

        // This assignment comes before subscribe, so the log shows 15 rather than 10; later clicks
        // also log 15, since i stays at 15.
        i = 15;

        observable.subscribe(new Observer<Integer>() {


            @Override
            public void onSubscribe(Disposable d) {
                android.util.Log.d(TAG, "开始采用subscribe连接");
            }

            @Override
            public void onNext(Integer integer) {
                android.util.Log.d(TAG, "接收到的整数是" + integer);
            }

            @Override
            public void onError(Throwable e) {
                android.util.Log.d(TAG, "对Error事件作出响应");
            }

            @Override
            public void onComplete() {
                android.util.Log.d(TAG, "对Complete事件作出响应");
            }
        });
    }


    /**
     * timer快速创建事件
     */
    private void rxjavaTimer() {
        // Emits a single 0L after two seconds and then completes; onSubscribe logs immediately on
        // the click thread.
        Observable.timer(2, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        android.util.Log.d(TAG, "开始采用subscribe连接");
                    }

                    @Override
                    public void onNext(Long aLong) {
                        android.util.Log.d(TAG, "接收到了事件" + aLong);
                    }


                    @Override
                    public void onError(Throwable e) {
                        android.util.Log.d(TAG, "对Error事件作出响应");
                    }

                    @Override
                    public void onComplete() {
                        android.util.Log.d(TAG, "对Complete事件作出响应");
                    }
                });
    }

    /**
     * Handle to the running interval stream, kept so that it can be stopped on the next interval
     * click and in onDestroy.
     */
    Disposable disposable;

    /**
     * interval快速创建事件
     */
    private void rxjavaInterval() {
        // Disposing the previous stream first stops repeated clicks from stacking several tickers
        // that all log at once.
        if (disposable != null) {
            disposable.dispose();
        }
        // The first tick comes after 3 seconds and then one per second, with values 0, 1, 2 and so
        // on. It never completes, so only dispose stops it.
        disposable = Observable.interval(3, 1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        android.util.Log.d(TAG, "接收到了事件" + aLong);
                    }
                });
    }


    /**
     * intervalRange快速创建事件
     */
    private void rxjavaIntervalRange() {
        // Start value 3, count 10, initial delay 2 s, period 1 s: after 2 seconds it emits 3, then
        // one value per second up to 12, then completes. Since it finishes by itself, no handle is
        // kept.
        Observable.intervalRange(3, 10, 2, 1, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        android.util.Log.d(TAG, "开始采用subscribe连接");
                    }

                    @Override
                    public void onNext(Long aLong) {
                        android.util.Log.d(TAG, "接收到了事件" + aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        android.util.Log.d(TAG, "对Error事件作出响应");

                    }

                    @Override
                    public void onComplete() {
                        android.util.Log.d(TAG, "对Complete事件作出响应");

                    }
                });
    }


    /**
     * range快速创建事件
     */
    private void rxjavaRange() {
        // The second argument is a count, not an end value: this emits 3 through 12 synchronously
        // and then completes.
        Observable.range(3, 10)
                .subscribe(new Observer<Integer>() {
                    // 默认最先调用复写的 onSubscribe（）


                    @Override
                    public void onSubscribe(Disposable d) {
                        android.util.Log.d(TAG, "开始采用subscribe连接");
                    }

                    @Override
                    public void onNext(Integer integer) {
                        android.util.Log.d(TAG, "接收到了事件" + integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        android.util.Log.d(TAG, "对Error事件作出响应");
                    }

                    @Override
                    public void onComplete() {
                        android.util.Log.d(TAG, "对Complete事件作出响应");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Any id without a case falls to default and does nothing.
        switch (v.getId()) {
            case R.id.create:
                rxjavaCreate();
                break;
            case R.id.just:
                rxjavaJust();
                break;
            case R.id.fromArray:
                rxjavaFromArray();
                break;
            case R.id.fromIterable:
                rxjavaFromIterable();
                break;
            case R.id.defer:
                rxjavaDefer();
                break;
            case R.id.timer:
                rxjavaTimer();
                break;
            case R.id.interval:
                rxjavaInterval();
                break;
            case R.id.intervalRange:
                rxjavaIntervalRange();
                break;
            case R.id.range:
                rxjavaRange();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // only set once the interval demo has been started
        if (disposable != null) {
            // Stops the endless interval ticker so that no more events are logged after the screen
            // is gone.
            disposable.dispose();
        }
    }

    /**
     * Nothing to load here; every demo runs only when its button is clicked.
     */
    @Override
    protected void processLogic() {
    }
}
