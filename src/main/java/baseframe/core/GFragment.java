/*
 * Wires click handlers from field annotations. After the activity is created, it scans this
 * class's declared fields for @GInject, finds each id in the fragment's view, registers itself as
 * that view's click listener, and records the named method. A click looks up the view's method
 * name and invokes it by reflection. The map is cleared in onDestroy.
 */
package baseframe.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class GFragment extends Fragment implements View.OnClickListener {

    /**
     * Maps each wired view to the name of a method that takes a View argument.
     */
    private HashMap<View, String> handler = new HashMap<View, String>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs in onActivityCreated, by which point getView returns the view created in
        // onCreateView.
        injectElement();
    }

    /**
     * inject Click listerner
     */
    private void injectElement() {
        View view = getView();
        // getDeclaredFields returns only the concrete subclass's own fields, not inherited ones.
        // The annotated fields are only read for their annotation and are never assigned.
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field f : fields) {
            Annotation[] anno = f.getAnnotations();
            for (Annotation an : anno) {
                if (an instanceof GInject) {
                    int id = ((GInject) an).id();
                    String click = ((GInject) an).click();
                    View v = view.findViewById(id);
                    v.setOnClickListener(this);
                    handler.put(v, click);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        String click = handler.get(v);
        if (!TextUtils.isEmpty(click)) {
            try {
                // getMethod finds only public methods. A missing or non-public handler causes an
                // exception that is rethrown as IllegalStateException.
                Method method = this.getClass().getMethod(click, View.class);
                if (method != null) {
                    method.invoke(this, v);
                }
            } catch (Exception e) {
                throw new IllegalStateException("Could not execute @GInject click " + click, e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.clear();
    }
}
