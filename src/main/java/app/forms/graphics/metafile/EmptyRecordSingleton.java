/*
 * Shared RecordMarker whose private constructor keeps INSTANCE the only instance.
 */
package app.forms.graphics.metafile;

final class EmptyRecordSingleton implements RecordMarker
{
  final static EmptyRecordSingleton INSTANCE = new EmptyRecordSingleton();

  private EmptyRecordSingleton () {
  }
}
