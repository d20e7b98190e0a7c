/*
 * Reads typed settings out of a parsed text-engine dictionary, resolving dotted selector paths
 * through SelectorParser against the map given to the constructor. The public getters turn a run
 * index into a merged run map with getRunData, walk that map's entries, and hand nested sheet maps
 * to the private parsers. Those parsers match keys by string and convert values through ByteStream
 * and Conversions. The paragraph and style parsers can first load the first entry of the resource
 * sheet set as a base and then overlay the run's own keys. Every iterator is disposed in a finally
 * block when it implements Disposable2, and a runtime failure on a single key is rethrown as
 * ParseContextException naming that key.
 */
package app.forms.core.runtime.system.content;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.CharCategory;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.SizeF;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;
import lib.pdf.engine.core.parsing.ParseContextException;

/// <summary>
/// Reads text engine data.
/// </summary>
public class EngineDataReader
{
	/**
	 * Root dictionary that every selector resolves against; within this class it is assigned only
	 * in the constructor.
	 */
	private ObjectMap<String, Object> engineDict;

	/**
	 * Stores the map as given; nothing is read or checked until a getter runs.
	 */
	public EngineDataReader(ObjectMap<String, Object> engineDict)
	{
		this.engineDict = engineDict;
	}

	/**
	 * Builds a ParagraphSheet from a sheet map and reads only its Properties entry, skipping all
	 * other top-level keys. With parseDefaults true it first recurses with false on the first
	 * ParagraphSheetSet entry. The run's properties then overwrite those defaults key by key, and
	 * keys the run lacks keep their default values. The recursion goes only one level deep because
	 * the inner call passes false.
	 */
	private ParagraphSheet parseParagraphSheet(ObjectMap<String, Object> sheet, boolean parseDefaults)
	{
		ParagraphSheet result;
		if (parseDefaults)
		{
			// Start from the first entry of the paragraph sheet set
			result = parseParagraphSheet((ObjectMap<String, Object>)SelectorParser.selectList(this.engineDict, "ResourceDict.ParagraphSheetSet").get(0),
				false);
		}
		else
		{
			// Without defaults, every field keeps whatever a freshly constructed ParagraphSheet
			// holds.
			result = new ParagraphSheet();
		}
		{
			final ObjectMap.MapIterator<String, Object> sheetEntries = sheet.iterator();
			try
			{
				while (sheetEntries.hasNext())
				{
					final Entry<String, Object> sheetEntry = sheetEntries.next();
					// A Properties value that is not an ObjectMap fails the cast below outside the
					// per-property handler, so that ClassCastException is not wrapped in
					// ParseContextException.
					if (StringUtils2.equalsSafe(sheetEntry.getKey(), "Properties"))
					{
						final ObjectMap.MapIterator<String, Object> properties = ((ObjectMap<String, Object>)sheetEntry.getValue()).iterator();
						try
						{
							while (properties.hasNext())
							{
								final Entry<String, Object> property = properties.next();
								// Each property is compared against every known key instead of an
								// else-if chain, and unknown keys fall through silently. Any
								// RuntimeException from a conversion is wrapped below together
								// with the offending key.
								try
								{
									if (StringUtils2.equalsSafe(property.getKey(), "Justification"))
									{
										result.setJustification(ByteStream.toInt32Default(property.getValue()));
									}
									if (StringUtils2.equalsSafe(property.getKey(), "FirstLineIndent"))
									{
										result.setFirstLineIndent(ByteStream.toDoubleFromObject(property.getValue()));
									}
									if (StringUtils2.equalsSafe(property.getKey(), "StartIndent"))
									{
										result.setStartIndent(ByteStream.toDoubleFromObject(property.getValue()));
									}
									if (StringUtils2.equalsSafe(property.getKey(), "EndIndent"))
									{
										result.setEndIndent(ByteStream.toDoubleFromObject(property.getValue()));
									}
									if (StringUtils2.equalsSafe(property.getKey(), "SpaceBefore"))
									{
										result.setSpaceBefore(ByteStream.toDoubleFromObject(property.getValue()));
									}
									if (StringUtils2.equalsSafe(property.getKey(), "SpaceAfter"))
									{
										result.setSpaceAfter(ByteStream.toDoubleFromObject(property.getValue()));
									}
									if (StringUtils2.equalsSafe(property.getKey(), "AutoHyphenate"))
									{
										// Boolean flags here compare the raw value with the string
										// "true", so a Boolean object or any other text yields
										// false, and a null value throws a NullPointerException
										// that gets wrapped.
										result.setAutoHyphenate(property.getValue().equals("true"));
									}
									if (StringUtils2.equalsSafe(property.getKey(), "HyphenatedWordSize"))
									{
										result.setHyphenatedWordSize(ByteStream.toInt32Default(property.getValue()));
									}
									if (StringUtils2.equalsSafe(property.getKey(), "PreHyphen"))
									{
										result.setPreHyphen(ByteStream.toInt32Default(property.getValue()));
									}
									if (StringUtils2.equalsSafe(property.getKey(), "PostHyphen"))
									{
										result.setPostHyphen(ByteStream.toInt32Default(property.getValue()));
									}
									if (StringUtils2.equalsSafe(property.getKey(), "ConsecutiveHyphens"))
									{
										result.setConsecutiveHyphens(ByteStream.toInt32Default(property.getValue()));
									}
									if (StringUtils2.equalsSafe(property.getKey(), "Zone"))
									{
										result.setZone(ByteStream.toDoubleFromObject(property.getValue()));
									}
									// The three spacing keys share one conversion: the value must
									// be a ResizableList, and each element becomes a double. For
									// example, a list of 0.8, 1.0, 1.33 becomes a three-element
									// array handed to the matching setter.
									if (StringUtils2.equalsSafe(property.getKey(), "WordSpacing") || StringUtils2.equalsSafe(property.getKey(), "LetterSpacing")
										|| StringUtils2.equalsSafe(property.getKey(), "GlyphSpacing"))
									{
										final double[] spacingRange = toDoubleArray(property);
										if (StringUtils2.equalsSafe(property.getKey(), "WordSpacing"))
										{
											result.setWordSpacing(spacingRange);
										}
										if (StringUtils2.equalsSafe(property.getKey(), "LetterSpacing"))
										{
											result.setLetterSpacing(spacingRange);
										}
										if (StringUtils2.equalsSafe(property.getKey(), "GlyphSpacing"))
										{
											result.setGlyphSpacing(spacingRange);
										}
									}
									if (StringUtils2.equalsSafe(property.getKey(), "AutoLeading"))
									{
										result.setAutoLeading(ByteStream.toDoubleFromObject(property.getValue()));
									}
									if (StringUtils2.equalsSafe(property.getKey(), "LeadingType"))
									{
										result.setLeadingType(ByteStream.toInt32Default(property.getValue()));
									}
									if (StringUtils2.equalsSafe(property.getKey(), "Hanging"))
									{
										result.setHanging(property.getValue().equals("true"));
									}
									if (StringUtils2.equalsSafe(property.getKey(), "Burasagari"))
									{
										result.setBurasagari(property.getValue().equals("true"));
									}
									if (StringUtils2.equalsSafe(property.getKey(), "KinsokuOrder"))
									{
										result.setKinsokuOrder(ByteStream.toInt32Default(property.getValue()));
									}
									if (StringUtils2.equalsSafe(property.getKey(), "EveryLineComposer"))
									{
										result.setEveryLineComposer(property.getValue().equals("true"));
									}
								}
								catch (RuntimeException ex)
								{
									// The original exception is kept as the cause, so the message
									// names the key and the stack trace still shows which
									// conversion failed.
									throw new ParseContextException(StringUtils2.concat("An error has occured when parsing key= [", property.getKey(), "] for ParagraphSheet"),
										ex);
								}
							}
						}
						finally
						{
							// Disposal is conditional because the iterator may or may not
							// implement Disposable2, and the finally block also runs when a
							// ParseContextException propagates.
							if (Conversions.isInstanceOf(properties, Disposable2.class))
							{
								properties.dispose();
							}
						}
					}
				}
			}
			finally
			{
				if (Conversions.isInstanceOf(sheetEntries, Disposable2.class))
				{
					sheetEntries.dispose();
				}
			}
		}
		return result;
	}

