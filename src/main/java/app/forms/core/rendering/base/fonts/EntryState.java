package app.forms.core.rendering.base.fonts;

import app.forms.engine.drawing.model.shapes.GlyphGroup;

/**
 * One entry of the glyph table GlyphMapper.getGlyphTable builds: a glyph outline that can be
 * drawn as a group of path nodes (GlyphGroup.fromText places and scales the groups).
 */
public interface EntryState {
   /**
    * The group comes in glyph units; GlyphGroup.fromText places and scales it.
    */
   GlyphGroup toGroup();
}
