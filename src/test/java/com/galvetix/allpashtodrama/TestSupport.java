package com.galvetix.allpashtodrama;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvetix.helper.ConstantsApi;
import com.galvetix.helper.DBManagerDict;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Shared by the tests: app singletons outlive one test's application, and view look-ups. */
final class TestSupport {

    private TestSupport() {
    }

    /** Drops the singletons a previous test's application left behind. */
    static void resetSingletons() throws Exception {
        for (Class<?> cls : new Class<?>[]{DBManagerDict.class, ConstantsApi.class}) {
            Field field = cls.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Constants.records.clear();
    }

    /** Every view under root of the given type, in layout order. */
    static <T extends View> List<T> viewsOf(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root))
            found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(viewsOf(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    /** The first TextView (or Button) under root showing text. */
    static TextView withText(View root, String text) {
        for (TextView view : viewsOf(root, TextView.class))
            if (text.contentEquals(view.getText()))
                return view;
        throw new AssertionError("no view shows \"" + text + "\"");
    }
}
