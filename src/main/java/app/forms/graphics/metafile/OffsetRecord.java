package app.forms.graphics.metafile;

final class OffsetRecord extends EmfPointRecordBase {
  @Override
  public final void render(final lib.imaging.core.metafile.records.RenderContext ctx, final app.forms.graphics.metafile.WmfImage image, final int type)
      throws lib.imaging.core.metafile.Cursor2.SyncException {
    final int dx = point.x;
    final int dy = point.y;
    ctx.translate(dx, dy);
    super.render(ctx, image, type);
  }

  @Override
  public final short getRecordType() {
    return 0x0220;
  }
}
