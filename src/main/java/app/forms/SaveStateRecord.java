/*
 * Collects the image streams of a page's XObject dictionary into an ordered list and a
 * name-to-entry map, and keeps both in step with that dictionary as images are added, replaced or
 * deleted. List entries start as raw PDF objects and are swapped for AnnotationRef wrappers the
 * first time getImage reads them. For that reason the name of an entry is always found by
 * comparing map values with list slots by identity. Adding and replacing both go through
 * storeImage, which re-encodes the input as JPEG and adds a soft mask when the source has alpha.
 * RecordIterator walks the same live list.
 */
package app.forms;

import java.util.HashMap;
import java.util.Iterator;

import lib.pdf.engine.core.filters.Filter;
import lib.pdf.engine.core.filters.FilterChain;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.Handle;
import app.forms.runtime.core.system.MathUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.ObjectList;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.core.runtime.platform.system.drawing.BitmapImage;
import app.forms.core.runtime.platform.system.drawing.RasterImage;
import app.forms.core.runtime.platform.system.drawing.Rect2;
import lib.core.port.dotnet.framework.system.drawing.imaging.ImageFormat;
import lib.core.port.dotnet.framework.system.drawing.imaging.RasterBuffer;
import app.forms.core.system.base.interop.marshal.MemoryCopier;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.internal.platform.system.io.FileStream;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.AuthParams;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.LazyPdfStream;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.stream.FilteredStream;

/**
 * Collection of the image XObjects of a page's resources. Images are accessible
 * by a 1-based index or by their XObject name.
 *
 */
public final class SaveStateRecord implements PdfFieldIterable<AnnotationRef> {
    /**
     * Returned by getLock for callers that synchronize on this collection; no method here locks on
     * it.
     */
    private Object lock = new Object();

	private PageResources resources;

	private PdfDictionary xObjects;

	/**
	 * Public index n is slot n-1; a slot holds either the raw PdfObject or the AnnotationRef that
	 * replaced it.
	 */
	private AuthParams images;

	// Map between image name and its entry in the image list.
	private HashMap imageNames;
	/**
	 * Initializes SaveStateRecord by collecting the image XObjects found in the
	 * given XObject dictionary.
	 */
	SaveStateRecord(PageResources resources, PdfDictionary xObjects) {
		this.resources = resources;
		this.xObjects = xObjects;
		this.images = new AuthParams();
		this.imageNames = new HashMap();

		// collect the image XObjects by name
		if (xObjects != null) {
			// Only stream values with a Subtype of Image are kept, in the order getKeys yields
			// them, which fixes their 1-based indices.
			for (Iterator iter = xObjects.getKeys().iterator(); iter.hasNext();) {
				String name = (String) iter.next();
				PdfObject obj = xObjects.getValueOf(name);
				if (obj.asStream() != null && obj.asStream().containsKey("Subtype")) {
					PdfDictionary subTypeDict = obj.asStream();
					NamedObject subType = subTypeDict.getValueOf("Subtype").asName();
					if ("Image".equals(subType.getName())) {
						// kept as the raw object; getImage wraps it on first access
						images.add(obj);
						// The map gets the very instance just added to the list, so identity
						// comparisons in delete and getImage can match it.
						imageNames.put(name, images.get(images.size()-1));
					}
				}
			}
		}
	}
	
