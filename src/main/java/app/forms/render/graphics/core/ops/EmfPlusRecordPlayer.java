package app.forms.render.graphics.core.ops;

import app.forms.imaging.core.BitFlags;
import app.forms.imaging.drawing.Box;
import app.forms.media.image.codec.bytes.ArrayConverter;
import app.forms.core.engine.common.model.ContentBuilder;
import app.forms.core.engine.common.model.ObjectRegistry;
import app.forms.imaging.core.engine.convert.BrushConverter;
import app.forms.imaging.core.engine.convert.FieldEntryFactory;
import app.forms.imaging.core.engine.convert.ParamMapper;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.core.rendering.base.fonts.GlyphMap;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.engine.graphics.base.convert.VertexConverter;
import app.forms.internal.psd.model.Body;
import app.forms.internal.psd.model.Counters;
import app.forms.internal.psd.model.LayerSection;
import app.forms.internal.psd.model.LayerSet;
import app.forms.internal.psd.model.LinkArray;
import app.forms.internal.psd.model.Asset;
import app.forms.internal.psd.model.Pose;
import app.forms.internal.psd.model.Shader2;
import app.forms.internal.psd.model.Slot;
import app.forms.internal.psd.model.Transform;
import app.forms.internal.psd.model.PackedByte;
import app.forms.model.fields.Anchor;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.ScaledFloatField;
import app.forms.model.fields.ElementHolder;
import app.forms.model.fields.CounterField;
import app.forms.model.fields.IntField;
import app.forms.model.fields.DelegateSpec;
import app.forms.model.fields.ElementField;
import app.forms.model.fields.EventSpec;
import app.forms.model.fields.FloatArrayField;
import app.forms.model.fields.FloatField;
import app.forms.model.fields.FloatPairField;
import app.forms.model.fields.Frames;
import app.forms.model.fields.Handle;
import app.forms.model.fields.ItemArraySpec;
import app.forms.model.fields.ElementPairField;
import app.forms.model.fields.IndexedSpec;
import app.forms.model.fields.IntValueField;
import app.forms.model.fields.Layers;
import app.forms.model.fields.MixedField;
import app.forms.model.fields.Offset;
import app.forms.model.fields.CountSpec;
import app.forms.model.fields.TransformListSpec;
import app.forms.model.fields.IntArrayField;
import app.forms.model.fields.ReservedField;
import app.forms.model.fields.ReservedField2;
import app.forms.model.fields.Rotation;
import app.forms.model.fields.ScaleSpec;
import app.forms.model.fields.Scale;
import app.forms.model.fields.Sequence;
import app.forms.model.fields.ShortArrayField;
import app.forms.model.fields.StringField;
import app.forms.model.fields.Timer2;
import app.forms.model.fields.Track;
import app.forms.model.fields.ViewSpec;
import app.forms.core.drawing.emfplus.EmfPlusRecordTypeRegistry;

/**
 * Replays EMF+ records onto a GDI+-style drawing context.<para/>
 * Decodes each record type, resolves referenced objects (paths, fonts, brushes, pens) and issues corresponding drawing commands.
 */
public class EmfPlusRecordPlayer {
	
	/** Complete ordered list of EMF+ records to replay. */
	private final BaseSpec[] records;
	/** Target drawing context that receives all rendering commands. */
	private final ContentBuilder graphics;
	/** Object table that stores registered paths, fonts, brushes, and other GDI+ objects. */
	private final ObjectRegistry objectTable;
	/** Flags passed by the caller; reported in log messages for unhandled records. */
	private final int flags;
	/** Set once the EOF record was reached. */
	private boolean endOfFile;
	/** Set by record type 16388; checked before each further record. */
	private boolean stopped;
	/** Taken from bit 0 of the header record's flags. */
	private boolean hasPendingState;

	public EmfPlusRecordPlayer(BaseSpec[] records, int flags, ContentBuilder graphics) {
		stopped = false;
		this.records = records;
		this.graphics = graphics;
		objectTable = graphics.getStyle();
		this.flags = flags;
		hasPendingState = false;
	}

