package app.forms.imaging.fileformats.dicom.decoders;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Rect2;
import app.forms.lib.imaging.multiframe.ImageFrame;
import app.forms.lib.imaging.multiframe.MultiFrameImage;

/**
 * Средства пикселной визуализации объектов.
 */
public abstract class ImageRenderer {

   /**
    * The order of these names fixes the index returned by indexOf, and the constructor relies on
    * that order.
    */
   public static final StringIndex PHOTOMETRIC_INTERPRETATIONS = new StringIndex( //
         "MONOCHROME1", //
         "MONOCHROME2", //
         "PALETTE COLOR", //
         "RGB");

   private AbstractStream context;
   private ImageFrame image;
   private int channelCount;

   /**
    * Инициализирует новый экземпляр рисовальщика.
    * 
    * @param context Поток данных изображения.
    * @param image Кадр изображения.
    */
   public ImageRenderer(final AbstractStream context, final ImageFrame image) {
      this.context = context;
      this.image = image;
      // The stored channel count is the position of the interpretation in the list above, not a
      // real count of channels. An interpretation not in the list matches no case, so the field
      // keeps its default of 0, the same value as MONOCHROME1.
      switch (PHOTOMETRIC_INTERPRETATIONS.indexOf(image.getStringValue())) {
         case 0: // MONOCHROME1
            this.channelCount = 0;
            break;
         case 1: // MONOCHROME2
            this.channelCount = 1;
            break;
         case 2: // PALETTE COLOR
            this.channelCount = 2;
            break;
         case 3: // RGB
            this.channelCount = 3;
            break;
      }
   }

   /**
    * Возвращает поток данных изображения.
    * 
    * @return Поток данных, источник рисуемых данных.
    */
   protected final AbstractStream getContext() {
      return this.context;
   }

   /**
    * Возвращает индекс фотометрической интерпретации изображения.
    * 
    * @return Индекс фотометрической интерпретации.
    */
   public int getChannelCount() {
      return this.channelCount;
   }

   /**
    * Рисует область кадра мультикадрового изображения.
    * 
    * @param image Отображаемое изображение.
    * @param rectangle Область изображения.
    * @param currentFrame Номер текущего кадра.
    * @param render Обработчик рисующих примитивов.
    */
   public void render(final MultiFrameImage image, final Rect2 rectangle, final int currentFrame, final GlyphRenderer render) {
      // Width and height must be positive and the origin must not be negative. The checks run in
      // this order, so only the first failing one is reported.
      if (rectangle.getWidth() <= 0) {
         throw new ArgumentOutOfRangeException("rectangle", "The rectangle widht must be positive and more than 0.");
      } else if (rectangle.getHeight() <= 0) {
         throw new ArgumentOutOfRangeException("rectangle", "The rectangle height must be positive and more than 0.");
      } else if (rectangle.getX() < 0) {
         throw new ArgumentOutOfRangeException("rectangle", "The rectangle left must be positive.");
      } else if (rectangle.getTop() < 0) {
         throw new ArgumentOutOfRangeException("rectangle", "The rectangle top must be positive.");
      }

      // Если многопоточное приложение.
      synchronized (image.getStream().getLock()) {
         this.renderRect(image, rectangle, currentFrame, render);
      }
   }

   /**
    * Проверяет размеры области.
    * 
    * @param rectangle Область изображения.
    */
   protected final void checkBounds(final Rect2 rectangle) {
      // Only the rectangle's size is compared with the image. Its offset is not, so a rectangle of
      // full size placed at a positive origin still passes.
      if (rectangle.getWidth() > this.image.getWidth() || rectangle.getHeight() > this.image.getHeight()) {
         throw new ArgumentOutOfRangeException("rectangle", "Width and height rectangle must be less or equal width and height image.");
      }
   }

   /**
    * Распаковывает и рисует область кадра мультикадрового изображения.
    * 
    * @param image Отображаемое изображение.
    * @param rectangle Область изображения.
    * @param currentFrame Номер текущего кадра.
    * @param render Обработчик рисующих примитивов.
    */
   protected abstract void renderRect(final MultiFrameImage image, final Rect2 rectangle, final int currentFrame, final GlyphRenderer render);

   /**
    * Возвращает отображаемое изображение.
    * 
    * @return Отображаемое изображение.
    */
   protected final ImageFrame getImage() {
      return this.image;
   }
}
