// Stand-in for io.reactivex.rxjava3.android.schedulers.AndroidSchedulers (RxAndroid 3): a
// scheduler that runs its work on the main looper (or any given looper).
package io.reactivex.rxjava3.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Executor;

public final class AndroidSchedulers {
    private static final Scheduler MAIN_THREAD = from(Looper.getMainLooper());

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }

    public static Scheduler from(Looper looper) {
        final Handler handler = new Handler(looper);
        // Plain posts; RxAndroid uses asynchronous messages here.
        Executor executor = handler::post;
        return Schedulers.from(executor, false, false);
    }
}