	/**
	 * Draws the start cap of the pen at {@code objectID} along the first segment of the points,
	 * when the pen's start cap kind is {@code 255} and the cap is a {@link Body}.
	 *
	 * @param objectID the object-table index of the pen that owns the cap
	 * @param points   the decoded geometry points
	 */
	private void drawStartCap(int objectID, /*Nullable*/ app.forms.imaging.drawing.FloatPoint[] points) {
		if (points == null) {
			return;
		}
		// A pen index with no group in the style table simply draws no cap.
		Shader2 objGroup = graphics.getStyle().getGroup(objectID);
		if (objGroup == null) {
			return;
		}
		Pose objPen = objGroup.getJoint().getPose();
		// Only the cap kind 255 is drawn as a shape; every other kind is left to the line drawing
		// itself.
		if (objPen.getCount() != 255) {
			return;
		}
		if (objPen.getLink() == null) {
			return;
		}
		// The brush target must be a Body; any other object type means no cap is drawn.
		Body sBush = Conversions.castNullable(objPen.getLink().getElement().getContent(), Body.class);
		if (sBush == null) {
			return;
		}
		LayerSet layers = sBush.getLayerSet();
		/*Nullable*/ LayerSection layerA = copyPath(layers.getParent() != null ? layers.getParent().getSection() : null);
		/*Nullable*/ LayerSection layerB = copyPath(layers.getHeader() != null ? layers.getHeader().getSection() : null);
		if (layerA != null) {
			if (placeStartCapArrow(points, layerA, objGroup)) {
				graphics.addStyledLine(layerA, objectID);
			}
		}
		if (layerB != null) {
			if (placeStartCapArrow(points, layerB, objGroup)) {
				graphics.addStyledLine(layerB, objectID);
			}
		}
	}

	/**
	 * Draws the end cap of the pen at {@code objectID} along the last segment of the points,
	 * when the pen's end cap kind is {@code 255} and the cap is a {@link Body}.
	 *
	 * @param objectID the object-table index of the pen that owns the cap
	 * @param points   the decoded geometry points
	 */
	private void drawEndCap(int objectID, /*Nullable*/ app.forms.imaging.drawing.FloatPoint[] points) {
		if (points == null) {
			return;
		}
		Shader2 objGroup = graphics.getStyle().getGroup(objectID);
		if (objGroup == null) {
			return;
		}
		Pose objPen = objGroup.getJoint().getPose();
		// This uses the end kind and end brush, which are separate from the start cap's settings.
		if (objPen.getIndex() != 255) {
			return;
		}
		if (objPen.getBitmap() == null) {
			return;
		}
		Body sBush = Conversions.castNullable(objPen.getBitmap().getElement().getContent(), Body.class);
		if (sBush == null) {
			return;
		}
		LayerSet layers = sBush.getLayerSet();
		/*Nullable*/ LayerSection layerA = copyPath(layers.getParent() != null ? layers.getParent().getSection() : null);
		/*Nullable*/ LayerSection layerB = copyPath(layers.getHeader() != null ? layers.getHeader().getSection() : null);
		if (layerA != null) {
			if (placeEndCapArrow(points, layerA, objGroup)) {
				graphics.addStyledLine(layerA, objectID);
			}
		}
		if (layerB != null) {
			if (placeEndCapArrow(points, layerB, objGroup)) {
				graphics.addStyledLine(layerB, objectID);
			}
		}
	}

	/**
	 * Translates and rotates the cap path to sit at the last point of a path.<para/>
	 * Computes the angle of the last segment using {@link MathUtils#atan2}; the cap is offset from the end point by the pen's size.
	 *
	 * @param points   the path whose end point will host the cap
	 * @param layers   the cap path to reposition and rotate
	 * @param objGroup the pen whose size scales the cap
	 * @return {@code true} if the cap was placed
	 */
	private static boolean placeEndCapArrow(/*Nullable*/ app.forms.imaging.drawing.FloatPoint[] points, /*Nullable*/ LayerSection layers, Shader2 objGroup) {
		if (points != null) {
			// At least two points are needed to form a segment; with fewer, nothing is placed and
			// false is returned.
			if (points.length > 1) {
				Box box = new Box();
				app.forms.imaging.drawing.FloatPoint ePtA = points[points.length - 2];
				app.forms.imaging.drawing.FloatPoint ePtB = points[points.length - 1];
				// The last segment's angle is turned from radians to degrees and shifted by -90; a
				// segment pointing along +x gives -90 degrees.
				float angle = (float) (MathUtils.atan2(ePtB.getY() - ePtA.getY(), ePtB.getX() - ePtA.getX()) * 180 / Math.PI) - 90F;
				// The cap box starts one pen size below the end point, then is rotated about that
				// point, so it ends up beside the point along the segment direction.
				box.applyTranslate(ePtB.getX(), ePtB.getY() + objGroup.getJoint().getWeight());
				box.applyScale(objGroup.getJoint().getWeight(), objGroup.getJoint().getWeight());
				box.rotateAbout(angle, ePtB, 1);
				box.mapPoints(layers.getLayers());
				return true;
			}
		}
		return false;
	}

