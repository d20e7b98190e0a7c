/*
 * Base for processors that handle Completable chunks; startChunk wraps this processor and the
 * state in a PendingDraw and submits it to TaskRunner.
 */
package app.forms.imaging.core;

import library.imaging.format.internal.file.photoshop.tasks.TaskRunner;

public abstract class ChunkProcessor extends NamedOption
{
	public abstract void handleChunk(Completable chunk);

	public final Completable startChunk(Completable state, ChunkProcessor branch, Object postMethod)
	{
		return TaskRunner.submit(new PendingDraw(this, this, null, null, state));
	}
}
