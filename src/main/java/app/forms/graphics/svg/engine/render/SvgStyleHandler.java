/*
 * Turns one SVG element's presentation attributes and inline "style" declarations into a fill
 * brush and a stroke pen on a GlyphGroup. applyStyles drives the work: it resets the fill index,
 * feeds each style declaration and then each attribute to applyProperty, folds the collected
 * opacities into the fill, builds the Pen and finally applies display handling. applyProperty
 * switches on the position of the property name in presentationKeywords. Fill values become a
 * solid brush, a linear or radial gradient, or rendered pattern children, resolved by id through
 * the shared definitions map that getDefinitions exposes. Stroke settings are gathered in a
 * per-element DisplayDefaults, and parseColor turns rgb, rgba, hex and named colours into channel
 * values.
 */
package app.forms.graphics.svg.engine.render;

import app.forms.runtime.system.core.convert.ByteStream;

import lib.runtime.core.internal.compat.system.collections.MapEntry;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Border;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.ColorStop;
import app.forms.lib.common.graphics.core.drawing.ColorTheme;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.util.data.common.lists.FloatList;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.graphics.core.runtime.drawing.base.svg.SvgNode;
import app.forms.engine.drawing.model.shapes.GeodesicCircle;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.system.drawing.impl.util.AffineConverter;
import app.forms.system.drawing.impl.util.PaintConversions;
import app.shared.lib.graphics.internal.core.arrays.ArrayUtils;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import com.quanenix.imaging.internal.formats.svg.styles.DisplayParser;
import app.library.core.engine.components.impl.visitors.Visitor;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 处理 SVG 元素的样式和属性，包括颜色解析、渐变处理、描边、填充等样式属性。
 * 支持多种 SVG 渐变类型（线性渐变、径向渐变、图案类型等）和样式设置。
 */
final class SvgStyleHandler
{
	// SVG 样式关键字索引 - 用于快速查找和匹配常见的 SVG 样式属性
	// 关键字在此列表中的位置即为 indexOf 返回的索引
	private static final StringIndex presentationKeywords = new StringIndex(
		"fill", "fill-opacity", "fill-rule",
		"opacity",
		"stroke", "stroke-dasharray", "stroke-dashoffset", "stroke-linecap", "stroke-linejoin",
		"stroke-opacity", "stroke-width",
		"scale",
		"butt", "round", "square",
		"miter", "bevel"
	);
	
	// 形状元素列表 - 这些元素在未指定 fill 且没有填充笔刷时使用默认填充
	private final List<String> shapeElements = Arrays.asList(
		"path", "circle", "rect", "ellipse", "polygon"
	);
	
	/**
	 * Resolves length strings into floats: gradient coordinates and radii, dash entries, dash
	 * offset, stroke opacity and stroke width.
	 */
	private final LengthResolver context;
	/**
	 * Parses gradientTransform values into matrices and an element's transform attribute into an
	 * ordered list of commands for the stroke scale.
	 */
	private final ViewBoxTransforms transformParser;
	/**
	 * Builds the clip group from a mask's path child and supplies the renderer that draws pattern
	 * children.
	 */
	private ElementDispatcher svgUtils;
	
	// SVG 定义项映射 - 存储可重用的 SVG 定义元素，如蒙版、渐变、图案等
	// 通过 ID 索引，可以在样式引用中快速找到对应的定义
	private final ObjectMap<String, SvgNode> definitions = new ObjectMap<>();
	// 颜色别名映射 - 处理颜色关键字的别名，如将 'grey' 替换为 'gray'
	private final ObjectMap<String, String> colorAliases = new ObjectMap<>();
	
	/**
	 * 构造形状样式处理程序。
	 * 初始化颜色别名映射和上下文依赖。
	 */
	SvgStyleHandler(ElementDispatcher svgUtils, LengthResolver context, ViewBoxTransforms transformParser)
	{
		this.context = context;
		this.transformParser = transformParser;
		this.svgUtils = svgUtils;
		// 添加颜色别名：grey 的拼写统一为 gray
		colorAliases.put("grey", "gray");
	}
	
	/**
	 * 从蒙版定义中取第一个 path 子节点构建剪切组。
	 * 没有 path 子节点时返回 null。
	 */
	private GlyphGroup buildClipPath(SvgNode node, FloatSize viewport) {
		// Children are read here as map entries, though the gradient code reads the same
		// collection by index. A value that is not an SvgNode is cast to null and skipped.
		Iterator iterator = node.children.iterator();
		try {
			while (iterator.hasNext()) {
				SvgNode childClip = Conversions.castNullable(((MapEntry) iterator.next()).getValue(), SvgNode.class);
				if (childClip != null && "path".equals(childClip.label)) {
					return svgUtils.buildGroup(childClip, viewport);
				}
			}
			// With no path child the caller keeps a null clip path and falls back to an ellipse or
			// circle region.
			return null;
		} finally {
			// The finally block disposes the iterator on both the early return and the null
			// return.
			if (Conversions.isInstance(iterator, Disposable2.class)) {
				((Disposable2) iterator).dispose();
			}
		}
	}
	
