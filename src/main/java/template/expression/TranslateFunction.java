/*
 * Implements translate(key, language, default) by looking up data.i18n[language][key]. It returns
 * the default when the key is empty, data or either object is missing, or the translation is
 * empty; any argument count other than three yields null.
 */
package template.expression;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * <p>
 * translate(key, language, default): 在 data.i18n[language] 中查找 key, 找不到时返回 default
 */
public class TranslateFunction implements Function {
    @Override
    public Object invoke(JSONObject data, Object[] args) {
        if (args != null && args.length == 3) {
            // Here key holds the default (third argument), value holds the language, and i18nKey
            // holds the lookup key.
            String key = String.valueOf(args[2]);
            String value = String.valueOf(args[1]);
            String i18nKey = String.valueOf(args[0]);
            if (TextUtils.isEmpty(i18nKey)) {
                return key;
            }
            if (data == null) {
                return key;
            }
            JSONObject i18n = data.optJSONObject("i18n");
            if (i18n == null) {
                return key;
            }
            JSONObject languages = i18n.optJSONObject(value);
            if (languages == null) {
                return key;
            }
            String language = languages.optString(i18nKey);

            if (TextUtils.isEmpty(language)) {
                return key;
            } else {
                return language;
            }
        }
        return null;
    }
}