	/**
	 * Combines the shared DefaultRunData map under the selector with the RunArray element at index
	 * through SelectorParser.merge. This is how each run-level getter sees the default values
	 * alongside the per-run values. The index must lie within the RunArray list.
	 */
	private ObjectMap<String, Object> getRunData(String selector, int index)
	{
		return SelectorParser.merge(SelectorParser.selectMap(this.engineDict, StringUtils2.concat(selector, ".DefaultRunData")),
			SelectorParser.<ObjectMap<String, Object>>selectList(this.engineDict, StringUtils2.concat(selector, ".RunArray")).get(index));
	}

	/**
	 * Scales each component, read as a fraction, to 0..255 and assigns it by position. For type 2,
	 * positions 0 to 4 go to r, cyan, magenta, yellow and black; otherwise positions 0 to 3 go to
	 * r, g, b and alpha. Components past the fifth are ignored, missing ones stay 0, and a fifth
	 * component only affects type 2.
	 */
	private static Color2 buildColor(int type, ResizableList<Object> components)
	{
		int r = 0;
		int g = 0;
		int b = 0;
		int alpha = 0;
		int cyan = 0;
		int magenta = 0;
		int yellow = 0;
		int black = 0;
		int i = 0;
		{
			final ResizableList.Enumerator<Object> componentIterator = components.iterator();
			try
			{
				while (componentIterator.hasNext())
				{
					final Object component = componentIterator.next();
					// Multiplies by 255 before converting to int, so 1.0 gives 255 and 0.0 gives
					// 0.
					final int val = Conversions.doubleToInt(ByteStream.toDoubleFromObject(component) * 255.0);
					if (i == 0)
					{
						r = val;
					}
					else if (i == 1)
					{
						if (type != 2)
						{
							g = val;
						}
						else
						{
							cyan = val;
						}
					}
					else if (i == 2)
					{
						if (type != 2)
						{
							b = val;
						}
						else
						{
							magenta = val;
						}
					}
					else if (i == 3)
					{
						if (type != 2)
						{
							alpha = val;
						}
						else
						{
							yellow = val;
						}
					}
					else if (i == 4)
					{
						black = val;
					}
					i = i + 1;
				}
			}
			finally
			{
				if (Conversions.isInstanceOf(componentIterator, Disposable2.class))
				{
					componentIterator.dispose();
				}
			}
		}
		// Type 2 values are CMYK and are converted to RGB here
		if (type == 2)
		{
			// val2 is the brightness left after black, and each channel is 255 minus its ink,
			// scaled by val2 in integer arithmetic. For example, cyan 255 with magenta, yellow and
			// black at 0 gives 0, 255, 255, while black 255 drives all three channels to 0. The
			// first component r is passed through unchanged as the leading argument.
			final int val2 = 255 - black;
			return Color2.fromArgbComponents(r, (255 - cyan) * val2 / 255, (255 - magenta) * val2 / 255, (255 - yellow) * val2 / 255);
		}
		// Outside type 2, positions 0 to 3 are passed straight through in the order they were
		// read.
		return Color2.fromArgbComponents(r, g, b, alpha);
	}

