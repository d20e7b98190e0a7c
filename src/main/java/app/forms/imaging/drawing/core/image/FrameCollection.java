/*
 * Keeps an ordered list of ImageFrame objects and a current position into it; setPosition and
 * getCurrentFrame both check that position against the list's size at the moment of the call.
 */
package app.forms.imaging.drawing.core.image;

import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

import java.util.Iterator;

public class FrameCollection implements Iterable<ImageFrame>
{
  private final ObjectArrayList frames = new ObjectArrayList();
  private int position = 0;

  public int size()
  {
    return frames.size();
  }

  private int currentIndex()
  {
    // The position is rechecked on each read because clear() can shrink the list after
    // setPosition, which would leave a stale position.
    return checkIndex(position);
  }

  public ImageFrame getCurrentFrame()
  {
    return (ImageFrame)frames.get(currentIndex());
  }

  public void add(ImageFrame frame)
  {
    frames.add(frame);
  }

  public void clear()
  {
    frames.clear();
  }

  public ImageFrame getFrame(int index)
  {
    return (ImageFrame)frames.get(index);
  }

  public void setPosition(int index)
  {
    position = checkIndex(index);
  }

  @Override
  public Iterator<ImageFrame> iterator()
  {
    return (Iterator) frames.typedIterator();
  }

  private int checkIndex(int index)
  {
    // On an empty collection every index fails, including the initial position 0.
    if(index >= size())
      throw new ArgumentException("Position is out of range!");
    return index;
  }
}
