/*
 * BaseWidget exception subtype whose only behaviour is forwarding its string argument upward.
 */
package app.fields.widgets;

public class PushWidget extends BaseWidget {
    public PushWidget(String property) {
        super(property);
    }
}