	/**
	 * Translates and rotates the cap path to sit at the first point of a path.<para/>
	 * Computes the angle of the first segment using {@link MathUtils#atan2}; the cap is offset from the start point by the pen's size.
	 *
	 * @param points   the path whose start point will host the cap
	 * @param layers   the cap path to reposition and rotate
	 * @param objGroup the pen whose size scales the cap
	 * @return {@code true} if the cap was placed
	 */
	private static boolean placeStartCapArrow(/*Nullable*/ app.forms.imaging.drawing.FloatPoint[] points, /*Nullable*/ LayerSection layers, Shader2 objGroup) {
		if (points != null) {
			if (points.length > 1) {
				Box box = new Box();
				app.forms.imaging.drawing.FloatPoint sPtA = points[0];
				app.forms.imaging.drawing.FloatPoint sPtB = points[1];
				// The start cap uses +90 rather than -90, so it turns the opposite way to the end
				// cap; a segment along +x gives 90 degrees.
				float angle = (float) (MathUtils.atan2(sPtB.getY() - sPtA.getY(), sPtB.getX() - sPtA.getX()) * 180 / Math.PI) + 90F;
				box.applyTranslate(sPtA.getX(), sPtA.getY() + objGroup.getJoint().getWeight());
				box.applyScale(objGroup.getJoint().getWeight(), objGroup.getJoint().getWeight());
				box.rotateAbout(angle, sPtA, 1);
				box.mapPoints(layers.getLayers());
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a copy of the given path, with each point copied into a new array, so the copy may be modified without affecting the source.
	 *
	 * @param layers the path to copy; may be {@code null}
	 * @return a new {@link LayerSection} with independent points, or {@code null}
	 */
	/*Nullable*/
	private static LayerSection copyPath(/*Nullable*/ LayerSection layers) {
		if (layers == null) {
			return null;
		}

		LayerSection result = new LayerSection();
		// A new array of the same length is made so the cap can be moved without changing the
		// pen's stored path.
		app.forms.imaging.drawing.FloatPoint[] copyLayers = (app.forms.imaging.drawing.FloatPoint[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(app.forms.imaging.drawing.FloatPoint.class), layers.getLayers().length));
		result.setLayers(copyLayers);
		int j = 0;
		for (app.forms.imaging.drawing.FloatPoint b : layers.getLayers()) {
			// Points are copied into the new array's existing elements, so those elements must
			// already be set up when the array is made.
			b.copyInto(copyLayers[j]);
			j++;
		}
		result.setCount(layers.getCount());
		// Channels are shared with the source, not copied; only the points are independent. The
		// path flags are the count, copied above.
		result.setChannels(layers.getChannels());
		return result;
	}

	/** Whether a record of type 16388 was met. */
	public boolean isStopped() {
		return stopped;
	}

	/**
	 * Iterates the record list and dispatches each record to the corresponding draw command; returns on the EOF record.
	 */
	public void playRecords() {
		BaseSpec record;
		int index = -1;

		for (BaseSpec re : records) {
			// Once a type 16388 record has set the stop flag, this check is reached again for
			// every following record.
			Logger2.check(!stopped);
			record = re;
			index++;
			switch (record.getType()) {
				case 16385: {
					graphics.setHeader((EventSpec) record);
					// The header must come before records that depend on it; bit 0 of its flags is
					// kept for callers via hasPendingState.
					hasPendingState = graphics.getHeader().isFlagSet(0);
					break;
				}
				case 16386: {
					// Playback ends at the EOF record; later records are never read and endOfFile
					// stays false if no such record occurs.
					endOfFile = true;
					return;
				}
				case 16388: {
					stopped = true;
					break;
				}
				case 16392: {
					Handle objectRecord = (Handle) record;
					// Only the low byte of the record is used as the slot index, masked to 0..255
					// so a negative byte cannot give a negative index.
					objectTable.register(objectRecord.getLowByte() & 0xff, objectRecord.getSprite());
					break;
				}
				case 16394: {
					IntArrayField draw = (IntArrayField) record;
					graphics.addPaths(Converters.toRects(draw.getItems()), draw.isFlagSet(15), draw.getValue());
					break;
				}
				case 16395: {
					TransformListSpec draw = (TransformListSpec) record;
					// Each rectangle is outlined on its own with the pen from the record's low
					// byte.
					for (FloatRectangle rect : Converters.toRects(draw.getTransforms())) {
						graphics.addRawPath(rect, draw.getLowByte() & 0xff);
					}
					break;
				}
				case 16396: {
					Sequence draw = (Sequence) record;
					graphics.addSmoothPath(VertexConverter.convertVertices(draw.getItems()), draw.isFlagSet(15), draw.getCount());
					break;
				}
				case 16397: {
					Frames draw = (Frames) record;
					graphics.addPolyline(VertexConverter.convertVertices(draw.getItems()), draw.getLowByte() & 0xff, draw.isFlagSet(13));
					// Caps are drawn after the line, so they are laid over it; both use the same
					// low-byte pen index.
					drawStartCap(draw.getLowByte() & 0xff, draw.getItems());
					drawEndCap(draw.getLowByte() & 0xff, draw.getItems());
					break;
				}
				case 16398: {
					IndexedSpec draw = (IndexedSpec) record;
					graphics.addBorderedBox(Converters.fromRect(draw.getTransform()), draw.isFlagSet(15), draw.getIndex());
					break;
				}
				case 16399: {
					ElementField draw = (ElementField) record;
					graphics.addBox(Converters.fromRect(draw.getElement()), draw.getLowByte() & 0xff);
					break;
				}
				case 16400: {
					Scale draw = (Scale) record;
					graphics.addPointShape(draw.getHeight(), draw.getWidth(), Converters.fromRect(draw.getAnchor()),
						draw.isFlagSet(15), draw.getIndex());
					break;
				}
				case 16401: {
					Rotation draw = (Rotation) record;
					graphics.addRectangle(draw.getAngle(), draw.getSpin(), Converters.fromRect(draw.getPivot()), draw.getLowByte() & 0xff);
					break;
				}
				case 16402: {
					ViewSpec draw = (ViewSpec) record;
					graphics.addCircle(draw.getWidth(), draw.getHeight(), Converters.fromRect(draw.getTransform()), draw.getLowByte() & 0xff);
					break;
				}
				case 16403: {
					// This record type is accepted but draws nothing.
					break;
				}
				case 16404: {
					Timer2 draw = (Timer2) record;
					LayerSection path = (LayerSection) objectTable.get(draw.getLowByte() & 0xff);
					// A path whose count has bit 0x1000 set is skipped entirely, so nothing is
					// filled for it.
					if ((path.getCount() & 0x1000) != 4096) {
						graphics.addStyledPath(path, draw.isFlagSet(15), draw.getTicks());
					}
					break;
				}
				case 16405: {
					CountSpec draw = (CountSpec) record;
					LayerSection path = (LayerSection) objectTable.get(draw.getLowByte() & 0xff);
					// Paths with bit 0x1000 set in their count are neither drawn nor given caps.
					if ((path.getCount() & 0x1000) != 4096) {
						graphics.addStyledLine(path, draw.getCount());
						Asset[] channels = path.getChannels();
						// Caps are added only for paths with more than one channel whose last
						// channel is a TypedChannel of non-zero type; otherwise playback goes on
						// with the next record without caps.
						if (channels != null && channels.length > 1) {
							PackedByte last = Conversions.castNullable(channels[channels.length - 1], PackedByte.class);
							if (last != null && last.getType() != 0) {
								drawStartCap(draw.getCount(), path.getLayers());
								drawEndCap(draw.getCount(), path.getLayers());
							}
						}
					}
					break;
				}
				case 16406: {
					Track draw = (Track) record;
					graphics.addSmoothPolyline(VertexConverter.convertVertices(draw.getKeyframes()), draw.getDuration(), draw.isFlagSet(15), draw.getCount(), draw.isFlagSet(13));
					break;
				}
				case 16407: {
					FloatArrayField draw = (FloatArrayField) record;
					graphics.addPolygon(VertexConverter.convertVertices(draw.getItems()), draw.getValue(), draw.getLowByte() & 0xff, true);
					break;
				}
				case 16408: {
					MixedField draw = (MixedField) record;
					graphics.addPolygon(VertexConverter.convertVertices(draw.getItems()), draw.getRatio(), draw.getLowByte() & 0xff, false);
					drawStartCap(draw.getLowByte() & 0xff, draw.getItems());
					drawEndCap(draw.getLowByte() & 0xff, draw.getItems());
					break;
				}
				case 16409: {
					Layers draw = (Layers) record;
					graphics.addPolygonPath(VertexConverter.convertVertices(draw.getItems()), draw.getLowByte() & 0xff, false);
					drawStartCap(draw.getLowByte() & 0xff, draw.getItems());
					drawEndCap(draw.getLowByte() & 0xff, draw.getItems());
					break;
				}
				case 16410: {
					ElementPairField draw = (ElementPairField) record;
					// The image slot comes from the low byte; the attributes come from a separate
					// id and are created when none exist.
					Slot image = (Slot) objectTable.get(draw.getLowByte() & 0xff);
					Counters attributes = objectTable.getOrNewRoot(draw.getImageAttributesId());
					FloatRectangle sourceRect = Converters.fromRect(draw.getSecond());
					FloatRectangle destRect = Converters.fromRect(draw.getFirst());
					int unit = draw.getIndex();
					// A destination rectangle and no points are passed, while the points-based
					// record below passes the opposite.
					graphics.drawElement(image, attributes, sourceRect, destRect, null, unit);
					break;
				}
				case 16411: {
					ItemArraySpec draw = (ItemArraySpec) record;
					Slot image = (Slot) objectTable.get(draw.getLowByte() & 0xff);
					Counters attributes = objectTable.getOrNewRoot(draw.getOffset());
					FloatRectangle sourceRect = Converters.fromRect(draw.getTransform());
					FloatPoint[] points = VertexConverter.convertVertices(draw.getItems());
					int unit = draw.getCount();
					graphics.drawElement(image, attributes, sourceRect, null, points, unit);
					break;
				}
				case 16412: {
					StringField draw = (StringField) record;
					FontMetrics2 fontObject = FieldEntryFactory.create(objectTable.getTextInfo(draw.getLowByte() & 0xff));
					// color data
					int colorInfo2;
					// A set high bit (32768) means the value is itself a color; otherwise it is an
					// object-table index of a brush whose color is taken.
					if ((draw.getFlags() & 32768) > 0) {
						colorInfo2 = draw.getBrushId();
					} else {
						colorInfo2 = BrushConverter.getBrushValue(objectTable.getPage(draw.getBrushId()));
					}

					Transform mat = null;
					// An offset of -1 means no transform object is referenced, and null is passed
					// for the matrix.
					if (draw.getOffset() != -1) {
						mat = (Transform) objectTable.get(draw.getOffset());
					}

					graphics.layoutText(fontObject, colorInfo2, mat, draw.getElement(), draw.getLabel());
					break;
				}
				case 16421: {
					IntValueField draw = (IntValueField) record;
					graphics.saveState(draw.getValue());
					break;
				}
				case 16422: {
					Offset draw = (Offset) record;
					graphics.restoreState(draw.getValue());
					break;
				}
				case 16423: {
					app.forms.model.fields.Transform draw = (app.forms.model.fields.Transform) record;
					graphics.saveScaledState(draw.getLowByte() & 0xff, Converters.fromRect(draw.getOrigin()),
						Converters.fromRect(draw.getPivot()), draw.getIndex());
					break;
				}
				case 16424: {
					IntField draw = (IntField) record;
					graphics.pushState(draw.getValue());
					break;
				}
				case 16425: {
					CounterField draw = (CounterField) record;
					graphics.popState(draw.getCount());
					break;
				}
				case 16426: {
					Anchor draw = (Anchor) record;
					graphics.getState().setLocalTransform(ParamMapper.convert(draw.getTarget()));
					break;
				}
				case 16427: {
					graphics.getState().clearTransforms();
					break;
				}
				case 16428: {
					DelegateSpec draw = (DelegateSpec) record;
					AffineMatrix transx = ParamMapper.convert(draw.getDelegate());
					// The converted matrix is joined to the current transform with order 0.
					graphics.getState().applyTransform(transx, 0);
					break;
				}
				case 16429: {
					FloatPairField draw = (FloatPairField) record;
					graphics.getState().translateBy(draw.getFirst(), draw.getSecond(), draw.isFlagSet(13));
					break;
				}
				case 16430: {
					ScaleSpec draw = (ScaleSpec) record;
					graphics.getState().scaleBy(draw.getScale(), draw.getOffset(), draw.isFlagSet(13));
					break;
				}
				case 16431: {
					Rotation draw = (Rotation) record;
					graphics.getState().rotateBy(draw.getAngle(), draw.isFlagSet(13));
					break;
				}
				case 16432: {
					FloatField draw = (FloatField) record;
					// The same value is used for both scale factors, with zero offsets.
					graphics.getState().setScaledTransform(draw.getLowByte() & 0xff, 0F, 0F, draw.getValue(), draw.getValue());
					break;
				}
				case 16433: {
					// A null clip removes clipping entirely.
					graphics.getState().setSourcePath(null);
					break;
				}
				case 16434: {
					ElementHolder draw = (ElementHolder) record;
					graphics.addTypedPath(draw.getHighByte3(), Converters.fromRect(draw.getElement()));
					break;
				}
				case 16435: {
					ReservedField2 draw = (ReservedField2) record;
					LayerSection path = (LayerSection) graphics.getStyle().get(draw.getLowByte() & 0xff);
					graphics.addAnnotation(draw.getHighByte3(), path);
					break;
				}
				case 16436: {
					ReservedField draw = (ReservedField) record;
					LinkArray path = (LinkArray) graphics.getStyle().get(draw.getLowByte() & 0xff);
					graphics.addTextLine(draw.getHighByte3(), path);
					break;
				}
				case 16437: {
					ScaledFloatField draw = (ScaledFloatField) record;
					GlyphGroup clip = graphics.getState().getSourcePath();
					// The clip group's own transform is translated in place; when it has none, the
					// fresh matrix is translated but never stored, so the offset is lost.
					AffineMatrix offset = clip.getImage();
					if (offset == null) {
						offset = new AffineMatrix();
					}
					offset.translate(draw.getFirst(), draw.getSecond(), 0);
					graphics.getState().setSourcePath(clip);
					break;
				}
				case 16438: {
					ShortArrayField draw = (ShortArrayField) record;
					// Bit 0 of this value selects how glyphs are read and bit 1 is passed on to
					// the text call; for example, a value of 3 decodes glyphs as Unicode text and
					// sets the second flag.
					int FDO = draw.getLimit();
					FontMetrics2 fontObject1 = FieldEntryFactory.create(objectTable.getTextInfo(draw.getLowByte() & 0xff));
					FloatPoint[] fpArr = VertexConverter.convertVertices(draw.getItems());
					AffineMatrix matrix = null;
					// The transform is converted only when the record reports a positive size;
					// otherwise null is passed and no extra matrix is applied.
					if (draw.getSize2() > 0) {
						matrix = ParamMapper.convert(draw.getSource());
					}
					int sBush;
					// With flag bit 15 set the value is used directly; otherwise it is an
					// object-table index whose brush must be a SolidBrush, or the cast fails.
					if (draw.isFlagSet(15)) {
						sBush = draw.getValue();
					} else {
						SolidBrush solidBrushValue = (SolidBrush) BrushConverter.convertBrush(objectTable.getPage(draw.getValue()));
						sBush = solidBrushValue.getColor().getValue();
					}

					short[] glyphs = draw.getShorts();
					String strbuilder;
					if ((FDO & 1) == 1) { // unicode glyphs
						byte[] bs = new byte[glyphs.length << 1];
						// The glyph shorts are turned back into bytes and decoded as UTF-16 text;
						// each short gives two bytes, so a 3-glyph record yields a 6-byte buffer.
						ArrayConverter.littleEndian.writeShorts(glyphs, 0, bs, 0, glyphs.length);
						strbuilder = Encoding.getUnicodeEncoding().getString(bs);
					} else { // get characters from GlyphMap
						GlyphMap test = fontObject1.getFont().getGlyphMap();
						char[] gs = new char[glyphs.length];
						for (int s = 0; s < glyphs.length; s++) {
							// Each glyph code is mapped back to its character through the font's
							// glyph map; a code the map does not know would fail here rather than
							// be skipped.
							gs[s] = test.findGlyphByCode(glyphs[s]).getCodePoint();
						}

						strbuilder = StringUtils2.fromChars(gs);
					}

					boolean CL = (FDO & 2) == 2;
					graphics.addText(strbuilder, fpArr, fontObject1, CL, sBush, matrix);
					break;
				}
				default: {
					Logger2.logInfo(StringUtils2.concatAll("Emf+ Player [", IntConversions.formatInt(flags), "][",
						IntConversions.formatInt(index), "] NotImplemented record: ",
						BitFlags.nameOf(EmfPlusRecordTypeRegistry.class, record.getType())));
					break;
				}
			}
		}
	}

	/** Gets whether the EOF record was reached. */
	public boolean isEndOfFile() {
		return endOfFile;
	}

	/** Gets the value taken from bit 0 of the header record's flags. */
	public boolean hasPendingState() {
		return hasPendingState;
	}
}
