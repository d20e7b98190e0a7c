package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.pdf.engine.model.xref.XrefEntry;
import io.randomaccess.TokenReader;
import io.randomaccess.ByteWriter;
import io.randomaccess.StreamFilter;
import app.text.writer.NodeWriter;
import app.text.writer.Token;
import app.text.writer.SerializationException;
import app.text.writer.Element;
import pdf.core.document.CharClassifier;
import pdf.chart.PdfSignatureUtils;

/** 
 Represents a reference to an indirect object.
*/
public class IndirectReference extends AbstractPdfObject implements PdfStringObject, Element
{
    /**
     * Each thread keeps one scratch object from the factory, so the reference probes in
     * parseReference and matches reuse it instead of allocating per call.
     */
    private static ThreadLocal bufferPool = new ThreadLocal() {
		protected final synchronized Object initialValue() {
			return PdfObjectFactory.createDefaultObject(10); 
		}
	};
	
	private int objectId;
    private int generation;
    private PdfObject value;

    private static BasicRasterizer logger = Coercions.typeInfo(IndirectObjectIO.class);


    
	private static PdfObject getBufferPool(){
		return ((PdfObject)bufferPool.get()); 
	}
	
    
	/** Initializes a new instance of the IndirectReference class. */
    public IndirectReference()
    {
        super();
        // A value of -1 in both fields means the reference has not been read or assigned yet.
        objectId = -1;
        generation = -1;
    }

    /** 
     Initializes a new instance of the IndirectReference class.
     @param trailerable The trailerable.
    */
    public IndirectReference(PdfObjectSource trailerable)
    {
        super(trailerable);
        if (trailerable == null)
        {
            throw new ArgumentNullException("trailerable");
        }
        objectId = -1;
        generation = -1;
    }

    /** 
     Initializes a new instance of the IndirectReference class.
     @param trailerable The trailerable.
     @param objectID    The identifier for the PDF object.
     @param generation  The generation number.
    */
    public IndirectReference(PdfObjectSource trailerable, int objectID, int generation)
    {
        this(trailerable, objectID, generation, null);
    }

    /** 
     Initializes a new instance of the IndirectReference class.
     @param trailerable The trailerable.
     @param objectID    The identifier for the PDF object.
     @param generation  The generation number.
     @param value       The underlying data of the PDF object.
    */
    public IndirectReference(PdfObjectSource trailerable, int objectID, int generation, PdfObject value)
    {
        // The chained constructor throws ArgumentNullException before the range checks, so
        // trailerable is never null below.
        this(trailerable);
		// Zero passes this check; only negative object numbers are rejected.
		if (objectID < 0)
        {
            throw new ArgumentOutOfRangeException("ObjectID should be positive.", "objectId");
        }
        objectId = objectID;
		if (generation < 0)
        {
			throw new ArgumentOutOfRangeException("Generation should be positive.", "objectId");
        }
		this.generation = generation;
        if (value != null)
        {
			this.value = value;
			// Once a value is held directly, this reference is registered in the source's XREF
			// table, and the value is made a child of this reference.
			trailerable.getXref().registerObject(this);
			this.value.setParent(this);
        }
	}