	/**
	 * Converts a list-valued entry into a double array of the same length, in iteration order. A
	 * non-list value fails the cast, and both callers catch that RuntimeException and wrap it with
	 * the key name.
	 */
	private static double[] toDoubleArray(Entry<String, Object> entry)
	{
		ResizableList<Object> list = (ResizableList<Object>)entry.getValue();
		double[] array = new double[list.size()];
		int i = 0;
		{
			final ResizableList.Enumerator<Object> items = list.iterator();
			try
			{
				while (items.hasNext())
				{
					final Object item = items.next();
					array[i] = ByteStream.toDoubleFromObject(item);
					i = i + 1;
				}
			}
			finally
			{
				if (Conversions.isInstanceOf(items, Disposable2.class))
				{
					items.dispose();
				}
			}
		}
		return array;
	}

	/**
	 * Fills a TextStyle from a style map through the setter chosen for each recognised key; for
	 * example, FontSize goes through setLetterSpacing and Tracking through setAlignment. With
	 * isSet true the base comes from parseStyleSheetSet, which calls this method with false. The
	 * set defaults are therefore read first, and the run's keys then overwrite them.
	 */
	private TextStyle parseStyleSheet(ObjectMap<String, Object> style, boolean isSet)
	{
		TextStyle result;
		if (isSet)
		{
			result = parseStyleSheetSet();
		}
		else
		{
			result = new TextStyle();
		}
		{
			final ObjectMap.MapIterator<String, Object> styleEntries = style.iterator();
			try
			{
				while (styleEntries.hasNext())
				{
					final Entry<String, Object> styleEntry = styleEntries.next();
					try
					{
						if (StringUtils2.equalsSafe(styleEntry.getKey(), "Font"))
						{
							result.setFontWeight(ByteStream.toInt32Default(styleEntry.getValue()));
						}
						if (StringUtils2.equalsSafe(styleEntry.getKey(), "FontSize"))
						{
							result.setLetterSpacing(ByteStream.toDoubleFromObject(styleEntry.getValue()));
						}
						if (StringUtils2.equalsSafe(styleEntry.getKey(), "AutoLeading"))
						{
							// Boolean style keys go through Conversions.requireValue rather than
							// the string comparison used for the paragraph flags.
							result.setEnabled(Conversions.<Boolean>requireValue(styleEntry.getValue(), boolean.class));
						}
						if (StringUtils2.equalsSafe(styleEntry.getKey(), "BaselineShift"))
						{
							result.setStrokeWidth(ByteStream.toDoubleFromObject(styleEntry.getValue()));
						}
						if (StringUtils2.equalsSafe(styleEntry.getKey(), "Leading"))
						{
							result.setLineHeight(ByteStream.toDoubleFromObject(styleEntry.getValue()));
						}
						if (StringUtils2.equalsSafe(styleEntry.getKey(), "Tracking"))
						{
							result.setAlignment(ByteStream.toInt32Default(styleEntry.getValue()));
						}
						if (StringUtils2.equalsSafe(styleEntry.getKey(), "AutoKerning"))
						{
							result.setVisible(Conversions.<Boolean>requireValue(styleEntry.getValue(), boolean.class));
						}
						if (StringUtils2.equalsSafe(styleEntry.getKey(), "FauxBold"))
						{
							result.setBold(Conversions.<Boolean>requireValue(styleEntry.getValue(), boolean.class));
						}
						if (StringUtils2.equalsSafe(styleEntry.getKey(), "FauxItalic"))
						{
							result.setItalic(Conversions.<Boolean>requireValue(styleEntry.getValue(), boolean.class));
						}
						if (StringUtils2.equalsSafe(styleEntry.getKey(), "Underline"))
						{
							result.setReversed(Conversions.<Boolean>requireValue(styleEntry.getValue(), boolean.class));
						}
						if (StringUtils2.equalsSafe(styleEntry.getKey(), "Strikethrough"))
						{
							result.setShadowed(Conversions.<Boolean>requireValue(styleEntry.getValue(), boolean.class));
						}
						if (StringUtils2.equalsSafe(styleEntry.getKey(), "Kerning"))
						{
							result.setBaseline(ByteStream.toInt32Default(styleEntry.getValue()));
						}
						if (StringUtils2.equalsSafe(styleEntry.getKey(), "FontCaps"))
						{
							result.setColorIndex(ByteStream.toInt32Default(styleEntry.getValue()));
						}
						// FillColor is a map holding a Type and a Values list. The type is stored
						// with setFontSize and then read back through getFontSize to choose the
						// colour model in buildColor, so that setter must run before the colour is
						// built.
						if (StringUtils2.equalsSafe(styleEntry.getKey(), "FillColor"))
						{
							ObjectMap<String, Object> fcd = (ObjectMap<String, Object>)styleEntry.getValue();
							result.setFontSize(ByteStream.toInt32Default(fcd.get("Type")));
							ResizableList<Object> fillColorList = (ResizableList<Object>)fcd.get("Values");
							result.setMatrix(buildColor(result.getFontSize(), fillColorList));
						}
						if (StringUtils2.equalsSafe(styleEntry.getKey(), "HindiNumbers"))
						{
							result.setStrikethrough(Conversions.<Boolean>requireValue(styleEntry.getValue(), Boolean.class));
						}
						if (StringUtils2.equalsSafe(styleEntry.getKey(), "NoBreak"))
						{
							result.setActive(Conversions.<Boolean>requireValue(styleEntry.getValue(), Boolean.class));
						}
						if (StringUtils2.equalsSafe(styleEntry.getKey(), "FontBaseline"))
						{
							// Only the values 1 and 2 set a flag; any other FontBaseline value
							// leaves both flags unset.
							switch (Conversions.<Integer>requireValue(styleEntry.getValue(), int.class))
							{
								case 1:
									result.setUnderlined(true);
									break;
								case 2:
									result.setKerning(true);
									break;
							}
						}
						// FontCaps is matched a second time in this loop: above, its value goes to
						// setColorIndex, and here setClipped becomes true only when the value
						// equals 1.
						if (StringUtils2.equalsSafe(styleEntry.getKey(), "FontCaps"))
						{
							result.setClipped(Conversions.<Integer>requireValue(styleEntry.getValue(), int.class).intValue() == 1);
						}
					}
					catch (RuntimeException ex)
					{
						throw new ParseContextException(StringUtils2.concat("An error has occured when parsing key= [", styleEntry.getKey(), "] for StyleSheet"), ex);
					}
				}
			}
			finally
			{
				if (Conversions.isInstanceOf(styleEntries, Disposable2.class))
				{
					styleEntries.dispose();
				}
			}
		}
		return result;
	}

