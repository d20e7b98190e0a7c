/*
 * Maps a layer-effect descriptor node to plain fields and back. The constructor builds an
 * ObservableShape with a SettingsChangedHandler on it, then calls loadProperties. loadProperties
 * reads the enab, present, showInDialog, Md and Opct fields and passes shape and item to
 * DescriptorUtil.applyEffects. dispose writes the fields back into that same node and then calls
 * DescriptorUtil.updateFromState, so loadProperties must run before dispose.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.imaging.engine.image.raster.base.pixels.Pair;
import app.psd.core.imaging.fileformats.psd.helpers.DescriptorUtil;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.StringIndex;
import pdf.engine.core.model.shapes.ObservableShape;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.BooleanNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.TaggedDoubleNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.EnumNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerEffects;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.layers.LayerGroup;

public class ArithmeticDecoder implements GradientStop
    {
        /**
         * Both switches pick their case by KEYS.indexOf, so the case numbers must stay in the
         * order of these names; add a new key at the end, with a matching case in each switch.
         */
        public static final StringIndex KEYS = new StringIndex("enab", "present", "showInDialog", "Md  ", "Opct");
        /**
         * Starts true, so a descriptor without an enab field leaves the effect enabled; the other
         * flags default to false.
         */
        private boolean enabled = true;
        private boolean present;
        private boolean showInDialog;
        private long color;
        /**
         * Holds 0..255 in a signed byte, so values above 127 are stored negative and must be read
         * with & 0xFF.
         */
        private byte opacity;
        private ObservableShape shape;
        private ObjectNode node;

        @Override
        public final int getColorCount()
        {
            return 6;
        }
    
        public ArithmeticDecoder(KeyedEntry item)
        {
            node = (ObjectNode)item;
            // The shape and its handler exist before loadProperties, so applyEffects gets a shape
            // rather than null.
            shape = new ObservableShape();
            shape.listeners.add(new SettingsChangedHandler(this));
            loadProperties(item);
        }
    
        /**
         * Replaces node and updates only fields whose keys appear, so reloading from a node
         * without Opct keeps the earlier opacity.
         */
        public final void loadProperties(KeyedEntry item)
        {
            node = (ObjectNode)item;
            for (KeyedEntry it : node.getFields())
            {
                String name = it.getKey().asString();
                switch (KEYS.indexOf(name))
                {
                    // Each key is assumed to hold the node type cast here; an enab field that is
                    // not a BooleanNode throws ClassCastException.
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
                    // Opct is scaled by 2.55 with half a step added, e.g. 40 percent gives about
                    // 102.5 before doubleToByteSafe.
                    case 4:
                       // percent to 0..255
                       opacity = Conversions.doubleToByteSafe(((TaggedDoubleNode)it).getValue() * 2.55 + 0.5);
                       break;
                }
            }
            DescriptorUtil.applyEffects(shape, item);
        }

        /**
         * Writes into the node last loaded instead of building a new one, so keys absent from it
         * are never added.
         */
        @Override
        public final void dispose()
        {
            for (KeyedEntry it : node.getFields())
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
            DescriptorUtil.updateFromState(shape, node);
        }

        /**
         * Returns null for every input.
         */
        @Override
        public final Pair<int[], Rect2> createPaint(int[] argb, LayerEffects effects, Rect2 argb_bounds, Point2 argb_size2, Point2 effects_size, LayerGroup source)
        {
            return null;
        }
    }
