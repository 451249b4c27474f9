/*
 * Fills each @BoundView field of an owner with the view found by id under root, and sets the owner
 * as click listener where asked.
 */
package com.fenrilio.helper.bound;

import android.view.View;

import java.lang.reflect.Field;

public class BoundViewHelper {

    public static <V extends View> V boundView(Object owner, V root) {
        // Walks superclasses too, so fields declared in a base holder or fragment are bound.
        for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BoundView boundView = field.getAnnotation(BoundView.class);
                if (boundView == null) {
                    continue;
                }
                View view = root.findViewById(boundView.value());
                // An id absent from root leaves the field as it was, as in a probe holder's blank
                // view.
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(owner, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                // isClick is ignored unless the owner implements View.OnClickListener.
                if (boundView.isClick() && owner instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) owner);
                }
            }
        }
        return root;
    }

}