	/**
	 * Reads the defaults from the first StyleSheetSet entry. If that entry has no StyleSheetData
	 * key, the plain new TextStyle is returned.
	 */
	private TextStyle parseStyleSheetSet()
	{
		TextStyle result = new TextStyle();
		ObjectMap<String, Object> styleSheetSetData =
			(ObjectMap<String, Object>)SelectorParser.selectList(this.engineDict, "ResourceDict.StyleSheetSet").get(0);
		{
			final ObjectMap.MapIterator<String, Object> setEntries = styleSheetSetData.iterator();
			try
			{
				while (setEntries.hasNext())
				{
					final Entry<String, Object> setEntry = setEntries.next();
					if (StringUtils2.equalsSafe(setEntry.getKey(), "StyleSheetData"))
					{
						result = parseStyleSheet((ObjectMap<String, Object>)setEntry.getValue(), false);
					}
				}
			}
			finally
			{
				if (Conversions.isInstanceOf(setEntries, Disposable2.class))
				{
					setEntries.dispose();
				}
			}
		}
		return result;
	}

	/**
	 * Collects the RunLengthArray under runName as Integers, in list order. An element that
	 * requireValue cannot turn into an int throws out of this method unwrapped, because there is
	 * no per-element handler here.
	 */
	private ResizableList<Integer> readRunLengths(String runName)
	{
		ResizableList<Object> runLengthArray = SelectorParser.selectList(this.engineDict, StringUtils2.concat(runName, ".RunLengthArray"));
		ResizableList<Integer> result = new ResizableList<>();
		{
			final ResizableList.Enumerator<Object> lengths = runLengthArray.iterator();
			try
			{
				while (lengths.hasNext())
				{
					final Object length = lengths.next();
					result.add(Conversions.<Integer>requireValue(length, int.class));
				}
			}
			finally
			{
				if (Conversions.isInstanceOf(lengths, Disposable2.class))
				{
					lengths.dispose();
				}
			}
		}
		return result;
	}

