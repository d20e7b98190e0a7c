/*
 * Defines the abstract base for visual effects bound to an ActionHost and a JSON config, plus a
 * factory that picks the subclass from the config's "type" string. The constructor stores the host
 * and config, then calls readType, which records the type and calls parseConfig. Subclasses then
 * supply size handling, the animated property holders and the drawing.
 */
package animation.effect;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;

import java.util.List;

import org.json.JSONObject;

import widget.layout.ActionHost;

abstract public class BaseEffect {

    public static class EffectFactory{
        public static BaseEffect create(ActionHost host, JSONObject effectConfig){
            // A null host or config, or a "type" matching none of the four cases, yields null, so
            // callers must check the result.
            if(host == null || effectConfig==null){ return null;}
            BaseEffect effect = null;
            switch (effectConfig.optString("type")){
                case "rub_in": effect = new RubInEffect(host, effectConfig); break;
                case "stretch": effect = new StretchEffect(host, effectConfig); break;
                case "shine": effect = new ShineEffect(host, effectConfig); break;
                case "ripple": effect = new RippleEffect(host, effectConfig); break;
            }
            return effect;
        }
    }

    protected JSONObject config;
    protected ActionHost host;
    private String effectType;

    public BaseEffect(ActionHost host, JSONObject effectConfig){
        this.config = effectConfig;
        this.host = host;
        readType();
    }

    /**
     * Runs from the base constructor, so a subclass's parseConfig executes before that subclass's
     * constructor body and field initializers; any field with an initializer is reassigned after
     * parseConfig returns.
     */
    public void readType(){
        effectType = config.optString("type");
        parseConfig();
    }

    public String getType(){
        return effectType;
    }

    abstract public void onSizeChanged(int newWidth, int newHeight);

    abstract public void parseConfig();

    abstract public List<PropertyValuesHolder> createAnimators();

    abstract public void draw(Canvas canvas);

}
