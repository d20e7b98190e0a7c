/*
 * Holds a horizontal and vertical offset taken from a point descriptor with Hrzn and Vrtc fields.
 * fromDescriptor copies both values out of an ObjectNode and keeps that node. The setters change
 * the copies, and apply stores them into the kept node. toDescriptor instead builds a fresh node
 * named Ofst. The static create methods build such point nodes with plain or unit-tagged doubles.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.forms.core.common.lang.base.types.StringIndex;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.DoubleNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.TaggedDoubleNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;

public class OffsetEffect
    {
        /**
         * Set only by fromDescriptor and dereferenced by apply, so apply needs an instance made by
         * fromDescriptor rather than by the default constructor.
         */
        private ObjectNode descriptor;
        private static final StringIndex KEYS = new StringIndex("Hrzn", "Vrtc");
        private double horizontal;
        private double vertical;
    
        /**
         * When without_units is true, both children are plain DoubleNode. Otherwise both are
         * TaggedDoubleNode with the unit code 592473716. Either way the result is a Pnt  class
         * node named by name, holding Hrzn then Vrtc.
         */
        public static ObjectNode createWithUnits(String name, double x1, double y1, boolean without_units)
        {
            KeyedEntry[] items = without_units
                ? new KeyedEntry[] { DoubleNode.create(new ClassId("Hrzn"), x1), DoubleNode.create(new ClassId("Vrtc"), y1) }
                : new KeyedEntry[] {
                    TaggedDoubleNode.create(new ClassId("Hrzn"), 592473716, x1),
                    TaggedDoubleNode.create(new ClassId("Vrtc"), 592473716, y1)
                 };
    
            return new ObjectNode(new ClassId(name), new ClassId("Pnt "), "\0", items);
        }
    
        public static OffsetEffect fromDescriptor(ObjectNode node)
        {
            OffsetEffect result = new OffsetEffect();
            // Keys outside KEYS match no case; a missing Hrzn or Vrtc leaves that coordinate at
            // 0.0, and if a key repeats, the last one wins.
            for (int i = 0; i < node.getFields().length; i++)
            {
                KeyedEntry item = node.getFields()[i];
                String name = item.getKey().asString();
                switch (KEYS.indexOf(name))
                {
                    case 0:
                        // Both node kinds are read, so nodes from either branch of createWithUnits
                        // load the same way.
                        if (item instanceof TaggedDoubleNode)
                        {
                          result.horizontal = ((TaggedDoubleNode)item).getValue();
                         }
                        if (item instanceof DoubleNode)
                         {
                            result.horizontal = ((DoubleNode)item).getValue();
                        }
                        break;
                    case 1:
                        if (item instanceof TaggedDoubleNode)
                        {
                           result.vertical = ((TaggedDoubleNode)item).getValue();
                        }
                        if (item instanceof DoubleNode)
                        {
                            result.vertical = ((DoubleNode)item).getValue();
                        }
                        break;
                }
            }
            result.descriptor = node;
            return result;
        }
    
        /**
         * Always the tagged form, e.g. create("Ofst", 3, 4) gives tagged Hrzn 3.0 and Vrtc 4.0.
         */
        public static ObjectNode create(String name, double x1, double y1)
        {
            return createWithUnits(name, x1, y1, false);
        }
    
        public final double getHorizontal()
        {
            return horizontal;
        }
    
        public final void setHorizontal(double value)
        {
            horizontal = value;
        }
    
        public final double getVertical()
        {
            return vertical;
        }
    
        public final void setVertical(double value)
        {
            vertical = value;
        }
    
        /**
         * Changes the kept node in place and writes only fields it already has, so a node lacking
         * Vrtc still lacks it afterwards.
         */
        public final void apply()
        {
            for (KeyedEntry item : descriptor.getFields())
            {
                String name = item.getKey().asString();
                switch (KEYS.indexOf(name))
                {
                    case 0:
                        if (item instanceof TaggedDoubleNode)
                        {
                            ((TaggedDoubleNode)item).setValue(horizontal);
                        }
                        if (item instanceof DoubleNode)
                        {
                           ((DoubleNode)item).setValue(horizontal);
                         }
                        break;
                    case 1:
                        if (item instanceof TaggedDoubleNode)
                       {
                          ((TaggedDoubleNode)item).setValue(vertical);
                        }
                        if (item instanceof DoubleNode)
                        {
                            ((DoubleNode)item).setValue(vertical);
                        }
                        break;
                }
            }
        }
    
        /**
         * Builds a new tagged node from the current values and leaves the kept descriptor
         * untouched, even if it held plain doubles.
         */
        public final ObjectNode toDescriptor()
        {
            return OffsetEffect.create("Ofst", horizontal, vertical);
        }
    }