	/**
	 * Returns the merged style-run map for index; getStyleSheet iterates over this result.
	 */
	public ObjectMap<String, Object> getStyleRun(int index)
	{
		return getRunData("EngineDict.StyleRun", index);
	}

	/**
	 * Gets the lengths of each run.
	 */
	public ResizableList<Integer> getStyleRunLengths()
	{
		return readRunLengths("EngineDict.StyleRun");
	}

	/**
	 * Reads the first child shape's Cookie.Photoshop.BoxBounds list and multiplies elements 2 and
	 * 3 by dpi; for example, 200.0 and 50.0 at dpi 2 give 400 by 100. It returns SizeF.empty()
	 * when there are no children or when the Cookie or BoxBounds key is absent. Elements 0 and 1
	 * are never read.
	 */
	public SizeF getBoxBounds(float dpi)
	{
		ResizableList<Object> children = SelectorParser.selectList(this.engineDict, "EngineDict.Rendered.Shapes.Children");
		SizeF result = SizeF.empty();
		if (children != null && children.size() > 0)
		{
			ObjectMap<String, Object> textPath = Conversions.castNullable(children.get(0), ObjectMap.class);
			if (textPath.containsKey("Cookie"))
			{
				ObjectMap<String, Object> cookie = Conversions.castNullable(textPath.get("Cookie"), ObjectMap.class);
				ObjectMap<String, Object> photoshop = Conversions.castNullable(cookie.get("Photoshop"), ObjectMap.class);

				if (photoshop.containsKey("BoxBounds"))
				{
					ResizableList<Object> boxBounds = Conversions.castNullable(photoshop.get("BoxBounds"), ResizableList.class);
					double rx = Conversions.<Double>requireValue(boxBounds.get(2), Double.class).doubleValue() * dpi;
					double ry = Conversions.<Double>requireValue(boxBounds.get(3), Double.class).doubleValue() * dpi;

					// Both products are converted to whole numbers through
					// ByteStream.toInt32FromDouble before the size is built.
					result = new SizeF(ByteStream.toInt32FromDouble(rx), ByteStream.toInt32FromDouble(ry));
				}
			}
		}
		return result;
	}