    /**
     Determines whether the reader contains a valid PDF reference.
	 @param reader             The reader.
	 @param storeInitialStream True to store initial stream.
     @param objId             Identifier for the object.
	 @param generation        The generation number.
     @return True if it is a valid reference, false if not.
	*/
    public boolean parseReference(TokenReader reader, boolean storeInitialStream, int[] objId, int[] generation)
    {
        // The start position is saved so a probe can put the reader back where it was.
        long offset = reader.getPosition();
        // Both outputs start at -1, so on a false result the caller sees -1 for any number that
        // was not read.
        objId[0] = -1;
        generation[0] = -1;
		PdfObject temp;
		boolean isRefObject = true;
        PdfObject tempObj = temp = getBufferPool();
		if (((Element) tempObj).canAccept(reader))
        {
			NodeWriter objWriter = PdfObjectFactory.createEmptyFilterList();
            temp = tempObj;
			PdfObject[] argument = new PdfObject[1];
            argument[0] = temp;
			objWriter.writeChildren(reader, argument);
            temp = argument[0];
            // The first number read becomes the object number.
            objId[0] = temp.asNumber().getIntValue();
            reader.reset();
			tempObj = getBufferPool();
			if (((Element) tempObj).canAccept(reader))
            {
				PdfObject[] genArgument = new PdfObject[]{tempObj};
				objWriter.writeChildren(reader, genArgument);
				// The generation is read from the object filled by the second read.
				generation[0] = genArgument[0].asNumber().getIntValue();
				reader.reset();
				char[] chars = new char[3];
				int depth = reader.getContext().size();
                reader.readChars(chars, 0, 3);
				// Inside a nested context a reference ends in "R"; at depth 0 the third token must
				// be "obj", as in a top-level object header.
				if (depth > 0 ? chars[0] != 'R' : !"obj".equals(PdfSignatureUtils.charsToString(chars)))
                {
                    isRefObject = false;
                }
			}
            else
            {
                isRefObject = false;
            }
		}
        else
        {
            isRefObject = false;
        }

		// With storeInitialStream false, the reader stays after the consumed tokens even when the
		// probe fails.
		if (storeInitialStream)
        {
			reader.seek(offset, 0);
        }

		return isRefObject;
	}

    
	/** @inheritDoc */
    public NodeWriter getSerializer()
    {
        return new IndirectObjectIO();
    }
    
    
    /**
	 Determines whether this object can read from the specified reader.
     @param reader The reader.
	 @return  True if it can accept, false if it cannot accept.
	*/
    public boolean canAccept(TokenReader reader)
    {
        // Passing true leaves the reader where it was, so accepting costs no input.
        return parseReference(reader, true, new int[]{0}, new int[]{0});
    }

    
	/**
	 Returns the instance as string object.
     @return  .
	*/
    public PdfString asString()
    {
        return resolve().asString();
    }

    
	/**
	 Returns the instance as number object.
     @return  .
	*/
    public PdfNumber asNumber()
    {
        return resolve().asNumber();
    }

    
	/** Gets the identifier for the object. */
    public int getObjectNumber()
    {
        // The stored objectId is used as a position in the XREF table, and the number returned is
        // the one found there.
        return getXref().getObjectNumberAt(objectId);
    }

    
	/**
	 Returns the instance as dictionary object.
     @return  .
	*/
    public PdfDictionary asDictionary()
    {
        return resolve().asDictionary();
    }

    
    /** Gets the references XREF table entry. */
    public XrefEntry getCrossRefEntry()
    {
        return getXref().getEntry(this);
    }

    
	/**
	  Check is the object present in the sources XREF table.
	  @return true if it is present.
	*/
    public boolean isResolved()
    {
        return getXref().containsObject(this);
    }

    
	/**
	 Determines if this object is the same as the supplied object.
	 @param obj Object to be compared for equality.
     @return True if the specified object is equal to the current object.
	*/
    public boolean equals(Object obj)
    {
        final PdfStringObject objRef = Coercions.castOrNull(obj, PdfStringObject.class);
        // Equality compares only object number and generation, never the resolved value.
        return objRef != null && this.getObjectNumber() == objRef.getObjectNumber() && this.getGeneration() == objRef.getGeneration();
    }

    
	/** 
     Gets the parent of this element
     @return for reference object only instance is returned
    */
    public PdfStringObject getParent()
    {
        return this;
    }

    
	/** Gets the value. */
    public Object getValue()
    {

		Object tempValue;
        // A directly held value wins over the XREF lookup.
        if ((tempValue = value) != null)
        {
            return tempValue;
        }
        PdfObject tempObj = getXref().getObjectAt(getObjectNumber(), getGeneration());
        // When the table hands back this same reference, looking it up again would recurse, so the
        // local value or an empty object is returned.
        if (tempObj != null && tempObj == this)
		{
            return value == null ? PdfObjectFactory.createEmptyPdfObject() : value;
        }
        else if (tempObj != null)
		{
            return tempObj.getValue();
		}
        else
		{
			return null;
        }
    }
    
    
	/**
     Returns the hash code of the referenced value, if any.
	*/
    public int hashCode()
    {
        // getValue may hit the XREF table on each call, and it is called twice here.
        if (getValue() != null)
        {
            return getValue().hashCode();
        }
        return super.hashCode();
    }

    
	/** Gets the actual type of this element. */
    public int getTypeCode()
    {
        return 8;
    }

    
	/** 
     Returns the referenced object as a comment object.
    */
    public CommentObject asComment()
    {
        return resolve().asComment();
    }