	/**
	 * 将通道字符串解析为 8 位整数通道值。
	 * 支持百分比值和数字值。
	 */
	private static int parseChannel(String c) {
		// For a percentage, only the digits before '%' are parsed, the value is capped at 100 and
		// scaled with integer division, so "50%" gives 50*255/100 = 127. Plain numbers are
		// returned unclamped, and parseColor masks them to the low byte at the end.
		if (c.contains("%")) {
			return Math.min(ByteStream.parseInt32(c.substring(0, c.indexOf('%'))), 100) * 255 / 100;
		}
		return ByteStream.parseInt32(c);
	}
	
	/**
	 * 解析并应用单个 SVG 样式属性到目标对象。
	 * 处理填充、描边、渐变、图案等各种样式属性，用于渲染 SVG 元素。
	 */
	private void applyProperty(String name, String value, GlyphGroup glyphGroup,
							   SvgNode srcNode, FloatSize viewport,
							   DisplayDefaults currentAttributes,
							   ShapeElement target, Visitor visitor) {
		// A failure in one property is logged and does not stop the caller's loop. It does skip
		// the transform-scale step below for that call.
		try {
			// 根据 SVG 属性名称应用相应的样式处理
			switch (presentationKeywords.indexOf(name)) {
				case 0: // fill - 填充颜色属性
					if (!"none".equals(value)) {
						// A reference value is reduced to an id and looked up in definitions. An
						// unknown id leaves the current style unchanged.
						if (ElementDispatcher.isReference(value)) {
							// 处理渐变和图案引用
							String refId = ElementDispatcher.getReferenceId(value);
							if (definitions.containsKey(refId)) {
								SvgNode refNode = definitions.get(refId);
								CharsetUtil culture = CharsetUtil.getInvariantCulture();
								
								if ("linearGradient".equals(refNode.label)) {
									// 处理继承链接引用
									if (refNode.attributes.containsKey("xlink:href")) {
										String refXlinkId = ElementDispatcher.getReferenceId(refNode.attributes.getItem("xlink:href").toString());
										if (definitions.containsKey(refXlinkId)) {
											SvgNode xlinkNode = definitions.get(refXlinkId);
											for (int i = 0; i < xlinkNode.children.size(); i++) {
												refNode.children.set(i, xlinkNode.children.getItem(i));
											}
										}
									}
									
									// 构建渐变色标列表
									ResizableList<ColorStop> stops = new ResizableList<>();
									for (int i = 0; i < refNode.children.size(); i++) {
										SvgNode cn = (SvgNode)refNode.children.getItem(i);
										if ("stop".equals(cn.label)) {
											// Each stop's colour is parsed from stop-color. A
											// stop-opacity multiplies the parsed alpha, so 255 *
											// 0.5 = 127.5 is converted to an int.
											Color2 color = Color2.fromGeometryColor(parseColor(cn.attributes.getItem("stop-color").toString()));
											// 处理停止不透明度属性
											if (cn.attributes.containsKey("stop-opacity")) {
												color = new Color2(
													Conversions.floatToInt(color.getAlpha() * ByteStream.toSingle(cn.attributes.getItem("stop-opacity").toString(), culture)),
													color.getRed(),
													color.getGreen(),
													color.getBlue()
												);
											}
											// 处理停止偏移位置
											float offset = StringUtils2.contains(cn.attributes.getItem("offset").toString(), "%") ? ByteStream.parseSingle(StringUtils2.replace(cn.attributes.getItem("offset").toString(), "%", StringUtils2.EMPTY)) / 100.0F : ByteStream.toSingle(cn.attributes.getItem("offset").toString(), culture);
											// An offset of "25%" is parsed without '%' and divided
											// by 100 to give 0.25. An offset of "0.25" is read
											// directly with the invariant culture.
											stops.add(new ColorStop(
												color,
												offset
											));
										}
									}
									
									// 处理边界情况，确保渐变完整
									if (stops.size() > 0) {
										// The first stop is forced to 0 and, when there are at
										// least two stops, the last is forced to 1. Offsets 0.2,
										// 0.5, 0.8 become 0, 0.5, 1. With no stop children no
										// brush is set at all.
										if (stops.get(0).getPosition() != 0.0F) {
											stops.get(0).setPosition(0.0F);
										}
										if (stops.size() > 1 && stops.get(stops.size() - 1).getPosition() != 1.0F) {
											stops.get(stops.size() - 1).setPosition(1.0F);
										}
										
										// The bounds are copied so that the later width and height
										// adjustments do not change the group's own rectangle.
										FloatRectangle bounds = ElementDispatcher.getBounds(glyphGroup).copy();
										
										// 处理渐变坐标，支持 x1, y1, x2, y2 属性
										// 优先使用指定的坐标，否则使用包围盒边界
										FloatPoint startPoint;
										FloatPoint endPoint;
										
										// All four coordinates must be present. Otherwise the
										// gradient runs horizontally from the box's left edge to
										// its right edge along y = 0.
										if (refNode.attributes.containsKey("x1") &&
											refNode.attributes.containsKey("x2") &&
											refNode.attributes.containsKey("y1") &&
											refNode.attributes.containsKey("y2")) {
											// 解析指定的坐标
											startPoint = new FloatPoint(
												context.resolveLength(refNode.attributes.getItem("x1").toString(), "x1", refNode),
												context.resolveLength(refNode.attributes.getItem("y1").toString(), "y1", refNode));
											endPoint = new FloatPoint(
												context.resolveLength(refNode.attributes.getItem("x2").toString(), "x2", refNode),
												context.resolveLength(refNode.attributes.getItem("y2").toString(), "y2", refNode));
										} else {
											// 使用包围盒左右边界作为渐变方向（水平渐变）
											startPoint = new FloatPoint(bounds.getX(), 0.0F);
											endPoint = new FloatPoint(bounds.getMaxX(), 0.0F);
										}
										
										FloatRectangle earea = bounds.copy();
										// 确保渐变区域有效，避免零高度或零宽度
										if (FloatUtils.floatsEqual(earea.getHeight(), 0.0F)) {
											earea.setHeight(earea.getHeight() + 0.01F);
										}
										if (FloatUtils.floatsEqual(earea.getWidth(), 0.0F)) {
											earea.setWidth(earea.getWidth() + 0.01F);
										}
										
										// 创建线性渐变笔刷
										Border border = new Border(
											startPoint,
											endPoint,
											stops.get(0).getColor(),
											stops.get(stops.size()-1).getColor()
										);
										border.applyDefaultStyle(earea);
										border.setStops(stops.toArray(new ColorStop[0]));
										border.setDepth(1);
										
										// 应用渐变变换矩阵
										if (refNode.attributes.containsKey("gradientTransform")) {
											// The gradient transform is set after the default
											// style and the stops, so it is the last style value
											// the brush receives.
											border.setStyle(transformParser.parseTransform(refNode.attributes.getItem("gradientTransform").toString(), viewport));
										}
										
										glyphGroup.setStyle(border);
									}
								}
								
								// This check is separate from the linear one, and the pattern
								// branch is its else. A pattern is therefore only considered when
								// the label is not radialGradient.
								if ("radialGradient".equals(refNode.label)) {
									if (refNode.attributes.containsKey("xlink:href")) {
										String refXlinkId = ElementDispatcher.getReferenceId(refNode.attributes.getItem("xlink:href").toString());
										if (definitions.containsKey(refXlinkId)) {
											SvgNode xlinkNode = definitions.get(refXlinkId);
											for (int i = 0, icount = xlinkNode.children.size(); i < icount; i++) {
												refNode.children.set(i, xlinkNode.children.getItem(i));
											}
										}
									}
									
									FloatRectangle growBounds = ElementDispatcher.getBounds(glyphGroup);
									// 默认中心点位于包围盒中央，默认半径为宽度的一半
									float cx = growBounds.getX() + LengthResolver.percentOfBase(growBounds, 50.0F, false);
									float cy = growBounds.getY() + LengthResolver.percentOfBase(growBounds, 50.0F, true);
									float f = LengthResolver.percentOfBase(growBounds, 50.0F, false);
									
									if (refNode.attributes.containsKey("cx")) {
										String cxv = refNode.attributes.getItem("cx").toString();
										cx = context.resolveLengthInViewport(cxv, "x", srcNode, growBounds.getSize());
										// A percentage cx is resolved against the box size and
										// then shifted by the box origin. If "50%" resolves to 20
										// in a box at x = 10, the centre is 30. Absolute values
										// are used as they resolve.
										if (cxv.endsWith("%")) {
											cx = growBounds.getX() + cx;
										}
									}
									if (refNode.attributes.containsKey("cy")) {
										String cyv = refNode.attributes.getItem("cy").toString();
										cy = context.resolveLengthInViewport(cyv, "y", srcNode, growBounds.getSize());
										if (cyv.endsWith("%")) {
											cy = growBounds.getY() + cy;
										}
									}
									
									// The focal point defaults to (0, 0). Unlike cx and cy, fx and
									// fy are never shifted by the box origin.
									float cfx = 0.0F;
									if (refNode.attributes.containsKey("fx")) {
										cfx = context.resolveLengthInViewport(refNode.attributes.getItem("fx").toString(), "x", srcNode, growBounds.getSize());
									}
									float cfy = 0.0F;
									if (refNode.attributes.containsKey("fy")) {
										cfy = context.resolveLengthInViewport(refNode.attributes.getItem("fy").toString(), "y", srcNode, growBounds.getSize());
									}
									
									if (refNode.attributes.containsKey("r")) {
										// The radius is resolved with the combined "xy" axis
										// against the box size.
										f = context.resolveLengthInViewport(refNode.attributes.getItem("r").toString(), "xy", srcNode, growBounds.getSize());
									}
									
									// 收集色标信息和偏移位置
									ResizableList<FadeInfo> childs2 = new ResizableList<>();
									FloatList cstops = new FloatList(10);
									for (int i = 0, icount = refNode.children.size(); i < icount; i++) {
										SvgNode cn = (SvgNode)refNode.children.getItem(i);
										if ("stop".equals(cn.label)) {
											FadeInfo fadeInfo = new FadeInfo();
											//offset
											if (cn.attributes.containsKey("offset")) {
												String offsetStr = cn.attributes.getItem("offset").toString();
												if (StringUtils2.contains(offsetStr, "%")) {
													cstops.add(ByteStream.toSingle(StringUtils2.replace(offsetStr, "%", StringUtils2.EMPTY), culture) / 100F);
												}
												else {
													cstops.add(ByteStream.toSingle(offsetStr, culture));
												}
											}
											
											//stop-color
											if (cn.attributes.containsKey("stop-color")) {
												parseColor(cn.attributes.getItem("stop-color").toString()).copyTo(fadeInfo.color);
											}
											//stop-opacity
											if (cn.attributes.containsKey("stop-opacity")) {
												fadeInfo.opacity = ByteStream.toSingle(cn.attributes.getItem("stop-opacity").toString(), culture);
											}
											
											childs2.add(fadeInfo);
										}
									}
									// The list's capacity is trimmed to its element count before
									// it is converted to an array.
									childs2.setCapacity(childs2.size());
									
									// A mask on the source element supplies the gradient region
									// through the first path child of its definition. A missing
									// mask id leaves the region to the fallback below.
									GlyphGroup clipPath = null;
									if (srcNode.attributes.containsKey("mask")) {
										String maskId = ElementDispatcher.getReferenceId(srcNode.attributes.getItem("mask").toString());
										if (definitions.containsKey(maskId)) {
											clipPath = buildClipPath(definitions.get(maskId), viewport);
										}
									}
									
									AffineMatrix mx = null;
									if (refNode.attributes.containsKey("gradientTransform")) {//gradientTransform 转换对象
										float[] m = transformParser.parseTransform(refNode.attributes.getItem("gradientTransform").toString(), viewport).toArray();
										// The six values from the parsed transform are copied in
										// order into the AffineMatrix used as the brush style.
										mx = new AffineMatrix(m[0], m[1], m[2], m[3], m[4], m[5]);
									}
									
									if (clipPath == null) {
										// 没有蒙版时，用椭圆区域作为渐变范围
										PathBuilder fx = new PathBuilder();
										// For rect the region is an ellipse twice the box size
										// centred at (cx, cy). Any other element gets a circle of
										// radius f: with cx = cy = 30 and f = 20 that is (10, 10,
										// 40, 40).
										if (srcNode.label.equals("rect")) {
											fx.addPaths(new GeodesicCircle(new FloatRectangle(cx - growBounds.getWidth(), cy - growBounds.getHeight(), growBounds.getWidth() * 2, growBounds.getHeight() * 2)));
										}
										else {
											fx.addPaths(new GeodesicCircle(new FloatRectangle(cx - f, cy - f, f * 2, f * 2)));
										}
										
										fx.setFlagged(true);
										clipPath = new GlyphGroup(); clipPath.addChild(fx);
									}
									
									FadeInfo[] subNodes = childs2.toArray(new FadeInfo[0]);
									float[] offsets = cstops.toArray();
									
									// One extra stop is added for each end that does not reach 0
									// or 1. With offsets 0.2 and 0.7, csize is 4: a copy of the
									// first colour at 0, the two originals, and a copy of the last
									// colour at 1.
									int csize = subNodes.length;
									// 首尾偏移不在 0 和 1 时补齐色标
									boolean zfill = false;
									if (offsets[0] > 0F) {
										csize++;
										zfill = true;
									}
									boolean r2 = false;
									if (offsets[subNodes.length - 1] < 1F) {
										csize++;
										r2 = true;
									}
									
									FloatPoint center = new FloatPoint(cx, cy);
									// The brush carries the clip region, the centre and the focal
									// point. The stop array of size csize is allocated here and
									// filled below through getStops.
									ColorTheme brush = new ColorTheme(clipPath, center);
									brush.attachSecondary(new FloatPoint(cfx, cfy));
									brush.setStops(new ColorStop[csize]);
									brush.setDepth(4);
									brush.setStyle(mx);
									
									ColorStop[] clrs2 = brush.getStops();
									
									int idx = 0;
									if (zfill) {
										FadeInfo op = subNodes[0];
										// Alpha is the rounded product 255 * opacity, so 0.5 gives
										// Math.round(127.5) = 128. Each colour channel is masked
										// to its low byte.
										clrs2[0] = new ColorStop(Color2.fromArgb(Math.round(255F * op.opacity), op.color.getRed() & 255, op.color.getGreen() & 255, op.color.getBlue() & 255), 0F);
										idx++;
									}
									for (int j = 0; j < subNodes.length; j++) {
										FadeInfo op = subNodes[j];
										ColorStop cs = new ColorStop(Color2.fromArgb(Math.round(255F * op.opacity), op.color.getRed() & 255, op.color.getGreen() & 255, op.color.getBlue() & 255), offsets[j]);
										// When a leading stop was inserted, idx shifts every
										// original stop one slot to the right.
										clrs2[idx + j] = cs;
									}
									if (r2) {
										FadeInfo op = subNodes[subNodes.length - 1];
										clrs2[csize - 1] = new ColorStop(Color2.fromArgb(Math.round(255F * op.opacity), op.color.getRed() & 255, op.color.getGreen() & 255, op.color.getBlue() & 255), 1F);
									}
									
									glyphGroup.setStyle(brush);
								}
								else if ("pattern".equals(refNode.label) && definitions.containsKey(refId)) {
									// 构建图案形状元素
									ShapeElement patternShape = new ShapeElement();
									
									// 渲染图案节点的子节点
									Iterator iterator = refNode.children.iterator();
									// Each child of the pattern definition is rendered into a new
									// ShapeElement that is appended to the target. The glyph
									// group's own style is not changed in this branch.
									try {
										while (iterator.hasNext()) {
											MapEntry entry = (MapEntry) iterator.next();
											svgUtils.getRenderer().renderElement((SvgNode) entry.getValue(), patternShape, viewport, false, true, visitor);
										}
									} finally {
										if (Conversions.isInstance(iterator, Disposable2.class)) {
											((Disposable2) iterator).dispose();
										}
									}
									
									// 将图案形状加入目标
									target.addChild(patternShape);
								}
							}
						} else {
							// 创建纯色笔刷
							glyphGroup.setStyle(new SolidBrush(PaintConversions.wrapPaint(parseColor(value))));
						}
					}
					// A fill of "none" leaves the style untouched. The default black fill in
					// applyStyles depends only on whether a fill attribute exists, so a
					// "fill:none" declaration inside style does not suppress it.
					break;
					
				case 1: // fill-opacity - 填充不透明度
					// The fill opacity is only stored here and is applied to a solid brush after
					// all properties have been read.
					currentAttributes.fillOpacity = ByteStream.toSingle(value, CharsetUtil.getInvariantCulture());
					break;
					
				case 2: // fill-rule - 填充规则
					// Any other value, such as "nonzero", leaves the index at whatever it was,
					// which is 1 unless an earlier fill-rule changed it.
					if ("winding".equals(value)) {
						glyphGroup.setIndex(1);
					} else if ("evenodd".equals(value)) {
						glyphGroup.setIndex(0);
					}
					break;
					
				case 3: // opacity - 不透明度
					currentAttributes.opacity = ByteStream.toSingle(value, CharsetUtil.getInvariantCulture());
					break;
					
				case 4: // stroke - 描边颜色
					// An empty string or "none" turns the stroke off. Because later properties
					// overwrite earlier ones, an attribute can undo a style declaration.
					if (!"none".equals(value) && !"".equals(value)) {
						// 启用笔触
						currentAttributes.strokeEnabled = true;
						// 设置笔触颜色
						currentAttributes.strokeColor = PaintConversions.wrapPaint(parseColor(value));
					} else {
						// 禁用笔触
						currentAttributes.strokeEnabled = false;
					}
					break;
					
				case 5: // stroke-dasharray - 描边虚线数组
					float[] dashArray;
					// Values are split on spaces and commas. The literal "null" yields an empty
					// array, and every other entry is resolved as a length with no axis and no
					// node.
					String[] dashStrings = StringUtils2.splitAnyCount(value, new String[] { " ", "," }, 1);
					if (dashStrings.length == 1 && "null".equals(dashStrings[0])) {
						dashArray = ArrayUtils.EMPTY_FLOATS;
					} else {
						// 解析浮点数组
						dashArray = new float[dashStrings.length];
						CharsetUtil culture = CharsetUtil.getInvariantCulture();
						for (int l = 0; l < dashStrings.length; l++) {
							dashArray[l] = context.resolveLength(dashStrings[l], StringUtils2.EMPTY, null);
						}
					}
					// 记住虚线数组
					currentAttributes.dashArray = dashArray;
					break;
					
				case 6: // stroke-dashoffset - 描边虚线偏移
					// This is stored in the dash offset, which applyStyles passes to the pen's
					// dash phase whenever it is not -1.
					currentAttributes.dashOffset = context.resolveLength(value, StringUtils2.EMPTY, srcNode);
					break;
					
				case 7: // stroke-linecap - 描边端点样式
					int cap;
					// The value is matched against the keyword list: "square" at 14 maps to 2,
					// "round" at 13 maps to 1, and anything else, including "butt", maps to 0.
					switch (presentationKeywords.indexOf(value)) {
						case 14: cap = 2; break; // square
						case 13: cap = 1; break; // round
						default: cap = 0; break;
					}
					currentAttributes.lineCap = cap;
					break;
					
				case 8: // stroke-linejoin - 描边连接样式
					int join;
					// "bevel" at 16 maps to 2, "round" at 13 maps to 1, and "miter" at 15 or any
					// unknown value maps to 0.
					switch (presentationKeywords.indexOf(value)) {
						case 16: join = 2; break; // bevel
						case 13: join = 1; break; // round
						case 15: join = 0; break; // miter
						default: join = 0; break;
					}
					currentAttributes.lineJoin = join;
					break;
					
				case 9: // stroke-opacity - 描边不透明度
					// Stroke opacity is read through the length resolver rather than as a plain
					// float.
					currentAttributes.strokeOpacity = context.resolveLength(value, StringUtils2.EMPTY, srcNode);
					break;
					
				case 10: // stroke-width - 描边宽度
					currentAttributes.strokeWidth = context.resolveLength(value, "xy", srcNode);
					break;
					
				case 11: // scale
					// A bare "scale" property has no effect. The keyword exists so that transform
					// commands can be matched below.
					break;
			}
			
			// 由 transform 中的 scale 命令计算描边缩放比例
			if (srcNode.attributes.containsKey("transform") && StringUtils2.contains(srcNode.attributes.getItem("transform").toString(), "scale")) {
				// 解析变换属性
				ObjectMap<Integer, TransformCommand> cmds = transformParser.parseTransformList(srcNode.attributes.getItem("transform").toString());
				// The scale is recomputed on every applyProperty call for a node whose transform
				// mentions scale, and it gives the same value each time. Commands are walked from
				// last to first, each contributing its smaller factor. For scale(2,3) followed by
				// scale(0.5), sv becomes 0.5 and then 0.5 * 2 = 1.
				float sv = 1;
				for (int ll = cmds.size() - 1; ll >= 0; ll--) {
					// 变换命令序列
					TransformCommand cmd = cmds.get(ll);
					// 命令类型
					String k = cmd.type;
					// 命令参数
					float[] p = cmd.values;
					// Only scale commands change the product; translate, rotate and any other
					// commands are ignored.
					switch (presentationKeywords.indexOf(k)) {
					case 11: // scale，取两个方向中较小的比例
						// parseTransformList gives a one-argument scale both factors, so p[1] is
						// always there.
						float z = p[0];
						if (p[1] < z) {
							z = p[1];
						}
						if (sv == 1) {
							sv = z;
						} else {
							sv *= z;
						}
						break;
					}
				}
				// The absolute value of this factor later multiplies the pen width.
				currentAttributes.strokeScale = sv;
			}
		} catch (RuntimeException e) {
			// The exception is logged and the method returns, so the remaining properties are
			// still applied by the caller's loop.
			Logger2.logException(e);
		}
	}
	