	public String getEditorText()
	{
		// Returns the editor text resolved through the Text$ path.
		return SelectorParser.selectString(this.engineDict, "EngineDict.Editor.Text$");
	}

	public ObjectMap<String, Object> getParagraphRun(int index)
	{
		return getRunData("EngineDict.ParagraphRun", index);
	}

	/**
	 * Counts the entries of the paragraph RunLengthArray, so it matches
	 * getParagraphRunLengths().size() for the same dictionary.
	 */
	public int getParagraphRunCount()
	{
		int result;
		result = SelectorParser.selectList(this.engineDict, "EngineDict.ParagraphRun.RunLengthArray").size();
		return result;
	}

	/**
	 * Returns null when the run has no StyleSheet key or that map has no StyleSheetData, whereas
	 * getParagraphSheet returns an empty sheet in the same case. Otherwise the data is parsed with
	 * isSet true, so the style-sheet-set defaults sit beneath the run's values.
	 */
	public TextStyle getStyleSheet(int index)
	{
		TextStyle result = null;
		{
			final ObjectMap.MapIterator<String, Object> runEntries = getStyleRun(index).iterator();
			try
			{
				while (runEntries.hasNext())
				{
					final Entry<String, Object> runEntry = runEntries.next();
					if (StringUtils2.equalsSafe(runEntry.getKey(), "StyleSheet"))
					{
						{
							final ObjectMap.MapIterator<String, Object> sheetEntries = ((ObjectMap<String, Object>)runEntry.getValue()).iterator();
							try
							{
								while (sheetEntries.hasNext())
								{
									final Entry<String, Object> sheetEntry = sheetEntries.next();
									if (StringUtils2.equalsSafe(sheetEntry.getKey(), "StyleSheetData"))
									{
										result = parseStyleSheet((ObjectMap<String, Object>)sheetEntry.getValue(), true);
									}
								}
							}
							finally
							{
								if (Conversions.isInstanceOf(sheetEntries, Disposable2.class))
								{
									sheetEntries.dispose();
								}
							}
						}
					}
				}
			}
			finally
			{
				if (Conversions.isInstanceOf(runEntries, Disposable2.class))
				{
					runEntries.dispose();
				}
			}
		}
		return result;
	}

