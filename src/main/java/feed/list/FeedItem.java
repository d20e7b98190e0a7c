/*
 * Pairs an item's JSON data with an int view type; FeedAdapter binds the data into the template
 * whose node map key equals that view type.
 */
package feed.list;

import org.json.JSONObject;

public class FeedItem {
    private int viewType;
    private JSONObject data;

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public FeedItem(JSONObject data, int viewType) {
        this.data = data;
        this.viewType = viewType;
    }

    /**
     * Leaves viewType at 0 and data null until the setters run.
     */
    public FeedItem() {
    }
}
