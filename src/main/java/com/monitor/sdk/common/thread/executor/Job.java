package com.monitor.sdk.common.thread.executor;

/**
 * A unit of background work posted to Action.
 */
public abstract class Job implements Runnable {
}
