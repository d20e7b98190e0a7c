/*
 * Mutable event record pairing an ActionHost widget, an integer event type and a JSON payload.
 * Events can be chained through next into a singly linked sequence and can point back to a parent
 * event. All links are set from outside and never followed by this class.
 */
package app.animation;

import org.json.JSONObject;

import widget.layout.ActionHost;

public class UGenEvent {

    /**
     * Widget
     */
    private ActionHost mWidget;

    private int mEventType;
    /**
     * Event Data
     */
    private JSONObject mEvent;

    private UGenEvent mNext;

    private UGenEvent mParent;

    public ActionHost getWidget() {
        return mWidget;
    }

    public int getEventType() {
        return mEventType;
    }

    public void setParent(UGenEvent parent) {
        this.mParent = parent;
    }

    public void setWidget(ActionHost mWidget) {
        this.mWidget = mWidget;
    }

    public void setEventType(int mEventType) {
        this.mEventType = mEventType;
    }

    public JSONObject getEvent() {
        return mEvent;
    }

    public UGenEvent getNext() {
        return mNext;
    }

    public void setEvent(JSONObject mEvent) {
        this.mEvent = mEvent;
    }

    public void setNext(UGenEvent mNext) {
        this.mNext = mNext;
    }

    @Override
    public String toString() {
        // Prints widget, type and payload only, leaving out the next and parent links.
        return "UGenEvent{" +
                "mWidget=" + mWidget +
                ", mEventType=" + mEventType +
                ", mEvent=" + mEvent +
                '}';
    }
}