	/**
	 * With index -1 the image is appended under a new name; otherwise the index-th image (1-based)
	 * of the dictionary is replaced. Returns the new reference, or null when the replace branch
	 * finds no image at that index or leaves the existing object in place.
	 */
	private PdfStringObject storeImage(int index, AbstractStream stream) {
		// A null or unreadable input stream is rejected before any temporary file is made.
		if (stream == null || !stream.canRead()) {
			throw new ArgumentOutOfRangeException("Invalid image stream");
		}

		AbstractStream jpgStream = new ByteBuffer2();
		// the re-encoded image goes to a temporary file; it stays in memory
		// when the file cannot be created
		try {
			// The temporary file is named from the current millisecond time; if creating it
			// throws, the in-memory ByteBuffer2 above is used instead.
			jpgStream = new FileStream(
					RasterImage.createTempFile(Long.toString(System.currentTimeMillis()), ".tmp")
							.getAbsolutePath(),
					2);
		} catch (Exception e) {
		}
		RasterImage image; 
		
		try {
		 // Decoding failures are rethrown as ArgumentOutOfRangeException carrying the original
		 // message.
		 image = RasterImage.fromStream(stream);
		} catch (BaseException e) {
			throw new ArgumentOutOfRangeException(StringUtils2.format("Invalid image stream ({0})", e.getMessage()));
		}
		byte[] imageData = null;
		// Alpha is read before the JPEG step because JPEG keeps no alpha channel.
		if (image.hasAlpha()) {
			imageData = extractAlphaBytes(image);
		}
		
		// other pixel formats are converted through an intermediate stream first
		if (image.getMemoryLimit() != 1052676 && image.getMemoryLimit() != 137224
				 && image.getMemoryLimit() != 1060876  && image.getMemoryLimit() != 2498570
				) {
			// An image whose format code is none of the four listed is written to an in-memory BMP
			// and decoded again before JPEG encoding.
			ByteBuffer2 stream0 = new ByteBuffer2();
			image.saveTo(stream0, ImageFormat.bmp());
			image = RasterImage.fromStream(stream0);
		}
		
		// then we can re-save it as JPEG
		image.saveTo(jpgStream, ImageFormat.jpeg());
		image.dispose();
		
		// The JPEG is decoded again so that Width, Height and the color space come from the data
		// actually stored.
		image = RasterImage.fromStream(jpgStream);
		double wdth = image.getWidth();
		double hght = image.getHeight();
		int imageType = image.getMemoryLimit(); 
		image.dispose();
		// Seeks to offset 0 so the FilteredStream reads the JPEG bytes from the start.
		jpgStream.seek(0, 0);

		// create a PDF image
		PdfObjectSource source = Coercions.castOrNull(resources.getResourceDict(), PdfObjectSource.class);
		Filter filter = FilterChain.createByType(0);
		BeginPathRecord dict = new BeginPathRecord(Coercions.castOrNull(source, PdfObjectSource.class));
		FilteredStream fstream = new FilteredStream(filter, dict, jpgStream);

		// The DCTDecode entry set below tells readers that the stream content is JPEG.
		PdfDictionary pdfStream = new LazyPdfStream(source, fstream);

		pdfStream.setItem("Type", new Name("XObject"));
		pdfStream.setItem("Subtype", new Name("Image"));
		pdfStream.setItem("Filter", new Name("DCTDecode"));
		pdfStream.setItem("Width", new EmfPlusPathCodec(wdth));
		pdfStream.setItem("Height", new EmfPlusPathCodec(hght));
		EmfPlusPathCodec numberValue;
		
		// Only three format codes set ColorSpace and BitsPerComponent; any other code adds neither
		// entry.
		switch (imageType) {

			case 1052676:
				pdfStream.setItem("ColorSpace", new Name("DeviceGray"));
				numberValue = new EmfPlusPathCodec(16.0);
				pdfStream.setItem("BitsPerComponent", numberValue);
				break;
				
			case 137224:
				pdfStream.setItem("ColorSpace", new Name("DeviceRGB"));
				numberValue = new EmfPlusPathCodec(8.0);
				pdfStream.setItem("BitsPerComponent", numberValue);
				break;
			
			case 1060876:
				pdfStream.setItem("ColorSpace", new Name("DeviceRGB"));
				numberValue = new EmfPlusPathCodec(16.0);
				pdfStream.setItem("BitsPerComponent", numberValue);
				break;
				
		}
		
		// without an XObject dictionary the one of the page resources is used,
		// created when missing
		PdfDictionary xobjects = this.xObjects;
		// With no XObject dictionary, Resources and XObject are created in the source dictionary
		// when absent, and the result is cached in this.xObjects for later calls.
		if (xobjects == null) {
			if (!Coercions.castOrNull(source, PdfObject.class).asDictionary().containsKey("Resources"))
				Coercions.castOrNull(source, PdfObject.class).asDictionary().setItem("Resources",
						new BeginPathRecord(source));
			PdfDictionary res = Coercions.castOrNull(source, PdfObject.class).asDictionary()
					.getItem("Resources").asDictionary();
			if (!res.containsKey("XObject"))
				res.setItem("XObject", new BeginPathRecord(source));
			xobjects = Coercions.castOrNull(res.getItem("XObject"), PdfDictionary.class);
			this.xObjects = xobjects;
		}

		PdfStringObject obj = null;
		// A new image gets the xref's next free object number and generation 0.
		if (index == -1) {
			// adding new image to document
			obj = PdfObjectFactory.createObjectReference(source,
					source.getXref().getNextObjectNumber(), 0, pdfStream);
			
			 String xobjName;
			 int i = 0;
			 // first free name of the form Im0, Im1, ...
			 do {
				 // For example, with Im0 and Im1 taken the loop stops at Im2; checking the
				 // dictionary too avoids names of non-image XObjects.
				 xobjName = StringUtils2.format("Im{0}", i);
				 i++;
				} while (imageNames.containsKey(xobjName) || xobjects.containsKey(xobjName));
			obj.asStream().putItem("Name", new Name(xobjName));
			xobjects.setItem(xobjName, obj);
			
			
			// The slot gets the value read back from the dictionary, and the map gets that same
			// instance.
			images.add(xobjects.getItem(xobjName));
			imageNames.put(xobjName, images.get(images.size()-1));
		} else {
			// replacing image by index in the document
			boolean finished = false;
			if (xobjects != null) {
				// Image entries are counted in dictionary key order, so index 1 is the first image
				// found.
				int count = 0;
				for (Iterator iter = xobjects.getKeys().iterator(); iter.hasNext();) {
					String name = (String) iter.next();
					
					PdfDictionary obj1 = xobjects.getItem(name).asDictionary();
					// Non-dictionary values are skipped; an entry counts when its Subtype prints
					// as Image.
					if (obj1 == null || !"Image".equals(obj1.getItem("Subtype").toString()))
						continue;
					
					count++;
					
					if (count == index) {
						PdfStringObject obj0 = xobjects.getItem(name).getReference();
						// An object absent from the xref is recreated under its old number and
						// marked in use; an object used more than once gets a new number and a new
						// dictionary entry; otherwise no new reference is made.
						if (!obj0.getXref().containsObject(obj0)) {
							obj = PdfObjectFactory.createObjectReference(source,
									obj0.getObjectNumber(), 0, pdfStream);
							obj0.setInUse(true);
						} else if (resources.hasRepeatedXObject(obj0.getObjectNumber())) {
							obj = PdfObjectFactory.createObjectReference(source,
									source.getXref().getNextObjectNumber(), 0, pdfStream);
							xobjects.putItem(name, obj);
						} else {
							obj = null;
						}
						finished = true;
						// The slot and map entry are reset to the dictionary's current value, so
						// an AnnotationRef wrapper already cached in that slot is dropped.
						this.images.set(index - 1, xobjects.getItem(name));
						imageNames.put(name, images.get(index-1));
						break;
					}
				}
			}
			// An index beyond the number of images leaves obj null.
			if (!finished) {
				obj = null;
			}
		}

		// the alpha channel is stored as a separate soft mask image
		if (imageData != null) {
			// The alpha bytes are Flate-compressed and stored as an 8-bit DeviceGray image of the
			// same size, linked from the main image through SMask under the next free object
			// number.
			Filter filter1 = FilterChain.createByType(2);
			BeginPathRecord dict1 = new BeginPathRecord(source);
			
			LazyPdfStream stream0 = new LazyPdfStream(Coercions.castOrNull(source, PdfObjectSource.class));
			
			byte[] data = ((app.forms.core.filters2.FlateFilter) filter1).encode(imageData, dict1);
			
			stream0.getSourceType().setData(filter1, dict1, new ByteBuffer2(data));
			pdfStream.putItem(
					"SMask",
					PdfObjectFactory.createObjectReference(source, source.getXref()
							.getNextObjectNumber(), 0, stream0));
			stream0.putItem("BitsPerComponent", new EmfPlusPathCodec(8.0));
			stream0.putItem("ColorSpace", new Name("DeviceGray"));
			stream0.putItem("Width", new EmfPlusPathCodec(wdth));
			stream0.putItem("Height", new EmfPlusPathCodec(hght));
			stream0.putItem("Type", new Name("XObject"));
			stream0.putItem("Subtype", new Name("Image"));
		}
		return obj;
	}
	
	
	private static byte[] extractAlphaBytes(RasterImage image) {
	
		// Returns one alpha byte per pixel, row-major, width times height bytes.
		BitmapImage bitmap = new BitmapImage(image);
		
		byte[] imageData = null;
		try {
			// The pixel copy covers the absolute stride times the height; a BaseException from the
			// lock leaves imageData null and switches to the per-pixel path below.
			RasterBuffer buffer = bitmap.lockPixels(
					new Rect2(0, 0, bitmap.getWidth(), bitmap.getHeight()), 1,
					2498570);
			try {
				Handle handle = buffer.getBuffer();
				int size = MathUtil.abs(buffer.getStride()) * image.getHeight();
				imageData = new byte[size];
				MemoryCopier.copyBytes(handle, imageData, 0, size);
			} finally {
				// the lock is read-only (mode 1): nothing is written back to the bitmap
			}
		} catch (BaseException ex) {
			imageData = null;
		}

		byte[] alpha = new byte[image.getHeight() * image.getWidth()];
		int width = image.getWidth();
		int height = image.getHeight();

		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// For example, with width 10 the pixel (2, 1) has ofs 12 and reads byte 51 of the
				// copied buffer.
				int ofs = x + width * y;
				if (imageData != null) {
					// four bytes per pixel, the alpha value is the last one
					alpha[ofs] = imageData[(ofs << 2) + 3];
				} else {
					// Fallback when the pixel lock failed: each alpha value is read through
					// getColorAt.
					alpha[ofs] = bitmap.getColorAt(x, y).getAlpha();
				}
			}
		}

		return alpha;
	}
	
	/**
	 * Adds a new image accessible through this image-proxy. Added image is stored at
	 * the end of the list.
	 *
	 */
	final PdfStringObject addImage(AbstractStream stream) {
		// Returns the reference created for the new image; the image is appended as the last
		// index.
		return storeImage(-1, stream);
	}


	/**
	 * Gets the object that is used for locking when accessing this object with
	 * multithreading.
	 */
	@Override
	public final Object getLock() {
		return this.lock;
	}
	
	@Override
	public final void copyTo(ArrayBase array, int arrayIndex) {
		// Only arrays whose class is exactly ArrayBase or AnnotationRef[] are accepted.
		AuthParams extractList = new AuthParams();
		
		if (array.getClass() != ArrayBase.class && (Object) array.getClass() != AnnotationRef[].class)
			throw new ArgumentOutOfRangeException("Array can be only Object[] or XImage[].");

		// Iterating through this uses RecordIterator, so raw entries arrive already wrapped.
		for (AnnotationRef image : this)
			extractList.add(image);
		
		// The list is trimmed by the document before the copy, so fewer items than size() may be
		// copied.
		Document.trimContentList((Document) resources.getDocument(),extractList);
		extractList.copyTo(array, arrayIndex);
	}

	/**
	 * Deletes all images from the page.
	 */
	public final void delete() {
		// For each known name, the dictionary entry is removed, its object is released from the
		// xref, and content nodes that name it are deleted.
		for (Iterator iter = imageNames.keySet().iterator(); iter.hasNext();) {
			String i = (String) iter.next();
			PdfStringObject obj = Coercions.castOrNull(xObjects.getItem(i),
					PdfStringObject.class);
			xObjects.remove(i);
			xObjects.getXref().releaseObject(obj);
			if (resources.resourceSource != null) {
				NodeCollector ncl = new NodeCollector(new NameMatcher(i));
				resources.resourceSource.accept(ncl);
				resources.resourceSource.delete(ncl.getItems());
			}
		}
		if (resources.resourceSource != null) {
			// A second pass with a name-less matcher deletes whatever it collects, once all named
			// images are gone.
			NodeCollector ncl1 = new NodeCollector(new NameMatcher());
			resources.resourceSource.accept(ncl1);
			if (ncl1.getItems().size() > 0) {
				resources.resourceSource.delete(ncl1.getItems());
			}
		}
		// List and map are cleared last, after they have been used to find the names.
		images.clear();
		imageNames.clear();
	}

	/**
	 * Deletes the image.
	 *
	 * @throws ArgumentOutOfRangeException
	 * Invalid index: index should be in range [1..n] where n equals to
	 * images count
	 * @throws ArgumentOutOfRangeException
	 * Image to delete cannot be found.
	 */
	public final void delete(int index) {
		// Indices are 1-based, from 1 to size().
		if (index <= 0 || index > size())
			throw new ArgumentOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the images count");
			
		String myName = null;
		// The name is found by identity between map values and the list slot.
		for (Iterator iter = imageNames.keySet().iterator(); iter.hasNext();) {
			String str = (String) iter.next();
			if(imageNames.get(str) == images.get(index-1)){
				myName =  str;
				break;
			}
		}
		if(myName == null) 
			throw new ArgumentOutOfRangeException("Image to delete can't be found.");
		

		// Content nodes that use the name are removed first; this path requires resourceSource to
		// be present.
		NodeCollector ncl = new NodeCollector(new NameMatcher(myName));
		resources.resourceSource.accept(ncl);
		resources.resourceSource.delete(ncl.getItems());
		
		if (this.xObjects != null) {
			PdfStringObject obj = Coercions.castOrNull(xObjects.getItem(myName),
					PdfStringObject.class);
			obj.getXref().releaseObject(obj);
			xObjects.remove(myName);
		}
		if(index-1 < images.size())
			this.images.removeAt(index-1);
		
		if(imageNames.containsKey(myName))
		imageNames.remove(myName);
		
	}

	
	/**
	 * Deletes the image with the given name.
	 *
	 */	
	public final void delete(String imageName) {
		
		// Removes the first slot identical to the mapped value, which shifts later indices down by
		// one.
		for (int i = 0; i < images.size(); i++) {
			if(images.get(i) == imageNames.get(imageName)){
				images.removeAt(i);
				break;
			}
		}
		imageNames.remove(imageName);

		NodeCollector ncl = new NodeCollector(new NameMatcher(imageName));
		resources.resourceSource.accept(ncl);
		resources.resourceSource.delete(ncl.getItems());
		
		// The dictionary entry is removed, but unlike delete(int) no xref object is released here.
		xObjects.remove(imageName);
	}
	
	/**
	 * Gets an image by the index. Index is started with 1 and ends with the total
	 * images on the page.
	 *
	 * @param index
	 * The index of the image
	 */
	public final AnnotationRef getImage(int index) {
		if (index <= 0 || index > images.size())
			throw new ArgumentOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the images count.");
		
		// The document may reject this index even within 1..size().
		Document.ensureWithinLimit((Document) resources.getDocument(),index);
		
		AnnotationRef img = Coercions.castOrNull(images.get(index-1), AnnotationRef.class);
		
		if(img == null){
			String myName = null;
			// The name must be found before the slot is overwritten, since identity matching needs
			// the old raw object.
			for (Iterator iter = imageNames.keySet().iterator(); iter.hasNext();) {
				String str = (String) iter.next();
				if(imageNames.get(str) == images.get(index-1)){
					myName =  str;
					break;
				}
			}
			BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider tmp = Coercions.castOrNull(images.get(index-1), PdfObject.class).asStream();
			img = new AnnotationRef(tmp,this);
			// Caching the wrapper in both list and map makes later calls return the same instance.
			images.set(index-1,img);
			imageNames.put(myName, images.get(index-1));
			return img;
		}
		else
			return img;
	}

	@Override
	public final ResettableIterator resettableIterator() {
		// The iterator reads the live list, so adds and deletes during iteration change what it
		// sees.
		return new RecordIterator(images, this);
	}

	@Override
	public final Iterator iterator() {
		return resettableIterator();
	}

	 
	/**
	 * Gets the total number of images on this page.
	 */
	@Override
	public final int size() {
		return images.size();
	}

	static final class RecordIterator implements ResettableIterator {
		private SaveStateRecord owner;
		private AuthParams images;
		private int position = -1;

		
		public RecordIterator(AuthParams images, SaveStateRecord owner) {
			this.owner = owner;
			this.images = images;
		}

		@Override
		public final boolean hasNext() {
			// hasNext itself advances position, so call it exactly once before each next;
			// position+2 is the 1-based number of the next element, e.g. 1 when position is -1.
			if (Document.exceedsLimitFor(owner.xObjects, position+2)) return false;
			return (++position < images.size());
		}

		@Override
		public final Object next() {
			// Here position+1 is the 1-based number of the current element.
			Document.ensureWithinLimit(owner.xObjects, position + 1);
			
			AnnotationRef img = Coercions.castOrNull(images.get(position), AnnotationRef.class);
			// A raw slot is wrapped on every call without being cached, so repeated iteration
			// yields new wrappers, unlike getImage.
			return img ==null?
					new AnnotationRef(Coercions.castOrNull(images.get(position), PdfObject.class).asStream(),owner):
						img;
		}

		@Override
		public final void remove() {
			throw new UnsupportedOperationException();
		}

		@Override
		public final void reset() {
			// Back to -1 so the next hasNext moves to the first slot.
			position = -1;
		}
	}
}