    /**
	 Returns the instance as PdfArray object.
	 @return .
	*/
    public SequenceNode asArray()
    {
        return resolve().asArray();
    }


    /**
	 Returns the instance as the PDF null object.
     @return  .
	*/
    public PdfTypedObject asNull()
    {
        return resolve().asNull();
    }

    
	/**
     Resolves this instance.
	 @return The object to which this refers, if it exists, otherwise a PdfNull.
	*/
    public PdfObject resolve()
    {

        // Callers never get null: a missing target becomes the factory's empty object.
        if (getValue() == null)
        {
            return PdfObjectFactory.createEmptyPdfObject();
        }
        return (PdfObject)getValue();
    }

    
	public int getKind()
    {
        return 8;
    }

    
	/** 
     Sets in use state
     @param inUse  set/unset
    */
    public void setInUse(boolean inUse)
    {
        getXref().setInUse(this, inUse);
    }

    
	/**
	 Creates an empty indirect object for this reference.
	*/
	protected final PdfObject createEmpty()
    {
        return PdfObjectFactory.createIndirectObject(this, getXref().getNextObjectNumber(), 0);
    }

    
	/** 
     Not supported for references; always throws.
     @param value  ignored
    */
    public void setParent(PdfStringObject value)
    {
        // A reference cannot be re-parented, so this always throws.
        throw new InvalidOperationException();
    }

    
	/**
	 Gets reference for further use.
     @return this reference
	*/
    public PdfStringObject getReference()
    {
        return this;
    }

	public NamedObject asName()
    {
        return resolve().asName();
    }

    
	/** Gets the generation. */
    public int getGeneration()
    {
        return generation;
    }

    
	/** Returns the referenced object as a stream. */
    public ContextProvider asStream()
    {
        return resolve().asStream();
    }

    /** Gets the type info of this class. */
    public BasicRasterizer getKey()
    {
        return logger;
    }

    
	/** Sets the value. */
    public void setValue(Object value)
    {

		// With a local value already in place, the XREF table is left untouched and only the field
		// is replaced.
		if (this.value != null)
        {
            this.value = (PdfObject)value;
        }
        else
        {
            PdfObject tempObj = getXref().getObjectAt(getObjectNumber(), getGeneration());
			// Only when the table holds no other object for this number is the value stored
			// locally; otherwise it is forwarded to that object.
			if ((tempObj != null && tempObj == this) || tempObj == null)
			{
                this.value = (PdfObject)value;
            }
            else
            {
                tempObj.setValue(value);
            }
            // After either branch, this reference is registered in the XREF table.
            getXref().registerObject(this);
        }
        if (this.value != null)
		{
            this.value.setParent(this);
        }
        // Parents are notified on every assignment, including null.
        notifyParent(true);
    }