	/**
	 * 解析所有 SVG 样式属性并应用到目标对象。
	 * 处理内联样式属性和元素属性，将其应用到目标图形组。
	 */
	final void applyStyles(GlyphGroup glyphGroup, SvgNode srcNode, FloatSize viewport,
							ShapeElement target, Visitor visitor) {
		// Any runtime failure in this method is swallowed without logging, so the group keeps
		// whatever style had been set up to that point.
		try {
			// A fresh holder per element means stroke, dash and opacity values never carry over
			// between elements.
			DisplayDefaults currentAttributes = new DisplayDefaults();
			// The fill mode starts at 1 once per element; a fill-rule property may change it.
			glyphGroup.setIndex(1);
			if (srcNode.attributes.containsKey("style")) {
				// Declarations split on ';' and line or tab breaks. One without a ':' is skipped.
				String[] elements = StringUtils2.splitAnyCount(srcNode.attributes.getItem("style").toString(), new String[] { ";", "\r", "\n", "\t" }, 1);
				for (String element : elements) {
					// Only the text before the first ':' and the text between the first and second
					// ':' are used, so anything after a second colon is dropped.
					String[] parts = StringUtils2.splitByChar(element, ':');
					if (parts.length < 2) {
						continue;
					}
					applyProperty(StringUtils2.trimWhitespace(parts[0]), StringUtils2.trimWhitespace(parts[1]),
						glyphGroup, srcNode, viewport, currentAttributes, target, visitor);
				}
			}
			
			// 应用元素上的各个属性
			Iterator iterator = srcNode.attributes.iterator();
			// Attributes are applied after the style declarations, so a plain attribute overrides
			// a style declaration for the same property. The "style" attribute itself also passes
			// through here and matches no keyword.
			try {
				while (iterator.hasNext()) {
					MapEntry ev = (MapEntry) iterator.next();
					applyProperty(StringUtils2.trimWhitespace(ev.getKey().toString()),
						StringUtils2.trimWhitespace(ev.getValue().toString()),
						glyphGroup, srcNode, viewport, currentAttributes, target, visitor);
				}
			} finally {
				if (Conversions.isInstance(iterator, Disposable2.class)) {
					((Disposable2) iterator).dispose();
				}
			}
			
			// 根据填充不透明度和整体不透明度调整纯色填充
			if (currentAttributes.fillOpacity != 0 && currentAttributes.opacity != 0) {
				// Only a solid brush has its alpha scaled; gradients keep their stop alphas. Alpha
				// 255 with fill-opacity 0.5 and opacity 0.8 gives (int) 102.0 = 102.
				if (glyphGroup.getStyle() != null && Conversions.isInstanceOf(glyphGroup.getStyle(), SolidBrush.class)) {
					SolidBrush solidBrush = (SolidBrush)glyphGroup.getStyle();
					Color2 clrs2 = solidBrush.getColor();
					solidBrush.setColor(new Color2((int)(clrs2.getAlpha() * currentAttributes.fillOpacity * currentAttributes.opacity), clrs2.getRed(), clrs2.getGreen(), clrs2.getBlue()));
				}
			}
			else {
				// A zero fill opacity or zero overall opacity removes the fill brush of any kind.
				glyphGroup.setStyle(null);
			}
			
			// 应用笔触样式
			if (currentAttributes.strokeEnabled && !FloatUtils.floatsEqual(currentAttributes.strokeWidth, 0.0F) && !FloatUtils.floatsEqual(currentAttributes.strokeWidth, -1.0F)) {
				// 创建笔触颜色
				Color2 padClr = Color2.TRANSPARENT;
				// 根据描边不透明度处理描边颜色
				if (currentAttributes.strokeOpacity > 0.0F) {
					// A stroke opacity between 0 and 1 scales the colour's alpha, a value of 1 or
					// more keeps the colour, and 0 or less makes it transparent. The stroke is
					// drawn only when enabled and its width is neither 0 nor -1.
					if (currentAttributes.strokeOpacity < 1.0F) {
						// 根据描边不透明度调整颜色
						padClr = new Color2(Conversions.floatToInt(currentAttributes.strokeColor.getAlpha() * currentAttributes.strokeOpacity), currentAttributes.strokeColor.getRed(), currentAttributes.strokeColor.getGreen(), currentAttributes.strokeColor.getBlue());
					} else {
						// 使用原描边颜色
						padClr = currentAttributes.strokeColor;
					}
				} else {
					// 透明颜色
					padClr = Color2.TRANSPARENT;
				}
				// 创建笔触
				Pen pen = new Pen(padClr, currentAttributes.strokeWidth * Math.abs(currentAttributes.strokeScale));
				
				// 设置虚线模式，虚线长度相对于描边宽度
				float[] dashes = currentAttributes.dashArray;
				// Dash entries are divided in place by the unscaled stroke width, so "4,2" with
				// width 2 becomes 2, 1. An array with a single entry is not applied.
				if (dashes.length > 1) {
					for (int ll = 0, len = dashes.length; ll < len; ll++) {
						dashes[ll] = dashes[ll] / currentAttributes.strokeWidth;
					}
					pen.setDashArray(dashes);
				}
				
				// 设置其他参数
				if (currentAttributes.dashOffset != -1) {
					// A value of -1 means no dash offset was given.
					pen.setDashPhase(currentAttributes.dashOffset);
				}
				if (currentAttributes.lineCap != -1) {
					// Only the square value 2 selects dash index 2; round (1) and butt (0) both
					// fall to the default branch. The raw cap value is then passed to both the
					// compound style and the join.
					switch (currentAttributes.lineCap) {
						case 3:
							pen.setDashIndex(3);break;
						case 2: // square
							pen.setDashIndex(2);break;
						default:
							pen.setDashIndex(0);break;
					}
					pen.setCompoundStyle(currentAttributes.lineCap);
					pen.setJoin(currentAttributes.lineCap);
				}
				if (currentAttributes.lineJoin != -1) {
					// This maps bevel to phase index 1, round to 2 and miter to 0.
					switch (currentAttributes.lineJoin) {
						case 2: // bevel
							pen.setPhaseIndex(1);break;
						case 1: // round
							pen.setPhaseIndex(2);break;
						case 0: // miter
							pen.setPhaseIndex(0);break;
					}
				}
				// The pen is stored through setFill and is created only when the stroke checks
				// above pass.
				glyphGroup.setFill(pen);
			}
			
			// 默认填充颜色 - 形状元素未指定 fill 且没有填充笔刷时使用默认颜色
			if (!srcNode.attributes.containsKey("fill") &&
				shapeElements.contains(srcNode.label) && glyphGroup.getStyle() == null) {
				// The default black fill needs all three conditions: no fill attribute on the
				// node, a label in shapeElements, and no brush set.
				glyphGroup.setStyle(new SolidBrush(Color2.BLACK));
			}

			// Display handling runs last, after fill and stroke have been set.
			DisplayParser.applyDisplay(glyphGroup, srcNode);
		} catch (RuntimeException e) {
			// 样式应用失败时忽略异常
		}
	}
	
