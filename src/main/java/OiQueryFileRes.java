/*
 * Looks up text in the libRes bundle, loaded once at class initialization, and optionally fills in
 * placeholders; a missing entry yields the key itself instead of an exception.
 */
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class OiQueryFileRes {
    public static String getString(String key) {

        String result = "";

        try {
            // Description keys prefer a "_runtime" variant, so "DBRunning_desc" tries
            // "DBRunning_desc_runtime" first.
            if (key.endsWith("_desc")) {
                try {
                    result = rb.getString(key + "_runtime");
                } catch (MissingResourceException e) {
                    result = rb.getString(key);
                }
            } else {
                result = rb.getString(key);
            }

        } catch (MissingResourceException e) {
            result = key;
        }

        return result;
    }

    public static String getString(String key, String[] args) {
        String result = "";
        try {
            result = MessageFormat.format(getString(key), args);
        } catch (IllegalArgumentException e) {
            result = key;
        }
        return result;
    }

    static ResourceBundle rb = ResourceBundle.getBundle("libRes");

}