    /**
     Returns the string form of the referenced object.
	*/
    public String toString()
    {
        return resolve().toString();
    }

	
	/**
	 Returns true if input bytes corresponds to this object
	 @param test input bytes test
	 @return true if input bytes corresponds to this object 
	*/
	public boolean matches(byte[] test){

		PdfObject temp = getBufferPool();
		
		byte[][] parts = CharClassifier.split(test, ' ');
		
		// At least three space-separated tokens are needed: number, generation, then "R" or "obj".
		if(parts.length < 3){
			return false;
		}
		
		return ((Element) temp).matches(parts[0])
				&& ((Element) getBufferPool()).matches(parts[1])
				&& ((char)(parts[2][0] & 0xFF) == 'R' || CharClassifier.bytesEqual(parts[2], "obj"));
	}


	/**
	 Returns the instance as boolean object.
	 @return    .
	 * */
	public PdfBoolean asBoolean() {
		return resolve().asBoolean();
	}
	
		// ========================= inner class =========================================
	
	/** Indirect reference reader and writer. */
    static class IndirectObjectIO implements NodeWriter
    {
		  private static void writeObject(ByteWriter writer, PdfObject obj, boolean isSpecified, long[] objPosition){
			  
			  try{
				  
				  IndirectReference indReference = (IndirectReference)obj;

				  //write object number
				  NodeWriter objWriter = PdfObjectFactory.createEmptyFilterList();
				  if (isSpecified)
				  {
					// The position is recorded before the object number, so it marks where this
					// entry starts in the output.
					objPosition[0] = writer.getPosition();
				  }
				  objWriter.writeNode(writer, PdfObjectFactory.createPdfObject(10, indReference.getObjectNumber()));

				  //write generation number
				  objWriter.writeNode(writer, PdfObjectFactory.createPdfObject(10, indReference.getGeneration()));

				  //write 'obj'-'endobj' string
				  if (writer.getContext().size() == 0)
				  {
					boolean isInformation = writer.getContext().isLineBreak();

					// The context flag is cleared while the source's null dictionary is written
					// and restored afterwards in the finally block.
					if (indReference.getValue() == indReference.getNullObject())
					{
						writer.getContext().setLineBreak(false);
					}

					try
					{

						String nLine = PdfSignatureUtils.repeatChar('\n', 1);
						Token operator = PdfObjectFactory.createOperatorObject(8);
						// The pushed operator raises the depth, so values written inside are
						// emitted as references rather than full objects.
						writer.getContext().push(operator);
						writer.writeString(PdfSignatureUtils.concatStrings(PdfSignatureUtils.repeatChar(' ', 1), "obj", nLine));
    
						//write object
						objWriter.writeNode(writer, (PdfObject)indReference.getValue());
    
						writer.writeString(PdfSignatureUtils.concatObjects('\r', nLine, "endobj", nLine));
					}
					finally
					{
						// The depth check keeps the pop from underflowing if the push never
						// happened.
						if (writer.getContext().size() != 0)
						{
							writer.getContext().pop();
						}
						writer.getContext().setLineBreak(isInformation);
					}
				  }
				  else
				  {
					writer.writeString(PdfSignatureUtils.charsToString(new char[]{' ', 'R'}));
				  }
    
			   }
			  catch (ClassCastException e){
				  throw new SerializationException(e.getMessage());
			  }
		  
		  }
		  
