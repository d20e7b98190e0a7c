/*
 * Expands the background shorthand into five longhand declarations. apply fetches each longhand
 * rule's keyword store from the stylesheet and walks the value's parts one by one. It sorts each
 * part into attachment, color, image, position or repeat lists by its type or by keyword lookup,
 * then hands every list to addProperty with the same importance flag. An unrecognised part aborts
 * the declaration with an unexpected-token error, and a missing color is filled with initial.
 */
package app.forms.style.css.engine.property;

import java.util.Iterator;

import app.forms.core.collections.ResizableList;
import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.core.graphics.styling.css.resolvers.KeywordPropertyBase;
import app.forms.core.graphics.styling.css.resolvers.ShorthandProperty;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.engine.style.css.parser.AbstractLexicalUnit;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.DescriptorHandler;
import app.forms.engine.style.css.parser.ErrorFactory;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.engine.impl.store.KeyedStore;

public class BackgroundProperty extends ShorthandProperty {
   public BackgroundProperty() {
   }

   @Override
   public String getName() {
      return "background";
   }

   @Override
   public void apply(Stylesheet sheet, DescriptorHandler handler, ComponentValue value, boolean important) {
      // The recognised words are whatever the stylesheet's registered longhand rules hold, so
      // adding a keyword to one of those rules changes how this shorthand routes it.
      KeyedStore attachmentKeywords = ((CssPropertyBase)sheet.getRuleFor(IndexedConstants.BACKGROUND_ATTACHMENT)).getKeywords();
      KeyedStore colorKeywords = ((CssPropertyBase)sheet.getRuleFor(IndexedConstants.BACKGROUND_COLOR)).getKeywords();
      KeyedStore imageKeywords = ((CssPropertyBase)sheet.getRuleFor(IndexedConstants.BACKGROUND_IMAGE)).getKeywords();
      KeyedStore positionKeywords = ((KeywordPropertyBase)sheet.getRuleFor(IndexedConstants.BACKGROUND_POSITION)).getKeywords();
      KeyedStore repeatKeywords = ((CssPropertyBase)sheet.getRuleFor(IndexedConstants.BACKGROUND_REPEAT)).getKeywords();
      // One list per longhand; a single part can land in several lists or in none.
      ResizableList<ComponentValue> attachments = new ResizableList<>();
      ResizableList<ComponentValue> colors = new ResizableList<>();
      ResizableList<ComponentValue> images = new ResizableList<>();
      ResizableList<ComponentValue> positions = new ResizableList<>();
      ResizableList<ComponentValue> repeats = new ResizableList<>();
      Iterator iterator = AbstractLexicalUnit.unlinkAll(value).iterator();

      while(iterator.hasNext()) {
         ComponentValue part = (ComponentValue)iterator.next();
         // Routing depends only on the part's type, and any type not listed below ends the whole
         // declaration with an error.
         switch(part.getType()) {
         case 4:
            // contributes to no sub-property
            break;
         case 27:
            colors.add(part);
            break;
         case 35:
            // Lowercased before lookup, so REPEAT-X matches the stored key repeat-x.
            String keyword = StringUtils2.toLowerInvariant(part.getStringValue());
            // The stores are checked in this order and the first one holding the word wins, so a
            // word registered by two longhands goes only to the earlier one.
            if (attachmentKeywords.get(keyword) != null) {
               attachments.add(part);
            } else if (colorKeywords.get(keyword) != null) {
               colors.add(part);
            } else if (imageKeywords.get(keyword) != null) {
               images.add(part);
            } else if (positionKeywords.get(keyword) != null) {
               positions.add(part);
            } else if (repeatKeywords.get(keyword) != null) {
               repeats.add(part);
            } else if (!"auto".equals(keyword)) {
               throw ErrorFactory.unexpectedToken(part.getType());
            }
            break;
         // Type 12 parts are copied into all five lists.
         case 12:
            attachments.add(part);
            colors.add(part);
            images.add(part);
            positions.add(part);
            repeats.add(part);
            break;
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
         case 23:
            positions.add(part);
            break;
         // Types 24 and 41 both go only to the image list.
         case 24:
            images.add(part);
            break;
         case 41:
            images.add(part);
            break;
         default:
            throw ErrorFactory.unexpectedToken(part.getType());
         }
      }

      // Only color gets a fallback: with no color part an initial identifier is added, while the
      // other lists can reach addProperty empty.
      if (colors.size() == 0) {
         colors.add(AbstractLexicalUnit.createIdent(null, "initial"));
      }

      // Each longhand receives the shorthand's important flag unchanged.
      addProperty(handler, "background-attachment", attachments, important);
      addProperty(handler, "background-color", colors, important);
      addProperty(handler, "background-image", images, important);
      addProperty(handler, "background-position", positions, important);
      addProperty(handler, "background-repeat", repeats, important);
   }

   @Override
   public IndexedConstants getValueType() {
      return IndexedConstants.BACKGROUND;
   }
}
