/*
 * Forwards onResult to a wrapped delegate and unlocks the shared ReentrantLock only when the
 * delegate returns true, so the calling thread must hold that lock at that moment; a false result
 * leaves the lock held.
 */
package app.forms.core.runtime.system.net;

import java.util.concurrent.locks.ReentrantLock;

final class UnlockingListener extends EmfPlusColorTableCodec
{
	private EmfPlusColorTableCodec delegate;
	private ReentrantLock lock;
	UnlockingListener(EmfPlusColorTableCodec delegate, ReentrantLock lock)
	{
		super();
		this.delegate = delegate;
		this.lock = lock;
	}

	@Override
	public final boolean onResult(RawFilter response)
	{
		boolean result = this.delegate.onResult(response);
		if (result)
		{
			this.lock.unlock();
		}
		return result;
	}
}
