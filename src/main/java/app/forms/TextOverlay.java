/*
 * Holds a text string with a position and anchor point, and mirrors them onto an Element2 once
 * attached. Before attachHandle the overlay is detached (state 0), and setters only store values.
 * Afterwards (state 1), setText and the point setters also push values to the handle. Every setter
 * calls commitEdit first, then stores the value, then raises changeListener, which fans out to the
 * handlers in valueDispatcher. Fill and stroke changes on the ShapeStyle are re-raised through
 * changeListener too.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import lib.pdf.core.engine.fontutil.FontResolver;
import app.forms.content.elements.Element2;
import app.forms.core.util.base.ItemList;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.EmptyHolder;
import app.forms.runtime.core.system.FormatHandler;

public final class TextOverlay {


    /**
     * This point is laid out on the handle with a trailing argument of 0, where setPosition passes
     * 1.
     */
    private Point2 anchor;

    /**
     * @param value
     */
    public final void setAnchor(Point2 value)
    {
        commitEdit();
        anchor = value;
        if (this.state == 1) {
            handle.layoutLine((float)value.getX(), (float)value.getY(), 0);
        }
        {
            FormatHandler tempVar = changeListener;
            if (tempVar != null) {
                tempVar.onChange(this, EmptyHolder.INSTANCE);
            }
        }
    }

    private String text;
    private Point2 position;
    /**
     * GeometryDispatcher's constructor sets this. In this class, only setText raises it.
     */
    FormatHandler moveListener;

    /**
     * @return Point2
     */
    public final Point2 getPosition()
    {
        return position;
    }

    /**
     * Sets the position of the overlay.
     *
     * @param value
     *        The new position of the text overlay.
     */
    public final void setPosition(Point2 value)
    {
        commitEdit();
        position = value;
        if (this.state == 1) {
            handle.layoutLine((float)value.getX(), (float)value.getY(), 1);
        }
        FormatHandler tempVar = changeListener;
        if (tempVar != null) {
            tempVar.onChange(this, EmptyHolder.INSTANCE);
        }
    }

    /**
     * This method returns the width of the text based on the current map settings.
     *
     * @return double
     */
    final double textWidth()
    {
        // Measurement goes through the current ShapeStyle, so replacing it through setMap changes
        // the result.
        return getMap().measureMetric(getText());
    }
    private Element2 handle;
    private boolean committed;
    private ShapeStyle map;
    private PdfObjectSource renderer;
    /**
     * setText resets these bounds to 0 and length minus one. For example, "abc" gives 0 and 2, and
     * empty text gives 0 and 0.
     */
    private int selectionStart = 0;
    private int selectionEnd = 0;
    /**
     * The value is 0 while detached and 1 once attachHandle has run. Only 1 makes the setters,
     * commitEdit and release use the handle.
     */
    int state;
    FormatHandler changeListener;
    int scale = 1;

    private Object lock = new Object();

    public TextOverlay()

    {
        initialize("");
    }

    private void initialize(String txt)
    {
        this.state = 0;
        this.map = new ShapeStyle(this);
        // The instance initializer has already built both listeners, so they are non-null when
        // registered on the style's observers.
        this.map.fillObserver.add(textListener);
        this.map.strokeObserver.add(positionListener);
        this.position = new Point2(0, 0);
        this.anchor = new Point2(0, 0);
        // setText runs last because it reads getMap() for the font check.
        this.setText(txt);
    }

    void release()
    {
        // Only an attached overlay has a handle to delete. state stays 1 afterwards.
        if (this.state == 1) {
            handle.delete();
        }
    }

    public final String getText()
    {
        return text;
    }

    public final void setText(String value)
    {
    	
        commitEdit();
        text = value;
        selectionStart = 0;
        selectionEnd = value.length() > 0 ? text.length() - 1 : 0;
        if (this.state == 1) {
            handle.setLabelText(value);
        }
        else {
            // When detached and a drawable is set, FontResolver may return a replacement through
            // the one-element array if the text is not displayable, and that replacement becomes
            // the drawable.
            if (this.getMap().getDrawable() != null) {
                ToggleModel[] font = {null};
                if (!FontResolver.ensureDisplayable(value, this.getMap().getDrawable(), font)) {
                    this.getMap().setDrawable(font[0]);
                }
            }
        }
        {
            FormatHandler tempVar = changeListener;
            if (tempVar != null) {
                tempVar.onChange(this, EmptyHolder.INSTANCE);
            }
        }
        {
            // Text changes raise both listeners, whereas the point setters raise only
            // changeListener.
            FormatHandler tempVar2 = moveListener;
            if (tempVar2 != null) {
                tempVar2.onChange(this, EmptyHolder.INSTANCE);
            }
        }
    }

    public final ShapeStyle getMap()
    {
        return map;
    }

    public final void setMap(ShapeStyle value)
    {
        map = value;
    }

    final void attachHandle(Element2 pPDFObject)
    {
        // Saves the current values so they can be reapplied after the element's own values are
        // loaded.
        String tmpValue = getText();
        Point2 tmpPoint = getPosition();
        // state is still 0 here, so these setters only store values and never call the handle.
        this.setText(pPDFObject.getText().getRawText());
        this.setPosition(new Point2(pPDFObject.getLineTop(0), pPDFObject.getLineBottom(0)));
        this.setAnchor(new Point2(pPDFObject.getLineTop(0), pPDFObject.getSpacing(0)));
        // From here on, setters write through to pPDFObject, and the next setter call runs
        // commitEdit's hit test.
        this.state = 1;
        this.handle = pPDFObject;
        this.getMap().attach(pPDFObject);
        // Reapplying the saved values now reaches the element through setLabelText and layoutLine.
        this.setText(tmpValue);
        this.setPosition(tmpPoint);
    }

    final void commitEdit()
    {
        try {
            // committed is only ever set to true, so once the check has completed, later calls
            // skip it.
            if (this.state == 1 && !committed) {
                synchronized (lock) {
                    // This re-check under the lock lets a caller that waited on the lock skip a
                    // check another caller finished.
                    if (!committed) {
                        Element2[] hitException = {null};
                        // When hitTest returns true, the selection widens to the whole text, for
                        // example 0 to 4 for "hello".
                        if (handle.hitTest(selectionStart, selectionEnd, hitException)) {
                            selectionStart = 0;
                            selectionEnd = text.length() - 1;
                        }
                        committed = true;
                    }
                }
            }
        }
        
        catch (ArgumentOutOfRangeException2 e) {
        }
    }

    final int getSelectionStart()
    {
        return selectionStart;
    }

    final int getSelectionEnd()
    {
        return selectionEnd;
    }


    {
        {
            // Instance initializers run before the constructor body, so both listeners exist when
            // initialize registers them. The later field declarations have no initializers, so
            // these assignments are kept.
            textListener = new FormatHandler() {
                @Override
                public final void onChange(Object sender, EmptyHolder e)
                {
                    // A style change is reported with this overlay, not the style, as the sender.
                    FormatHandler tempVar2 = changeListener;
                    if (tempVar2 != null) {
                        tempVar2.onChange(TextOverlay.this, EmptyHolder.INSTANCE);
                    }
                }
            };
        }

        {
            positionListener = new FormatHandler() {
                @Override
                public final void onChange(Object sender, EmptyHolder e)
                {
                    FormatHandler tempVar2 = changeListener;
                    if (tempVar2 != null) {
                        tempVar2.onChange(TextOverlay.this, EmptyHolder.INSTANCE);
                    }
                }
            };
        }



        // Each dispatcher's constructor installs its forwarder on this overlay: valueDispatcher
        // sets changeListener, and geometryDispatcher sets moveListener.
        valueDispatcher = new ValueDispatcher(this);
        geometryDispatcher = new GeometryDispatcher(this);
    }

    private FormatHandler textListener;

    final Element2 getHandle()
    {
        return handle;
    }

    final PdfObjectSource getRenderer()
    {
        return renderer;
    }

    final void setRenderer(PdfObjectSource value)
    {
        renderer = value;
    }

    final ItemList<FormatHandler> valueDispatcher;
    final ItemList<FormatHandler> geometryDispatcher;

    private FormatHandler positionListener;
}
