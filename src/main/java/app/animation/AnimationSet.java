/*
 * Turns a JSON animation-group description into an AnimationSet with group timing, ordering and
 * looping, plus a list of AnimatorItem entries. fromString parses text and calls fromJson, which
 * calls parseSet without shared defaults. parseSet reads the group fields and hands each element
 * of "animators" to AnimatorItem.parse, first combining it with a global object when one is given.
 * Strings such as startDelay, the backgroundColor end value and the values array are resolved as
 * templates against the host's data before becoming numbers, and translate values are converted to
 * pixels with the host view's context.
 */
package app.animation;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.action.widget.core.util.ColorParser;
import util.DimensionUtils;
import app.util.JsonMerger;
import app.ui.dynamic.engine.util.Parser;
import template.expr.ExpressionResolver;
import widget.layout.ActionHost;

/**
 * @Description:动画组
 */
public class AnimationSet {

    private long duration;  //组动画执行的时间

    private long startDelay; //组动画的延迟执行时间

    private String ordering; //动画组执行顺序

    private float loop;  //动画组的循环次数

    private String loopMode; //动画组的循环模式

    private List<AnimatorItem> animators;  //动画组中的动画

    public static class AnimatorItem {

        private long duration;

        private long startDelay;

        private String interpolator;

        private String loopMode;

        /**
         * Set to -1 when the JSON says "infinite", otherwise to the parsed number. A missing or
         * non-numeric loop gives 0, since optString returns "" and parseFloat rejects it.
         */
        private float loop;

        private String type;

        /**
         * Holds a color int stored as float for backgroundColor, pixels for translateX/translateY
         * when a context exists, and the raw number otherwise.
         */
        private float valueFrom;

        private float valueTo;

        /**
         * Stays null unless the JSON has a non-empty values array.
         */
        private float[] values;

        private String rippleColor;

        /**
         * Reads one animator entry and returns null only for a null entry. The host must be
         * non-null because its view and data are read unconditionally.
         */
        public static AnimatorItem parse(JSONObject json, ActionHost host) {
            if (json == null) {
                return null;
            }

            AnimatorItem animatorItem = new AnimatorItem();

            animatorItem.setDuration(json.optLong("duration"));

            String loopString = json.optString("loop");
            if (TextUtils.equals("infinite", loopString)) {
                animatorItem.setLoop(-1);
            } else {
                try {
                    animatorItem.setLoop(Float.parseFloat(loopString));
                } catch (NumberFormatException e) {
                    animatorItem.setLoop(0);
                }
            }

            animatorItem.setLoopMode(json.optString("loopMode"));

            animatorItem.setType(json.optString("type"));

            // rippleColor stays null for every other type.
            if(TextUtils.equals(animatorItem.getType(), "ripple")) {
                animatorItem.setRippleColor(json.optString("rippleColor"));
            }

            Context context = null;
            View view = host.getView();
            if(view != null) {
                context = view.getContext();
            }

            // Only valueTo goes through template resolution before color parsing; valueFrom is
            // parsed as a literal color.
            if (TextUtils.equals(animatorItem.getType(), "backgroundColor")) {
                int valueFrom = ColorParser.parseColor(json.optString("valueFrom"));
                int valueTo = ColorParser.parseColor(ExpressionResolver.resolveTemplate(json.optString("valueTo"), host.getData()));
                animatorItem.setValueFrom(valueFrom);
                animatorItem.setValueTo(valueTo);
            } else if ((TextUtils.equals(animatorItem.getType(), "translateX") || TextUtils.equals(animatorItem.getType(), "translateY")) && context != null) {
                try {
                    float valueFrom = DimensionUtils.toPixels(context, (float) json.optDouble("valueFrom"));
                    float valueTo = DimensionUtils.toPixels(context, (float) json.optDouble("valueTo"));
                    animatorItem.setValueFrom(valueFrom);
                    animatorItem.setValueTo(valueTo);
                } catch (Exception e) {
                    // On failure both values keep their default of 0.
                    Log.e("animation", "animation ");
                }
            } else {
                // optDouble yields NaN for a missing or non-numeric key, so absent bounds become
                // NaN rather than 0.
                animatorItem.setValueFrom((float) json.optDouble("valueFrom"));
                animatorItem.setValueTo((float) json.optDouble("valueTo"));
            }

            animatorItem.setInterpolator(json.optString("interpolator"));

            // startDelay may be a template resolved against the host data; a result that does not
            // parse falls back to 0.
            animatorItem.setStartDelay(Parser.parseLong(ExpressionResolver.resolveTemplate(json.optString("startDelay"), host.getData()), 0L));

            JSONArray valuesArray = json.optJSONArray("values");
            if (valuesArray != null) {
                int length = valuesArray.length();
                if (length > 0) {
                    float[] values = new float[length];
                    if((TextUtils.equals(animatorItem.getType(), "translateX") || TextUtils.equals(animatorItem.getType(), "translateY")) && context != null) {
                        for (int i = 0; i < length; i++) {
                            // Each element is read as a string, numbers included, so parseNumber
                            // always takes its String path. For example, 12 becomes "12", then
                            // 12.0, then pixels for translate types.
                            values[i] = DimensionUtils.toPixels(context, (float) parseNumber(valuesArray.optString(i), host.getData()));
                        }
                    } else {
                        for (int i = 0; i < length; i++) {
                            values[i] = (float) parseNumber(valuesArray.optString(i), host.getData());
                        }
                    }
                    animatorItem.setValues(values);
                }
            }

            return animatorItem;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public float getLoop() {
            return loop;
        }

        public void setStartDelay(long startDelay) {
            this.startDelay = startDelay;
        }

        public String getRippleColor() {
            return rippleColor;
        }

        public void setLoopMode(String loopMode) {
            this.loopMode = loopMode;
        }

        public long getDuration() {
            return duration;
        }

        public long getStartDelay() {
            return startDelay;
        }

        public String getInterpolator() {
            return interpolator;
        }

        public void setLoop(float loop) {
            this.loop = loop;
        }

        public String getLoopMode() {
            return loopMode;
        }

        public void setType(String type) {
            this.type = type;
        }

        public float[] getValues() {
            return values;
        }

        public float getValueTo() {
            return valueTo;
        }

        public float getValueFrom() {
            return valueFrom;
        }

        public void setValueTo(float valueTo) {
            this.valueTo = valueTo;
        }

        public void setValueFrom(float valueFrom) {
            this.valueFrom = valueFrom;
        }

        public void setValues(float[] values) {
            this.values = values;
        }

        public void setInterpolator(String interpolator) {
            this.interpolator = interpolator;
        }

        public String getType() {
            return type;
        }

        public void setRippleColor(String rippleColor) {
            this.rippleColor = rippleColor;
        }
    }

