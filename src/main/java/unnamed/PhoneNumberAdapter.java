package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for a phone-number field: the numbers entered before, newest first, kept in the
 * app's preferences (at most MAX_NUMBERS of them).
 */
public class PhoneNumberAdapter extends ArrayAdapter<String> {

    private static final String PREFS = "pay_phone_numbers";
    private static final String KEY_NUMBERS = "numbers";
    private static final int MAX_NUMBERS = 5;

    private final SharedPreferences prefs;

    public PhoneNumberAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        addAll(load());
    }

    /** Puts the number first in the list (once) and saves the list. */
    public void addPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        List<String> numbers = load();
        numbers.remove(number);
        numbers.add(0, number);
        while (numbers.size() > MAX_NUMBERS) {
            numbers.remove(numbers.size() - 1);
        }
        prefs.edit().putString(KEY_NUMBERS, TextUtils.join(",", numbers)).commit();
        clear();
        addAll(numbers);
    }

    private List<String> load() {
        List<String> numbers = new ArrayList<String>();
        String saved = prefs.getString(KEY_NUMBERS, "");
        if (!TextUtils.isEmpty(saved)) {
            for (String number : saved.split(",")) {
                if (!TextUtils.isEmpty(number)) {
                    numbers.add(number);
                }
            }
        }
        return numbers;
    }
}
