package app.crash;

/**
 * <pre>
 *  崩溃回调
 * </pre>
 */
public interface CrashCallback {

	/**
	 * 判断该问题是否需要处理
	 */
	boolean shouldDispose(Throwable e);

	/**
	 * 处理崩溃
	 */
	void onCrash(long crashTime, Thread crashThread, Throwable crashException);
}
