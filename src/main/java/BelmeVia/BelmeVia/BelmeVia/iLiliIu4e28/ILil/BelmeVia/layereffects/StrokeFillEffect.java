/*
 * Maps a fill-type layer-effect descriptor to fields and back in the same way as
 * ArithmeticDecoder. The constructor creates a ShapeStyleModel and calls loadProperties.
 * loadProperties reads enab, present, showInDialog, Md and Opct, then passes the model and item to
 * DescriptorUtil.applyNested. dispose writes the fields into the node last loaded, then calls
 * DescriptorUtil.fillDescriptor with the model and that node. Unlike ArithmeticDecoder, no
 * listener is attached, and createPaint returns null.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.imaging.engine.image.raster.base.pixels.Pair;
import app.psd.core.imaging.fileformats.psd.helpers.DescriptorUtil;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.StringIndex;
import pdf.engine.core.model.shapes.ShapeStyleModel;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.BooleanNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.EnumNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.TaggedDoubleNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerEffects;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.layers.LayerGroup;

public class StrokeFillEffect implements GradientStop
    {
        /**
         * Case numbers in both switches follow this order, so add keys only at the end, with
         * matching cases.
         */
        public static final StringIndex KEYS = new StringIndex("enab", "present", "showInDialog", "Md  ", "Opct");
        private boolean enabled = true;
        private boolean present;
        private boolean showInDialog;
        private long color;
        /**
         * Signed byte holding 0..255; read it with & 0xFF.
         */
        private byte opacity;
        private ShapeStyleModel fill;
        private ObjectNode effect;
        public StrokeFillEffect(KeyedEntry item)
        {
            effect = (ObjectNode)item;
            // Created before loadProperties, so applyNested receives a model rather than null.
            fill = ShapeStyleModel.create();
            loadProperties(item);
        }
    
        /**
         * Replaces effect and updates only fields whose keys are present, so reloading from a node
         * without Md keeps the earlier blend code.
         */
        public final void loadProperties(KeyedEntry item)
        {
            effect = (ObjectNode)item;
            for (KeyedEntry it : effect.getFields())
            {
                String name = it.getKey().asString();
                switch (KEYS.indexOf(name))
                {
                    case 0:
                        enabled = ((BooleanNode)it).getFlag();
                        break;
                    case 1:
                        present = ((BooleanNode)it).getFlag();
                        break;
                    case 2:
                        showInDialog = ((BooleanNode)it).getFlag();
                        break;
                    case 3:
                       color = DescriptorUtil.blendModeCode((EnumNode)it);
                       break;
                    // Scales the Opct percent by 2.55 and adds half a step, e.g. 100 percent comes
                    // to about 255.5 before doubleToByteSafe.
                    case 4:
                       // percent to 0..255
                       opacity = Conversions.doubleToByteSafe(((TaggedDoubleNode)it).getValue() * 2.55 + 0.5);
                       break;
                }
            }
            DescriptorUtil.applyNested(fill, item);
        }
    
        /**
         * Pushes state back into the node last loaded and never adds absent fields; fillDescriptor
         * runs afterwards, so it sees the updated fields.
         */
        @Override
        public final void dispose()
        {
            for (KeyedEntry it : effect.getFields())
            {
                String name = it.getKey().asString();
                switch (KEYS.indexOf(name))
                {
                    case 0:
                        ((BooleanNode)it).setFlag(enabled);
                        break;
                    case 1:
                        ((BooleanNode)it).setFlag(present);
                        break;
                    case 2:
                        ((BooleanNode)it).setFlag(showInDialog);
                        break;
                    case 3:
                      ((EnumNode)it).setEnumName(new ClassId(DescriptorUtil.blendModeName(color)));
                      break;
                    case 4:
                      // 0..255 back to percent
                      double alpha = (opacity & 0xFF) / 255.0 * 100.0;
                      ((TaggedDoubleNode)it).setValue(alpha);
                      break;
                }
            }
            DescriptorUtil.fillDescriptor(fill, effect);
        }
    
        /**
         * Returns null for every input.
         */
        @Override
        public final Pair<int[], Rect2> createPaint(int[] argb, LayerEffects effects, Rect2 argb_bounds, Point2 argb_size2, Point2 effects_size, LayerGroup source)
        {
            return null;
        }

        @Override
        public final int getColorCount()
        {
            return 7;
        }

    }