    public void setAnimators(List<AnimatorItem> animators) {
        this.animators = animators;
    }

    public long getDuration() {
        return duration;
    }

    public void setLoopMode(String loopMode) {
        this.loopMode = loopMode;
    }


    public float getLoop() {
        return loop;
    }

    public List<AnimatorItem> getAnimators() {
        return animators;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public String getOrdering() {
        return ordering;
    }

    public String getLoopMode() {
        return loopMode;
    }

    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }

    public void setLoop(float loop) {
        this.loop = loop;
    }


    /**
     * Returns null for null or empty text, and for malformed JSON after printing the parse error.
     */
    public static AnimationSet fromString(String json, ActionHost host) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            return fromJson(new JSONObject(json), host);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A string is resolved as a template against host and parsed with 0 as the fallback. Double,
     * Long and Integer are widened directly, and any other type, including null or Float, gives 0.
     */
    public static double parseNumber(Object s, JSONObject host) {
        if (s instanceof String) {
            return Parser.parseDouble(ExpressionResolver.resolveTemplate((String) s, host), 0d);
        } else if (s instanceof Double) {
            return (Double) s;
        } else if (s instanceof Long) {
            return (double)(Long) s;
        } else if (s instanceof Integer) {
            return (double)(Integer) s;
        }

        return 0;
    }

    /**
     * Builds a group from one JSON object; when global is non-null, it is combined with each
     * animator entry through JsonMerger.merge before parsing. A missing "animators" array leaves
     * the list null, while an empty one gives an empty list.
     */
    public static AnimationSet parseSet(JSONObject set, JSONObject global, ActionHost host) {
        if (set == null) {
            return null;
        }

        AnimationSet animationSet = new AnimationSet();

            animationSet.setOrdering(set.optString("ordering"));

            String loopString = set.optString("loop");
            // Loop follows the same rule as in AnimatorItem: "infinite" is -1, and missing or
            // non-numeric text is 0.
            if (TextUtils.equals("infinite", loopString)) {
                animationSet.setLoop(-1);
            } else {
                try {
                    animationSet.setLoop(Float.parseFloat(loopString));
                } catch (NumberFormatException e) {
                    animationSet.setLoop(0);
                }
            }

            animationSet.setDuration(set.optLong("duration", 0));

            animationSet.setStartDelay(Parser.parseLong(ExpressionResolver.resolveTemplate(set.optString("startDelay"), host.getData()), 0L));

            animationSet.setLoopMode(set.optString("loopMode"));

            JSONArray animators = set.optJSONArray("animators");
            if (animators != null) {
                List<AnimatorItem> animatorItems = new ArrayList<>();
                for (int i=0;i<animators.length(); ++i) {
                    // optJSONObject returns null for a non-object element and parse then returns
                    // null, so the list can hold null entries, kept in element order.
                    JSONObject animator = animators.optJSONObject(i);
                    if(global != null) {
                        JsonMerger.merge(global, animator);
                    }
                    animatorItems.add(AnimatorItem.parse(animator, host));
                }
                animationSet.setAnimators(animatorItems);
            }
        return animationSet;
    }
    /**
     * No global defaults are applied here.
     */
    public static AnimationSet fromJson(JSONObject json, ActionHost host) {
        return parseSet(json, null, host);
    }
}