	// 获取定义字典
	public final ObjectMap<String, SvgNode> getDefinitions() {
		// The live map is returned, so entries that callers put into it become visible to later
		// reference lookups.
		return definitions;
	}
	
	// 将颜色字符串解析为颜色值
	final app.forms.core.internal.port.system.geometry.Color2 parseColor(String colorText) {
		// 默认为空颜色
		app.forms.core.internal.port.system.geometry.Color2 result = app.forms.core.internal.port.system.geometry.Color2.EMPTY.copy();
		
		// 如果颜色为"none"，则返回空颜色
		if ("none".equals(StringUtils2.toLower(colorText))) {
			// "none" is matched case-insensitively and returns a copy of the empty colour.
			return result;
		}
		
		// Any parse failure is caught here and leaves result as the empty colour.
		try {
			// 处理 rgb 格式
			if (StringUtils2.startsWith(StringUtils2.toLower(colorText), "rgb(")) {
				// 去掉"rgb("和结尾的")"，然后用","分割
				String rgbText = StringUtils2.replace(colorText, "rgb(", StringUtils2.EMPTY);
				String[] rgbValues = StringUtils2.splitAnyCount(StringUtils2.endsWith(StringUtils2.toLower(rgbText), ")")
					? StringUtils2.replace(rgbText, ")", StringUtils2.EMPTY) : rgbText, new String[] { "," }, 1);
				
				// 创建颜色对象
				app.forms.core.internal.port.system.geometry.Color2 rgbColor = app.forms.core.internal.port.system.geometry.Color2.ofArgb(255, parseChannel(rgbValues[0]),
					parseChannel(rgbValues[1]),
					parseChannel(rgbValues[2]));
				rgbColor.copyTo(result);
			}
			// 处理 rgba 格式，去掉"rgba("
			else if (colorText.toLowerCase().startsWith("rgba(")) {
				// The fourth entry is a fraction scaled by 255 and truncated, so 0.5 gives (int)
				// 127.5 = 127. The value must have four entries.
				String rgbaValues = colorText.replace("rgba(", StringUtils2.EMPTY);
				// 如果结尾是")"也去掉
				if (rgbaValues.toLowerCase().endsWith(")")) {
					rgbaValues = rgbaValues.replace(")", StringUtils2.EMPTY);
				}
				String[] rgba = StringUtils2.splitAnyCount(rgbaValues, new String[] { "," }, 1);
				// 解析透明度，透明度为小数
				float alpha = ByteStream.toSingle(rgba[3], CharsetUtil.getInvariantCulture()) * 255;
				result = app.forms.core.internal.port.system.geometry.Color2.ofArgb((int)alpha,
					parseChannel(rgba[0]),
					parseChannel(rgba[1]),
					parseChannel(rgba[2]));
			}
			else {
				app.forms.core.internal.port.system.geometry.Color2 clr2;
				// For a seven-character value starting with '#', the two-character pairs at
				// positions 1, 3 and 5 give red, green and blue, with alpha 255.
				if (StringUtils2.startsWith(colorText, "#") && colorText.length() == 7) { // 六位的16进制颜色值如#ffffff
					int[] rgb = new int[3];
					for (int ll = 0; ll < 3; ll++) {
							rgb[ll] = IntConversions.parseInt(StringUtils2.substringRange(colorText, (ll << 1) + 1, 2),
								512);
					}
					clr2 = app.forms.core.internal.port.system.geometry.Color2.ofArgb(255, rgb[0],
						rgb[1],
						rgb[2]);
				} else if (StringUtils2.startsWith(colorText, "#") && colorText.length() == 4) {//三位的16进制简写如#fff
					int[] rgb = new int[3];

					for (int ll = 0; ll < 3; ll++) {
						// In the four-character form each single character at positions 1 to 3 is
						// parsed alone and scaled by 17.
						rgb[ll] = IntConversions.parseInt(StringUtils2.substringRange(colorText, ll + 1, 1),
							512) * 17;
					}
					clr2 = app.forms.core.internal.port.system.geometry.Color2.ofArgb(255, rgb[0],
						rgb[1],
						rgb[2]);
				} else {
					// 使用别名映射处理如"grey"/"gray"，再按颜色名称解析
					String lstr = colorText.toLowerCase();
					// Aliases are replaced as substrings, so both "grey" and "lightgrey" become
					// their "gray" spellings before the name lookup.
					Iterator iterator = colorAliases.iterator();
					while (iterator.hasNext()) {
						Entry kv = (Entry) iterator.next();
						lstr = lstr.replace((CharSequence) kv.getKey(), (CharSequence) kv.getValue());
					}
					clr2 = app.forms.core.internal.port.system.geometry.Color2.parseColor(lstr);
				}
				// The parsed colour is copied into result, which is still the empty colour if
				// parsing threw first.
				clr2.copyTo(result);
			}
		} catch (RuntimeException e){
			// 无法解析时保留默认颜色
		}
		
		// The colour is rebuilt with each channel masked to its low byte, so an rgb channel of
		// 300, which parseChannel does not clamp, becomes 44.
		return app.forms.core.internal.port.system.geometry.Color2.ofArgb(result.getAlpha() & 255, result.getRed() & 255, result.getGreen() & 255, result.getBlue() & 255);
	}
}