	/**
	 * Handles two keys of the merged run map. ParagraphSheet replaces result with a
	 * defaults-backed parse, and Adjustments sets the Axis and XY arrays on result. The map's
	 * iteration order decides which key comes first, and Adjustments written before ParagraphSheet
	 * land on a sheet that is then replaced.
	 */
	public ParagraphSheet getParagraphSheet(int index)
	{
		ParagraphSheet result = new ParagraphSheet();
		{
			final ObjectMap.MapIterator<String, Object> runEntries = getParagraphRun(index).iterator();
			try
			{
				while (runEntries.hasNext())
				{
					final Entry<String, Object> runEntry = runEntries.next();
					if (StringUtils2.equalsSafe(runEntry.getKey(), "ParagraphSheet"))
					{
						result = parseParagraphSheet((ObjectMap<String, Object>)runEntry.getValue(), true);
					}
					if (StringUtils2.equalsSafe(runEntry.getKey(), "Adjustments"))
					{
						final ObjectMap.MapIterator<String, Object> adjustments = ((ObjectMap<String, Object>)runEntry.getValue()).iterator();
						try
						{
							while (adjustments.hasNext())
							{
								final Entry<String, Object> adjustment = adjustments.next();
								try
								{
									if (StringUtils2.equalsSafe(adjustment.getKey(), "Axis") || StringUtils2.equalsSafe(adjustment.getKey(), "XY"))
									{
										final double[] axisXYRange = toDoubleArray(adjustment);
										if (StringUtils2.equalsSafe(adjustment.getKey(), "Axis"))
										{
											result.setAxis(axisXYRange);
										}
										if (StringUtils2.equalsSafe(adjustment.getKey(), "XY"))
										{
											result.setXY(axisXYRange);
										}
									}
								}
								catch (RuntimeException ex)
								{
									throw new ParseContextException(StringUtils2.concat("An error has occured when parsing key= [", adjustment.getKey(),
										"] for ParagraphSheet/Adjustments"), ex);
								}
							}
						}
						finally
						{
							if (Conversions.isInstanceOf(adjustments, Disposable2.class))
							{
								adjustments.dispose();
							}
						}
					}
				}
			}
			finally
			{
				if (Conversions.isInstanceOf(runEntries, Disposable2.class))
				{
					runEntries.dispose();
				}
			}
		}
		return result;
	}

	/** gets the ratio of superscript size to base font. */
	public double getSuperscriptSize()
	{
		// Reads a single numeric resource value; like its sibling size and position getters, it
		// takes no run index.
		return Conversions.<Double>requireValue(SelectorParser.select(this.engineDict, "ResourceDict.SuperscriptSize"), double.class);
	}

	/**
	* Gets the lengths of each run.
	*/
	public ResizableList<Integer> getParagraphRunLengths()
	{
		return readRunLengths("EngineDict.ParagraphRun");
	}

	/**
	 * Gets the ratio of subscript size to base font.
	 */
	public double getSubscriptSize()
	{
		return Conversions.<Double>requireValue(SelectorParser.select(this.engineDict, "ResourceDict.SubscriptSize"), double.class);
	}