        /** @inheritDoc */
        public void write(ByteWriter writer, PdfObject obj, long[] objPosition)
        {
    		objPosition[0] = 0;
            writeObject(writer, obj, true, objPosition);
        }

        
		/** @inheritDoc */
        public void writeNode(ByteWriter writer, PdfObject obj)
        {
            writeObject(writer, obj, false, new long[]{0});
        }
            
        
		/** @inheritDoc */
        public void writeChildren(TokenReader reader, PdfObject[] objValue)
        {
            try
            {
        		IndirectReference indReference = (IndirectReference)objValue[0];

				NodeWriter objWriter;
				PdfObject objNumber = PdfObjectFactory.createDefaultObject(10);
				PdfObject genNumber = PdfObjectFactory.createDefaultObject(10);

				// number object
				objWriter = PdfObjectFactory.createEmptyFilterList();
    
				StreamFilter state = reader.getFilter();
				int nextByte = 0;
				// Tokens for which the filter returns 4 are read and thrown away before the
				// numbers.
				while ((nextByte = state.readNextByte()) == 4)
				{
					PdfObject ignored = PdfObjectFactory.createDefaultObject(nextByte);
					objWriter.writeChildren(reader, new PdfObject[]{ignored});
					reader.reset();
					state = reader.getFilter();
				}
    
				PdfObject[] numberArray = new PdfObject[]{objNumber};
				objWriter.writeChildren(reader, numberArray);
				objNumber = numberArray[0];

				PdfObject[] genArray = new PdfObject[]{genNumber};
				objWriter.writeChildren(reader, genArray);
				genNumber = genArray[0];

				// nested indirect object
				long lastPosition = reader.getPosition();
				// Both fields are overwritten from the parsed numbers without the constructor's
				// range checks.
				indReference.objectId = objNumber.asNumber().getIntValue();
				indReference.generation = genNumber.asNumber().getIntValue();
				// Seeking to 0 and back resynchronises the reader at the same position.
				if (lastPosition != reader.getPosition()){
					reader.seek(0, 0);
					reader.seek(lastPosition, 0);
				}
				// A nested reference ends at "R" and carries no value; a negative object number
				// replaces the result with PdfNull.
				if (reader.getContext().size() > 0)
				{
					reader.reset();
					if (reader.peek() != 'R')
					{
						throw new SerializationException("Wrong object format.");
					}
					reader.readChar();
					indReference.value = null;
					if (objNumber.asNumber() == null || objNumber.asNumber().getIntValue() < 0)
					{
						objValue[0] = new RawFilter();
					}
    
					return;
				}
				// value object
				try
				{
					Token operator = PdfObjectFactory.createOperatorObject(8);
					reader.getContext().push(operator);
					// check for correct delimeter
					reader.reset();
					// A top-level object must start with "obj"; anything else throws
					// SerializationException.
					if (!"obj".equals(reader.readString(3)))
					{
						throw new SerializationException("Wrong object format.");
					}
					char[] chars = new char[3];
					// The "obj" keyword is consumed here after the check above.
					reader.readChars(chars, 0, 3);

					reader.reset();
					state = reader.getFilter();
					while ((nextByte = state.readNextByte()) == 4)
					{
						PdfObject ignored = PdfObjectFactory.createDefaultObject(nextByte);
						objWriter.writeChildren(reader, new PdfObject[]{ignored});
						reader.reset();
						state = reader.getFilter();
					}

					// The byte that ended the skip loop selects the kind of value object to build.
					PdfObject obj = PdfObjectFactory.createPdfObject(nextByte, Coercions.castOrNull(indReference, PdfObjectSource.class));
					obj.setParent(indReference);
					PdfObject[] objArray = new PdfObject[]{obj};

					objWriter.writeChildren(reader, objArray);
					obj = objArray[0];
					indReference.value = obj;

					reader.reset();
					state = reader.getFilter();
					while ((nextByte = state.readNextByte()) == 4)
					{
						PdfObject ignored = PdfObjectFactory.createDefaultObject(nextByte);
						objWriter.writeChildren(reader, new PdfObject[]{ignored});
						reader.reset();
						state = reader.getFilter();
					}

					// A missing "endobj" does not raise an error; the reader is reset and parsing
					// goes on.
					if (!"endobj".equals(reader.readString(6))){
						reader.reset();
					}
					else
					{
						chars = new char[6];
						reader.readChars(chars, 0, 6);
					}
				}
				finally
				{
					// The pop runs only if the push raised the depth, matching the writer side.
					if (reader.getContext().size() != 0)
					{
						reader.getContext().pop();
					}
				}
            }
			catch (ClassCastException e){
				throw new SerializationException(e.getMessage());
			}
        }
    }
}
