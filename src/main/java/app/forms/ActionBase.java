package app.forms;

import engine.document.DocumentHandle;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import doc.encryption.TypedFilter;
import app.forms.runtime.core.system.DateTime;
import pdf.chart.PdfSignatureUtils;

/**
 * The base class for all actions that may be assigned to page objects.
 */
public abstract class ActionBase {

	private DateTime dictionary = new DateTime();
	private String type;
    private String subtype;
	private String label;
	private String title;
	private boolean closed = false;
	private boolean visible = true;
	TypedFilter context;
	DocumentHandle owner;
	int[] indices;
	String value;

	/**
	 * The constructor.
	 * @param dictionary The action dictionary.
	 * @param owner The owning document handle.
	 */
	ActionBase(PdfDictionary dictionary, DocumentHandle owner){
		this.owner = owner;
		// Only the document handle and the object built from the dictionary are kept; the
		// dictionary itself is not stored here.
		this.context = PdfSignatureUtils.createSignatureFromDict(dictionary);
	}
	
	/**
	 * Copies the stored date into the given value.
	 * @param target The value that receives the stored date.
	 */
	public void attachTo(DateTime target) {
		// The target is overwritten from this instance's own date value, which starts as a new
		// DateTime and is never replaced in the code shown.
		dictionary.copyTo(target);
	}

	/**
	 * Sets the type name.
	 * @param value
	 */
	public void setType(String value) {
		// Type, subtype, label and title are only stored; nothing in this class reads them back.
		type = value;
	}
       
    /**
	 * Sets the subtype name.
     * @param value
     */
    public void setSubtype(String value) {
    	subtype = value;
    }
    
    /**
     * Sets the label.
     * @param value
     */
    public void setLabel(String value) {
    	label = value;
    }
    
    /**
     * Sets the title.
     * @param value
     */
    public void setTitle(String value) {
    	title = value;
    }
    
	@Override
	protected void finalize() throws Throwable {
		// Adds no cleanup of its own beyond the inherited finalizer.
		super.finalize();
	}	
}
