// Stand-in for Glide's com.bumptech.glide.request.FutureTarget: get() blocks until the resource
// is decoded (so it must not run on the main thread, as with Glide).
package com.bumptech.glide.request;

import java.util.concurrent.Future;

public interface FutureTarget<R> extends Future<R> {
}