	/**
	 * Gets the ratio of small cap size to base font.
	 */
	public double getSmallCapSize()
	{
		return Conversions.<Double>requireValue(SelectorParser.select(this.engineDict, "ResourceDict.SmallCapSize"), double.class);
	}

	/**
	* Gets the ratio of superscript placement to font size.
	*/
	public double getSuperscriptPosition()
	{
		return Conversions.<Double>requireValue(SelectorParser.select(this.engineDict, "ResourceDict.SuperscriptPosition"), double.class);
	}

	/**
	 * Gets a collection of font sets.
	 */
	public ResizableList<TokenSpan> getFontSets()
	{
		// Builds one TokenSpan per ResourceDict.FontSet element, in list order. The Name bytes are
		// decoded as big-endian UTF-16, and FontType and Script set numeric fields. Synthetic is
		// stored as a flag that is true only when its value is 1.
		ResizableList<TokenSpan> result = new ResizableList<>();
		ResizableList<Object> fontSets = SelectorParser.<Object>selectList(this.engineDict, "ResourceDict.FontSet");
		int count = fontSets.size();
		for (int i = 0; i < count; i++)
		{
			ObjectMap<String, Object> fontSetData = (ObjectMap<String, Object>)fontSets.get(i);
			TokenSpan fontSet = new TokenSpan();
			{
				final ObjectMap.MapIterator<String, Object> fontSetEntries = fontSetData.iterator();
				try
				{
					while (fontSetEntries.hasNext())
					{
						final Entry<String, Object> fontSetEntry = fontSetEntries.next();
						try
						{
							if (StringUtils2.equalsSafe(fontSetEntry.getKey(), "Name"))
							{
								byte[] bytes = Conversions.cast(fontSetEntry.getValue(), byte[].class);
								// An empty Name decodes to an empty string, and the charAt(0)
								// below then throws an index exception, which is wrapped as
								// ParseContextException naming Name.
								fontSet.setText(Encoding.getBigEndianUnicodeEncoding().decodeBytes(bytes, 0, bytes.length));
								// Strip a leading byte order mark
								if (CharCategory.charsEqual(fontSet.getText().charAt(0), '\uFEFF'))
								{
									char[] ca = StringUtils2.toCharArray(fontSet.getText());
									// Keeps everything after the first char, so a mark followed by
									// "Arial" (6 chars) becomes the 5 chars of "Arial".
									fontSet.setText(StringUtils2.fromCharRange(ca, 1, ca.length - 1));
								}
							}
							if (StringUtils2.equalsSafe(fontSetEntry.getKey(), "FontType"))
							{
								fontSet.setColumn(ByteStream.toInt32Default(fontSetEntry.getValue()));
							}
							if (StringUtils2.equalsSafe(fontSetEntry.getKey(), "FontType"))
							{
								fontSet.setColumn(ByteStream.toInt32Default(fontSetEntry.getValue()));
							}
							if (StringUtils2.equalsSafe(fontSetEntry.getKey(), "Script"))
							{
								fontSet.setLine(ByteStream.toInt32Default(fontSetEntry.getValue()));
							}
							if (StringUtils2.equalsSafe(fontSetEntry.getKey(), "Synthetic"))
							{
								fontSet.setQuoted(ByteStream.toInt32Default(fontSetEntry.getValue()) == 1);
							}
						}
						catch (RuntimeException ex)
						{
							throw new ParseContextException(StringUtils2.concat("An error has occured when parsing key= [", fontSetEntry.getKey(), "] for FontSet"), ex);
						}
					}
				}
				finally
				{
					if (Conversions.isInstanceOf(fontSetEntries, Disposable2.class))
					{
						fontSetEntries.dispose();
					}
				}
			}
			// The span is added even when none of its keys matched, so without a failing key the
			// result has exactly one entry per FontSet element.
			result.add(fontSet);
		}
		return result;
	}
}
